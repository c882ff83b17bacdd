/*
 * Provides a dialog for recording a plant-care update: the user picks care actions, a care date
 * and an optional photo, then submits them to a listener. Factory arguments seed the plant id,
 * planting method, preselected action names, initial time and an optional image path. initView
 * restores this state in order and wires the handlers. The nested adapter owns the selected action
 * titles and calls back on each change so the photo hint stays current. The camera activity
 * returns a time, actions and image path through onActivityResult, and these overwrite the dialog
 * state.
 */
package com.zalrevio.aiplant.ui.care;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.FileUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.config.AiPlantDefaultConfig;
import com.zalrevio.aiplant.databinding.DialogAiPlantCareUpdateBinding;
import com.zalrevio.aiplant.ui.camera.AiPlantCameraActivity;
import com.zalrevio.aiplant.ui.dialog.AiPlantCareDateWheelDialogFragment;
import com.zalrevio.aiplant.utils.DialogUtil;
import com.zalrevio.aiplant.utils.PlantImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The care time is held in epoch seconds, and the selection is held as action titles rather than
 * as positions.
 */
public class AiPlantCareUpdateDialogFragment extends BaseDialogFragment<DialogAiPlantCareUpdateBinding> {

    /**
     * Request code that onActivityResult checks to recognise results from the camera activity.
     */
    private static final int requestCodeCamera = 3001;
    private static final String plantIdArgKey = "argPlantId";
    private static final String defaultCareActionNamesArgKey = "argDefaultCareActionNames";
    private static final String plantingMethodArgKey = "argPlantingMethod";
    private static final String defaultCareTimeArgKey = "argDefaultCareTime";
    private static final String defaultLocalImagePathArgKey = "argDefaultLocalImagePath";

