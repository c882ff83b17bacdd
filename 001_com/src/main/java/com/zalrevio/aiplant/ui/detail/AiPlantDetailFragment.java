/*
 * Fragment that shows one plant's growth-prediction page. It reads its arguments, gets a
 * fragment-scoped view model and observes its live data, and renders each UI state into a page
 * mode: detail panel, expired panel, finished panel, a diagnosing or failed overlay, or nothing.
 * Data is requested once through loadIfNeeded, and lazy-load instances wait until they are resumed
 * and visible. Polling stops when the page is hidden or stopped and resumes through the
 * needsReload flag. User actions lead to the camera, settings or delete confirmation, and their
 * results come back through onActivityResult to the view model, while the scroll position drives
 * the title fade in the host detail activity.
 */
package com.zalrevio.aiplant.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.statistic.StatisticEvent;
import com.melvinex.core.statistic.StatisticUtil;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.widget.LoadingDialogToast;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.config.AiPlantDefaultConfig;
import com.zalrevio.aiplant.data.model.AiPlantTaskStatus;
import com.zalrevio.aiplant.databinding.FragmentAiPlantDetailBinding;
import com.zalrevio.aiplant.flow.AiPlantFlowAction;
import com.zalrevio.aiplant.flow.AiPlantFlowContext;
import com.zalrevio.aiplant.flow.PlantArchiveFlow;
import com.zalrevio.aiplant.flow.PlantFlowRunner;
import com.zalrevio.aiplant.ui.camera.AiPlantCameraActivity;
import com.zalrevio.aiplant.ui.care.AiPlantCareConfirmDialogFragment;
import com.zalrevio.aiplant.ui.dialog.AiPlantSecondaryConfirmDialogFragment;
import com.zalrevio.aiplant.ui.frag.AiPlantDiagnosingFragment;
import com.zalrevio.aiplant.ui.frag.AiPlantIllegalOverlayFragment;
import com.zalrevio.aiplant.ui.home.AiPlantHomeActivity;
import com.zalrevio.aiplant.ui.recognize.AiPlantRecognizingActivity;
import com.zalrevio.aiplant.ui.setting.AiPlantSettingActivity;
import com.zalrevio.aiplant.ui.setting.AiPlantSettingViewModel;
import com.zalrevio.aiplant.ui.view.AiPlantDetailExpiredPanelView;
import com.zalrevio.aiplant.ui.view.AiPlantDetailFinishedPanelView;
import com.zalrevio.aiplant.ui.view.AiPlantDetailPanelView;
import com.zalrevio.aiplant.ui.view.AiPlantTimelineItem;
import com.zalrevio.aiplant.utils.AiComplianceHelper;
import com.zalrevio.aiplant.utils.PlantImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the arguments, all state lives in plain fields of this instance, so the one-shot
 * tracking flags make each "show" statistic fire at most once per fragment instance, even across
 * view recreation.
 */
public class AiPlantDetailFragment extends BaseFragment<FragmentAiPlantDetailBinding> {

    private static final String TAG = "AiPlantDetailFragment";

    /**
     * Argument keys written by buildInstance; the two cover keys are only written for non-empty
     * values, so reading them back yields null when absent.
     */
    private static final String ARG_PLANT_ID = "argPlantId";
    private static final String ARG_DIAGNOSIS_ID = "argDiagnosisId";
    private static final String ARG_INITIAL_COVER_URL = "argInitialCoverUrl";
    private static final String ARG_INITIAL_COVER_LOCAL = "argInitialCoverLocal";
    private static final String ARG_LAZY_LOAD = "argLazyLoad";
    private static final String ARG_SETTING_SAVE_DIAG_OVERLAY = "argSettingSaveDiagOverlay";
    /**
     * Request codes that onActivityResult uses to tell camera results from settings results; the
     * two values must stay distinct.
     */
    private static final int REQUEST_CAMERA = 2001;
    private static final int REQUEST_SETTING = 2002;

    /**
     * Stays -1 when there are no arguments; loading, polling resume and delete all require plantId
     * > 0 before acting.
     */
    private int plantId;
    private int diagnosisId;
    private String initialCoverUrl;
    private String initialCoverLocalPath;
    /**
     * True only for instances from newInstanceForSettingSave; it makes loadIfNeeded and
     * updateDetailProgress wait for the page to be resumed and visible.
     */
    private boolean lazyLoad;
    /**
     * Set just before initializeFromSettings and never cleared here, so the initial load runs at
     * most once per fragment instance, even if the view is rebuilt.
     */
    private boolean dataRequested;
    /**
     * Set whenever polling is stopped (hidden or onStop) and consumed by onResume or
     * setUserVisibleHint(true), which then call resumePolling once.
     */
    private boolean needsReload;
    private AiPlantDetailViewModel viewModel;
    private LoadingDialogToast loadingDialog;
    @Nullable
    private LoadingDialogToast deleteLoadingDialog;
    @Nullable
    private String plantDisplayName;

    private enum PageMode {NONE, DETAIL, EXPIRED, DIAGNOSING, FAILED, FINISHED}

    /**
     * Mode applied by the last applyPageMode call. Because renderState applies the new mode before
     * calling the overlay methods, their pageMode checks already match, and whether the overlay
     * child is replaced then depends on which fragment the container holds.
     */
    private PageMode pageMode = PageMode.NONE;

    /**
     * Timestamp from computeReminderTimestamp, paired with pendingCareTitles; both are reset after
     * every camera result, whatever its result code.
     */
    private long captureTime;
    @Nullable
    private ArrayList<String> pendingCareTitles;
    private boolean growOverTracked;
    private boolean expiredTracked;
    private boolean diagnosingTracked;
    private boolean detailShownTracked;
    private boolean slideTracked;
    /**
     * True only in DETAIL mode; while false, onScrollTouch consumes every touch on the scroll
     * view.
     */
    private boolean scrollEnabled = true;
    private boolean settingSaveDiagOverlay;

