/*
 * Provides the list of care scenes and runs the request that creates a plant archive.
 * createArchive stores the scene in the shared draft, copies the draft's fields into a request,
 * sets loading, runs the request on the io scheduler, and delivers the result or an error through
 * LiveData on the main thread. The fragment observes these LiveData to toggle its button, show
 * toasts and navigate. Only the latest request keeps an observer, and that observer is cancelled
 * when a new request starts or the view model is cleared.
 */
package com.zalrevio.aiplant.ui.scene;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveResult;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.aiplant.flow.PlantCreateFlow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AiPlantSceneViewModel extends ViewModel {

    private final AiPlantRepository repository = new AiPlantRepository();
    private final MutableLiveData<List<AiPlantCareScene>> scenes = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<DTOAiPlantCreateArchiveResult> archiveResult = new MutableLiveData<>();
    /**
     * Holds only the observer of the current request, and it is cancelled before a new request and
     * in onCleared.
     */
    private BaseObserver<DTOPlantRepositoryResult<DTOAiPlantCreateArchiveResult>> archiveObserver;

    public void loadScenes() {
        // setValue must be called on the main thread, and the list comes from the static scene
        // set, not from the network.
        scenes.setValue(AiPlantCareScene.allScenes());
    }

    public void createArchive(AiPlantCareScene scene) {
        // A null scene only emits an error, and no request is sent and loading is left unchanged.
        if (scene == null) {
            errorMessage.setValue("请选择养护场景");
            return;
        }
        // The previous request is cancelled first so an older response cannot post its result
        // after a newer one.
        disposeArchiveObserver();
        PlantCreateFlow.PlantCreateDraft draft = PlantCreateFlow.getDraft();
        // The scene name is written into the shared draft before the request is built, and it
        // stays there even if the request fails.
        draft.setSceneName(scene.getSceneName());
        DTOAiPlantCreateArchiveRequest request = new DTOAiPlantCreateArchiveRequest();
        // Milliseconds are divided down to whole seconds, so 1234567 ms becomes 1234.
        request.setClientTime(System.currentTimeMillis() / 1000L);
        request.setImage(draft.getImage());
        request.setPlantName(draft.getPlantName());
        request.setAreaId(draft.getAreaId());
        request.setAreaType(draft.getAreaType());
        request.setAreaOrigin(draft.getAreaOrigin());
        request.setGeo(draft.getGeo());
        request.setAoiName(draft.getAoiName());
        request.setLocation(draft.getLocation());
        // Family/genus and method are set only when non-empty, and otherwise the request keeps its
        // own defaults.
        if (CollectionUtil.isNotEmpty(draft.getFamilyGenus())) {
            request.setFamilyGenus(draft.getFamilyGenus().toArray(new String[0]));
        }
        if (StringUtil.isNotEmpty(draft.getMethod())) {
            request.setMethod(draft.getMethod());
        }

        // setValue runs on the calling main thread, while the callbacks below use postValue.
        loading.setValue(true);
        archiveObserver = new BaseObserver<DTOPlantRepositoryResult<DTOAiPlantCreateArchiveResult>>() {
            @Override
            public void onNext(DTOPlantRepositoryResult<DTOAiPlantCreateArchiveResult> result) {
                loading.postValue(false);
                // A null result, an unsuccessful result or a missing dto each count as failure,
                // and a null result gets a fixed message while the others use the server's error
                // text.
                if (result == null || !result.isSuccess() || result.getDto() == null) {
                    errorMessage.postValue(result == null ? "建档失败" : result.getErrorMsg());
                    return;
                }
                // Posting this result is what makes the fragment reset the draft and open home.
                archiveResult.postValue(result.getDto());
            }

            @Override
            protected void onFailure(long code, String message) {
                loading.postValue(false);
                errorMessage.postValue(message);
            }
        };
        // The request runs on the io scheduler and the observer's callbacks run on the main
        // thread.
        repository.createArchive(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(archiveObserver);
    }

    private void disposeArchiveObserver() {
        if (archiveObserver != null) {
            archiveObserver.cancel();
            archiveObserver = null;
        }
    }

    public LiveData<List<AiPlantCareScene>> getScenes() {
        return scenes;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<DTOAiPlantCreateArchiveResult> getArchiveResult() {
        return archiveResult;
    }

    @Override
    protected void onCleared() {
        // Cancelling here keeps a pending response from posting after the view model's scope has
        // ended.
        disposeArchiveObserver();
        super.onCleared();
    }
}