    /**
     * Created with the fragment, so the adapter and its selection exist before the view is bound.
     */
    private final CareActionAdapter careActionAdapter = new CareActionAdapter();
    private CareUpdateListener listener;
    /**
     * Epoch seconds; set by restoreCareTime and then replaced by the date picker or a camera
     * result.
     */
    private long careTimeEpochSec;
    /**
     * Only set to a path whose file existed at restore time, or to whatever path the camera result
     * returns.
     */
    @Nullable
    private String localImagePath;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ai_plant_care_update;
    }

    @Override
    protected void initView() {
        DialogUtil.setup(this);
        // Time must be restored before refreshTimeText, and the recycler must get its selection
        // listener before loadDefaultActions so that applying the defaults also updates the photo
        // hint.
        restoreCareTime();
        setupRecycler();
        loadDefaultActions();
        restoreLocalImagePath();
        refreshTimeText();
        refreshImagePreview();
        // Submit always stays enabled; onSubmitClick does the validation and shows a toast
        // instead.
        enableSubmit();
        binding.tvCareTime.setOnClickListener(this::onTimeClick);
        binding.vgTakePhoto.setOnClickListener(this::onPhotoClick);
        binding.tvSubmit.setOnClickListener(this::onSubmitClick);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
        StatisticsReporter.report(new StatisticsEvent()
                .setType("show")
                .setElement("plantUpdate")
                .setPageName("plantUpdatePage")
        );
    }

    @Override
    protected DialogAiPlantCareUpdateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiPlantCareUpdateBinding.inflate(inflater, container, false);
    }

    private void setupRecycler() {
        if (binding == null) {
            return;
        }
        binding.rvCareActions.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvCareActions.setAdapter(careActionAdapter);
        // Each selection change re-evaluates whether the photo-required hint is visible.
        careActionAdapter.setSelectionListener(this::updatePhotoHintVisibility);
    }

    private void loadDefaultActions() {
        // With no arguments the method name is null, and the config still supplies the action
        // list.
        final String plantingMethod = getArguments() == null ? null : getArguments().getString(plantingMethodArgKey);
        final List<AiPlantDefaultConfig.CareAction> actions =
                new ArrayList<>(AiPlantDefaultConfig.getCareActions(plantingMethod));
        careActionAdapter.setNewData(actions);
        careActionAdapter.setSelectedActions(filterDefaultActions(actions));
    }

    private void restoreCareTime() {
        final long defaultTime = getArguments() == null ? 0L : getArguments().getLong(defaultCareTimeArgKey, 0L);
        // A missing, zero or negative default falls back to the current time, converted from
        // milliseconds to seconds, e.g. 5_000 ms becomes 5 s.
        careTimeEpochSec = defaultTime > 0 ? defaultTime : System.currentTimeMillis() / 1000L;
    }

    private void restoreLocalImagePath() {
        final String defaultLocalImagePath =
                getArguments() == null ? null : getArguments().getString(defaultLocalImagePathArgKey);
        // The path is kept only if it is non-empty and the file still exists, so a stale path
        // falls back to the placeholder.
        if (StringUtil.isNotEmpty(defaultLocalImagePath) && FileUtil.exists(defaultLocalImagePath)) {
            localImagePath = defaultLocalImagePath;
        }
    }

    @NonNull
    private List<String> filterDefaultActions(@NonNull List<AiPlantDefaultConfig.CareAction> allActions) {
        final List<String> selected = new ArrayList<>();
        final ArrayList<String> defaultActionNames =
                getArguments() == null ? null : getArguments().getStringArrayList(defaultCareActionNamesArgKey);
        if (defaultActionNames == null || defaultActionNames.isEmpty()) {
            return selected;
        }
        for (String actionName : defaultActionNames) {
            if (!StringUtil.isNotEmpty(actionName)) {
                continue;
            }
            for (AiPlantDefaultConfig.CareAction action : allActions) {
                // The contains check drops a repeated default name, and break stops at the first
                // matching title.
                if (action != null && actionName.equals(action.getTitle()) && !selected.contains(action.getTitle())) {
                    selected.add(action.getTitle());
                    break;
                }
            }
        }
        return selected;
    }

    private void setSelectedActions(List<String> actions) {
        // A null list leaves the current selection unchanged; this matters when a camera result
        // carries no actions.
        if (binding == null || actions == null) {
            return;
        }
        careActionAdapter.setSelectedActions(actions);
    }

    private List<String> getSelectedActions() {
        return careActionAdapter.getSelectedActions();
    }

    private boolean requiresPhoto() {
        // Whether a photo is needed depends on the current selection, so this is re-evaluated on
        // each call.
        return AiPlantDefaultConfig.isPhotoRequired(getSelectedActions());
    }

    private boolean hasLocalImage() {
        // Checks that the file exists each time, so a file deleted after capture counts as no
        // image.
        return StringUtil.isNotEmpty(localImagePath) && FileUtil.exists(localImagePath);
    }

    private void updatePhotoHintVisibility() {
        if (binding == null) {
            return;
        }
        // INVISIBLE keeps the hint's layout space, so toggling it does not shift the surrounding
        // views.
        binding.tvPhotoRequired.setVisibility(requiresPhoto() ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshTimeText() {
        binding.tvCareTime.setText(
                DateUtil.format(DateUtil.fromSeconds(careTimeEpochSec), "yyyy年M月d日"));
    }

    private void refreshImagePreview() {
        if (binding == null) {
            return;
        }
        final boolean hasImage = hasLocalImage();
        binding.vgPhotoPlaceholder.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        // With no usable file the loader gets neither a local path nor a URL, and the placeholder
        // shown above covers the photo area.
        PlantImageLoader.load(binding.ivPhoto,
                hasImage ? localImagePath : null, null);
    }

    private void enableSubmit() {
        if (binding != null) {
            binding.tvSubmit.setEnabled(true);
            binding.vgSubmit.setAlpha(1f);
        }
    }

    private void showDatePicker() {
        // The picker opens at the current care time and reports the chosen seconds back to
        // onCareTimeSelected.
        AiPlantCareDateWheelDialogFragment picker =
                AiPlantCareDateWheelDialogFragment.newInstance(careTimeEpochSec);
        picker.setListener(this::onCareTimeSelected);
        picker.showSafely(getFragmentManager());
    }

    private void onTimeClick(View view) {
        showDatePicker();
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("time")
                .setPageName("plantUpdatePage")
        );
    }

    private void onPhotoClick(View view) {
        openCamera();
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("photo")
                .setPageName("plantUpdatePage")
        );
    }

    private void onSubmitClick(View view) {
        final List<String> selectedActions = getSelectedActions();
        // An empty selection blocks submit with a toast, before the photo check runs.
        if (!CollectionUtil.isNotEmpty(selectedActions)) {
            ToastUtil.show("请选择种植活动");
            return;
        }
        // The photo is only demanded when the selected actions require one; otherwise a null path
        // is allowed through to the listener.
        if (requiresPhoto() && (!hasLocalImage() || localImagePath == null)) {
            ToastUtil.show("请先拍摄照片");
            return;
        }
        if (listener != null) {
            // Passes a copy of the selection, because the adapter's list is live and is cleared or
            // changed later.
            listener.onSubmit(localImagePath, new ArrayList<>(selectedActions), careTimeEpochSec);
        }
        dismissAllowingStateLoss();
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("submitUpdate")
                .setPageName("plantUpdatePage")
        );
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("cancel")
                .setPageName("plantUpdatePage")
        );
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("cancel")
                .setPageName("plantUpdatePage")
        );
    }

    /**
     * Callback from the date picker; only the time label is refreshed, because the time does not
     * affect the photo requirement.
     */
    private void onCareTimeSelected(long epochSecond) {
        this.careTimeEpochSec = epochSecond;
        refreshTimeText();
    }

    private void applyResult(@NonNull Intent data) {
        // A missing or non-positive time in the result keeps the current time.
        final long resultTime = data.getLongExtra("extraCareTime", 0L);
        if (resultTime > 0) {
            careTimeEpochSec = resultTime;
            refreshTimeText();
        }
        setSelectedActions(data.getStringArrayListExtra("extraCareActions"));
    }

    private void setLocalImagePath(@Nullable String path) {
        localImagePath = path;
        refreshImagePreview();
        enableSubmit();
    }

    public void openCamera() {
        // Without arguments the camera gets -1; with arguments but no stored id, getInt returns 0.
        int plantId = -1;
        if (getArguments() != null) {
            plantId = getArguments().getInt(plantIdArgKey);
        }
        // Sends a copy of the selection plus the current time so the camera can return them,
        // possibly edited, in its result.
        startActivityForResult(
                AiPlantCameraActivity.createIntent(
                        getActivity(),
                        plantId,
                        new ArrayList<>(getSelectedActions()),
                        careTimeEpochSec
                ),
                requestCodeCamera
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code with non-null data updates the state;
        // cancels and other requests are ignored.
        if (requestCode == requestCodeCamera && resultCode == Activity.RESULT_OK && data != null) {
            final String path = data.getStringExtra("extraLocalImagePath");
            // Time and actions are applied first, then the image path, which may be null and then
            // clears the preview back to the placeholder.
            applyResult(data);
            setLocalImagePath(path);
        }
    }

    public void setListener(CareUpdateListener listener) {
        this.listener = listener;
    }

    public static AiPlantCareUpdateDialogFragment newInstance(int plantId,
                                                             String plantingMethod,
                                                             @Nullable ArrayList<String> defaultCareActionNames,
                                                             long defaultCareTimeEpochSec) {
        return newInstanceWithImage(plantId, plantingMethod, defaultCareActionNames, defaultCareTimeEpochSec, null);
    }

    /**
     * The image path is stored only when non-empty; restoreLocalImagePath also checks that the
     * file exists before using it.
     */
    public static AiPlantCareUpdateDialogFragment newInstanceWithImage(int plantId,
                                                                      String plantingMethod,
                                                                      @Nullable ArrayList<String> defaultCareActionNames,
                                                                      long defaultCareTimeEpochSec,
                                                                      @Nullable String defaultLocalImagePath) {
        AiPlantCareUpdateDialogFragment fragment = new AiPlantCareUpdateDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(plantIdArgKey, plantId);
        args.putString(plantingMethodArgKey, plantingMethod);
        args.putStringArrayList(defaultCareActionNamesArgKey, defaultCareActionNames);
        args.putLong(defaultCareTimeArgKey, defaultCareTimeEpochSec);
        if (StringUtil.isNotEmpty(defaultLocalImagePath)) {
            args.putString(defaultLocalImagePathArgKey, defaultLocalImagePath);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public interface CareUpdateListener {
        void onSubmit(@Nullable String localImagePath, @NonNull List<String> careActions, long careTimeEpochSec);
    }

    /**
     * Renders each care action as a toggleable item; the selection is kept as titles in the order
     * they were selected.
     */
    private static class CareActionAdapter extends BaseQuickAdapter<AiPlantDefaultConfig.CareAction, BaseViewHolder> {
        @NonNull
        private final List<String> selectedActions = new ArrayList<>();
        @Nullable
        private OnSelectionChangedListener selectionListener;

        private interface OnSelectionChangedListener {
            void onSelectionChanged();
        }

        public CareActionAdapter() {
            super(R.layout.item_ai_plant_care_action);
        }

        void setSelectionListener(@Nullable OnSelectionChangedListener listener) {
            this.selectionListener = listener;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AiPlantDefaultConfig.CareAction item) {
            if (item == null) {
                return;
            }
            // The selected state comes from title membership, so actions with the same title share
            // a selection state.
            final boolean selected = selectedActions.contains(item.getTitle());
            helper.setText(R.id.tv_action, StringUtil.emptyIfNull(item.getTitle()));
            helper.setImageResource(R.id.iv_action_icon, item.getIconRes());
            View root = helper.getView(R.id.vg_item_root);
            root.setSelected(selected);
            root.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(AiPlantDefaultConfig.CareAction item, View view) {
            toggleAction(item.getTitle());
        }

        /**
         * Removes the title if present, otherwise appends it; then rebinds all items, notifies the
         * listener and reports a click.
         */
        private void toggleAction(@NonNull String title) {
            int index = selectedActions.indexOf(title);
            if (index >= 0) {
                selectedActions.remove(index);
            } else {
                selectedActions.add(title);
            }
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
            StatisticsReporter.report(new StatisticsEvent()
                    .setType("click")
                    .setElement("plantActivity")
                    .setPageName("plantUpdatePage")
            );
        }

        /**
         * Replaces the whole selection, skipping empty and duplicate titles; the listener fires
         * even when the input is null, which leaves the selection empty.
         */
        void setSelectedActions(@Nullable List<String> actions) {
            selectedActions.clear();
            if (actions != null) {
                for (String action : actions) {
                    if (StringUtil.isNotEmpty(action) && !selectedActions.contains(action)) {
                        selectedActions.add(action);
                    }
                }
            }
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
            notifyDataSetChanged();
        }

        @NonNull
        List<String> getSelectedActions() {
            return selectedActions;
        }
    }
}
