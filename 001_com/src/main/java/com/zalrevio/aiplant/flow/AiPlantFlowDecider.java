package com.zalrevio.aiplant.flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantMatchResult;
import com.zalrevio.aiplant.data.model.AiPlantTaskStatus;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.aiplant.source.local.AiPlantLocalStore;

/**
 * Reads the server's answers of the detail page: what a care-photo comparison means, and whether
 * a detail answer can be shown.
 */
public class AiPlantFlowDecider {

    private static final String LOAD_FAILED = "诊断数据加载失败";

    /**
     * A good match goes on with the update; a weak match or another plant asks the user; an
     * unclear or refused photo does neither.
     */
    @NonNull
    public AiPlantFlowAction decide(@Nullable DTOAiPlantMatchResult result) {
        if (result == null) {
            return AiPlantFlowAction.NONE;
        }
        if (result.isIllegal()) {
            return AiPlantFlowAction.SHOW_ILLEGAL;
        }
        switch (result.getStatus()) {
            case DTOAiPlantMatchResult.STATUS_SUCCESS:
                return AiPlantFlowAction.CARE_COMPARE_PROCEED_UPDATE;
            case DTOAiPlantMatchResult.STATUS_LOW_MATCH_SAME_PLANT:
            case DTOAiPlantMatchResult.STATUS_DIFFERENT_PLANT:
                return AiPlantFlowAction.CARE_COMPARE_NEED_CONFIRM;
            case DTOAiPlantMatchResult.STATUS_NEED_RE_CAPTURE:
                return AiPlantFlowAction.RE_CAPTURE;
            default:
                return AiPlantFlowAction.NONE;
        }
    }

    /**
     * A detail answer is usable when it succeeded, was made for the current user and is about the
     * plant asked for. A failure carries the plant's last saved detail, if any. While the plant's
     * diagnosis is still processing the server answers its held (cached) detail, which
     * isFromCache tells.
     */
    @NonNull
    public static DetailOutcome decideDetail(@Nullable DTOPlantRepositoryResult<DTOAiPlantDetailInfo> value,
                                             int plantId, @Nullable String userId) {
        if (value == null) {
            return DetailOutcome.failure(LOAD_FAILED, plantId);
        }
        if (!value.isSuccess()) {
            return DetailOutcome.failure(StringUtil.defaultIfEmpty(value.getErrorMsg(), LOAD_FAILED), plantId);
        }
        if (value.getUserId() != null && userId != null && !value.getUserId().equals(userId)) {
            return DetailOutcome.failure(LOAD_FAILED, plantId);
        }
        DTOAiPlantDetailInfo detail = value.getDto();
        if (!DTOBaseModel.isValidate(detail) || detail.getPlantId() != plantId) {
            return DetailOutcome.failure(LOAD_FAILED, plantId);
        }
        return new DetailOutcome(true, null, detail,
                detail.getTaskStatus() == AiPlantTaskStatus.PROCESSING);
    }

    public static final class DetailOutcome {
        private final boolean success;
        @Nullable
        private final String errorMessage;
        @Nullable
        private final DTOAiPlantDetailInfo detail;
        private final boolean fromCache;

        DetailOutcome(boolean success, @Nullable String errorMessage, @Nullable DTOAiPlantDetailInfo detail,
                      boolean fromCache) {
            this.success = success;
            this.errorMessage = errorMessage;
            this.detail = detail;
            this.fromCache = fromCache;
        }

        static DetailOutcome failure(String message, int plantId) {
            return new DetailOutcome(false, message, AiPlantLocalStore.loadDetail(plantId), false);
        }

        public boolean isSuccess() {
            return success;
        }

        @Nullable
        public String getErrorMessage() {
            return errorMessage;
        }

        @Nullable
        public DTOAiPlantDetailInfo getDetail() {
            return detail;
        }

        public boolean isFromCache() {
            return fromCache;
        }
    }
}
