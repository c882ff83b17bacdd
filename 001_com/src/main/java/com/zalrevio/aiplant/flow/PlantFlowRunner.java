package com.zalrevio.aiplant.flow;

import androidx.annotation.NonNull;

/**
 * Runs the start decision of a flow for a screen that already has its context (the detail page's
 * update entries).
 */
public class PlantFlowRunner {

    private final AiPlantFlowController controller = new AiPlantFlowController();

    @NonNull
    public AiPlantFlowAction resolve(@NonNull AiPlantFlowContext context) {
        return controller.resolveAction(context);
    }
}
