package com.zalrevio.aiplant.flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecogInfo;
import com.zalrevio.aiplant.api.model.DTOAiPlantRecognizeResult;

/**
 * Reads a recognition answer for the create flow: a sure result is shown, candidates are offered
 * for confirmation, an unclear photo is taken again, a refused one is refused. What was
 * recognized (and the planting method the server saw) goes into the create draft for the screens
 * that follow.
 */
public class PlantFlowResolver {

    @NonNull
    public AiPlantFlowAction resolve(@Nullable DTOAiPlantRecognizeResult result) {
        if (result == null) {
            return AiPlantFlowAction.NONE;
        }
        if (result.isIllegal()) {
            return AiPlantFlowAction.SHOW_ILLEGAL;
        }
        DTOAiPlantRecogInfo info = result.getRecogInfo();
        if (result.getStatus() == DTOAiPlantRecognizeResult.STATUS_SUCCESS && DTOBaseModel.isValidate(info)) {
            keep(result, info);
            return AiPlantFlowAction.OPEN_RESULT;
        }
        if (result.getStatus() == DTOAiPlantRecognizeResult.STATUS_NEED_CONFIRM && info != null
                && CollectionUtil.isNotEmpty(info.getCandidates())) {
            keep(result, info);
            return AiPlantFlowAction.SHOW_SPECIES_CONFIRM;
        }
        if (result.getStatus() == DTOAiPlantRecognizeResult.STATUS_NEED_RE_CAPTURE) {
            return AiPlantFlowAction.RE_CAPTURE;
        }
        return AiPlantFlowAction.NONE;
    }

    private static void keep(DTOAiPlantRecognizeResult result, DTOAiPlantRecogInfo info) {
        PlantCreateFlow.PlantCreateDraft draft = PlantCreateFlow.getDraft();
        draft.saveRecogInfo(info);
        draft.setMethod(result.getMethod());
    }
}
