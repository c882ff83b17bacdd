/*
 * Drives plant recognition for the shared plant draft: it recognizes the draft's image, optionally
 * after uploading the local photo, and confirms a species name the user picks. Results reach the
 * UI only through LiveData: a loading flag, message text, a sequenced screen state, and two
 * counter triggers. beginRecognizing posts RECOGNIZING and stores whether an upload must come
 * first, which consumeBootstrapUpload hands out once. recognize uploads and then calls
 * startRecognize. tryBeginRecognize and resetRecognizeGuard gate repeated starts. Each new request
 * disposes the previous observer of its kind, and onCleared disposes both.
 */
package com.zalrevio.aiplant.ui.recognize;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.FileUtils;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.aiplant.api.model.DTOAiPlantConfirmRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantConfirmResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecognizeRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecognizeResult;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.aiplant.flow.AiPlantFlowAction;
import com.zalrevio.aiplant.flow.PlantCreateFlow;
import com.zalrevio.aiplant.flow.PlantFlowResolver;
import com.zalrevio.aiplant.utils.ImageUploader;
import com.zalrevio.callbacks.DataCallback;

public class AiPlantRecognizeViewModel extends ViewModel {
    /**
     * Every failure path in this class posts TIMEOUT, not only timeouts: upload errors, network
     * failures, unsuccessful results and unmapped flow actions.
     */
    public enum MainScreen {
        RECOGNIZING,
        CONFIRMING,
        HIGH_CONFIDENCE_RESULT,
        LOW_CONFIDENCE_HINT,
        ILLEGAL,
        TIMEOUT
    }

    /**
     * Records which step last posted ILLEGAL, so the UI can read it through getIllegalSource after
     * observing that screen.
     */
    public enum IllegalSource {
        RECOGNIZE,
        CONFIRM
    }

    /**
     * A screen together with an increasing sequence number, so that posting the same
     * screen twice is still seen as a new event by observers.
     */
    public static final class ScreenState {
        private final MainScreen screen;
        private final int sequence;

        public ScreenState(@NonNull MainScreen screen, int sequence) {
            this.screen = screen;
            this.sequence = sequence;
        }

        @NonNull
        public MainScreen getScreen() {
            return screen;
        }

        public int getSequence() {
            return sequence;
        }
    }

    private final AiPlantRepository plantRepository = new AiPlantRepository();
    private final PlantFlowResolver flowResolver = new PlantFlowResolver();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<String> messageState = new MutableLiveData<>();
    private final MutableLiveData<ScreenState> screenState = new MutableLiveData<>();
    /**
     * Each trigger carries a counter value that grows on every fire, so two fires in a row are
     * distinct values rather than a repeat. The clear methods set null, so an observer that
     * attaches later does not receive an old trigger again.
     */
    private final MutableLiveData<Integer> recognizeTrigger = new MutableLiveData<>();
    private final MutableLiveData<Integer> confirmTrigger = new MutableLiveData<>();
    /**
     * The counters and screenSequence are only incremented inside a lock on this, so concurrent
     * callers never get the same number.
     */
    private int recognizeCount;
    private int confirmCount;
    private int screenSequence;
    /**
     * Set only by tryBeginRecognize and cleared only by resetRecognizeGuard. Finishing or failing
     * a recognize does not clear it.
     */
    private boolean recognizeInFlight;
    @NonNull
    private IllegalSource illegalSource = IllegalSource.RECOGNIZE;

    private ResponseObserver<DTOPlantRepositoryResult<DTOAiPlantRecognizeResult>> recognizeObserver;
    private ResponseObserver<DTOPlantRepositoryResult<DTOAiPlantConfirmResult>> confirmObserver;
    private boolean bootstrapUpload;

