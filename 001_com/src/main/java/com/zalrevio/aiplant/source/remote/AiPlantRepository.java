/*
 * Every public call follows one pattern: read the device uid, get the shared API through api(),
 * make one request, and map the response with DTOPlantRepositoryResult.of, passing a failure text
 * fixed for that call plus the uid. fetchPlantList and getFrequentAreas send only the client time
 * in seconds. The other calls pass the caller's request object straight to the API. The only state
 * is the API instance, built on first use and then shared by every call on this repository.
 */
package com.zalrevio.aiplant.source.remote;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.AppContextHolder;
import com.zalrevio.aiplant.api.AiPlantApiFactory;
import com.zalrevio.aiplant.api.AiPlantRequestApi;
import com.zalrevio.aiplant.api.model.DTOAiPlantArea;
import com.zalrevio.aiplant.api.model.DTOAiPlantConfirmRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantConfirmResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantCreateArchiveResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDeleteResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDiagnosisRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantDiagnosisResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantList;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecognizeRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecognizeResult;
import com.zalrevio.aiplant.api.model.DTOAiPlantSaveSettingRequest;
import com.zalrevio.aiplant.api.model.DTOAiPlantSaveSettingResult;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.utils.ClientIdUtils;

import io.reactivex.Observable;

/**
 * The plant feature's one way to its server (AiPlantRequestApi). Each call answers a
 * DTOPlantRepositoryResult: the server object when it passes its own check, else a failure with a
 * message for the user. Transport errors stay errors, so observers see them in onFailure.
 */
public class AiPlantRepository {

    /**
     * Stays null until api() first runs; after that every method of this instance reuses the same
     * object.
     */
    private AiPlantRequestApi api;

    /**
     * The null check and the assignment run under the instance lock, so two threads asking at once
     * still create a single API through AiPlantApiFactory.
     */
    private synchronized AiPlantRequestApi api() {
        if (api == null) {
            api = AiPlantApiFactory.createDefaultApi();
        }
        return api;
    }

    /**
     * The device user the archives belong to; the server keys them by the client's uid.
     */
    @NonNull
    public String getCachedUserId() {
        // Nothing is stored in this class; each call asks ClientIdUtils again with the application
        // context.
        return ClientIdUtils.getUid(AppContextHolder.getContext(), "");
    }

    /**
     * Whole seconds, because integer division drops the milliseconds: 1,700,000,000,999 ms becomes
     * 1,700,000,000.
     */
    private static long clientTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The uid is read and api() is called when this method runs, not when the Observable is
     * subscribed. The result therefore carries the uid from the moment the call was built.
     */
    public Observable<DTOPlantRepositoryResult<DTOAiPlantList>> fetchPlantList() {
        String userId = getCachedUserId();
        return api().getAiPlantList(clientTime())
                .map(dto -> DTOPlantRepositoryResult.of(dto, "植物列表加载失败", userId));
    }

    /**
     * Same time-stamped request as the plant list, but with its own failure text for when no
     * frequent areas come back.
     */
    public Observable<DTOPlantRepositoryResult<DTOAiPlantArea>> getFrequentAreas() {
        String userId = getCachedUserId();
        return api().getAiPlantArea(clientTime())
                .map(dto -> DTOPlantRepositoryResult.of(dto, "暂无常用地点", userId));
    }

    /**
     * The request is passed on unchanged; what the server returns is wrapped with the failure text
     * for a detail load.
     */
    public Observable<DTOPlantRepositoryResult<DTOAiPlantDetailInfo>> fetchDetail(DTOAiPlantDetailRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantInfo(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "诊断数据加载失败", userId));
    }

    public Observable<DTOPlantRepositoryResult<DTOAiPlantDiagnosisResult>> diagnose(DTOAiPlantDiagnosisRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantDiagnosis(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "诊断失败", userId));
    }

    public Observable<DTOPlantRepositoryResult<DTOAiPlantMatchResult>> matchImage(DTOAiPlantMatchRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantCareCompare(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "图片对比失败", userId));
    }

    public Observable<DTOPlantRepositoryResult<DTOAiPlantDeleteResult>> removePlant(DTOAiPlantDeleteRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantDelete(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "删除失败", userId));
    }

    /**
     * The wrapped value is a DTOAiPlantRecognizeResult, the type PlantFlowResolver.resolve reads
     * to choose the next flow step.
     */
    public Observable<DTOPlantRepositoryResult<DTOAiPlantRecognizeResult>> recognize(DTOAiPlantRecognizeRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantRecognize(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "植物识别失败", userId));
    }

    public Observable<DTOPlantRepositoryResult<DTOAiPlantConfirmResult>> confirm(DTOAiPlantConfirmRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantConfirm(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "植物确认失败", userId));
    }

    /**
     * Like the other request calls, a transport error is not mapped here and reaches the
     * subscriber as an error.
     */
    public Observable<DTOPlantRepositoryResult<DTOAiPlantCreateArchiveResult>> createArchive(DTOAiPlantCreateArchiveRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantCreateArchive(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "建档失败", userId));
    }

    /**
     * The last request call. The pattern is the same, with a failure text of its own for a
     * settings save.
     */
    public Observable<DTOPlantRepositoryResult<DTOAiPlantSaveSettingResult>> saveSetting(DTOAiPlantSaveSettingRequest request) {
        String userId = getCachedUserId();
        return api().postAiPlantSaveSetting(request)
                .map(dto -> DTOPlantRepositoryResult.of(dto, "保存失败", userId));
    }
}
