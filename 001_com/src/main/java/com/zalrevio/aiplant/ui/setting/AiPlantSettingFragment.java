/*
 * Shows and edits one plant's settings: the plant id comes from the fragment arguments, the
 * ViewModel loads its detail, and bindDetail copies that detail into plain fields plus an option
 * map keyed by Chinese labels. The user changes values through wheel dialogs, a rename dialog, and
 * the scene and location activities; each change updates the fields, re-runs the visibility and
 * text helpers, and calls viewModel.onSettingChanged. Unsaved edits are found by comparing a
 * '|'-joined key string with the one taken after the last bind. Submit and rename each send a
 * request built from the fields, and ViewModel LiveData drives toasts, the loading dialog and the
 * host activity's result.
 */
package com.zalrevio.aiplant.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistic.StatisticEvent;
import com.melvinex.core.statistic.StatisticReporter;
import com.melvinex.core.utils.ActivityUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.widget.LoadingDialogToast;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantSaveSettingRequest;
import com.zalrevio.aiplant.config.AiPlantDefaultConfig;
import com.zalrevio.aiplant.databinding.FragmentAiPlantSettingBinding;
import com.zalrevio.aiplant.ui.dialog.AiPlantOptionWheelDialogFragment;
import com.zalrevio.aiplant.ui.dialog.AiPlantRenameDialogFragment;
import com.zalrevio.aiplant.ui.dialog.AiPlantSecondaryConfirmDialogFragment;
import com.zalrevio.aiplant.ui.location.AiPlantLocationActivity;
import com.zalrevio.aiplant.ui.scene.AiPlantSceneActivity;
import com.zalrevio.aiplant.utils.PlantImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setting page for one plant; the host activity is expected to ask confirmLeaveIfDirty before
 * leaving.
 */
public class AiPlantSettingFragment extends BaseFragment<FragmentAiPlantSettingBinding> {

    /*入参*/
    private static final String plantIdArgKey = "argPlantId";

    /**
     * Request code for AiPlantSceneActivity; onActivityResult matches on it to route the returned
     * data to onSceneResult.
     */
    private static final int sceneRequestCode = 3001;

    /**
     * Request code for AiPlantLocationActivity, routed to onLocationResult.
     */
    private static final int locationRequestCode = 3002;

    /**
     * Tags for the dialogs below; all three dialogs are shown on the child fragment manager.
     */
    private static final String renameDialogTag = "AiPlantRenameDialog";

    private static final String leaveConfirmTag = "AiPlantSecondaryConfirm_leave";

    private static final String deleteConfirmTag = "AiPlantSecondaryConfirm_delete";

    /**
     * Text color for a row that has a value; selectHintColor is used for the "选择" placeholder
     * instead.
     */
    private static final int defaultTextColor = Color.parseColor("#222222");

    private static final int selectHintColor = Color.parseColor("#19C37D");

    /*入参 plantId*/
    private int plantId;

    /*ViewModel*/
    private AiPlantSettingViewModel viewModel;

    /*家族属列表适配器*/
    private AiPlantSettingFamilyGenusAdapter familyGenusAdapter;

    /*加载完成时的设置快照，用于判断是否有未保存的修改*/
    private String initialSnapshotKey;

    /**
     * Area fields are filled by bindDetail or onLocationResult, are part of the snapshot key, and
     * are sent as they are in the save request.
     */
    private long areaId;

    private int areaOrigin;

    private long areaType;

    private String geo;

    private String aoiName;

    /**
     * Scene name. At bind it is kept only when it appears in AiPlantDefaultConfig.getSceneNames();
     * a value returned by the scene activity is not re-checked.
     */
    @Nullable
    private String location;

    /**
     * Used only as an argument to the rename dialog.
     */
    private String plantName;

    /**
     * Always stored in normalized form, so comparisons with a newly picked method are like for
     * like.
     */
    @Nullable
    private String plantingMethod;

    /**
     * Private copy of the family/genus list; null rather than empty when there is nothing to show.
     */
    @Nullable
    private List<String> familyGenus;

    /**
     * Non-null exactly while a loading dialog is shown; showLoading checks it so two dialogs are
     * never stacked.
     */
    @Nullable
    private LoadingDialogToast loadingToast;