    public LiveData<ScreenState> getScreenState() {
        return screenState;
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    @Nullable
    public ScreenState getCurrentScreen() {
        return screenState.getValue();
    }

    public LiveData<Integer> getRecognizeTrigger() {
        return recognizeTrigger;
    }

    public LiveData<Integer> getConfirmTrigger() {
        return confirmTrigger;
    }

    public LiveData<String> getMessageState() {
        return messageState;
    }

    /**
     * Resetting the guard first means the next tryBeginRecognize returns true for this new round.
     */
    public void beginRecognizing(boolean uploadFirst) {
        resetRecognizeGuard();
        bootstrapUpload = uploadFirst;
        postScreen(MainScreen.RECOGNIZING);
    }

    public synchronized void resetRecognizeGuard() {
        recognizeInFlight = false;
    }

    /**
     * Incrementing inside the lock gives distinct values across threads; two quick calls post 1
     * and then 2.
     */
    public void fireRecognizeTrigger() {
        synchronized (this) {
            recognizeTrigger.postValue(++recognizeCount);
        }
    }

    public void startRecognizeFromPhoto() {
        PlantCreateFlow.PlantCreateDraft draft = PlantCreateFlow.getInstance();
        // An already uploaded image can be recognized directly; a local photo needs uploading first.
        if (StringUtils.isNotEmpty(draft.getImage())) {
            beginRecognizing(false);
            return;
        }
        String localPath = draft.getLocalPath();
        if (StringUtils.isNotEmpty(localPath) && FileUtils.isFileExists(localPath)) {
            beginRecognizing(true);
            return;
        }
        // Neither an image nor an existing local file is available, so only a message is posted
        // and the screen stays as it was.
        messageState.postValue("本地照片不可用，请重新拍照");
    }

    /**
     * One-shot read: after beginRecognizing(true), the first call returns true and later calls
     * return false.
     */
    public boolean consumeBootstrapUpload() {
        boolean upload = bootstrapUpload;
        bootstrapUpload = false;
        return upload;
    }

    /**
     * Disposes any earlier recognize before sending, so only the newest response can change state.
     * setValue requires the main thread, and the results are observed on the main thread.
     */
    public void startRecognize() {
        cancelRecognize();
        final PlantCreateFlow.PlantCreateDraft draft = PlantCreateFlow.getInstance();
        DTOAiPlantRecognizeRequest request = new DTOAiPlantRecognizeRequest();
        request.setImage(draft.getImage());
        loadingState.setValue(true);
        recognizeObserver = new ResponseObserver<DTOPlantRepositoryResult<DTOAiPlantRecognizeResult>>() {
            @Override
            protected void onFailure(long errorCode, String errorMessage) {
                loadingState.postValue(false);
                messageState.postValue(StringUtils.isNotEmpty(errorMessage) ? errorMessage : "植物识别失败");
                postScreen(MainScreen.TIMEOUT);
            }

            @Override
            public void onNext(DTOPlantRepositoryResult<DTOAiPlantRecognizeResult> result) {
                loadingState.postValue(false);
                // A missing result, a failed flag or a missing dto is treated like a network
                // failure. When a result object exists, its own error text is shown.
                if (result == null || !result.isSuccess() || result.getDto() == null) {
                    messageState.postValue(result == null ? "植物识别失败" : result.getErrorMsg());
                    postScreen(MainScreen.TIMEOUT);
                    return;
                }
                handleRecognizeResult(result.getDto());
            }
        };
        plantRepository.recognize(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(recognizeObserver);
    }

    /**
     * Synchronized check-and-set: the first caller gets true and every later caller gets false
     * until the guard is reset.
     */
    public synchronized boolean tryBeginRecognize() {
        if (recognizeInFlight) {
            return false;
        }
        recognizeInFlight = true;
        return true;
    }

    /**
     * Turns loading on before checking the file, so the failure branch has to turn it off again
     * before posting TIMEOUT.
     */
    public void recognize() {
        final PlantCreateFlow.PlantCreateDraft draft = PlantCreateFlow.getInstance();
        String localPath = draft.getLocalPath();
        loadingState.setValue(true);
        if (!StringUtils.isNotEmpty(localPath) || !FileUtils.isFileExists(localPath)) {
            loadingState.postValue(false);
            messageState.postValue("本地照片不可用，请重新拍照");
            postScreen(MainScreen.TIMEOUT);
            return;
        }
        // On success the returned URL is saved into the draft before startRecognize builds its
        // request from the draft. On error, loading is turned off and the fallback text is used if
        // no message came back.
        ImageUploader.uploadImage("plant", localPath, new DataCallback<String>() {
            @Override
            public void onSuccess(@NonNull String url) {
                draft.setUploadedUrl(url);
                startRecognize();
            }

            @Override
            public void onError(String errorMessage) {
                loadingState.postValue(false);
                messageState.postValue(StringUtils.isNotEmpty(errorMessage) ? errorMessage : "图片上传失败");
                postScreen(MainScreen.TIMEOUT);
            }
        });
    }

    /**
     * Shows progress by posting CONFIRMING instead of using the loading flag. Any earlier confirm
     * is disposed first.
     */
    public void confirmPlant(@NonNull String confirmPlantName) {
        cancelConfirm();
        PlantCreateFlow.PlantCreateDraft draft = PlantCreateFlow.getInstance();
        DTOAiPlantConfirmRequest request = new DTOAiPlantConfirmRequest();
        request.setImage(draft.getImage());
        request.setPlantName(confirmPlantName);
        postScreen(MainScreen.CONFIRMING);
        confirmObserver = new ResponseObserver<DTOPlantRepositoryResult<DTOAiPlantConfirmResult>>() {
            @Override
            protected void onFailure(long errorCode, String errorMessage) {
                messageState.postValue(StringUtils.isNotEmpty(errorMessage) ? errorMessage : "植物确认失败");
                postScreen(MainScreen.TIMEOUT);
            }

            @Override
            public void onNext(DTOPlantRepositoryResult<DTOAiPlantConfirmResult> result) {
                if (result == null || !result.isSuccess() || result.getDto() == null) {
                    messageState.postValue(result == null ? "植物确认失败" : result.getErrorMsg());
                    postScreen(MainScreen.TIMEOUT);
                    return;
                }
                handleConfirmResult(result.getDto());
            }
        };
        plantRepository.confirm(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(confirmObserver);
    }

    /**
     * Both clear methods use setValue, so they must run on the main thread.
     */
    public void clearRecognizeTrigger() {
        recognizeTrigger.setValue(null);
    }

    public void clearConfirmTrigger() {
        confirmTrigger.setValue(null);
    }

    @NonNull
    public IllegalSource getIllegalSource() {
        return illegalSource;
    }

    /**
     * Disposes any pending recognize and confirm so their callbacks cannot post after the
     * ViewModel is cleared.
     */
    @Override
    protected void onCleared() {
        cancelRecognize();
        cancelConfirm();
        super.onCleared();
    }

    /**
     * Any action other than the three handled ones, including null, falls through to TIMEOUT.
     */
    private void handleRecognizeResult(DTOAiPlantRecognizeResult result) {
        AiPlantFlowAction action = flowResolver.resolve(result);
        if (action == AiPlantFlowAction.OPEN_RESULT) {
            postScreen(MainScreen.HIGH_CONFIDENCE_RESULT);
        } else if (action == AiPlantFlowAction.SHOW_SPECIES_CONFIRM) {
            postScreen(MainScreen.LOW_CONFIDENCE_HINT);
        } else if (action == AiPlantFlowAction.SHOW_ILLEGAL) {
            // illegalSource is set before the screen is posted, so an observer reacting to ILLEGAL
            // reads the right source.
            illegalSource = IllegalSource.RECOGNIZE;
            postScreen(MainScreen.ILLEGAL);
        } else {
            postScreen(MainScreen.TIMEOUT);
        }
    }

    /**
     * Counts as a success only when the status is the same-plant value and recognition info is
     * present. It then saves that info to the draft and fires confirmTrigger. Every other outcome
     * posts ILLEGAL with the CONFIRM source.
     */
    private void handleConfirmResult(@NonNull DTOAiPlantConfirmResult result) {
        if (result.getStatus() == DTOAiPlantConfirmResult.STATUS_SAME_PLANT && result.getRecogInfo() != null) {
            PlantCreateFlow.getInstance().saveRecogInfo(result.getRecogInfo());
            synchronized (this) {
                confirmTrigger.postValue(++confirmCount);
            }
        } else {
            illegalSource = IllegalSource.CONFIRM;
            postScreen(MainScreen.ILLEGAL);
        }
    }

    /**
     * Setting the field to null after disposing makes repeated cancels harmless.
     */
    private void cancelRecognize() {
        if (recognizeObserver != null) {
            recognizeObserver.dispose();
            recognizeObserver = null;
        }
    }

    private void cancelConfirm() {
        if (confirmObserver != null) {
            confirmObserver.dispose();
            confirmObserver = null;
        }
    }

    /**
     * Each post gets the next sequence number, so posting TIMEOUT twice yields sequences such as 3
     * and 4. If several posts happen before the main thread runs, LiveData delivers only the last
     * one.
     */
    private void postScreen(@NonNull MainScreen screen) {
        synchronized (this) {
            screenState.postValue(new ScreenState(screen, ++screenSequence));
        }
    }
}
