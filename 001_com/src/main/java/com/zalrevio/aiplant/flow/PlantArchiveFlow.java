package com.zalrevio.aiplant.flow;

import androidx.annotation.NonNull;

/**
 * Turns a photo taken for one plant into the start of a new archive (the care photo showed a
 * different plant): a fresh create draft begins with that photo.
 */
public final class PlantArchiveFlow {

    private static final PlantArchiveFlow INSTANCE = new PlantArchiveFlow();

    private PlantArchiveFlow() {
    }

    @NonNull
    public static PlantArchiveFlow getInstance() {
        return INSTANCE;
    }

    public void setPendingImage(String localImagePath) {
        PlantCreateFlow.reset();
        PlantCreateFlow.getDraft().setLocalPath(localImagePath);
    }
}
