/*
 * Drives the plant settings page through LiveData. loadDetail shows the locally stored archive
 * first and then the server copy. The page reports when it has bound the settings and when the
 * user edits them, and this decides whether submitSetting sends anything. A save, rename or
 * deletion posts a loading text and flag, then a toast. A save or deletion also posts a
 * ResultEvent that ends the page, while a rename only posts the new diagnosis id. Every request
 * goes through run, which keeps only the latest observer and cancels the previous one; onCleared
 * cancels the last.
 */
package com.zalrevio.aiplant.ui.setting;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantSaveSettingRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantSaveSettingResult;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.aiplant.source.local.AiPlantLocalStore;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the plant's archive for the settings page and saves, renames or deletes it. A save of the
 * whole settings ends the page (action 1, with the diagnosis the server queued for the new
 * settings); a rename keeps it open; a deletion ends it with action 2.
 */
public class AiPlantSettingViewModel extends ViewModel {

    public static final int ACTION_SAVED = 1;
    public static final int ACTION_DELETED = 2;

    /**
     * How the page ends: the result action and the diagnosis id the detail page is to follow.
     */
    public static final class ResultEvent {
        public final int action;
        public final int diagnosisId;

        ResultEvent(int action, int diagnosisId) {
            this.action = action;
            this.diagnosisId = diagnosisId;
        }
    }

    private final AiPlantRepository repository = new AiPlantRepository();
    private final MutableLiveData<String> toastData = new MutableLiveData<>();
    private final MutableLiveData<String> loadingTextData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();
    /**
     * Posted when the page should close, carrying the action and the diagnosis id.
     */
    private final MutableLiveData<ResultEvent> resultEventData = new MutableLiveData<>();
    /**
     * Carries the diagnosis id returned by a rename, which does not end the page.
     */
    private final MutableLiveData<Integer> diagnosisIdData = new MutableLiveData<>();
    private final MutableLiveData<DTOAiPlantDetailInfo> detailData = new MutableLiveData<>();

    /**
     * The observer of the latest request. It is cancelled when a new request starts or when the
     * ViewModel is cleared.
     */
    @Nullable
    private BaseObserver<?> request;
    /**
     * Set once the loaded settings are on the page; changes before that are the page filling in.
     */
    private boolean detailBound;
    /**
     * An edit was made since the settings were bound; only then does a save go to the server.
     */
    private boolean changed;

    public LiveData<String> getToastData() {
        return toastData;
    }

    public LiveData<String> getLoadingTextData() {
        return loadingTextData;
    }

    public LiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    public LiveData<ResultEvent> getResultEventData() {
        return resultEventData;
    }

    public LiveData<Integer> getDiagnosisIdData() {
        return diagnosisIdData;
    }

    public LiveData<DTOAiPlantDetailInfo> getDetailData() {
        return detailData;
    }