    /*已保存的设置，重命名时只提交昵称的修改*/
    @Nullable
    private SettingSnapshot savedSnapshot;

    /**
     * Keeps the page exposure event to one report per fragment instance.
     */
    private boolean exposureReported;

    /**
     * Option label to chosen value. A missing key means "not chosen"; putOption never stores empty
     * strings. The same labels are returned by the AiPlantDefaultConfig key lists, so they must
     * match exactly.
     */
    private final Map<String, String> selectedOptions = new HashMap<>();

    /**
     * Text for the next loading dialog; replaced only by non-empty text from the ViewModel.
     */
    private String loadingText = "加载中...";


    /**
     * Stores the id in the arguments bundle so it survives recreation; onInitializeView reads it
     * back with -1 as default.
     */
    public static AiPlantSettingFragment newInstance(@Nullable int plantId) {
        AiPlantSettingFragment fragment = new AiPlantSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(plantIdArgKey, plantId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * View binding of the layout, not attached to the parent.
     */
    @Override
    protected FragmentAiPlantSettingBinding inflateBinding(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        return FragmentAiPlantSettingBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_setting;
    }


    /**
     * Observers are attached before loadDetail so the detail emission is caught. refreshAll first
     * shows placeholders and binds row clicks; bindDetail later replaces the initial key.
     */
    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        // Without arguments the id is -1, and that value is still passed to loadDetail and to
        // every request.
        plantId = getArguments() != null ? getArguments().getInt(plantIdArgKey, -1) : -1;
        viewModel = ViewModelProviders.of(this).get(AiPlantSettingViewModel.class);
        observeViewModel();
        setupFamilyGenusList();
        refreshAll();
        bindListeners();
        viewModel.loadDetail(plantId);
    }

    /**
     * The fragment is the lifecycle owner, so callbacks only run while it is active.
     */
    private void observeViewModel() {
        viewModel.getToastData().observe(this, ToastUtil::showToast);
        viewModel.getLoadingTextData().observe(this, this::setLoadingText);
        viewModel.getLoadingData().observe(this, this::onLoadingChanged);
        viewModel.getResultEventData().observe(this, this::onResultEvent);
        viewModel.getDiagnosisIdData().observe(this, this::onDiagnosisIdReceived);
        viewModel.getDetailData().observe(this, this::bindDetail);
    }

    /**
     * An invalid detail or plant info is ignored and leaves the current values and snapshot
     * unchanged.
     */
    private void bindDetail(DTOAiPlantDetailInfo detail) {
        if (!DTOBaseModel.isValidate(detail) || !DTOBaseModel.isValidate(detail.getPlantInfo())) {
            return;
        }
        DTOAiPlantDetailInfo.DTOPlantDetail plantInfo = detail.getPlantInfo();
        // setText here fires the nickname watcher, which calls onSettingChanged during binding.
        binding.tvNickname.setText(detail.getDisplayName());
        PlantImageLoader.loadImage(binding.ivAvatar, null, plantInfo.getImage());
        setFamilyGenus(plantInfo.getFamilyGenus());
        areaId = plantInfo.getAreaId();
        areaOrigin = plantInfo.getAreaOrigin();
        areaType = plantInfo.getAreaType();
        geo = plantInfo.getGeo();
        aoiName = plantInfo.getAoiName();
        plantName = plantInfo.getPlantName();
        DTOAiPlantDetailInfo.DTOPlantLocationInfo locationInfo = plantInfo.getLocationInfo();
        // A location that is not a known scene name becomes null, and the scene row then shows
        // "选择".
        location = validateSceneName(locationInfo == null ? null : locationInfo.getLocation());
        plantingMethod = resolvePlantingMethod(detail);
        // Cleared first so options from an earlier bind do not survive a reload.
        selectedOptions.clear();
        putOption("朝向", locationInfo == null ? null : locationInfo.getOrientation());
        putOption("楼层", locationInfo == null ? null : locationInfo.getFloor());
        putOption("空调/暖风干预", locationInfo == null ? null : locationInfo.getTemperature());
        putOption("通风", locationInfo == null ? null : locationInfo.getVentilation());
        DTOAiPlantDetailInfo.DTOCultivationInfo cultivationInfo = plantInfo.getCultivationInfo();
        putOption("花盆材质", cultivationInfo == null ? null : cultivationInfo.getPotType());
        putOption("花盆大小", cultivationInfo == null ? null : cultivationInfo.getPotSize());
        putOption("排水", cultivationInfo == null ? null : cultivationInfo.getPotBottom());
        putOption("开口直径", cultivationInfo == null ? null : cultivationInfo.getDiameter());
        putOption("覆盖方式", cultivationInfo == null ? null : cultivationInfo.getCover());
        // The config's scene and planting-method rules act on the map after the server values are
        // in it, so the rows show the result of both.
        AiPlantDefaultConfig.applySceneOptions(location, selectedOptions);
        AiPlantDefaultConfig.applyPlantingMethodOptions(plantingMethod, selectedOptions);
        updateOptionVisibility();
        updateLocationVisibility();
        updateOptionTexts();
        updateCultivationText();
        updateLocationText();
        refreshAoiName();
        // Both snapshots are taken only after the config rules have run, so the bound state does
        // not count as an unsaved change.
        savedSnapshot = SettingSnapshot.create(areaId, areaOrigin, areaType, geo, aoiName, location,
                plantingMethod, familyGenus, selectedOptions);
        initialSnapshotKey = buildSnapshotKey();
        viewModel.onDetailBound();
    }

    private void putOption(String optionKey, @Nullable String value) {
        if (StringUtil.isNotEmpty(value)) {
            selectedOptions.put(optionKey, value);
        }
    }

    /**
     * A null id becomes 0. This sets an ACTION_SAVED result but, unlike onResultEvent, does not
     * finish the activity.
     */
    private void onDiagnosisIdReceived(@Nullable Integer diagnosisId) {
        int safeDiagnosisId = diagnosisId == null ? 0 : diagnosisId;
        if (getActivity() != null) {
            setActivityResult(AiPlantSettingViewModel.ACTION_SAVED, safeDiagnosisId);
        }
    }

    /**
     * Sets the result and closes the host; a null event or detached fragment does nothing.
     */
    private void onResultEvent(@Nullable AiPlantSettingViewModel.ResultEvent resultEvent) {
        if (resultEvent == null || getActivity() == null) {
            return;
        }
        setActivityResult(resultEvent.action, resultEvent.diagnosisId);
        getActivity().finish();
    }

    /**
     * Always RESULT_OK. The nickname and diagnosis id extras are added only for ACTION_SAVED, and
     * the nickname is read from the text view at this moment.
     */
    private void setActivityResult(int action, int diagnosisId) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extraResultAction", action);
        if (action == AiPlantSettingViewModel.ACTION_SAVED) {
            intent.putExtra("extraResultNickname", getTextValue(binding.tvNickname));
            intent.putExtra("extraResultDiagnosisId", diagnosisId);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 如果有修改故需要保存的设置，那么提示是否退出
     *
     * @return false -- 没啥需要保存的，直接退出
     */
    public boolean confirmLeaveIfDirty() {
        // Returns true when a dialog was shown, meaning the caller should not leave yet.
        // Confirming finishes the activity; cancelling keeps the page. Before the first key exists
        // it returns false.
        if (!hasUnsavedChanges()) {
            return false;
        }
        AiPlantSecondaryConfirmDialogFragment dialogFragment =
                AiPlantSecondaryConfirmDialogFragment.newInstance(
                        "有修改未保存\n确定要离开页面吗？",
                        "离开",
                        "取消"
                );
        dialogFragment.setOnConfirmListener(this::finishActivity);
        dialogFragment.show(getChildFragmentManager(), leaveConfirmTag);
        return true;
    }

    /**
     * Only RESULT_OK with data is handled; cancelled or empty results leave all settings
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == sceneRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            onSceneResult(data);
        } else if (requestCode == locationRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            onLocationResult(data);
        }
    }

    /**
     * The loading dialog lives on the activity's fragment manager, so it is dismissed here or it
     * would outlive this fragment.
     */
    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
    private String getTextValue(TextView textView) {
        return textView.getText() == null ? null : textView.getText().toString();
    }

    /**
     * The nickname is not in the key, so a rename never makes the page dirty; renames are saved at
     * once in onRenamed.
     */
    private boolean hasUnsavedChanges() {
        return initialSnapshotKey != null && !initialSnapshotKey.equals(buildSnapshotKey());
    }

    /**
     * 拼接当前所有设置项，用于判断是否有修改
     */
    private String buildSnapshotKey() {
        // Only option keys active for the current scene and method are added, so values on hidden
        // rows never count. Example: area 12, type 1, geo "g", origin 2, aoi "A", no location,
        // method "M" whose only key has value "x", no scene keys: "12|1|g|2|A||M|x|".
        StringBuilder builder = new StringBuilder();
        builder.append(areaId);
        builder.append('|');
        builder.append(areaType);
        builder.append('|');
        builder.append(StringUtil.toSafeString(geo));
        builder.append('|');
        builder.append(areaOrigin);
        builder.append('|');
        builder.append(orEmpty(aoiName));
        builder.append('|');
        builder.append(orEmpty(location));
        builder.append('|');
        builder.append(plantingMethod);
        builder.append('|');
        for (String optionKey : AiPlantDefaultConfig.getSceneOptionKeys(location)) {
            builder.append(orEmpty(selectedOptions.get(optionKey)));
            builder.append('|');
        }
        for (String optionKey : AiPlantDefaultConfig.getPlantingMethodOptionKeys(plantingMethod)) {
            builder.append(orEmpty(selectedOptions.get(optionKey)));
            builder.append('|');
        }
        return builder.toString();
    }

    /**
     * Request from the values currently on screen, used by Submit.
     */
    private DTOAiPlantSaveSettingRequest buildSaveRequest() {
        return buildRequest(null);
    }

    /**
     * Request from the last bound values, so a rename does not also send other unsaved edits.
     */
    private DTOAiPlantSaveSettingRequest buildSaveRequestFromSaved() {
        return buildRequest(savedSnapshot);
    }

    /**
     * snapshot 为空时使用当前设置，否则使用快照中的设置
     */
    private DTOAiPlantSaveSettingRequest buildRequest(@Nullable SettingSnapshot snapshot) {
        // The client time is in whole seconds. The nickname always comes from the text view, even
        // when a snapshot is given.
        DTOAiPlantSaveSettingRequest request = new DTOAiPlantSaveSettingRequest();
        request.setClientTime(System.currentTimeMillis() / 1000L);
        request.setPlantId(plantId);
        request.setNickname(getTextValue(binding.tvNickname));
        request.setAreaId(snapshot == null ? areaId : snapshot.areaId);
        request.setAreaOrigin(snapshot == null ? areaOrigin : snapshot.areaOrigin);
        request.setAreaType(snapshot == null ? areaType : snapshot.areaType);
        request.setGeo(snapshot == null ? geo : snapshot.geo);
        request.setAoiName(snapshot == null ? aoiName : snapshot.aoiName);
        request.setLocation(snapshot == null ? location : snapshot.location);
        request.setFloor(getOptionValue(snapshot, "楼层"));
        request.setOrientation(getOptionValue(snapshot, "朝向"));
        request.setTemperature(getOptionValue(snapshot, "空调/暖风干预"));
        request.setVentilation(getOptionValue(snapshot, "通风"));
        request.setMethod(snapshot == null ? plantingMethod : snapshot.plantingMethod);
        List<String> genusList = snapshot == null ? familyGenus : snapshot.familyGenus;
        // An empty or null list leaves familyGenus unset on the request.
        if (CollectionUtil.isNotEmpty(genusList)) {
            request.setFamilyGenus(genusList.toArray(new String[0]));
        }
        request.setPotType(getOptionValue(snapshot, "花盆材质"));
        request.setPotSize(getOptionValue(snapshot, "花盆大小"));
        request.setPotBottom(getOptionValue(snapshot, "排水"));
        request.setDiameter(getOptionValue(snapshot, "开口直径"));
        request.setCover(getOptionValue(snapshot, "覆盖方式"));
        return request;
    }

    @Nullable
    private String getOptionValue(@Nullable SettingSnapshot snapshot, String optionKey) {
        // Reads from the snapshot's map when one is given, otherwise from the live map.
        return (snapshot == null ? selectedOptions : snapshot.selectedOptions).get(optionKey);
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Null counts as not loading. Disabling submit while loading blocks repeat requests.
     */
    private void onLoadingChanged(Boolean loading) {
        boolean isLoading = Boolean.TRUE.equals(loading);
        binding.btnSubmit.setEnabled(!isLoading);
        setLoadingVisible(isLoading);
    }

    /**
     * Runs once, before the detail arrives. It is the only place the option rows get click
     * listeners; bindDetail updates texts but never rebinds them.
     */
    private void refreshAll() {
        updateOptionVisibility();
        updateLocationVisibility();
        updateOptionTexts();
        refreshAoiName();
        updateLocationText();
        updateCultivationText();
        bindOptionRows();
        initialSnapshotKey = buildSnapshotKey();
    }

    /**
     * Family/genus tags wrap left to right in rows, with a 10dp gap between tags; the list stays
     * hidden until data arrives.
     */
    private void setupFamilyGenusList() {
        familyGenusAdapter = new AiPlantSettingFamilyGenusAdapter();
        FlexboxLayoutManager bnkLayoutManager = new FlexboxLayoutManager(getContext());
        bnkLayoutManager.setFlexDirection(FlexDirection.ROW);
        bnkLayoutManager.setFlexWrap(FlexWrap.WRAP);
        bnkLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        bnkLayoutManager.setAlignItems(AlignItems.FLEX_START);
        binding.rvFamilyGenus.setLayoutManager(bnkLayoutManager);
        binding.rvFamilyGenus.setAdapter(familyGenusAdapter);
        binding.rvFamilyGenus.addItemDecoration(new GapItemDecoration(DensityUtil.dp2px(requireContext(), 10f)));
        updateFamilyGenusView(null);
    }


    /**
     * Copies the list so later changes to the server's list cannot alter familyGenus.
     */
    private void setFamilyGenus(@Nullable List<String> familyGenuses) {
        if (CollectionUtil.isNotEmpty(familyGenuses)) {
            familyGenus = new ArrayList<>(familyGenuses);
        } else {
            familyGenus = null;
        }
        updateFamilyGenusView(familyGenus);
    }

    /**
     * Passing null or an empty list hides the list and clears the adapter.
     */
    private void updateFamilyGenusView(@Nullable List<String> familyGenuses) {
        if (CollectionUtil.isNotEmpty(familyGenuses)) {
            binding.rvFamilyGenus.setVisibility(View.VISIBLE);
            familyGenusAdapter.setData(familyGenuses);
            return;
        }
        binding.rvFamilyGenus.setVisibility(View.GONE);
        familyGenusAdapter.setData(null);
    }

    /**
     * The nickname cannot take focus, so it changes only through the rename dialog. The watcher
     * fires on every text change, including programmatic ones.
     */
    private void bindListeners() {
        binding.tvNickname.setFocusable(false);
        binding.tvNickname.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                viewModel.onSettingChanged();
            }
        });
        binding.itemNickname.setOnClickListener(this::onRenameClick);
        binding.itemArea.setOnClickListener(this::openLocationSelection);
        binding.itemScene.setOnClickListener(this::openSceneSelection);
        binding.itemPlantingMethod.setOnClickListener(this::onCultivationClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
        binding.btnDelete.setOnClickListener(this::onDeleteClick);
        reportExposure();
    }

    private void onRenameClick(View view) {
        showRenameDialog();
    }

    private void openLocationSelection(View view) {
        startActivityForResult(AiPlantLocationActivity.createIntent(getContext()), locationRequestCode);
    }

    /**
     * The current location is passed to the scene screen.
     */
    private void openSceneSelection(View view) {
        startActivityForResult(AiPlantSceneActivity.createIntent(getContext(), location), sceneRequestCode);
    }

    private void onCultivationClick(View view) {
        showCultivationPicker();
    }

    private void onOptionRowClick(String fieldLabel, String optionKey, List<String> options, View view) {
        showOptionPicker(fieldLabel, optionKey, options);
    }

    /**
     * The request is built before the click is reported, from the values on screen at that moment.
     */
    private void onSubmitClick(View view) {
        viewModel.submitSetting(buildSaveRequest());
        StatisticEvent event = new StatisticEvent()
                .setAction("click")
                .setPosition("submitUpdate")
                .setPageName("plantSettingPage");
        StatisticReporter.report(event);
    }

    /**
     * The click is reported when the dialog opens, whether or not deletion is later confirmed.
     */
    private void onDeleteClick(View view) {
        showDeleteConfirm();
        StatisticEvent event = new StatisticEvent()
                .setAction("click")
                .setPosition("delete")
                .setPageName("plantSettingPage");
        StatisticReporter.report(event);
    }

    /**
     * The scene name extra is preferred; the id extra is used only when the name is null or empty.
     * The config rules run before visibility and texts so the rows show the new defaults.
     */
    private void onSceneResult(@NonNull Intent data) {
        location = data.getStringExtra("extraSceneName");
        if (!StringUtil.isNotEmpty(location)) {
            location = data.getStringExtra("extraSceneId");
        }
        updateLocationText();
        AiPlantDefaultConfig.applySceneOptions(location, selectedOptions);
        updateLocationVisibility();
        updateOptionTexts();
        viewModel.onSettingChanged();
    }

    /**
     * Missing extras become 0 or null; a null aoiName shows the placeholder.
     */
    private void onLocationResult(@NonNull Intent data) {
        areaId = data.getIntExtra("extraAreaId", 0);
        areaOrigin = data.getIntExtra("extraAreaOrigin", 0);
        areaType = data.getIntExtra("extraAreaType", 0);
        geo = data.getStringExtra("extraAreaGeo");
        aoiName = data.getStringExtra("extraAreaName");
        refreshAoiName();
        viewModel.onSettingChanged();
    }

    /**
     * An unchanged name is ignored. The request uses savedSnapshot, so only the nickname change is
     * sent; if no detail was ever bound the snapshot is null and current values are used.
     */
    private void onRenamed(String currentNickname, String newNickname) {
        if (TextUtils.equals(newNickname, currentNickname)) {
            return;
        }
        binding.tvNickname.setText(newNickname);
        viewModel.onSettingChanged();
        DTOAiPlantSaveSettingRequest request = buildSaveRequestFromSaved();
        viewModel.saveNickname(request);
    }

    /**
     * Returns null for any name, null included, that is not in the configured scene list.
     */
    @Nullable
    private static String validateSceneName(@Nullable String sceneName) {
        return !AiPlantDefaultConfig.getSceneNames().contains(sceneName) ? null : sceneName;
    }

    /**
     * With no configured methods no dialog opens. The current method is passed as the dialog's
     * current value.
     */
    private void showCultivationPicker() {
        ArrayList<String> options = new ArrayList<>(AiPlantDefaultConfig.getPlantingMethodOptions());
        if (options.isEmpty()) {
            return;
        }
        AiPlantOptionWheelDialogFragment dialogFragment = AiPlantOptionWheelDialogFragment.newInstance(
                "选择培养方式",
                options,
                plantingMethod
        );
        dialogFragment.setListener(selected -> onCultivationPicked(options, selected));
        dialogFragment.showDialog(getFragmentManager());
    }

    /**
     * Values outside the offered list are ignored. The pick is normalized before comparison, so
     * choosing the current method changes nothing.
     */
    private void onCultivationPicked(ArrayList<String> options, @Nullable String selected) {
        if (selected == null || !options.contains(selected)) {
            return;
        }
        String repasteFirstVariety = AiPlantDefaultConfig.normalizePlantingMethod(selected);
        if (TextUtils.equals(repasteFirstVariety, plantingMethod)) {
            return;
        }
        plantingMethod = repasteFirstVariety;
        AiPlantDefaultConfig.applyPlantingMethodOptions(plantingMethod, selectedOptions);
        updateOptionVisibility();
        updateOptionTexts();
        updateCultivationText();
        viewModel.onSettingChanged();
    }

    /**
     * Null or empty option lists open no dialog. The current map value is passed to the dialog.
     */
    private void showOptionPicker(String title, String optionKey, List<String> optionValues) {
        if (optionValues != null && !optionValues.isEmpty()) {
            String currentValue = selectedOptions.get(optionKey);
            AiPlantOptionWheelDialogFragment dialogFragment = AiPlantOptionWheelDialogFragment.newInstance(
                    title,
                    new ArrayList<>(optionValues),
                    currentValue
            );
            dialogFragment.setListener(selected -> onOptionPicked(optionValues, optionKey, selected));
            dialogFragment.showDialog(getFragmentManager());
        }
    }

    /**
     * Only values from the offered list are stored; null or unknown picks leave the map untouched.
     */
    private void onOptionPicked(List<String> optionValues, String optionKey, @Nullable String selected) {
        if (selected == null || !optionValues.contains(selected)) {
            return;
        }
        selectedOptions.put(optionKey, selected);
        updateOptionTexts();
        viewModel.onSettingChanged();
    }

    /**
     * The nickname is captured when the dialog opens, and onRenamed compares against that captured
     * value; null is passed as "".
     */
    private void showRenameDialog() {
        String currentNickname = getTextValue(binding.tvNickname);
        AiPlantRenameDialogFragment dialogFragment =
                AiPlantRenameDialogFragment.newInstance(currentNickname == null ? "" : currentNickname, plantName);
        dialogFragment.setOnRenameListener(newNickname -> onRenamed(currentNickname, newNickname));
        dialogFragment.show(getChildFragmentManager(), renameDialogTag);
    }

    /**
     * Confirming calls deletePlant; cancelling does nothing further.
     */
    private void showDeleteConfirm() {
        AiPlantSecondaryConfirmDialogFragment dialogFragment =
                AiPlantSecondaryConfirmDialogFragment.newInstanceWithStatistic(
                        "你确定删除这颗植物吗？",
                        "确认",
                        "取消",
                        "deletePlantPop",
                        "plantSettingPage",
                        "deletePlantPop"
                );
        dialogFragment.setOnConfirmListener(this::deletePlant);
        dialogFragment.show(getChildFragmentManager(), deleteConfirmTag);
    }

    private void deletePlant() {
        viewModel.deletePlant(plantId);
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoading();
            return;
        }
        hideLoading();
    }

