/*
 * Coordinates one plant's detail page: it loads the detail, seeds it from the local cache, and
 * polls while an asynchronous diagnosis runs. It also uploads and matches care photos, submits
 * diagnoses, deletes the plant and adds care reminders to the calendar. Every network call runs on
 * the io scheduler and is observed on the main thread. Each outcome updates a single
 * AiPlantDetailUiState held in uiState, which the methods read, change in place and publish again.
 * Shared fields (diagnosisId, retainedDetail, pendingActions, pendingMatch, the polling and
 * setting-save flags) carry progress between calls. A diagnosis success always ends in
 * requestDetailOnce, which routes back through onDetailLoaded and may start polling.
 */
package com.zalrevio.aiplant.ui.detail;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.ResultObserver;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDiagnosisRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDiagnosisResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchResult;
import com.zalrevio.aiplant.data.model.AiPlantTaskStatus;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.aiplant.flow.AiPlantFlowAction;
import com.zalrevio.aiplant.flow.AiPlantFlowDecider;
import com.zalrevio.aiplant.source.local.AiPlantLocalStore;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.aiplant.ui.view.AiPlantCarePlanCardView;
import com.zalrevio.aiplant.ui.view.CareReminderItem;
import com.zalrevio.aiplant.utils.ImageUploader;
import com.zalrevio.callbacks.DataCallback;
import com.zalrevio.module.CalendarCallback;
import com.zalrevio.module.LocationHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 详情流程协调者：加载详情、轮询、匹配、诊断、提醒、删除植物。
 */
public class AiPlantDetailViewModel extends ViewModel {

    /**
     * Trigger names compared in onTriggerReceived: CARE_UPDATE may upload a local photo first, and
     * SETTING_SAVE with a positive diagnosis id keeps the setting-save overlay running.
     */
    public static final String CARE_UPDATE_TRIGGER = "CARE_UPDATE";
    public static final String SETTING_SAVE_TRIGGER = "SETTING_SAVE";

    private static final String LOG_TAG = "AiPlantDetailViewModel";

    /** 提醒时间相对当天零点的偏移（7 小时，毫秒） */
    private static final long REMINDER_OFFSET_MILLIS = 7 * 60 * 60 * 1000L;

    /**
     * Immutable values for the match-confirmation dialog, built only in showArchiveConfirm and
     * delivered through archiveDialog.
     */
    public static class MatchDialogData {

        private final String title;
        private final boolean canCreateArchive;

        private final String newImageUrl;
        private final String newImagePath;
        private final String originalImageUrl;

        /**
         * Package-private, so only this package can build dialog data; getCareConfirmEvent wraps
         * it in CareConfirmArgs.
         */
        MatchDialogData(String title, boolean canCreateArchive,
                String newImageUrl, String newImagePath, String originalImageUrl) {
            this.title = title;
            this.canCreateArchive = canCreateArchive;
            this.newImageUrl = newImageUrl;
            this.newImagePath = newImagePath;
            this.originalImageUrl = originalImageUrl;
        }

        public String getNewImagePath() {
            return newImagePath;
        }

        public String getNewImageUrl() {
            return newImageUrl;
        }

        public String getOriginalImageUrl() {
            return originalImageUrl;
        }

        public String getTitle() {
            return title;
        }

        /**
         * True only when the match status was STATUS_DIFFERENT_PLANT; CareConfirmArgs reports it
         * as a mismatch.
         */
        public boolean getCanCreateArchive() {
            return canCreateArchive;
        }
    }

    /**
     * The care-photo confirmation as the page shows it: the dialog data, where a mismatch (another
     * plant) offers a new archive instead of confirming the current plant.
     */
    public static class CareConfirmArgs {

        private final MatchDialogData data;

        CareConfirmArgs(@NonNull MatchDialogData data) {
            this.data = data;
        }

        public boolean isMismatch() {
            return data.getCanCreateArchive();
        }

        public String getTitle() {
            return data.getTitle();
        }

        public String getImagePath() {
            return data.getNewImagePath();
        }

        public String getNewImageUrl() {
            return data.getNewImageUrl();
        }

        public String getOriginalUrl() {
            return data.getOriginalImageUrl();
        }
    }

    /**
     * Inputs of the latest matchPlantImage call, kept so retryPendingMatch can resubmit them and
     * submitDiagnosisWithCare can reuse the chosen care time; it is cleared when a match-flow
     * diagnosis succeeds.
     */
    private static class PendingMatch {

        private final int plantId;
        private final String imageUrl;
        private final String localImagePath;
        private final List<String> actionNames;
        private final long careTimeEpochSec;

        private PendingMatch(int plantId, String imageUrl, String localImagePath,
                List<String> actionNames, long careTimeEpochSec) {
            this.plantId = plantId;
            this.imageUrl = imageUrl;
            this.localImagePath = localImagePath;
            this.actionNames = actionNames;
            this.careTimeEpochSec = careTimeEpochSec;
        }
    }

    private final AiPlantRepository repository = new AiPlantRepository();
    private final AiPlantFlowDecider flowDecider = new AiPlantFlowDecider();
    private final PollingScheduler pollingScheduler = new PollingScheduler();
    /**
     * Single source of page state; methods mutate the object it holds and then call setValue or
     * postValue so observers see the change.
     */
    private final MutableLiveData<AiPlantDetailUiState> uiState = new MutableLiveData<>();
    private final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private final MutableLiveData<MatchDialogData> archiveDialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> diagnosisSuccess = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deleting = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deleted = new MutableLiveData<>();

    /**
     * Care-plan keys (from AiPlantCarePlanCardView.carePlanKey) of the care diagnosis in flight; a
     * non-empty set blocks new care submissions and makes diagnosis results update
     * pending/completed actions.
     */
    private final Set<String> pendingActions = new LinkedHashSet<>();

    /**
     * Each subscriber is kept so the matching cancel method can stop an earlier request before a
     * new one starts, or all of them in onCleared.
     */
    private ResultObserver<DTOPlantRepositoryResult<DTOAiPlantDetailInfo>> detailSubscriber;
    private ResultObserver<DTOPlantRepositoryResult<DTOAiPlantDiagnosisResult>> diagnosisSubscriber;
    private ResultObserver<DTOPlantRepositoryResult<DTOAiPlantMatchResult>> matchSubscriber;
    private ResultObserver<DTOPlantRepositoryResult<DTOAiPlantDeleteResult>> deleteSubscriber;