    /**
     * An id of zero or less never reaches the server and only posts a toast. A valid stored
     * archive is posted at once; the server result then replaces it on success. On failure the
     * stored copy stays in place and a toast shows the error.
     */
    public void loadDetail(int plantId) {
        if (plantId <= 0) {
            toastData.setValue("植物信息不可用");
            return;
        }
        DTOAiPlantDetailInfo saved = AiPlantLocalStore.loadDetail(plantId);
        if (DTOBaseModel.isValidate(saved)) {
            detailData.setValue(saved);
        }
        DTOAiPlantDetailRequest detailRequest = new DTOAiPlantDetailRequest();
        // Client time is sent in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        detailRequest.setClientTime(System.currentTimeMillis() / 1000);
        detailRequest.setPlantId(plantId);
        startLoading("加载中...");
        BaseObserver<DTOPlantRepositoryResult<DTOAiPlantDetailInfo>> observer =
                new BaseObserver<DTOPlantRepositoryResult<DTOAiPlantDetailInfo>>() {
                    @Override
                    public void onNext(DTOPlantRepositoryResult<DTOAiPlantDetailInfo> result) {
                        // The loading flag is cleared on both the reply path and the failure path,
                        // so a finished request hides the spinner.
                        loadingData.setValue(false);
                        if (result != null && result.isSuccess()) {
                            detailData.setValue(result.getDto());
                        } else {
                            toastData.setValue(result == null ? "植物信息加载失败" : result.getErrorMsg());
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        loadingData.setValue(false);
                        toastData.setValue(StringUtil.defaultIfEmpty(message, "植物信息加载失败"));
                    }
                };
        // The observer is registered before subscribing, so the previous request is cancelled
        // before this one can deliver.
        run(observer);
        repository.fetchDetail(detailRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Called once the page has filled its fields from a loaded detail; from then on, edits count.
     * Calling it again clears any edit flagged so far.
     */
    public void onDetailBound() {
        detailBound = true;
        changed = false;
    }

    /**
     * Ignored until the settings are bound, so setters fired while the page fills itself in do not
     * count as edits.
     */
    public void onSettingChanged() {
        if (detailBound) {
            changed = true;
        }
    }

    /**
     * Saves the settings and ends the page. Nothing edited means nothing to send.
     */
    public void submitSetting(DTOAiPlantSaveSettingRequest settingRequest) {
        // With no edit, the page ends as saved with diagnosis id 0 and no request is made.
        if (!changed) {
            resultEventData.setValue(new ResultEvent(ACTION_SAVED, 0));
            return;
        }
        save(settingRequest, true);
    }

    /**
     * Saves the new nickname at once; the page stays open.
     */
    public void saveNickname(DTOAiPlantSaveSettingRequest settingRequest) {
        save(settingRequest, false);
    }

    /**
     * finish decides the outcome. True ends the page with ACTION_SAVED and the server's diagnosis
     * id; false keeps the page open and posts the id on diagnosisIdData.
     */
    private void save(DTOAiPlantSaveSettingRequest settingRequest, boolean finish) {
        startLoading("保存中...");
        BaseObserver<DTOPlantRepositoryResult<DTOAiPlantSaveSettingResult>> observer =
                new BaseObserver<DTOPlantRepositoryResult<DTOAiPlantSaveSettingResult>>() {
                    @Override
                    public void onNext(DTOPlantRepositoryResult<DTOAiPlantSaveSettingResult> result) {
                        loadingData.setValue(false);
                        // A success without a result body is handled as a failure, because the
                        // diagnosis id is read from that body.
                        if (result == null || !result.isSuccess() || result.getDto() == null) {
                            toastData.setValue(result == null ? "保存失败" : result.getErrorMsg());
                            return;
                        }
                        int diagnosisId = result.getDto().getDiagnosisId();
                        if (finish) {
                            toastData.setValue("保存成功");
                            resultEventData.setValue(new ResultEvent(ACTION_SAVED, diagnosisId));
                        } else {
                            toastData.setValue("昵称已修改");
                            diagnosisIdData.setValue(diagnosisId);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        loadingData.setValue(false);
                        toastData.setValue(StringUtil.defaultIfEmpty(message, "保存失败"));
                    }
                };
        run(observer);
        repository.saveSetting(settingRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * An id of zero or less is ignored without a toast. On success, the stored archive is removed
     * before ACTION_DELETED ends the page, so a later loadDetail will not show it from the local
     * store.
     */
    public void deletePlant(int plantId) {
        if (plantId <= 0) {
            return;
        }
        DTOAiPlantDeleteRequest deleteRequest = new DTOAiPlantDeleteRequest();
        deleteRequest.setClientTime(System.currentTimeMillis() / 1000);
        deleteRequest.setPlantId(plantId);
        startLoading("删除中...");
        BaseObserver<DTOPlantRepositoryResult<DTOAiPlantDeleteResult>> observer =
                new BaseObserver<DTOPlantRepositoryResult<DTOAiPlantDeleteResult>>() {
                    @Override
                    public void onNext(DTOPlantRepositoryResult<DTOAiPlantDeleteResult> result) {
                        loadingData.setValue(false);
                        if (result != null && result.isSuccess()) {
                            AiPlantLocalStore.removeDetail(plantId);
                            toastData.setValue("删除成功");
                            resultEventData.setValue(new ResultEvent(ACTION_DELETED, 0));
                        } else {
                            toastData.setValue(result == null ? "删除失败" : result.getErrorMsg());
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        loadingData.setValue(false);
                        toastData.setValue(StringUtil.defaultIfEmpty(message, "删除失败"));
                    }
                };
        run(observer);
        repository.removePlant(deleteRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The text is set before the flag, so an observer that shows the loader on true already has
     * its text.
     */
    private void startLoading(String text) {
        loadingTextData.setValue(text);
        loadingData.setValue(true);
    }

    /**
     * One request at a time: a new one cancels the one before.
     */
    private void run(BaseObserver<?> observer) {
        // Of two quick requests, only the later one delivers. A save started while a load is
        // pending drops the load's reply.
        if (request != null) {
            request.cancel();
        }
        request = observer;
    }

    @Override
    protected void onCleared() {
        // Cancels the pending request so that no reply is posted after the ViewModel is gone.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onCleared();
    }
}