    /**
     * The pot section shows only for a non-empty, non-special method; the special section shows
     * for special methods. Each pot row shows only if its label is in that method's key list.
     */
    private void updateOptionVisibility() {
        List<String> activeKeys = AiPlantDefaultConfig.getPlantingMethodOptionKeys(plantingMethod);
        boolean sceneMode = AiPlantDefaultConfig.isSpecialPlantingMethod(plantingMethod);
        boolean hasScene = StringUtil.isNotEmpty(plantingMethod);
        setVisible(binding.layoutPotSetting, hasScene && !sceneMode);
        setVisible(binding.layoutSpecialSetting, sceneMode);
        setVisible(binding.layoutPotType, activeKeys.contains("花盆材质"));
        setVisible(binding.layoutPotSize, activeKeys.contains("花盆大小"));
        setVisible(binding.layoutPotBottom, activeKeys.contains("排水"));
        setVisible(binding.layoutDiameter, activeKeys.contains("开口直径"));
        setVisible(binding.layoutCover, activeKeys.contains("覆盖方式"));
    }

    /**
     * Each location row shows only if its label is in the key list for the current scene.
     */
    private void updateLocationVisibility() {
        List<String> activeKeys = AiPlantDefaultConfig.getSceneOptionKeys(location);
        setVisible(binding.layoutOrientation, activeKeys.contains("朝向"));
        setVisible(binding.layoutFloor, activeKeys.contains("楼层"));
        setVisible(binding.layoutTemperature, activeKeys.contains("空调/暖风干预"));
        setVisible(binding.layoutVentilation, activeKeys.contains("通风"));
    }