    /**
     * True while pollingScheduler has been started; it stops onDetailLoaded from starting a second
     * schedule on each poll response.
     */
    private boolean polling;
    private PendingMatch pendingMatch;

    /**
     * plantId, initialDiagnosisId, coverUrl, localPreviewPath and settingSaveContinuation hold the
     * last initializeFromSettings arguments so resumePolling can replay them.
     */
    private int plantId;
    private int initialDiagnosisId;
    private String coverUrl;
    private String localPreviewPath;
    /**
     * True while a setting-save diagnosis keeps the overlay up; dismissSettingOverlay clears it
     * and runs completionListener exactly once per true-to-false change.
     */
    private boolean settingSaveInProgress;
    private boolean settingSaveContinuation;

    /**
     * Run when a setting-save diagnosis ends, whether it completes or hits a problem; onCleared
     * drops it.
     */
    @Nullable
    private Runnable completionListener;

    /**
     * Detail kept on screen while a new diagnosis runs; it is set from a detail flagged as
     * retaining, or after care actions complete, and cleared by showProblem and the failure
     * branches.
     */
    @Nullable
    private DTOAiPlantDetailInfo retainedDetail;
    /**
     * Diagnosis id to ask for on the next detail request; null means none, so refreshDetail and
     * polling send 0 and requestDetailOnce leaves the id out.
     */
    @Nullable
    private Integer diagnosisId;

    /**
     * Resets page state for a fresh entry or a resume. Pass continueSettingSaveDiagnosis true to
     * keep the setting-save overlay busy instead of showing a loading state.
     */
    public void initializeFromSettings(int initialPlantId, int settingDiagnosisId,
            @Nullable String initialCoverUrl, @Nullable String initialLocalPath,
            boolean continueSettingSaveDiagnosis) {
        // When not continuing, any earlier setting save is ended first, which runs
        // completionListener if one was in progress.
        if (!continueSettingSaveDiagnosis) {
            dismissSettingOverlay(null, false);
        }
        plantId = initialPlantId;
        initialDiagnosisId = settingDiagnosisId;
        coverUrl = initialCoverUrl;
        localPreviewPath = initialLocalPath;
        settingSaveContinuation = continueSettingSaveDiagnosis;

        AiPlantDetailUiState state = new AiPlantDetailUiState();
        state.setProblemKind(AiPlantDetailUiState.DiagnosisProblemKind.NONE);
        state.setProblemMessage(null);
        state.setPendingImageUrl(initialCoverUrl);
        state.setPendingLocalPath(initialLocalPath);
        state.setDisplayLocalPath(initialLocalPath);
        retainedDetail = null;
        // Continuation shows the preview as busy without the loading flag; a normal entry shows
        // loading and hides the preview.
        if (continueSettingSaveDiagnosis) {
            settingSaveInProgress = true;
            state.setLoading(false);
            state.setBusy(true);
            state.setShowPreview(true);
        } else {
            state.setLoading(true);
            state.setBusy(false);
            state.setShowPreview(false);
        }
        // A valid cached detail is shown at once so the page is not empty while the network
        // request runs; onDetailLoaded replaces it.
        DTOAiPlantDetailInfo cachedDetail = AiPlantLocalStore.loadDetail(initialPlantId);
        if (DTOBaseModel.isValidate(cachedDetail)) {
            state.setDetail(cachedDetail);
        }
        uiState.setValue(state);
        // A non-positive settingDiagnosisId sends no diagnosis id; requestDetailOnce also stores
        // it as diagnosisId (null when not positive).
        requestDetailOnce(initialPlantId, settingDiagnosisId);
    }

    /**
     * Does nothing before initializeFromSettings has set a positive plantId; otherwise it replays
     * that call, which rebuilds the whole state and requests the detail again.
     */
    public void resumePolling() {
        if (plantId <= 0) {
            return;
        }
        initializeFromSettings(plantId, initialDiagnosisId, coverUrl, localPreviewPath, settingSaveContinuation);
    }

    /**
     * Stops any running poll and makes one request with the remembered diagnosis id;
     * onDetailLoaded may start polling again if the diagnosis is still running.
     */
    public void refreshDetail(int id) {
        if (id <= 0) {
            return;
        }
        pollingScheduler.cancel();
        polling = false;
        requestDetailOnce(id, diagnosisId != null ? diagnosisId : 0);
    }

    /**
     * Cancels the scheduled polls only; a detail request already sent still completes and may
     * restart polling in onDetailLoaded.
     */
    public void stopPolling() {
        Trace.d(LOG_TAG, "stopPolling: plantId=" + plantId);
        pollingScheduler.cancel();
        polling = false;
    }

    public void setCompletionListener(@Nullable Runnable listener) {
        this.completionListener = listener;
    }

