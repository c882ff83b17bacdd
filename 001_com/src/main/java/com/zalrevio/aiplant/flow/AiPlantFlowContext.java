package com.zalrevio.aiplant.flow;

/**
 * Where a plant flow starts: the entry it comes from (source), the kind of flow, and the plant it
 * is about (0 for a new plant).
 */
public class AiPlantFlowContext {

    /** Source: the add button of the plant home. */
    public static final int SOURCE_HOME = 1;
    /** Flow type: a new plant is created from a photo. */
    public static final int FLOW_CREATE = 1;
    /** Flow type: an existing plant's growth is updated from a photo. */
    public static final int FLOW_UPDATE = 2;

    private int source;
    private int flowType;
    private int plantId;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public int getPlantId() {
        return plantId;
    }

    public void setPlantId(int plantId) {
        this.plantId = plantId;
    }
}