    /**
     * With both values at 40dp, the title fade runs while the name's distance to the title bar
     * shrinks from 80dp to 40dp (see computeFadeProgress).
     */
    private static final int TRANSITION_START_DP = 40;
    private static final int TRANSITION_RANGE_DP = 40;

    /**
     * Regular instance: not lazy and no forced diagnosing overlay, so data is requested as soon as
     * the view is initialized.
     */
    public static AiPlantDetailFragment newInstance(int plantId, int diagnosisId,
                                                    @Nullable String initialCoverUrl, @Nullable String initialCoverLocalPath) {
        return buildInstance(plantId, diagnosisId, initialCoverUrl, initialCoverLocalPath, false, false);
    }

    /**
     * Lazy instance: data waits for visibility, and showDiagnosingOverlay is handed on to
     * initializeFromSettings.
     */
    public static AiPlantDetailFragment newInstanceForSettingSave(int plantId, int diagnosisId,
                                                                  @Nullable String initialCoverUrl,
                                                                  @Nullable String initialCoverLocalPath,
                                                                  boolean showDiagnosingOverlay) {
        return buildInstance(plantId, diagnosisId, initialCoverUrl, initialCoverLocalPath, true, showDiagnosingOverlay);
    }

    /**
     * Packs every value into the argument bundle so the fragment can be recreated by the framework
     * with the same values.
     */
    private static AiPlantDetailFragment buildInstance(int plantId, int diagnosisId,
                                                       @Nullable String initialCoverUrl,
                                                       @Nullable String initialCoverLocalPath,
                                                       boolean lazyLoad,
                                                       boolean settingSaveDiagOverlay) {
        AiPlantDetailFragment fragment = new AiPlantDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PLANT_ID, plantId);
        args.putInt(ARG_DIAGNOSIS_ID, diagnosisId);
        args.putBoolean(ARG_LAZY_LOAD, lazyLoad);
        args.putBoolean(ARG_SETTING_SAVE_DIAG_OVERLAY, settingSaveDiagOverlay);
        if (StringUtil.isNotEmpty(initialCoverUrl)) {
            args.putString(ARG_INITIAL_COVER_URL, initialCoverUrl);
        }
        if (StringUtil.isNotEmpty(initialCoverLocalPath)) {
            args.putString(ARG_INITIAL_COVER_LOCAL, initialCoverLocalPath);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_detail;
    }