    public LiveData<AiPlantDetailUiState> getUiState() {
        return uiState;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    public LiveData<MatchDialogData> getArchiveDialog() {
        return archiveDialog;
    }

    /**
     * Each call returns a new MediatorLiveData that mirrors archiveDialog, mapping null to null
     * and dialog data to CareConfirmArgs.
     */
    public LiveData<CareConfirmArgs> getCareConfirmEvent() {
        MediatorLiveData<CareConfirmArgs> event = new MediatorLiveData<>();
        event.addSource(archiveDialog, data -> event.setValue(data == null ? null : new CareConfirmArgs(data)));
        return event;
    }

    public LiveData<Boolean> getDiagnosisSuccess() {
        return diagnosisSuccess;
    }

    public LiveData<Boolean> getDeleting() {
        return deleting;
    }

    public LiveData<Boolean> getDeleted() {
        return deleted;
    }

    /**
     * Marks the deletion as handled, so an observer attached later is not told again.
     */
    public void consumePlantDeleted() {
        deleted.setValue(false);
    }

    /**
     * Returns true only when it reserved new keys. It returns false when the list is empty, a care
     * submission is already pending, no plan is both valid and uncompleted, or any key is already
     * pending in the UI state.
     */
    public boolean addPendingActions(@NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans) {
        if (!CollectionUtil.isNotEmpty(carePlans) || hasPendingActions()) {
            return false;
        }
        // Only uncompleted plans give keys, so finished actions are never resubmitted.
        Set<String> careKeys = collectCareKeys(carePlans, true);
        if (!CollectionUtil.isNotEmpty(careKeys)) {
            return false;
        }
        AiPlantDetailUiState state = currentUiState();
        Set<String> merged = new LinkedHashSet<>(state.getPendingActions());
        // One already-pending key rejects the whole batch, so a batch is never half-reserved.
        for (String key : careKeys) {
            if (merged.contains(key)) {
                return false;
            }
        }
        merged.addAll(careKeys);
        state.setPendingActions(merged);
        uiState.setValue(state);
        // The internal set is replaced rather than merged; commitPendingActions later removes
        // exactly these keys from the UI state.
        pendingActions.clear();
        pendingActions.addAll(careKeys);
        return true;
    }

    /**
     * Flow for a care photo: cancel any earlier match, show the preview as busy, upload the local
     * image if there is one, then match the URL against the plant. Without a local path it goes
     * straight to matchPlantImage with no URL, which skips matching.
     */
    public void uploadAndMatch(int plantId, @Nullable String localImagePath,
            @NonNull List<String> actionNames, long careTimeEpochSec) {
        cancelMatchRequest();
        showLoading();
        if (StringUtil.isNotEmpty(localImagePath)) {
            ImageUploader.uploadImage("plant", localImagePath,
                    new DataCallback<String>() {
                        @Override
                        public void onSuccess(@NonNull String imageUrl) {
                            matchPlantImage(plantId, imageUrl, localImagePath,
                                    actionNames, careTimeEpochSec);
                        }

                        @Override
                        public void onError(String error) {
                            // An empty upload error is replaced by a fixed message before
                            // onMatchFailed clears busy and shows the toast.
                            onMatchFailed(StringUtil.isNotEmpty(error) ? error : "图片上传失败");
                        }
                    });
        } else {
            matchPlantImage(plantId, null, null, actionNames, careTimeEpochSec);
        }
    }

    /**
     * Returns care-action names in first-seen order without duplicates; invalid plans, empty names
     * and, when skipCompleted is true, completed plans are skipped.
     */
    @NonNull
    public ArrayList<String> collectUniqueCareActions(
            @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans, boolean skipCompleted) {
        ArrayList<String> actionNames = new ArrayList<>();
        for (DTOAiPlantDetailInfo.DTOCarePlan item : carePlans) {
            if (DTOBaseModel.isValidate(item) && (!skipCompleted || !item.isComplete())) {
                String actionName = item.getCareAction();
                if (StringUtil.isNotEmpty(actionName) && !actionNames.contains(actionName)) {
                    actionNames.add(actionName);
                }
            }
        }
        return actionNames;
    }

    /**
     * Submits a photo-less care diagnosis. It does nothing for a non-positive id, an empty plan
     * list, or while an earlier care submission is pending.
     */
    public void requestCareDiagnosis(int plantId, @NonNull CareReminderItem reminderItem,
            @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans) {
        if (plantId <= 0 || !CollectionUtil.isNotEmpty(carePlans) || hasPendingActions()) {
            return;
        }
        ArrayList<String> actionNames = collectUniqueCareActions(carePlans, true);
        // Both checks must pass: at least one uncompleted named action, and the keys reserved by
        // addPendingActions. Reserving keys makes requestDiagnosis treat the result as a care
        // update.
        if (!CollectionUtil.isNotEmpty(actionNames) || !addPendingActions(carePlans)) {
            return;
        }
        // The care date comes from the reminder's day start in seconds; see
        // computeReminderTimestamp.
        requestDiagnosis(plantId, null, actionNames,
                computeReminderTimestamp(reminderItem, carePlans));
    }

    /**
     * Resubmits the last match inputs straight to diagnosis without matching again; without stored
     * inputs it shows a toast asking the user to add the care again.
     */
    public void retryPendingMatch() {
        if (pendingMatch == null) {
            toastMessage.setValue("养护信息已失效，请重新添加");
            return;
        }
        showLoading();
        submitDiagnosisWithCare(pendingMatch.plantId, pendingMatch.imageUrl,
                pendingMatch.actionNames);
    }

    /**
     * Called after the page has handled the dialog, so observers don't show it again.
     */
    public void clearArchiveDialog() {
        archiveDialog.setValue(null);
    }

    /**
     * Any earlier delete is cancelled even when the id is invalid, so a stale result cannot arrive
     * after this call.
     */
    public void deletePlant(int plantId) {
        cancelDeleteRequest();
        if (plantId <= 0) {
            return;
        }
        deleting.setValue(true);
        DTOAiPlantDeleteRequest request = new DTOAiPlantDeleteRequest();
        request.setClientTime(System.currentTimeMillis() / 1000);
        request.setPlantId(plantId);
        // postValue is used for every result, so the update order follows the main-thread queue.
        deleteSubscriber = new ResultObserver<DTOPlantRepositoryResult<DTOAiPlantDeleteResult>>() {

            @Override
            protected void onFailure(long code, String message) {
                deleting.postValue(false);
                toastMessage.postValue(message);
            }

            @Override
            public void onNext(DTOPlantRepositoryResult<DTOAiPlantDeleteResult> value) {
                deleting.postValue(false);
                // Only a successful result drops the cached detail and signals deleted; getDeleted
                // stays true until consumePlantDeleted.
                if (value != null && value.isSuccess()) {
                    AiPlantLocalStore.removeDetail(plantId);
                    toastMessage.postValue("删除成功");
                    deleted.postValue(true);
                } else {
                    toastMessage.postValue(value == null ? "删除失败" : value.getErrorMsg());
                }
            }
        };
        repository.removePlant(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(deleteSubscriber);
    }

    /**
     * The listener is dropped before anything else, so no callback reaches the page after the
     * ViewModel is cleared; all four request types and polling are then cancelled.
     */
    @Override
    protected void onCleared() {
        completionListener = null;
        stopPolling();
        cancelDetailRequest();
        cancelDiagnosisRequest();
        cancelMatchRequest();
        cancelDeleteRequest();
        super.onCleared();
    }

    /**
     * Sends one detail request, used for the first load, refreshes, polls and reloads after a
     * diagnosis. The id passed in becomes the stored diagnosisId, so later polls ask for the same
     * diagnosis.
     */
    private void requestDetailOnce(int plantId, int diagnosisId) {
        Trace.d(LOG_TAG, "requestDetailOnce: plantId=" + plantId
                + ", diagnosisId=" + diagnosisId);
        this.diagnosisId = diagnosisId > 0 ? diagnosisId : null;
        // Cancels the previous detail request, so only the newest response reaches onDetailLoaded.
        cancelDetailRequest();

        DTOAiPlantDetailRequest request = new DTOAiPlantDetailRequest();
        request.setClientTime(System.currentTimeMillis() / 1000);
        request.setPlantId(plantId);
        if (diagnosisId > 0) {
            request.setDiagnosisId(diagnosisId);
        }

        detailSubscriber = new ResultObserver<DTOPlantRepositoryResult<DTOAiPlantDetailInfo>>() {

            @Override
            protected void onFailure(long code, String message) {
                Trace.e(LOG_TAG, "requestDetailOnce: onError plantId=" + plantId
                        + ", diagnosisId=" + diagnosisId + " >> " + message);
                // A transport failure stops polling and shows a network problem with the message,
                // or a fixed text when the message is empty.
                pollingScheduler.cancel();
                polling = false;
                AiPlantDetailUiState state = currentUiState();
                state.setLoading(false);
                showProblem(state, AiPlantDetailUiState.DiagnosisProblemKind.NETWORK,
                        StringUtil.isNotEmpty(message) ? message : "诊断数据加载失败");
                uiState.postValue(state);
            }

            @Override
            public void onNext(DTOPlantRepositoryResult<DTOAiPlantDetailInfo> value) {
                Trace.d(LOG_TAG, "requestDetailOnce: onNext plantId=" + plantId
                        + ", diagnosisId=" + diagnosisId);
                onDetailLoaded(plantId, value);
            }
        };
        repository.fetchDetail(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(detailSubscriber);
    }

    /**
     * Core decision path for a detail response. Each problem branch stops polling and returns. On
     * the running path the detail is shown, and the method then either stops and ends the setting
     * save, or starts polling with the detail's polling diagnosis id.
     */
    private void onDetailLoaded(int plantId,
            @Nullable DTOPlantRepositoryResult<DTOAiPlantDetailInfo> value) {
        // decideDetail turns the raw result into success or error, the detail, and whether it came
        // from cache; the cached user id is passed into that decision.
        AiPlantFlowDecider.DetailOutcome outcome = AiPlantFlowDecider.decideDetail(
                value, plantId, repository.getCachedUserId());
        AiPlantDetailUiState state = currentUiState();
        state.setLoading(false);

        // On an error the outcome's detail is still shown under the problem; showProblem picked
        // the cover URL from the state before that detail was set.
        if (!outcome.isSuccess()) {
            pollingScheduler.cancel();
            polling = false;
            String error = outcome.getErrorMessage();
            showProblem(state, AiPlantDetailUiState.DiagnosisProblemKind.NETWORK, error);
            state.setDetail(outcome.getDetail());
            uiState.setValue(state);
            return;
        }

        DTOAiPlantDetailInfo detail = outcome.getDetail();
        // The local preview is only for loading; once a valid detail arrives the server image
        // takes over.
        state.setDisplayLocalPath(null);

        // A null detail counts as status NONE, so both cases take the same problem branch.
        AiPlantTaskStatus taskStatus = detail != null ? detail.getTaskStatus() : AiPlantTaskStatus.NONE;
        if (detail == null || taskStatus == AiPlantTaskStatus.NONE) {
            pollingScheduler.cancel();
            polling = false;
            diagnosisId = null;
            retainedDetail = null;
            showProblem(state, AiPlantDetailUiState.DiagnosisProblemKind.NETWORK, "诊断数据加载失败");
            uiState.setValue(state);
            return;
        }

        // A failed or timed-out diagnosis shows the FAILED problem kind with no message and
        // forgets the polled diagnosis.
        if (taskStatus == AiPlantTaskStatus.FAILED
                || taskStatus == AiPlantTaskStatus.TIMEOUT) {
            pollingScheduler.cancel();
            polling = false;
            diagnosisId = null;
            retainedDetail = null;
            showProblem(state, AiPlantDetailUiState.DiagnosisProblemKind.FAILED, null);
            uiState.setValue(state);
            return;
        }

        // Kept before any later branch, so a follow-up cached response can keep showing this
        // detail.
        if (detail.isRetainingDetailDuringAsyncDiagnosis()) {
            retainedDetail = detail;
        }
        // Only finished diagnoses are written to the local store, so initializeFromSettings seeds
        // from the last completed result.
        if (taskStatus == AiPlantTaskStatus.SUCCESS) {
            AiPlantLocalStore.saveDetail(plantId, detail);
        }
        state.setProblemKind(AiPlantDetailUiState.DiagnosisProblemKind.NONE);
        state.setProblemMessage(null);

        boolean fromCache = outcome.isFromCache();
        boolean hasPollingDiagnosis = detail.getPollingDiagnosisId() > 0;
        // A cached outcome with no polling diagnosis has nothing to wait for, so it is treated as
        // a load failure.
        if (fromCache && !hasPollingDiagnosis) {
            pollingScheduler.cancel();
            polling = false;
            diagnosisId = null;
            retainedDetail = null;
            showProblem(state, AiPlantDetailUiState.DiagnosisProblemKind.NETWORK, "诊断数据加载失败");
            uiState.setValue(state);
            return;
        }

        // True only for a cached outcome whose diagnosis info id equals the stored diagnosisId
        // while a detail is retained, e.g. diagnosisId 42 and incoming id 42 show the retained
        // detail instead of the cached one.
        boolean diagnosisDone = matchesRetainedDiagnosis(detail, fromCache);
        if (!fromCache && !detail.isRetainingDetailDuringAsyncDiagnosis()) {
            retainedDetail = null;
        }
        state.setDetail(resolveDetail(detail, fromCache));
        // Busy stays on while the server keeps the old detail during an async diagnosis or the
        // retained one is being shown.
        state.setBusy(detail.isRetainingDetailDuringAsyncDiagnosis() || diagnosisDone);

        // A fresh result or a matched retained one ends the photo preview, unless a setting save
        // still owns the overlay.
        if (!fromCache || diagnosisDone) {
            if (!settingSaveInProgress) {
                state.setShowPreview(false);
                state.setPendingImageUrl(null);
                state.setPendingLocalPath(null);
            }
        }
        uiState.setValue(state);

        // Polling needs a running diagnosis (a cached outcome or an effective async diagnosis) and
        // a positive polling id; a finished grow stops it anyway.
        boolean diagnosisRunning = fromCache || detail.hasEffectiveAsyncDiagnosis();
        boolean shouldPollWithPollingId = diagnosisRunning && hasPollingDiagnosis;
        // Stopping here ends any setting save, which runs completionListener, and the state is
        // published again with the overlay fields cleared.
        if (!shouldPollWithPollingId || detail.isGrowFinished()) {
            pollingScheduler.cancel();
            polling = false;
            diagnosisId = null;
            dismissSettingOverlay(state, true);
            uiState.setValue(state);
            return;
        }

        // Later polls ask for this diagnosis; the scheduler is started only once and keeps calling
        // requestDetailForPolling until cancelled or timed out.
        diagnosisId = detail.getPollingDiagnosisId();
        if (!polling) {
            polling = true;
            pollingScheduler.start(() -> requestDetailForPolling(plantId),
                    () -> handlePollingTimeout(plantId));
        }
    }

    private void requestDetailForPolling(int plantId) {
        requestDetailOnce(plantId, diagnosisId != null ? diagnosisId : 0);
    }

    /**
     * Called by pollingScheduler when waiting runs out; it shows a network problem and a toast
     * with the same timeout text, both through postValue.
     */
    private void handlePollingTimeout(int plantId) {
        polling = false;
        AiPlantDetailUiState state = currentUiState();
        showProblem(state, AiPlantDetailUiState.DiagnosisProblemKind.NETWORK,
                "诊断等待超时，请稍后重试");
        uiState.postValue(state);
        toastMessage.postValue("诊断等待超时，请稍后重试");
    }

    /**
     * Marks the page busy, then diagnoses with the care time from pendingMatch, or the current
     * time in seconds when there is none.
     */
    private void submitDiagnosisWithCare(int plantId, @Nullable String imageUrl,
            @NonNull List<String> actionNames) {
        AiPlantDetailUiState state = currentUiState();
        state.setBusy(true);
        uiState.setValue(state);
        long careTimeEpochSec = pendingMatch != null ? pendingMatch.careTimeEpochSec
                : System.currentTimeMillis() / 1000;
        requestDiagnosis(plantId, imageUrl, actionNames, careTimeEpochSec);
    }

    /**
     * Submits a diagnosis and routes the result by caller. A null actionNames means a trigger
     * flow; actions with pending keys mean a care update; actions without pending keys mean the
     * photo-match flow.
     */
    private void requestDiagnosis(int plantId, @Nullable String imageUrl,
            @Nullable List<String> actionNames, long careTimeEpochSec) {
        cancelDiagnosisRequest();
        // Cleared so a refresh or poll made before the result does not ask for the previous
        // diagnosis.
        diagnosisId = null;
        DTOAiPlantDiagnosisRequest request = new DTOAiPlantDiagnosisRequest();
        request.setClientTime(System.currentTimeMillis() / 1000);
        request.setPlantId(plantId);
        request.setImage(imageUrl);
        request.setCareActions(actionNames);
        // Trigger flows pass 0, so no care date is sent; a positive value is treated as epoch
        // seconds.
        if (careTimeEpochSec > 0) {
            request.setCareDate(formatCareDate(careTimeEpochSec));
        }
        diagnosisSubscriber = new ResultObserver<DTOPlantRepositoryResult<DTOAiPlantDiagnosisResult>>() {

            @Override
            protected void onFailure(long code, String message) {
                // Order matters: the care-update check comes first because both care paths carry
                // actionNames.
                if (actionNames != null && hasPendingActions()) {
                    onDiagnosisFailed(message);
                    return;
                }
                if (actionNames != null) {
                    onMatchFailed(message);
                    return;
                }
                onDiagnosisNetworkError(message);
            }

            @Override
            public void onNext(DTOPlantRepositoryResult<DTOAiPlantDiagnosisResult> value) {
                if (value != null && value.isSuccess() && DTOBaseModel.isValidate(value.getDto())) {
                    diagnosisSuccess.setValue(true);
                    // A care update marks its keys completed and keeps busy on until the reload
                    // settles; the match flow instead drops its stored retry inputs.
                    if (actionNames != null && hasPendingActions()) {
                        finishDiagnosisUpdate();
                    } else if (actionNames != null) {
                        pendingMatch = null;
                    }
                    // The new diagnosis id drives the reload, which lets onDetailLoaded poll until
                    // the diagnosis finishes.
                    diagnosisId = value.getDto().getDiagnosisId();
                    requestDetailOnce(plantId, diagnosisId);
                    return;
                }
                String error = value == null ? "诊断失败" : value.getErrorMsg();
                if (actionNames != null && hasPendingActions()) {
                    onDiagnosisFailed(error);
                    return;
                }
                if (actionNames != null) {
                    onMatchFailed(error);
                    return;
                }
                onDiagnosisNetworkError(error);
            }
        };

        repository.diagnose(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(diagnosisSubscriber);
    }

    /**
     * Stores the inputs for retry, marks busy, and matches the uploaded image against the plant.
     * With no image URL it skips matching and diagnoses directly.
     */
    public void matchPlantImage(int plantId, @Nullable String imageUrl,
            @Nullable String localImagePath, @NonNull List<String> actionNames,
            long careTimeEpochSec) {
        cancelMatchRequest();
        DTOAiPlantMatchRequest request = new DTOAiPlantMatchRequest();
        request.setPlantId(plantId);
        request.setImage(imageUrl);
        pendingMatch = new PendingMatch(plantId, imageUrl, localImagePath, actionNames,
                careTimeEpochSec);

        AiPlantDetailUiState state = currentUiState();
        state.setBusy(true);
        uiState.setValue(state);

        if (StringUtil.isNotEmpty(imageUrl)) {
            matchSubscriber = new ResultObserver<DTOPlantRepositoryResult<DTOAiPlantMatchResult>>() {
                @Override
                protected void onFailure(long code, String message) {
                    onMatchFailed(message);
                }

                @Override
                public void onNext(DTOPlantRepositoryResult<DTOAiPlantMatchResult> value) {
                    if (value != null && value.isSuccess() && value.getDto() != null) {
                        DTOAiPlantMatchResult dto = value.getDto();
                        // The decider maps the match result to an action: proceed diagnoses at
                        // once, need-confirm shows the archive dialog, and any other action shows
                        // the hint text as a failure.
                        AiPlantFlowAction action = flowDecider.decide(dto);
                        if (action == AiPlantFlowAction.CARE_COMPARE_PROCEED_UPDATE) {
                            submitDiagnosisWithCare(plantId, imageUrl, actionNames);
                            return;
                        }
                        if (action == AiPlantFlowAction.CARE_COMPARE_NEED_CONFIRM) {
                            showArchiveConfirm(dto, localImagePath);
                            return;
                        }
                        String message = buildMatchHint(dto);
                        onMatchFailed(message);
                        return;
                    }
                    String error = value == null ? "图片对比失败" : value.getErrorMsg();
                    onMatchFailed(error);
                }
            };
            repository.matchImage(request).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(matchSubscriber);
            return;
        }

        submitDiagnosisWithCare(plantId, imageUrl, actionNames);
    }

    /**
     * Handles a trigger from another page: it resets the problem state and the preview, then
     * diagnoses a pending image or reloads the detail.
     */
    public void onTriggerReceived(int plantId, @Nullable String pendingImageUrl,
            @Nullable String pendingImagePath, @NonNull String trigger, int trigDiagnosisId) {
        // Any trigger other than SETTING_SAVE ends a setting save already in progress before the
        // new state is applied.
        if (!SETTING_SAVE_TRIGGER.equals(trigger)) {
            dismissSettingOverlay(null, false);
        }
        // SETTING_SAVE with a positive diagnosis id keeps the overlay busy until onDetailLoaded
        // finishes; without an id the preview shows only when a pending image exists.
        boolean continueSettingSaveDiagnosis = SETTING_SAVE_TRIGGER.equals(trigger)
                && trigDiagnosisId > 0;
        AiPlantDetailUiState state = currentUiState();
        state.setProblemKind(AiPlantDetailUiState.DiagnosisProblemKind.NONE);
        if (continueSettingSaveDiagnosis) {
            settingSaveInProgress = true;
            state.setBusy(true);
            state.setShowPreview(true);
        } else {
            settingSaveInProgress = false;
            state.setBusy(false);
            state.setShowPreview(StringUtil.isNotEmpty(pendingImageUrl)
                    || StringUtil.isNotEmpty(pendingImagePath));
        }
        state.setPendingImageUrl(pendingImageUrl);
        state.setPendingLocalPath(pendingImagePath);
        uiState.setValue(state);

        // CARE_UPDATE with only a local path uploads first; an upload error clears the preview and
        // shows a toast without reloading the detail.
        if (CARE_UPDATE_TRIGGER.equals(trigger) && !StringUtil.isNotEmpty(pendingImageUrl)
                && StringUtil.isNotEmpty(pendingImagePath)) {
            ImageUploader.uploadImage("plant", pendingImagePath,
                    new DataCallback<String>() {
                        @Override
                        public void onSuccess(@NonNull String imageUrl) {
                            requestDiagnosis(plantId, imageUrl, null, 0L);
                        }

                        @Override
                        public void onError(String error) {
                            showUploadError(StringUtil.isNotEmpty(error) ? error : "图片上传失败");
                        }
                    });
            return;
        }
        // A remote image is diagnosed with no care actions, so its failures take the network-error
        // path; with no image the detail is reloaded for the trigger's diagnosis id.
        if (StringUtil.isNotEmpty(pendingImageUrl)) {
            requestDiagnosis(plantId, pendingImageUrl, null, 0L);
        } else {
            requestDetailOnce(plantId, trigDiagnosisId);
        }
    }

    /**
     * Clears busy and the preview, then posts the dialog data; the original image comes from the
     * match info's old image, with the current detail's image URL as the default.
     */
    private void showArchiveConfirm(@NonNull DTOAiPlantMatchResult matchResult, String newImagePath) {
        AiPlantDetailUiState state = currentUiState();
        state.setBusy(false);
        // clearOverlayFlags mutates the object that currentUiState returns, which is the one
        // uiState holds when it has a value, so the postValue below carries those cleared fields.
        clearOverlayFlags();
        uiState.postValue(state);

        boolean canCreateArchive = matchResult.getStatus() == DTOAiPlantMatchResult.STATUS_DIFFERENT_PLANT;
        AiPlantDetailUiState latest = currentUiState();
        String originalUrl = latest.getDetail() != null ? latest.getDetail().getImageUrl() : null;
        DTOAiPlantMatchInfo info = matchResult.getMatchInfo();
        archiveDialog.postValue(new MatchDialogData(
                buildMatchHint(matchResult),
                canCreateArchive,
                info != null ? info.getNewImage() : null,
                newImagePath,
                info == null ? originalUrl : StringUtil.orDefault(info.getOldImage(), originalUrl)
        ));
    }

    /**
     * Common failure exit for upload, match and match-flow diagnosis; pending care keys are
     * released without marking them completed.
     */
    private void onMatchFailed(String message) {
        if (hasPendingActions()) {
            commitPendingActions(false, false);
        }
        AiPlantDetailUiState state = currentUiState();
        state.setBusy(false);
        clearOverlayFlags();
        uiState.postValue(state);
        toastMessage.postValue(message);
    }

    /**
     * Releases the care keys as not completed and shows the message, or a fixed text when it is
     * empty.
     */
    private void onDiagnosisFailed(@Nullable String message) {
        commitPendingActions(false, false);
        toastMessage.postValue(StringUtil.isNotEmpty(message) ? message : "诊断失败");
    }

    /** 诊断提交成功，将本次提交的养护动作记为已完成 */
    private void finishDiagnosisUpdate() {
        commitPendingActions(true, true);
    }

    /**
     * Moves the submitted keys out of the pending set; with completed true they join the completed
     * set and the current detail is retained for the upcoming reload.
     */
    private void commitPendingActions(boolean completed, boolean keepBusy) {
        // A snapshot is taken before clearing, because the internal set is reused for the next
        // submission.
        LinkedHashSet<String> submittedActions = new LinkedHashSet<>(pendingActions);
        pendingActions.clear();
        AiPlantDetailUiState state = currentUiState();
        Set<String> pending = new LinkedHashSet<>(state.getPendingActions());
        pending.removeAll(submittedActions);
        state.setPendingActions(pending);
        if (completed) {
            Set<String> done = new LinkedHashSet<>(state.getCompletedActions());
            done.addAll(submittedActions);
            state.setCompletedActions(done);
        }
        state.setBusy(keepBusy);
        state.setShowPreview(false);
        state.setPendingImageUrl(null);
        state.setPendingLocalPath(null);
        // Retaining the shown detail lets the next cached poll with a matching diagnosis id keep
        // it on screen; see matchesRetainedDiagnosis.
        if (completed && DTOBaseModel.isValidate(state.getDetail())) {
            retainedDetail = state.getDetail();
        }
        uiState.setValue(state);
    }

    /**
     * Failure exit for photo-only diagnoses from triggers: polling stops and a network problem is
     * shown.
     */
    private void onDiagnosisNetworkError(@Nullable String message) {
        pollingScheduler.cancel();
        polling = false;
        AiPlantDetailUiState state = currentUiState();
        showProblem(state, AiPlantDetailUiState.DiagnosisProblemKind.NETWORK,
                StringUtil.isNotEmpty(message) ? message : "诊断失败");
        uiState.postValue(state);
    }

    /**
     * Puts the state into a problem view: it clears loading, busy and every preview field, and
     * keeps the best cover and local path for the error screen. Callers publish the state
     * themselves.
     */
    private void showProblem(@NonNull AiPlantDetailUiState state,
            AiPlantDetailUiState.DiagnosisProblemKind kind, @Nullable String message) {
        retainedDetail = null;
        state.setProblemKind(kind);
        state.setProblemMessage(message);
        state.setCoverUrl(pickCoverUrl(state));
        state.setLocalPath(pickLocalPath(state));
        state.setLoading(false);
        state.setBusy(false);
        state.setShowPreview(false);
        state.setPendingImageUrl(null);
        state.setPendingLocalPath(null);
        state.setDisplayLocalPath(null);
        // Any setting save in progress ends here too, so completionListener still runs when the
        // diagnosis fails.
        dismissSettingOverlay(null, false);
    }

    /**
     * Shows the preview in a busy state and clears the pending URL; the local path is kept so the
     * picked photo stays visible.
     */
    private void showLoading() {
        AiPlantDetailUiState state = currentUiState();
        state.setShowPreview(true);
        state.setPendingImageUrl(null);
        state.setBusy(true);
        uiState.setValue(state);
    }

    private void showUploadError(@NonNull String message) {
        AiPlantDetailUiState state = currentUiState();
        state.setShowPreview(false);
        state.setPendingImageUrl(null);
        state.setPendingLocalPath(null);
        uiState.postValue(state);
        toastMessage.postValue(message);
    }

    private void clearOverlayFlags() {
        AiPlantDetailUiState state = currentUiState();
        state.setShowPreview(false);
        state.setPendingLocalPath(null);
        state.setPendingImageUrl(null);
    }

    /**
     * Does nothing unless a setting save is in progress. The flag is cleared before the listener
     * runs, so a nested call cannot run it twice.
     */
    private void dismissSettingOverlay(@Nullable AiPlantDetailUiState state, boolean clearOverlayFlags) {
        if (!settingSaveInProgress) {
            return;
        }
        settingSaveInProgress = false;
        runCompletionListener();
        if (clearOverlayFlags && state != null) {
            state.setShowPreview(false);
            state.setPendingImageUrl(null);
            state.setPendingLocalPath(null);
        }
    }

    /**
     * Reads the field once, so a listener replaced during run() cannot change which one runs.
     */
    private void runCompletionListener() {
        Runnable listener = completionListener;
        if (listener != null) {
            listener.run();
        }
    }

    private boolean hasPendingActions() {
        return CollectionUtil.isNotEmpty(pendingActions);
    }

    /**
     * Keys are unique and keep plan order; invalid plans are skipped, and so are completed ones
     * when uncompletedOnly is true.
     */
    @NonNull
    private Set<String> collectCareKeys(@NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> plans,
            boolean uncompletedOnly) {
        Set<String> keys = new LinkedHashSet<>();
        for (DTOAiPlantDetailInfo.DTOCarePlan plan : plans) {
            if (!DTOBaseModel.isValidate(plan)) {
                continue;
            }
            if (uncompletedOnly && plan.isComplete()) {
                continue;
            }
            keys.add(AiPlantCarePlanCardView.carePlanKey(plan));
        }
        return keys;
    }

    /**
     * The processing argument is the cached flag from onDetailLoaded; a fresh server response
     * never matches.
     */
    private boolean matchesRetainedDiagnosis(@NonNull DTOAiPlantDetailInfo incoming, boolean processing) {
        return processing && retainedDetail != null
                && diagnosisId != null && incoming.getDiagnosisInfoId() == diagnosisId.intValue();
    }

    /**
     * Returns the retained detail when matchesRetainedDiagnosis holds, otherwise the incoming one.
     */
    @NonNull
    private DTOAiPlantDetailInfo resolveDetail(@NonNull DTOAiPlantDetailInfo incoming,
            boolean processing) {
        if (matchesRetainedDiagnosis(incoming, processing)) {
            return retainedDetail;
        }
        return incoming;
    }

    /**
     * Each cancel method stops its subscriber and forgets it, so it is safe to call repeatedly.
     */
    private void cancelDetailRequest() {
        if (detailSubscriber != null) {
            detailSubscriber.cancel();
            detailSubscriber = null;
        }
    }

    private void cancelDiagnosisRequest() {
        if (diagnosisSubscriber != null) {
            diagnosisSubscriber.cancel();
            diagnosisSubscriber = null;
        }
    }

    private void cancelMatchRequest() {
        if (matchSubscriber != null) {
            matchSubscriber.cancel();
            matchSubscriber = null;
        }
    }

    private void cancelDeleteRequest() {
        if (deleteSubscriber != null) {
            deleteSubscriber.cancel();
            deleteSubscriber = null;
        }
    }

    /**
     * Returns the live state object for in-place edits; when uiState is empty it returns a fresh
     * state that is kept only once a caller publishes it.
     */
    @NonNull
    private AiPlantDetailUiState currentUiState() {
        AiPlantDetailUiState state = uiState.getValue();
        return state == null ? new AiPlantDetailUiState() : state;
    }

    /**
     * The detail's image URL wins over the state's earlier cover URL; with neither it returns
     * null.
     */
    @Nullable
    private String pickCoverUrl(@NonNull AiPlantDetailUiState state) {
        if (state.getDetail() != null && StringUtil.isNotEmpty(state.getDetail().getImageUrl())) {
            return state.getDetail().getImageUrl();
        }
        if (StringUtil.isNotEmpty(state.getCoverUrl())) {
            return state.getCoverUrl();
        }
        return null;
    }

    /**
     * The current local path wins over the saved one; with neither it returns null.
     */
    @Nullable
    private String pickLocalPath(@NonNull AiPlantDetailUiState state) {
        if (StringUtil.isNotEmpty(state.getLocalPath())) {
            return state.getLocalPath();
        }
        if (StringUtil.isNotEmpty(state.getSavedLocalPath())) {
            return state.getSavedLocalPath();
        }
        return null;
    }

    /**
     * Uses the match info's hint text, or a fixed mismatch message when there is no info or hint.
     */
    @NonNull
    private static String buildMatchHint(@NonNull DTOAiPlantMatchResult matchResult) {
        DTOAiPlantMatchInfo info = matchResult.getMatchInfo();
        return StringUtil.orDefault(info == null ? null : info.getHintText(), "当前照片与档案植物不匹配");
    }

    /**
     * Converts seconds to milliseconds before formatting as a year-month-day string, e.g. 86,400
     * seconds becomes 86,400,000 ms.
     */
    @NonNull
    private String formatCareDate(long careTimeEpochSec) {
        return DateUtil.formatMillis(careTimeEpochSec * 1000L, "yyyy-MM-dd");
    }

    // ===== 日历提醒相关 =====

    public long computeReminderTimestamp(@NonNull CareReminderItem item,
            @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans) {
        // Returns seconds: the plan or reminder day start when one exists, e.g. 86,400,000 ms
        // gives 86,400. Otherwise it uses the day start of the detail's server time, then of the
        // device clock.
        long startMillis = computeReminderStart(item, carePlans);
        if (startMillis > 0) {
            return startMillis / 1000;
        }
        AiPlantDetailUiState state = uiState.getValue();
        DTOAiPlantDetailInfo detail = state == null ? null : state.getDetail();
        long serverSec = detail == null ? 0 : DateUtil.toMillis(detail.getServerTime());
        if (serverSec > 0) {
            return DateUtil.getDayStartMillis(serverSec) / 1000;
        }
        return DateUtil.getDayStartMillis(System.currentTimeMillis()) / 1000;
    }

    /**
     * Needs a non-empty plan list, a positive reminder day start and a non-empty action summary;
     * each failing check shows the same toast and adds nothing.
     */
    public void addCareReminderToCalendar(Activity activity, int plantId,
            @NonNull CareReminderItem item,
            @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans) {
        if (!CollectionUtil.isNotEmpty(carePlans)) {
            ToastUtil.show("暂无可添加到日历的养护提醒");
            return;
        }

        // 以提醒日当天零点加固定偏移作为提醒时间
        long startMillis = computeReminderStart(item, carePlans);
        if (startMillis <= 0) {
            ToastUtil.show("暂无可添加到日历的养护提醒");
            return;
        }
        // For a day start S, the event starts at S + 25,200,000 ms and lasts one hour, ending at S
        // + 28,800,000 ms.
        long triggerMillis = startMillis + REMINDER_OFFSET_MILLIS;

        String summary = buildCareActionSummary(carePlans);
        if (!StringUtil.isNotEmpty(summary)) {
            ToastUtil.show("暂无可添加到日历的养护提醒");
            return;
        }

        // The title joins the shortened action summary and the plant's display name with a hyphen.
        String title = summary + "-" + currentPlantName();
        String description = "植物养护提醒";
        long endMillis = triggerMillis + 60 * 60 * 1000L;
        // The key combines the plant id and trigger time, e.g. plant 12 gives "plant_care:12:"
        // followed by the trigger millis, so each plant and day gets its own key.
        String calendarKey = "plant_care:" + plantId + ":" + triggerMillis;

        // The success callback shows a toast; the failure callback does nothing.
        LocationHelper.addEvent(activity, title, description, triggerMillis, endMillis, true,
                calendarKey, new CalendarCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showWithContext(activity, "已添加到日历");
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /** 取第一个有效且带时间的养护计划所在日的零点，没有时退回提醒项自身的时间，都没有返回 0 */
    public static long computeReminderStart(@NonNull CareReminderItem item,
            @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans) {
        // Plans are scanned in list order, so the first valid timed plan wins even if a later one
        // is earlier.
        for (DTOAiPlantDetailInfo.DTOCarePlan plan : carePlans) {
            if (DTOBaseModel.isValidate(plan) && plan.getTimestamp() > 0) {
                return DateUtil.getDayStartMillis(DateUtil.toMillis(plan.getTimestamp()));
            }
        }
        if (item.getFallbackTimestamp() > 0) {
            return DateUtil.getDayStartMillis(DateUtil.toMillis(item.getFallbackTimestamp()));
        }
        return 0L;
    }

    /**
     * Joins distinct non-empty action names with an ideographic comma, in first-seen order, and
     * cuts anything over 10 characters to its first 10 plus an ellipsis.
     */
    @NonNull
    private String buildCareActionSummary(
            @NonNull List<DTOAiPlantDetailInfo.DTOCarePlan> carePlans) {
        Set<String> actionNames = new LinkedHashSet<>();
        for (DTOAiPlantDetailInfo.DTOCarePlan cp : carePlans) {
            if (DTOBaseModel.isValidate(cp) && StringUtil.isNotEmpty(cp.getCareAction())) {
                actionNames.add(cp.getCareAction());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : actionNames) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        String summary = sb.toString();
        // Example: "water" and "prune" join to 11 characters, "water、prune", which becomes
        // "water、prun...".
        if (summary.length() > 10) {
            summary = summary.substring(0, 10) + "...";
        }
        return summary;
    }

    /**
     * Prefers the plant nickname, then the detail's display name, then a fixed generic word.
     */
    @NonNull
    private String currentPlantName() {
        AiPlantDetailUiState state = uiState.getValue();
        DTOAiPlantDetailInfo detail = state == null ? null : state.getDetail();
        DTOAiPlantDetailInfo.DTOPlantDetail plantInfo = detail == null ? null
                : detail.getPlantInfo();
        if (plantInfo != null && StringUtil.isNotEmpty(plantInfo.getNickname())) {
            return plantInfo.getNickname();
        }
        String name = detail == null ? null : detail.getDisplayName();
        return StringUtil.isNotEmpty(name) ? name : "植物";
    }
}
