/*
 * Lets the user pick a care scene and then either returns it to the caller (select-only mode) or
 * asks the view model to create the plant archive and opens the home screen. Setup reads the
 * arguments, resolves a default selection, requests location only in archive mode, wires the
 * adapter and the view-model LiveData, and then loads scenes. The selection is held only as a
 * name; findSelectedScene turns it back into a scene object when confirm is pressed.
 */
package com.zalrevio.aiplant.ui.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveResult;
import com.zalrevio.aiplant.databinding.FragmentAiPlantSceneBinding;
import com.zalrevio.aiplant.flow.PlantCreateFlow;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;
import com.zalrevio.module.LocationCallback;
import com.zalrevio.module.LocationHelper;

import java.util.List;

public class AiPlantSceneFragment extends BaseFragment<FragmentAiPlantSceneBinding> {

    private static final String ARG_SELECTED_SCENE_NAME = "argSelectedSceneName";
    private static final String ARG_SELECT_ONLY = "argSelectOnly";

    private AiPlantSceneViewModel viewModel;
    private AiPlantCareSceneAdapter adapter;
    /**
     * Null until onScenesLoaded runs, and until then findSelectedScene returns null.
     */
    private List<AiPlantCareScene> scenes;
    private String selectedSceneName;
    private boolean selectOnly;

    public static AiPlantSceneFragment newInstance() {
        return newInstanceWithArgs(false, null);
    }

    public static AiPlantSceneFragment newInstanceWithArgs(boolean selectOnly, @Nullable String selectedSceneName) {
        AiPlantSceneFragment fragment = new AiPlantSceneFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SELECT_ONLY, selectOnly);
        args.putString(ARG_SELECTED_SCENE_NAME, selectedSceneName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_scene;
    }

    @Override
    protected FragmentAiPlantSceneBinding createViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAiPlantSceneBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        // Missing arguments give false, so archive mode is the default.
        selectOnly = getArguments() != null
                && getArguments().getBoolean(ARG_SELECT_ONLY);
        selectedSceneName = getArguments() == null ? null : getArguments().getString(ARG_SELECTED_SCENE_NAME);
        // Resolved before loading so that an empty or unknown name already points at the outdoor
        // scene.
        resolveSelectedScene();
        if (!selectOnly) {
            // In archive mode the confirm button stays disabled until the location callback
            // returns.
            requestLocation();
        }

        adapter = new AiPlantCareSceneAdapter();
        // Tapping a card only moves the highlight, and the action runs on the confirm button.
        adapter.setOnSceneClickListener(this::onSceneSelected);
        binding.rvScenes.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvScenes.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(AiPlantSceneViewModel.class);
        viewModel.getScenes().observe(this, this::onScenesLoaded);
        viewModel.getErrorMessage().observe(this, ToastUtil::show);
        // Both this observer and the location callback change the confirm button's enabled state,
        // and whichever runs last decides it.
        viewModel.getLoading().observe(this, this::setLoadingState);
        viewModel.getArchiveResult().observe(this, this::onArchiveCreated);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        // The label depends on the mode: select-only mode shows a label for returning the scene,
        // and archive mode shows one for finishing archive creation.
        binding.tvConfirm.setText(selectOnly ? "完成" : "完成建档");

        viewModel.loadScenes();

        StatisticsReporter.report(
                new StatisticsEvent()
                        .setAction("show")
                        .setElement("confirmScene")
                        .setPage("confirmScenePage"));
    }

    private void onScenesLoaded(List<AiPlantCareScene> scenes) {
        this.scenes = scenes;
        // An empty or null list clears the cards but leaves selectedSceneName as it is.
        if (scenes == null || scenes.isEmpty()) {
            adapter.setScenes(null);
            return;
        }
        // Resolved again so that the scene passed to the adapter always names a known scene.
        resolveSelectedScene();
        adapter.setScenesWithSelection(scenes, selectedSceneName);
    }

    private void onSceneSelected(AiPlantCareScene scene) {
        selectedSceneName = scene.getSceneName();
        adapter.setSelectedSceneName(selectedSceneName);
    }

    private void onArchiveCreated(DTOAiPlantCreateArchiveResult result) {
        // The draft is reset before the activity check, so it happens even when the fragment is
        // detached.
        PlantCreateFlow.reset();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AiPlantHomeActivity.class);
        // If home is already in the back stack, the activities above it are cleared and the
        // existing instance gets the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // IDs are added only when positive, and zero or a negative value is left out of the
        // intent.
        if (result != null && result.getPlantId() > 0) {
            intent.putExtra("plantId", result.getPlantId());
        }
        if (result != null && result.getDiagnosisId() > 0) {
            intent.putExtra("diagnosisId", result.getDiagnosisId());
        }
        activity.startActivity(intent);
        activity.finish();
    }

    private void onConfirmClick(View view) {
        AiPlantCareScene scene = findSelectedScene();
        // Select-only mode returns the scene to the caller, and archive mode submits it and
        // reports a click whose value is the scene name, or an empty string when no scene matched.
        if (selectOnly) {
            finishWithResult(scene);
        } else {
            viewModel.createArchive(scene);
            StatisticsReporter.report(
                    new StatisticsEvent()
                            .setAction("click")
                            .setElement("createFile")
                            .setPage("confirmScenePage")
                            .setValue(scene == null ? "" : scene.getSceneName()));
        }
    }

    private void requestLocation() {
        binding.btnConfirm.setEnabled(false);
        LocationHelper.requestLocation(this, new LocationCallback() {
            @Override
            public void onSuccess(DBMenuArea dbMenuArea) {
                binding.btnConfirm.setEnabled(true);
                // A null area is handled like a failure: the draft's location is cleared and
                // confirm is enabled again.
                if (dbMenuArea == null) {
                    PlantCreateFlow.getDraft().clearLocation();
                    return;
                }
                PlantCreateFlow.getDraft().setArea(dbMenuArea);
            }

            @Override
            public void onFailure(@Nullable String message) {
                binding.btnConfirm.setEnabled(true);
                PlantCreateFlow.getDraft().clearLocation();
            }
        });
    }

    private void setLoadingState(Boolean loading) {
        // A null value counts as not loading, so the button is enabled.
        binding.btnConfirm.setEnabled(!Boolean.TRUE.equals(loading));
    }

    private void finishWithResult(AiPlantCareScene scene) {
        // No match in the loaded list (for example when scenes are not loaded yet) shows a toast
        // and keeps the page open.
        if (scene == null) {
            ToastUtil.show("请选择养护场景");
            return;
        }
        Intent data = new Intent();
        // The same scene name goes under both the ID and name keys.
        data.putExtra(AiPlantSceneActivity.EXTRA_SCENE_ID, scene.getSceneName());
        data.putExtra(AiPlantSceneActivity.EXTRA_SCENE_NAME, scene.getSceneName());
        if (getActivity() != null) {
            getActivity().setResult(android.app.Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private AiPlantCareScene findSelectedScene() {
        if (scenes == null) {
            return null;
        }
        for (AiPlantCareScene scene : scenes) {
            // Returns the first scene whose name equals the selected name, and null when none
            // matches.
            if (scene.getSceneName().equals(selectedSceneName)) {
                return scene;
            }
        }
        return null;
    }

    // Falls back to the outdoor scene when the name is empty or unknown.
    private void resolveSelectedScene() {
        if (!StringUtil.isNotEmpty(selectedSceneName)
                || AiPlantCareScene.fromSceneName(selectedSceneName) == null) {
            selectedSceneName = AiPlantCareScene.OUTDOOR.getSceneName();
        }
    }
}