    private void updateLocationText() {
        bindTextOrPlaceholder(binding.tvScene, location);
    }

    /**
     * The shown method is normalized again before display.
     */
    private void updateCultivationText() {
        bindTextOrPlaceholder(binding.tvPlantingMethod, AiPlantDefaultConfig.normalizePlantingMethod(plantingMethod));
    }

    private void updateOptionTexts() {
        bindOptionText(binding.tvOrientation, "朝向");
        bindOptionText(binding.tvFloor, "楼层");
        bindOptionText(binding.tvTemperature, "空调/暖风干预");
        bindOptionText(binding.tvVentilation, "通风");
        bindOptionText(binding.tvPotType, "花盆材质");
        bindOptionText(binding.tvPotSize, "花盆大小");
        bindOptionText(binding.tvPotBottom, "排水");
        bindOptionText(binding.tvDiameter, "开口直径");
        bindOptionText(binding.tvCover, "覆盖方式");
    }

    /**
     * The first string is the dialog title, the second the map key. Option lists are read from the
     * config once, when the rows are bound.
     */
    private void bindOptionRows() {
        bindOptionRow(binding.itemOrientation, "选择朝向", "朝向", AiPlantDefaultConfig.getOrientationOptions());
        bindOptionRow(binding.itemFloor, "选择楼层", "楼层", AiPlantDefaultConfig.getFloorOptions());
        bindOptionRow(binding.itemTemperature, "空调/暖气", "空调/暖风干预", AiPlantDefaultConfig.getTemperatureOptions());
        bindOptionRow(binding.itemVentilation, "通风情况", "通风", AiPlantDefaultConfig.getVentilationOptions());
        bindOptionRow(binding.itemPotType, "花盆材质", "花盆材质", AiPlantDefaultConfig.getPotTypeOptions());
        bindOptionRow(binding.itemPotSize, "花盆大小", "花盆大小", AiPlantDefaultConfig.getPotSizeOptions());
        bindOptionRow(binding.itemPotBottom, "排水", "排水", AiPlantDefaultConfig.getPotBottomOptions());
        bindOptionRow(binding.itemDiameter, "开口直径", "开口直径", AiPlantDefaultConfig.getDiameterOptions());
        bindOptionRow(binding.itemCover, "覆盖方式", "覆盖方式", AiPlantDefaultConfig.getCoverOptions());
    }

