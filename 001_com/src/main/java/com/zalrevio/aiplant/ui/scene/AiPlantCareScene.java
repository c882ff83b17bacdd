/*
 * Lists the places a plant can be kept, each with a display name, a short description and a
 * thumbnail drawable. fromSceneName maps a stored name back to its constant, and allScenes returns
 * every constant in declaration order.
 */
package com.zalrevio.aiplant.ui.scene;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.aiplant.R;

import java.util.Arrays;
import java.util.List;

/**
 * Where a plant is kept. The scene name is what the archive stores as the plant's location.
 */
public enum AiPlantCareScene {
    INDOOR("室内", "客厅、卧室等室内空间，光照来自窗户", R.drawable.ai_plant_scene_indoor),
    BALCONY("阳台", "封闭或半封闭阳台、窗台，光照较充足", R.drawable.ai_plant_scene_balcony),
    OUTDOOR("室外", "露台、屋顶等露天环境，直接经受风雨", R.drawable.ai_plant_scene_outdoor),
    GARDEN("花园", "庭院花园地栽或盆栽", R.drawable.ai_plant_scene_garden),
    FIELD("田园", "菜园、田地中成片种植", R.drawable.ai_plant_scene_field);

    private final String sceneName;
    private final String sceneDesc;
    private final int thumbResId;

    AiPlantCareScene(String sceneName, String sceneDesc, int thumbResId) {
        this.sceneName = sceneName;
        this.sceneDesc = sceneDesc;
        this.thumbResId = thumbResId;
    }

    @NonNull
    public String getSceneName() {
        return sceneName;
    }

    @NonNull
    public String getSceneDesc() {
        return sceneDesc;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    @Nullable
    public static AiPlantCareScene fromSceneName(@Nullable String sceneName) {
        for (AiPlantCareScene scene : values()) {
            if (scene.sceneName.equals(sceneName)) {
                return scene;
            }
        }
        return null;
    }

    @NonNull
    public static List<AiPlantCareScene> allScenes() {
        // Arrays.asList over values() gives a fixed-size list from INDOOR to FIELD, backed by a
        // fresh array on each call.
        return Arrays.asList(values());
    }
}
