package com.zalrevio.aiplant.flow;

import androidx.annotation.NonNull;

/**
 * Decides how a flow starts: creating a plant (from the home's add entry, or a create flow) and
 * updating a known plant both begin with the camera; anything else starts nothing.
 */
public class AiPlantFlowController {

    @NonNull
    public AiPlantFlowAction resolveAction(@NonNull AiPlantFlowContext context) {
        if (context.getFlowType() == AiPlantFlowContext.FLOW_UPDATE) {
            return context.getPlantId() > 0 ? AiPlantFlowAction.OPEN_CAMERA : AiPlantFlowAction.NONE;
        }
        if (context.getSource() == AiPlantFlowContext.SOURCE_HOME
                || context.getFlowType() == AiPlantFlowContext.FLOW_CREATE) {
            return AiPlantFlowAction.OPEN_CAMERA;
        }
        return AiPlantFlowAction.NONE;
    }
}
