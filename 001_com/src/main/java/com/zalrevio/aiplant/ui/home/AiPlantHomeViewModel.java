/*
 * Holds the home page state for one activity: the plant list, loading, error and tip messages, a
 * camera-open event, the selected plant id and a pending diagnosis. loadPlants fetches the list on
 * an IO thread, delivers it on the main thread, and posts the results to LiveData. Only one
 * request is kept at a time, and it is cancelled when a new load starts or the ViewModel is
 * cleared. The pending diagnosis pairs a plant id with a diagnosis id, so a later lookup for the
 * same plant gets the stored diagnosis.
 */
package com.zalrevio.aiplant.ui.home;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.network.BaseObserver;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.aiplant.api.model.DTOAiPlantList;
import com.zalrevio.aiplant.api.model.DTOPlant;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.aiplant.flow.AiPlantFlowAction;
import com.zalrevio.aiplant.flow.AiPlantFlowContext;
import com.zalrevio.aiplant.flow.AiPlantFlowController;

import io.reactivex.schedulers.Schedulers;

/**
 * 描述：植物首页 ViewModel
 */
public class AiPlantHomeViewModel extends ViewModel {

    /**
     * Fetches the plant list for loadPlants.
     */
    private final AiPlantRepository plantRepository = new AiPlantRepository();
    private final AiPlantFlowController flowController = new AiPlantFlowController();
    private final MutableLiveData<DTOAiPlantList> plants = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<String> tipMessage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cameraEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> selectedPlantId = new MutableLiveData<>();

    /**
     * The observer of the latest loadPlants call, or null when none is in flight.
     */
    private BaseObserver<DTOPlantRepositoryResult<DTOAiPlantList>> pendingRequest;

    /**
     * A value of -1 means no pending diagnosis; valid plant ids are positive.
     */
    private int pendingPlantId = -1;

    private int pendingDiagnosisId;

    @Nullable
    public static AiPlantHomeViewModel obtain(@Nullable FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return ViewModelProviders.of(activity).get(AiPlantHomeViewModel.class);
    }

    private void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    public void clearSelectedPlant() {
        selectedPlantId.setValue(null);
    }

    /**
     * Clears the pending pair only for the plant it was stored for, so calls for other plants
     * leave it alone.
     */
    public void consumePendingDiagnosis(int plantId) {
        if (plantId > 0 && plantId == pendingPlantId) {
            pendingPlantId = -1;
            pendingDiagnosisId = 0;
        }
    }

    public void consumeCameraEvent() {
        // Reset to false after handling, because LiveData replays its latest value to new
        // observers, and a lingering true would open the camera again.
        cameraEvent.setValue(false);
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<DTOAiPlantList> getPlants() {
        return plants;
    }

    public LiveData<String> getTipMessage() {
        return tipMessage;
    }

    public LiveData<Integer> getSelectedPlantId() {
        return selectedPlantId;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getCameraEvent() {
        return cameraEvent;
    }

    public boolean hasPendingDiagnosis(int plantId) {
        return plantId > 0 && plantId == pendingPlantId && pendingDiagnosisId > 0;
    }

    public void setPendingDiagnosis(int plantId, int diagnosisId) {
        // Non-positive ids are ignored, so an earlier valid pair stays in place.
        if (plantId <= 0 || diagnosisId <= 0) {
            return;
        }
        pendingPlantId = plantId;
        pendingDiagnosisId = diagnosisId;
    }

    public void loadPlants() {
        // setValue must run on the main thread; the callbacks below use postValue instead.
        loading.setValue(true);
        tipMessage.setValue(null);
        // Cancels the previous observer first, so only the newest request delivers results.
        cancelRequest();
        pendingRequest = new BaseObserver<DTOPlantRepositoryResult<DTOAiPlantList>>() {
            @Override
            protected void onFailure(long errorCode, String cause) {
                loading.postValue(false);
                errorMessage.postValue(cause);
                tipMessage.postValue(cause);
            }

            @Override
            public void onNext(DTOPlantRepositoryResult<DTOAiPlantList> dto) {
                loading.postValue(false);
                if (dto != null && dto.isSuccess()) {
                    tipMessage.postValue(null);
                    plants.postValue(dto.getDto());
                    return;
                }
                // A null result gets a fixed load-failed message; an unsuccessful result uses its
                // own error text.
                String error = dto == null ? "植物列表加载失败" : dto.getErrorMsg();
                errorMessage.postValue(error);
                tipMessage.postValue(error);
            }
        };
        plantRepository.fetchPlantList()
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pendingRequest);
    }

    public void selectPlant(int plantId) {
        if (plantId > 0) {
            selectedPlantId.setValue(plantId);
        }
    }

    /**
     * The stored diagnosis wins for its own plant, and anything else is clamped to zero or more;
     * with pending (7, 42), a call with (7, 5) returns 42 and a call with (8, -3) returns 0.
     */
    public int resolveDiagnosisId(int plantId, int diagnosisId) {
        if (plantId > 0 && plantId == pendingPlantId && pendingDiagnosisId > 0) {
            return pendingDiagnosisId;
        }
        return Math.max(diagnosisId, 0);
    }

    public void requestCamera() {
        AiPlantFlowContext context = new AiPlantFlowContext();
        context.setSource(1);
        // The camera event fires only when the flow controller resolves this context to
        // OPEN_CAMERA.
        if (flowController.resolveAction(context) == AiPlantFlowAction.OPEN_CAMERA) {
            cameraEvent.setValue(true);
        }
    }

    public void updatePlantNickname(int plantId, String nickname) {
        DTOAiPlantList currentList = plants.getValue();
        if (currentList == null || currentList.getPlantList() == null || plantId <= 0) {
            return;
        }

        // Changes the first matching plant in place, then sets the same list object again so
        // observers rebind; if nothing matches, nothing is emitted.
        for (DTOPlant plant : currentList.getPlantList()) {
            if (plant != null && plant.getPlantId() == plantId) {
                plant.setNickname(nickname);
                plants.setValue(currentList);
                return;
            }
        }
    }

    @Override
    protected void onCleared() {
        cancelRequest();
        super.onCleared();
    }
}