    private void bindOptionRow(View row, String title, String optionKey, List<String> optionValues) {
        row.setOnClickListener(view -> onOptionRowClick(title, optionKey, optionValues, view));
    }

    private void bindOptionText(TextView textView, String optionKey) {
        bindTextOrPlaceholder(textView, selectedOptions.get(optionKey));
    }

    /**
     * Null or empty text shows "选择" in the hint color; any other text shows in the default color.
     */
    private static void bindTextOrPlaceholder(TextView textView, @Nullable String text) {
        if (StringUtil.isNotEmpty(text)) {
            textView.setText(text);
            textView.setTextColor(defaultTextColor);
            return;
        }
        textView.setText("选择");
        textView.setTextColor(selectHintColor);
    }

    private void refreshAoiName() {
        bindTextOrPlaceholder(binding.tvArea, aoiName);
    }

    private static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips when a dialog is already shown, the fragment is not added, or the activity is not
     * alive. loadingText is read only here, so later text changes do not update an open dialog.
     */
    private void showLoading() {
        FragmentActivity activity = getActivity();
        if (loadingToast != null || !isAdded() || !ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        loadingToast = ToastUtil.createLoadingToast(loadingText, true);
        if (loadingToast != null) {
            loadingToast.show(activity.getSupportFragmentManager(), "AiPlantSettingLoading");
        }
    }

    private void hideLoading() {
        if (loadingToast != null) {
            // Dismissal allowing state loss also works after the activity has saved its state, for
            // example when called from onDestroy.
            loadingToast.dismissAllowingStateLoss();
            loadingToast = null;
        }
    }

    private void setLoadingText(String text) {
        if (StringUtil.isNotEmpty(text)) {
            loadingText = text;
        }
    }

    private static String orEmpty(@Nullable String text) {
        return text == null ? "" : text;
    }

    /**
     * Called from bindListeners, which runs once per view setup; the flag stops repeat reports.
     */
    private void reportExposure() {
        if (exposureReported) {
            return;
        }
        exposureReported = true;
        StatisticEvent event = new StatisticEvent()
                .setAction("show")
                .setPosition("plantSetting")
                .setPageName("plantSettingPage");
        StatisticReporter.report(event);
    }

    /**
     * Normalizes the server value so it matches the values the cultivation picker compares with.
     */
    @Nullable
    private static String resolvePlantingMethod(@NonNull DTOAiPlantDetailInfo detailInfo) {
        return AiPlantDefaultConfig.normalizePlantingMethod(detailInfo.getPlantingMethod());
    }

    /**
     * Adds gapPx after every tag except the last: on the right, or on the left in RTL layouts.
     */
    private static final class GapItemDecoration extends RecyclerView.ItemDecoration {
        private final int gapPx;

        GapItemDecoration(int gapPx) {
            this.gapPx = gapPx;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // NO_POSITION is skipped, as is the last item, so no gap trails the final tag.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (adapter == null || position >= adapter.getItemCount() - 1) {
                return;
            }
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                outRect.left = gapPx;
                return;
            }
            outRect.right = gapPx;
        }
    }

    /**
     * Empty callbacks so the nickname watcher only has to override afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