    @Override
    protected FragmentAiPlantDetailBinding createViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAiPlantDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        Bundle args = getArguments();
        // Without arguments the ids fall back to -1 and 0, which blocks any load because plantId
        // must be positive.
        plantId = args != null ? args.getInt(ARG_PLANT_ID, -1) : -1;
        diagnosisId = args != null ? args.getInt(ARG_DIAGNOSIS_ID, 0) : 0;
        lazyLoad = args != null && args.getBoolean(ARG_LAZY_LOAD, false);
        settingSaveDiagOverlay = args != null && args.getBoolean(ARG_SETTING_SAVE_DIAG_OVERLAY, false);
        initialCoverUrl = args != null ? args.getString(ARG_INITIAL_COVER_URL) : null;
        initialCoverLocalPath = args != null ? args.getString(ARG_INITIAL_COVER_LOCAL) : null;
        // The cover from the arguments is shown at once, before any UI state arrives.
        applyCoverImage(initialCoverUrl, initialCoverLocalPath);
        // Must run before loadIfNeeded, which returns early while viewModel is still null.
        observeViewModel();
        setupClickListeners();
        loadIfNeeded();
    }

    @Override
    public void onResume() {
        // Also covers a lazy page that became visible before it was resumed; polling resumes only
        // if it was stopped, the data was already requested and the page is visible.
        Trace.i(TAG, "onResume: plantId=" + plantId);
        super.onResume();
        loadIfNeeded();
        if (needsReload && viewModel != null && plantId > 0 && dataRequested && getUserVisibleHint()) {
            needsReload = false;
            viewModel.resumePolling();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Trace.i(TAG, "setUserVisibleHint: " + isVisibleToUser + ", plantId=" + plantId);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfNeeded();
            // Refreshes the activity title for this page's scroll position, since hidden lazy
            // pages skip title updates.
            postScrollUpdate();
            if (needsReload && viewModel != null && plantId > 0 && dataRequested) {
                needsReload = false;
                viewModel.resumePolling();
            }
        } else if (viewModel != null) {
            // Marking needsReload here makes the next visible or resumed call restart polling.
            needsReload = true;
            viewModel.stopPolling();
        }
    }

    @Override
    public void onStop() {
        // The loading dialog is dropped on stop so it does not stay over other screens.
        dismissLoading();
        if (viewModel != null) {
            viewModel.stopPolling();
        }
        // Polling is resumed through setUserVisibleHint(true), or in onResume while visible.
        needsReload = true;
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Trace.i(TAG, "onActivityResult: plantId=" + plantId + ", requestCode=" + requestCode);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                handleCameraResult(data);
            }
            // Cleared after handleCameraResult has read them, and also on cancel, so a stale care
            // batch never applies to a later photo.
            if (pendingCareTitles != null) {
                pendingCareTitles = null;
                captureTime = 0L;
            }
        } else if (requestCode == REQUEST_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                handleSettingResult(data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        dismissDeleteLoading();
        super.onDestroyView();
    }

    /**
     * Non-lazy pages always count as active; lazy ones only while resumed and marked visible.
     */
    private boolean isPageActive() {
        return !lazyLoad || (isResumed() && getUserVisibleHint());
    }

    /**
     * Checks in order: view model ready, not already requested, valid plant id, then active state
     * for lazy pages; only after all pass is dataRequested set.
     */
    private void loadIfNeeded() {
        if (viewModel == null || dataRequested || plantId <= 0) {
            return;
        }
        if (lazyLoad && !isPageActive()) {
            return;
        }
        dataRequested = true;
        viewModel.initializeFromSettings(plantId, diagnosisId, initialCoverUrl, initialCoverLocalPath, settingSaveDiagOverlay);
    }

    private void observeViewModel() {
        // The view model is scoped to this fragment, and observers are removed first so a second
        // onInitializeView call does not register each one twice on the same lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(AiPlantDetailViewModel.class);
        viewModel.getUiState().removeObservers(this);
        viewModel.getToastMessage().removeObservers(this);
        viewModel.getDeleting().removeObservers(this);
        viewModel.getDeleted().removeObservers(this);
        viewModel.getCareConfirmEvent().removeObservers(this);
        viewModel.getUiState().observe(this, this::renderState);
        viewModel.getToastMessage().observe(this, this::showToast);
        viewModel.getDeleting().observe(this, this::onDeleteLoadingChanged);
        // The deleted flag is routed to onFlowRequestChanged, which leaves the page.
        viewModel.getDeleted().observe(this, this::onFlowRequestChanged);
        viewModel.getCareConfirmEvent().observe(this, this::showCareConfirmDialog);
    }

    private void setupClickListeners() {
        // Puts the settings icon below the status bar: status bar height plus 7dp, e.g. 72px plus
        // 21px at density 3 gives 93px.
        ViewGroup.LayoutParams layoutParams = binding.ivSetting.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DisplayUtil.getStatusBarHeight(getActivity()) + DensityUtil.dp2px(7f);
        }
        // setLayoutParams runs even when the params are not margin params, which requests a new
        // layout either way.
        binding.ivSetting.setLayoutParams(layoutParams);
        binding.ivSetting.setOnClickListener(this::onSetPlantClick);
        bindScrollListener();
        binding.nsvDetailContent.setOnTouchListener(this::onScrollTouch);
        binding.ivPlantCover.setOnClickListener(this::onCoverClick);
        binding.tvPlantImageTime.setOnClickListener(this::onImageClick);
        // Detail panel actions map onto the same fragment methods used by the page's own buttons.
        binding.vDetailPanel.setCallback(new AiPlantDetailPanelView.DetailPanelCallback() {
            @Override
            public void goPlantSetting() {
                openSettings();
            }

            @Override
            public void updateGrow() {
                openCamera();
                StatisticUtil.report(new StatisticEvent().setAction("click").setModule("update").setPage("predictResultPage").setPosition("button"));
            }

            @Override
            public void completeCarePlans(@NonNull AiPlantTimelineItem item, @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> planList) {
                onCompleteCarePlans(item, planList);
            }

            @Override
            public void addCarePlansToCalendar(@NonNull AiPlantTimelineItem item, @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> planList) {
                if (viewModel != null) {
                    viewModel.addCareReminderToCalendar(getActivity(), plantId, item, planList);
                }
            }

            @Override
            public void showAiHint() {
                AiComplianceHelper.showAiHint(getActivity());
                StatisticUtil.report(new StatisticEvent().setAction("show").setModule("AICompliancePop").setPage("predictResultPage"));
            }
        });
        binding.llUpdateGrowFloat.setOnClickListener(this::onUpdateClick);
        binding.vExpiredPanel.setCallback(new AiPlantDetailExpiredPanelView.ExpiredPanelCallback() {
            @Override
            public void updateExpiredDiagnosis() {
                openCamera();
            }

            @Override
            public void deleteThisPlant() {
                confirmDeletePlant();
            }
        });
        binding.vFinishedPanel.setCallback(new AiPlantDetailFinishedPanelView.FinishedPanelCallback() {
            @Override
            public void addNewPlant() {
                openCreateArchive();
            }

            @Override
            public void deleteThisPlant() {
                confirmDeletePlant();
            }
        });
        // Posted so the header has been laid out and getTop returns its real position.
        binding.headerLayout.post(this::adjustContentTopMargin);
    }

    /**
     * Only a TRUE value acts; the view model is told the event was consumed before the page is
     * left.
     */
    private void onFlowRequestChanged(Boolean open) {
        if (!Boolean.TRUE.equals(open)) {
            return;
        }
        viewModel.consumePlantDeleted();
        finishPage();
    }

    private void onDeleteLoadingChanged(Boolean loading) {
        setDeleteLoading(Boolean.TRUE.equals(loading));
    }

    // While scrolling is disabled, swallow touches and keep the content at the top
    private boolean onScrollTouch(View view, MotionEvent event) {
        if (!scrollEnabled) {
            if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                scrollToTop();
            }
            return true;
        }
        return false;
    }

    /**
     * Tapping the cover and tapping the image time both start the same photo update with the
     * "image" position.
     */
    private void onCoverClick(View v) {
        refreshFromImage();
    }

    private void onImageClick(View v) {
        refreshFromImage();
    }

    private void onSetPlantClick(View v) {
        openSettings();
    }

    private void onUpdateClick(View v) {
        openCamera();
        StatisticUtil.report(new StatisticEvent().setAction("click").setModule("update").setPage("predictResultPage").setPosition("button"));
    }

    /**
     * Places the diagnosis overlay 30dp below the header's top; skipped once the view is gone.
     */
    private void adjustContentTopMargin() {
        if (binding == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = binding.flDiagnosisOverlay.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = binding.headerLayout.getTop() + DensityUtil.dp2px(30f);
            binding.flDiagnosisOverlay.setLayoutParams(layoutParams);
        }
    }

    /**
     * True when any text field or list of the detail is non-empty; a null detail gives false. It
     * chooses the diagnosing overlay's mode.
     */
    private boolean hasDetailContent(@NonNull AiPlantDetailUiState uiState) {
        DTOAiPlantDetailInfo dto = uiState.getDetail();
        if (dto == null) {
            return false;
        }
        return StringUtil.isNotEmpty(dto.getMaturityDesc())
                || StringUtil.isNotEmpty(dto.getExpiredTitle())
                || StringUtil.isNotEmpty(dto.getExpiredDesc())
                || CollectionUtil.isNotEmpty(dto.getStageList())
                || CollectionUtil.isNotEmpty(dto.getCarePlanList())
                || CollectionUtil.isNotEmpty(dto.getPositiveImpactList())
                || CollectionUtil.isNotEmpty(dto.getNegativeImpactList());
    }

    /**
     * The loading dialog shows only while loading with no problem. The cover is rendered before
     * the early return, so a cover is visible during loading, and loading with no valid detail
     * clears the page to NONE.
     */
    private void renderState(AiPlantDetailUiState uiState) {
        if (uiState == null) {
            return;
        }
        Trace.d(TAG, "renderState: state=" + uiState + ", plantId=" + plantId);
        boolean showLoading = uiState.isLoading()
                && uiState.getProblemKind() == AiPlantDetailUiState.DiagnosisProblemKind.NONE;
        setLoading(showLoading);
        renderCover(uiState);
        if (showLoading && !DTOBaseModel.isValidate(uiState.getDetail())) {
            applyPageMode(PageMode.NONE, uiState.getDetail());
            return;
        }
        PageMode mode = resolvePageMode(uiState);
        Trace.d(TAG, "renderState: mode=" + mode + ", plantId=" + plantId);
        applyPageMode(mode, uiState.getDetail());
        if (mode == PageMode.FAILED) {
            showFailedOverlay(uiState);
        } else if (mode == PageMode.DIAGNOSING) {
            showDiagnosingOverlay(uiState);
        } else if (mode == PageMode.FINISHED && DTOBaseModel.isValidate(uiState.getDetail())) {
            showFinishedPanel(uiState.getDetail());
        } else if (mode == PageMode.EXPIRED && DTOBaseModel.isValidate(uiState.getDetail())) {
            showExpiredPanel(uiState.getDetail());
        } else if (mode == PageMode.DETAIL && DTOBaseModel.isValidate(uiState.getDetail())) {
            // The panel is told to refresh when the state is refreshing or when the detail is kept
            // during an async diagnosis.
            showDetailPanel(uiState.getDetail(),
                    uiState.isRefreshing() || uiState.getDetail().isRetainingDetailDuringAsyncDiagnosis());
        }
    }

    /**
     * Priority: any problem gives FAILED, then a finished grow, then diagnosing, then expired or
     * detail for a valid dto, else NONE. A valid dto that is both finished and PROCESSING shows
     * FINISHED.
     */
    private PageMode resolvePageMode(@NonNull AiPlantDetailUiState uiState) {
        if (uiState.getProblemKind() != AiPlantDetailUiState.DiagnosisProblemKind.NONE) {
            return PageMode.FAILED;
        }
        DTOAiPlantDetailInfo dto = uiState.getDetail();
        if (DTOBaseModel.isValidate(dto) && dto.isGrowFinished()) {
            return PageMode.FINISHED;
        }
        if (isDiagnosing(uiState)) {
            return PageMode.DIAGNOSING;
        }
        if (DTOBaseModel.isValidate(dto)) {
            return dto.isPredictionExpired() ? PageMode.EXPIRED : PageMode.DETAIL;
        }
        return PageMode.NONE;
    }

    /**
     * A forced diagnosing flag wins even while loading; otherwise PROCESSING counts only when not
     * loading, not refreshing, and the detail is not being retained.
     */
    private boolean isDiagnosing(@NonNull AiPlantDetailUiState uiState) {
        boolean forceDiagnosingContent = uiState.isForceDiagnosing();
        if (forceDiagnosingContent) {
            return true;
        }
        if (uiState.isLoading()) {
            return false;
        }
        if (uiState.isRefreshing()) {
            return false;
        }
        DTOAiPlantDetailInfo dto = uiState.getDetail();
        if (dto == null) {
            return false;
        }
        if (dto.isRetainingDetailDuringAsyncDiagnosis()) {
            return false;
        }
        return dto.getTaskStatus() == AiPlantTaskStatus.PROCESSING;
    }

    /**
     * Local path falls back from the state path to the initial local path, then the pending path;
     * the URL falls back from the detail URL to the initial URL, then the last URL. Both go to the
     * loader together.
     */
    private void renderCover(@NonNull AiPlantDetailUiState uiState) {
        String coverLocal = StringUtil.isNotEmpty(uiState.getLocalImagePath()) ? uiState.getLocalImagePath() : null;
        String coverUrl = uiState.getDetail() != null ? uiState.getDetail().getImageUrl() : null;
        if (!StringUtil.isNotEmpty(coverLocal) && StringUtil.isNotEmpty(uiState.getInitialCoverLocalPath())) {
            coverLocal = uiState.getInitialCoverLocalPath();
        }
        if (!StringUtil.isNotEmpty(coverLocal) && StringUtil.isNotEmpty(uiState.getPendingLocalImagePath())) {
            coverLocal = uiState.getPendingLocalImagePath();
        }
        if (!StringUtil.isNotEmpty(coverUrl) && StringUtil.isNotEmpty(uiState.getInitialCoverUrl())) {
            coverUrl = uiState.getInitialCoverUrl();
        }
        if (!StringUtil.isNotEmpty(coverUrl) && StringUtil.isNotEmpty(uiState.getLastImageUrl())) {
            coverUrl = uiState.getLastImageUrl();
        }
        applyCoverImage(coverUrl, coverLocal);
    }

    private void applyCoverImage(String coverUrl, String coverLocalPath) {
        if (binding != null) {
            PlantImageLoader.load(binding.ivPlantCover, coverLocalPath, coverUrl);
        }
    }

    /**
     * Each panel is shown only in its own mode, and the overlay container only in FAILED or
     * DIAGNOSING.
     */
    private void applyPageMode(@NonNull PageMode mode, @Nullable DTOAiPlantDetailInfo dto) {
        applyScrollEnabled(mode == PageMode.DETAIL);
        boolean showDetail = mode == PageMode.DETAIL;
        binding.vDetailPanel.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        updateRefreshBar(mode == PageMode.DETAIL, dto);
        binding.vExpiredPanel.setVisibility(mode == PageMode.EXPIRED ? View.VISIBLE : View.GONE);
        binding.vFinishedPanel.setVisibility(mode == PageMode.FINISHED ? View.VISIBLE : View.GONE);
        boolean showOverlay = mode == PageMode.FAILED
                || mode == PageMode.DIAGNOSING;
        binding.flDiagnosisOverlay.setVisibility(showOverlay ? View.VISIBLE : View.GONE);
        if (!showOverlay) {
            // Removing the child when the overlay is hidden makes the next overlay build a fresh
            // fragment.
            hideDiagnosisOverlay();
        }
        // Name and image time come only from a valid dto; an empty name also clears
        // plantDisplayName, which hides the title in the activity.
        if (DTOBaseModel.isValidate(dto)) {
            if (StringUtil.isNotEmpty(dto.getDisplayName())) {
                plantDisplayName = dto.getDisplayName();
                binding.tvPlantName.setText(dto.getDisplayName());
                binding.tvPlantName.setVisibility(View.VISIBLE);
            } else {
                plantDisplayName = null;
                binding.tvPlantName.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(dto.getImageTimeDesc())) {
                binding.tvPlantImageTime.setText(dto.getImageTimeDesc());
                binding.tvPlantImageTime.setVisibility(View.VISIBLE);
            } else {
                binding.tvPlantImageTime.setVisibility(View.GONE);
            }
        } else {
            plantDisplayName = null;
            binding.tvPlantName.setVisibility(View.GONE);
            binding.tvPlantImageTime.setVisibility(View.GONE);
        }
        // Posted because the name's visibility changes the layout that the title fade measures;
        // pageMode is set last.
        postScrollUpdate();
        pageMode = mode;
    }

    /**
     * Scroll is turned off outside DETAIL; the second, posted scrollToTop catches content that
     * grows in the next layout pass.
     */
    private void applyScrollEnabled(boolean enabled) {
        if (binding == null) {
            return;
        }
        scrollEnabled = enabled;
        binding.nsvDetailContent.setNestedScrollingEnabled(enabled);
        if (!enabled) {
            scrollToTop();
            binding.nsvDetailContent.post(this::scrollToTop);
        }
    }

    /**
     * Also resets the title fade as if scrolled to 0.
     */
    private void scrollToTop() {
        if (binding != null) {
            binding.nsvDetailContent.scrollTo(0, 0);
            updateDetailProgress(0);
        }
    }

    private void hideDiagnosisOverlay() {
        removeChildFragment(R.id.fl_diagnosis_overlay);
    }

    /**
     * The statistic is reported before the early return, but only once per instance. The existing
     * overlay is kept when it is already a diagnosing fragment, so a repeated state does not
     * restart it.
     */
    private void showDiagnosingOverlay(@NonNull AiPlantDetailUiState uiState) {
        trackPredictProcess();
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.fl_diagnosis_overlay);
        if (pageMode == PageMode.DIAGNOSING && existing instanceof AiPlantDiagnosingFragment) {
            return;
        }
        scrollToTop();
        // 3 when the plant already has detail content, otherwise 1
        int mode = hasDetailContent(uiState) ? AiPlantDiagnosingFragment.MODE_UPDATE : AiPlantDiagnosingFragment.MODE_FIRST;
        replaceChildFragment(R.id.fl_diagnosis_overlay,
                AiPlantDiagnosingFragment.newInstance(mode));
        binding.ivSetting.setVisibility(View.GONE);
    }

    /**
     * Kind FAILED gets the diagnosis-failed title and every other kind the load-failed title;
     * NETWORK gets a retry button and the rest a re-capture button. The message falls back to the
     * default description when empty.
     */
    private void showFailedOverlay(@NonNull AiPlantDetailUiState uiState) {
        AiPlantDetailUiState.DiagnosisProblemKind problemKind = uiState.getProblemKind();
        String title = problemKind == AiPlantDetailUiState.DiagnosisProblemKind.FAILED
                ? getString(R.string.ai_plant_detail_diagnosis_failed_title)
                : getString(R.string.ai_plant_detail_load_failed_title);
        String desc = StringUtil.defaultIfEmpty(uiState.getProblemMessage(),
                getString(R.string.ai_plant_detail_diagnosis_failed_desc));
        boolean isNetwork = problemKind == AiPlantDetailUiState.DiagnosisProblemKind.NETWORK;
        String primaryText = isNetwork
                ? getString(R.string.ai_plant_detail_retry_load)
                : getString(R.string.ai_plant_re_capture);
        Fragment active = getChildFragmentManager().findFragmentById(R.id.fl_diagnosis_overlay);
        if (pageMode == PageMode.FAILED && active instanceof AiPlantIllegalOverlayFragment) {
            return;
        }
        replaceChildFragment(R.id.fl_diagnosis_overlay,
                AiPlantIllegalOverlayFragment.newInstance(
                        title,
                        desc,
                        primaryText,
                        null,
                        () -> onRetryDiagnosis(isNetwork)
                ));
        binding.ivSetting.setVisibility(View.GONE);
    }

    /**
     * Network problems retry by resuming polling; any other problem asks for a new photo.
     */
    private void onRetryDiagnosis(boolean isNetwork) {
        if (isNetwork) {
            if (viewModel != null) {
                viewModel.resumePolling();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Records the statistic once, fills the panel and shows the settings icon again after an
     * overlay hid it.
     */
    private void showExpiredPanel(@NonNull DTOAiPlantDetailInfo dto) {
        trackPredictExpired();
        binding.vExpiredPanel.setData(dto);
        binding.ivSetting.setVisibility(View.VISIBLE);
    }

    private void showFinishedPanel(@NonNull DTOAiPlantDetailInfo dto) {
        trackGrowOver();
        binding.vFinishedPanel.setData(dto);
        binding.ivSetting.setVisibility(View.VISIBLE);
    }

    /**
     * Care progress and completed plans are read from the live data's current value, so they are
     * null when no state has been set.
     */
    private void showDetailPanel(@NonNull DTOAiPlantDetailInfo dto, boolean isRefreshing) {
        trackPredictShown();
        binding.vDetailPanel.setVisibility(View.VISIBLE);
        AiPlantDetailUiState state = viewModel == null ? null : viewModel.getUiState().getValue();
        binding.vDetailPanel.bindDetail(
                dto,
                isRefreshing,
                state == null ? null : state.getCarePlanProgress(),
                state == null ? null : state.getCompletedCarePlans()
        );
        // Run again after binding, because the floating bar and the panel's bottom panel depend on
        // the detail's dates.
        updateRefreshBar(true, dto);
        binding.ivSetting.setVisibility(View.VISIBLE);
    }

    // The update bar is shown unless the latest photo was taken on the server's current day
    private void updateRefreshBar(boolean showRefresh, @Nullable DTOAiPlantDetailInfo dto) {
        if (binding == null) {
            return;
        }
        if (!showRefresh) {
            binding.llUpdateGrowFloat.setVisibility(View.GONE);
            binding.vDetailPanel.setBottomPanelShown(false);
            return;
        }
        boolean show = !DTOBaseModel.isValidate(dto)
                || !DateUtil.isSameDay(DateUtil.toMillis(dto.getImageTime()),
                DateUtil.toMillis(dto.getServerTime()));
        if (show) {
            binding.llUpdateGrowFloat.setVisibility(View.VISIBLE);
            binding.vDetailPanel.setBottomPanelShown(false);
        } else {
            binding.llUpdateGrowFloat.setVisibility(View.GONE);
            binding.vDetailPanel.setBottomPanelShown(true);
        }
    }

    /**
     * The slide statistic fires once, only in DETAIL mode and only after the scroll has already
     * left 0; the posted call sets the first title state after layout.
     */
    private void bindScrollListener() {
        if (binding == null) {
            return;
        }
        binding.nsvDetailContent.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(@NonNull NestedScrollView scrollView,
                                               int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        updateDetailProgress(scrollY);
                        if (pageMode == PageMode.DETAIL) {
                            if (oldScrollY > 0 && !slideTracked) {
                                slideTracked = true;
                                StatisticUtil.report(new StatisticEvent()
                                        .setAction("slide")
                                        .setModule("predictResult")
                                        .setPage("predictResultPage"));
                            }
                        }
                    }
                });
        binding.nsvDetailContent.post(new Runnable() {
            @Override
            public void run() {
                if (binding != null) {
                    updateDetailProgress(binding.nsvDetailContent.getScrollY());
                }
            }
        });
    }

    // Moves the plant name into the activity's title bar as it scrolls under it
    private void updateDetailProgress(int scrollY) {
        if (binding == null) {
            return;
        }
        if (!isPageActive()) {
            return;
        }
        AiPlantDetailActivity detailActivity = getDetailActivity();
        if (detailActivity == null) {
            return;
        }
        if (binding.tvPlantName.getWidth() <= 0 && !StringUtil.isNotEmpty(plantDisplayName)) {
            detailActivity.updateTitle(null, 0f);
            return;
        }

        int titleBarBottom = detailActivity.getTitleBarBottom();
        int transitionStartPx = DensityUtil.dp2px(TRANSITION_START_DP);
        int transitionRangePx = DensityUtil.dp2px(TRANSITION_RANGE_DP);
        int titleTop = binding.nsvDetailContent.getTop() + measureOffsetTop(binding.tvPlantName);
        int distanceToTitleBar = titleTop - scrollY - titleBarBottom;
        float progress = computeFadeProgress(distanceToTitleBar, transitionStartPx, transitionRangePx);
        detailActivity.updateTitle(plantDisplayName, progress);
        applyTitleFade(progress);
    }

    /**
     * At density 2 both values are 80px; a distance of 120px gives (80+80-120)/80 = 0.5, 160px or
     * more gives 0, and 80px or less gives 1. A zero range returns 1 at once.
     */
    private float computeFadeProgress(int distanceToTitleBar, int triggerDistance, int transitionRange) {
        if (transitionRange <= 0) {
            return 1f;
        }
        return Math.max(0f, Math.min(1f,
                (float) (triggerDistance + transitionRange - distanceToTitleBar) / transitionRange));
    }

    // Sum of view tops from target up to the scroll view's content child
    private int measureOffsetTop(@NonNull View target) {
        int top = 0;
        View contentView = binding.nsvDetailContent.getChildAt(0);
        View currentView = target;
        while (currentView != null && currentView != contentView) {
            top += currentView.getTop();
            if (!(currentView.getParent() instanceof View)) {
                break;
            }
            currentView = (View) currentView.getParent();
        }
        return top;
    }

    /**
     * The local title fades out as the bar title fades in, and becomes INVISIBLE rather than GONE
     * at 1 so the layout and its measurement do not shift.
     */
    private void applyTitleFade(float progress) {
        if (binding == null) {
            return;
        }
        float fadeProgress = Math.max(0f, Math.min(1f, progress));
        binding.titleGroup.setAlpha(1f - fadeProgress);
        binding.titleGroup.setVisibility(fadeProgress >= 1f ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Empty messages are ignored, so the view model can post empty values without a toast.
     */
    private void showToast(String message) {
        if (StringUtil.isNotEmpty(message)) {
            ToastUtil.show(getContext(), message);
        }
    }

    /**
     * The plant id goes under the "plantId" extra, and the result returns through REQUEST_SETTING.
     */
    private void openSettings() {
        Intent intent = new Intent(getContext(), AiPlantSettingActivity.class);
        intent.putExtra("plantId", plantId);
        startActivityForResult(intent, REQUEST_SETTING);
        StatisticUtil.report(new StatisticEvent().setAction("click").setModule("setPlant").setPage("predictResultPage"));
    }

    /**
     * The flow runner decides the next step for flow type 2 and this plant; the camera opens only
     * when the answer is OPEN_CAMERA, and any other answer does nothing here.
     */
    private void openCamera() {
        AiPlantFlowContext context = new AiPlantFlowContext();
        context.setFlowType(2);
        context.setPlantId(plantId);
        AiPlantFlowAction action = new PlantFlowRunner().resolve(context);
        if (action == AiPlantFlowAction.OPEN_CAMERA) {
            startActivityForResult(AiPlantCameraActivity.createIntent(getActivity(), plantId), REQUEST_CAMERA);
        }
    }

    /**
     * If the care titles need a photo, titles and reminder time are stored before the camera opens
     * so handleCameraResult can use them; otherwise diagnosis is requested at once.
     */
    private void onCompleteCarePlans(@NonNull AiPlantTimelineItem item, @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> planList) {
        if (viewModel == null) {
            return;
        }
        ArrayList<String> photoTitles = viewModel.collectUniqueCareActions(planList, true);
        if (AiPlantDefaultConfig.needsCapture(photoTitles)) {
            pendingCareTitles = photoTitles;
            captureTime = viewModel.computeReminderTimestamp(item, planList);
            openCamera();
            return;
        }
        viewModel.requestCareDiagnosis(plantId, item, planList);
    }

    /**
     * A mismatch shows the create-archive dialog variant, otherwise the confirm variant. Creating
     * a new archive hands the image path to the shared archive flow before opening recognition;
     * confirm retries the pending match, and retake reopens the camera.
     */
    private void showCareConfirmDialog(AiPlantDetailViewModel.CareConfirmArgs args) {
        if (args == null) {
            return;
        }
        AiPlantCareConfirmDialogFragment dialogFragment;
        if (args.isMismatch()) {
            dialogFragment = AiPlantCareConfirmDialogFragment.newCreateArchiveInstance(
                    args.getTitle(),
                    args.getOriginalUrl(),
                    args.getNewImageUrl(),
                    null,
                    args.getImagePath()
            );
        } else {
            dialogFragment = AiPlantCareConfirmDialogFragment.newConfirmInstance(
                    args.getTitle(),
                    args.getOriginalUrl(),
                    args.getNewImageUrl(),
                    null,
                    args.getImagePath()
            );
        }
        dialogFragment.setListener(new AiPlantCareConfirmDialogFragment.CareResultConfirmListener() {
            @Override
            public void onCreateNewArchive() {
                PlantArchiveFlow.getInstance().setPendingImage(args.getImagePath());
                Intent intent = new Intent(getContext(), AiPlantRecognizingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onConfirmCurrentPlant() {
                viewModel.retryPendingMatch();
            }

            @Override
            public void onRetakePhoto() {
                openCamera();
            }
        });
        dialogFragment.show(getChildFragmentManager(), "AiPlantCareResultConfirm");
    }

    /**
     * Results are ignored unless they are from the update flow for this same plant and carry a URL
     * or a local path. Without pending titles, a single diagnosing title is used with the current
     * time in seconds, e.g. 5500 ms gives 5.
     */
    private void handleCameraResult(@NonNull Intent data) {
        int flowAction = data.getIntExtra("extraFlowType", 0);
        int capturedPlantId = data.getIntExtra("extraPlantId", -1);
        if (flowAction != AiPlantCameraActivity.FLOW_UPDATE || capturedPlantId <= 0 || capturedPlantId != plantId) {
            return;
        }
        String imageUrl = data.getStringExtra("extraImageUrl");
        String localImagePath = data.getStringExtra("extraLocalImagePath");
        if (StringUtil.isNotEmpty(imageUrl) || StringUtil.isNotEmpty(localImagePath)) {
            ArrayList<String> titles = pendingCareTitles;
            if (titles != null) {
                viewModel.uploadAndMatch(plantId, localImagePath, titles, captureTime);
            } else {
                ArrayList<String> defaultTitles = new ArrayList<>(1);
                defaultTitles.add(AiPlantDefaultConfig.CareAction.DIAGNOSING.getTitle());
                viewModel.uploadAndMatch(plantId, localImagePath, defaultTitles, System.currentTimeMillis() / 1000);
            }
        }
    }

    // Result action 2 means the plant was deleted in settings
    private void handleSettingResult(@Nullable Intent data) {
        int resultAction = data != null ? data.getIntExtra("extraResultAction", AiPlantSettingViewModel.ACTION_SAVED) : AiPlantSettingViewModel.ACTION_SAVED;
        if (resultAction == AiPlantSettingViewModel.ACTION_DELETED) {
            finishPage();
            return;
        }
        int resultDiagnosisId = data != null
                ? data.getIntExtra("extraResultDiagnosisId", 0)
                : 0;
        viewModel.onTriggerReceived(plantId, null, null, "SETTING_SAVE", resultDiagnosisId);
    }

    /**
     * Does nothing when a spinner is already up, the fragment is detached or the activity is not
     * alive; it is shown in the activity's fragment manager.
     */
    private void showDeleteLoading() {
        FragmentActivity activity = getActivity();
        if (deleteLoadingDialog != null || !isAdded() || !AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        deleteLoadingDialog = ToastUtil.createLoading("删除中...", true);
        if (deleteLoadingDialog != null) {
            deleteLoadingDialog.show(activity.getSupportFragmentManager(), "AiPlantDetailDeleteLoading");
        }
    }

    private void dismissDeleteLoading() {
        if (deleteLoadingDialog != null) {
            // Allowing state loss lets it be dismissed from onStop or onDestroyView after state
            // was saved.
            deleteLoadingDialog.dismissAllowingStateLoss();
            deleteLoadingDialog = null;
        }
    }

    private void setDeleteLoading(boolean showLoading) {
        if (showLoading) {
            showDeleteLoading();
        } else {
            dismissDeleteLoading();
        }
    }

    /**
     * Same guards as the delete spinner, so repeated loading states never stack dialogs.
     */
    private void showLoading() {
        FragmentActivity activity = getActivity();
        if (loadingDialog != null || !isAdded() || !AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        loadingDialog = ToastUtil.createLoading("加载中...", true);
        if (loadingDialog != null) {
            loadingDialog.show(activity.getSupportFragmentManager(), "AiPlantDetailLoading");
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    private void setLoading(boolean showLoading) {
        if (showLoading) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing home back to the front with the camera extra;
     * finishPage then leaves this page, which inside the home means showing its list.
     */
    private void openCreateArchive() {
        FragmentActivity activity = getActivity();
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AiPlantHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extraOpenCreateArchiveCamera", true);
        startActivity(intent);
        finishPage();
    }

    /**
     * The dialog's confirm calls deletePlant; the view model's deleting flag drives the spinner,
     * and its deleted flag later leaves the page through onFlowRequestChanged.
     */
    private void confirmDeletePlant() {
        if (plantId <= 0 || viewModel == null) {
            return;
        }
        AiPlantSecondaryConfirmDialogFragment dialog =
                AiPlantSecondaryConfirmDialogFragment.newInstance(
                        "你确定删除这颗植物吗？",
                        "确认",
                        "取消",
                        "deletePlantPop",
                        "growOverPage",
                        "deletePlantPop"
                );
        dialog.setOnConfirmListener(this::onDeleteConfirmed);
        dialog.show(getChildFragmentManager(), "AiPlantFinishedDeletePlant");
    }

    private void onDeleteConfirmed() {
        viewModel.deletePlant(plantId);
    }

    /**
     * Shared by the cover and image-time taps; opening the camera may do nothing if the flow
     * runner decides otherwise, yet the click is still reported.
     */
    private void refreshFromImage() {
        openCamera();
        StatisticUtil.report(new StatisticEvent()
                .setAction("click")
                .setModule("update")
                .setPage("predictResultPage")
                .setPosition("image"));
    }

    /**
     * Each tracker reports its page once per fragment instance, guarded by its own flag.
     */
    private void trackPredictShown() {
        if (detailShownTracked) {
            return;
        }
        detailShownTracked = true;
        StatisticUtil.report(new StatisticEvent()
                .setAction("show")
                .setModule("predictResult")
                .setPage("predictResultPage"));
    }

    private void trackPredictProcess() {
        if (diagnosingTracked) {
            return;
        }
        diagnosingTracked = true;
        StatisticUtil.report(new StatisticEvent()
                .setAction("show")
                .setModule("predictProcess")
                .setPage("predictProcessPage"));
    }

    private void trackPredictExpired() {
        if (expiredTracked) {
            return;
        }
        expiredTracked = true;
        StatisticUtil.report(new StatisticEvent()
                .setAction("show")
                .setModule("predictExpired")
                .setPage("predictExpiredPage"));
    }

    private void trackGrowOver() {
        if (growOverTracked) {
            return;
        }
        growOverTracked = true;
        StatisticUtil.report(new StatisticEvent()
                .setAction("show")
                .setModule("growOver")
                .setPage("growOverPage"));
    }

    /**
     * The detail stands in the home's pager, so leaving it (after a delete) goes back to the
     * home's list of the plants that remain instead of closing the home.
     */
    @Override
    protected void finishPage() {
        if (getActivity() instanceof AiPlantHomeActivity) {
            ((AiPlantHomeActivity) getActivity()).showPlantList();
            return;
        }
        super.finishPage();
    }

    /**
     * Returns null when hosted by the home activity, so title updates are skipped there.
     */
    @Nullable
    private AiPlantDetailActivity getDetailActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AiPlantDetailActivity) {
            return (AiPlantDetailActivity) activity;
        }
        return null;
    }

    /**
     * Posted so the measurement runs after pending layout; binding is checked again because the
     * view may be destroyed before the runnable runs.
     */
    private void postScrollUpdate() {
        if (binding == null) {
            return;
        }
        binding.nsvDetailContent.post(new Runnable() {
            @Override
            public void run() {
                if (binding != null) {
                    updateDetailProgress(binding.nsvDetailContent.getScrollY());
                }
            }
        });
    }
}
