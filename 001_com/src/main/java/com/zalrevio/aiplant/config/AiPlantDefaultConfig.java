/*
 * Fixed tables live in three maps filled once in the static block. OPTIONS gives each option key
 * its ordered choices; SCENE_KEYS gives each scene name its row keys, and METHOD_KEYS does the
 * same for each planting method. Free-text methods pass through normalizePlantingMethod before any
 * lookup. applySceneOptions and applyPlantingMethodOptions edit the caller's map in place through
 * fitOptions, so that map must be mutable. Every key a scene or method lists has an OPTIONS entry,
 * which fitOptions needs when it fills a default.
 */
package com.zalrevio.aiplant.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.ui.scene.AiPlantCareScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plant settings the app offers on its own: care actions, planting methods, and for each scene
 * and method the option rows it has, with their choices. Option keys are the row labels the
 * setting page and the save request use.
 */
public final class AiPlantDefaultConfig {

    /**
     * These strings are both the keys of the caller's option map and the labels of the rows.
     */
    public static final String KEY_ORIENTATION = "朝向";
    public static final String KEY_FLOOR = "楼层";
    public static final String KEY_TEMPERATURE = "空调/暖风干预";
    public static final String KEY_VENTILATION = "通风";
    public static final String KEY_POT_TYPE = "花盆材质";
    public static final String KEY_POT_SIZE = "花盆大小";
    public static final String KEY_POT_BOTTOM = "排水";
    public static final String KEY_DIAMETER = "开口直径";
    public static final String KEY_COVER = "覆盖方式";

    /**
     * These names are the keys of METHOD_KEYS and the values normalizePlantingMethod returns.
     */
    public static final String METHOD_POT = "盆栽";
    public static final String METHOD_HYDROPONIC = "水培";
    public static final String METHOD_GROUND = "地栽";

    /**
     * A care action the user can record. Actions that change how the plant looks need a new photo,
     * so the diagnosis can compare before and after.
     */
    public enum CareAction {
        /**
         * Declaration order is the order getCareActions lists them in. CHANGE_WATER reuses the
         * watering icon.
         */
        WATERING("浇水", R.drawable.ai_plant_care_watering, false),
        FERTILIZING("施肥", R.drawable.ai_plant_care_fertilizing, false),
        CHANGE_WATER("换水", R.drawable.ai_plant_care_watering, false),
        PRUNING("修剪", R.drawable.ai_plant_care_pruning, true),
        REPOTTING("换盆", R.drawable.ai_plant_care_repotting, true),
        PEST_CONTROL("除虫", R.drawable.ai_plant_care_pest, true),
        DIAGNOSING("更新生长", R.drawable.ai_plant_care_photo, true);

        private final String title;
        private final int iconRes;
        private final boolean photoRequired;

        CareAction(String title, int iconRes, boolean photoRequired) {
            this.title = title;
            this.iconRes = iconRes;
            this.photoRequired = photoRequired;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public boolean isPhotoRequired() {
            return photoRequired;
        }

        @Nullable
        static CareAction fromTitle(@Nullable String title) {
            for (CareAction action : values()) {
                if (action.title.equals(title)) {
                    return action;
                }
            }
            return null;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so scene names and planting methods are listed in the
     * order they are put below.
     */
    private static final Map<String, List<String>> OPTIONS = new LinkedHashMap<>();
    private static final Map<String, List<String>> SCENE_KEYS = new LinkedHashMap<>();
    private static final Map<String, List<String>> METHOD_KEYS = new LinkedHashMap<>();

    static {
        // The first choice of each list is the default fitOptions fills in.
        OPTIONS.put(KEY_ORIENTATION, Arrays.asList("朝南", "朝东", "朝西", "朝北"));
        OPTIONS.put(KEY_FLOOR, Arrays.asList("1-3层", "4-10层", "11层及以上"));
        OPTIONS.put(KEY_TEMPERATURE, Arrays.asList("宜生存", "偏冷", "偏热"));
        OPTIONS.put(KEY_VENTILATION, Arrays.asList("通风佳", "感觉良好", "有点憋闷"));
        OPTIONS.put(KEY_POT_TYPE, Arrays.asList("陶盆", "塑料盆", "瓷盆", "玻璃容器"));
        OPTIONS.put(KEY_POT_SIZE, Arrays.asList("1号(1-4寸)", "2号(5-9寸)", "3号(9-19寸)", "4号(20-29寸)"));
        OPTIONS.put(KEY_POT_BOTTOM, Arrays.asList("有排水孔", "无排水孔"));
        OPTIONS.put(KEY_DIAMETER, Arrays.asList("10cm以下", "10-20cm", "20-30cm", "30cm以上"));
        OPTIONS.put(KEY_COVER, Arrays.asList("无覆盖", "地膜", "稻草", "碎石"));

        // Outdoor, garden and field scenes have only the orientation row; floor, temperature and
        // ventilation are for indoor and balcony places.
        SCENE_KEYS.put(AiPlantCareScene.INDOOR.getSceneName(),
                Arrays.asList(KEY_ORIENTATION, KEY_FLOOR, KEY_TEMPERATURE, KEY_VENTILATION));
        SCENE_KEYS.put(AiPlantCareScene.BALCONY.getSceneName(),
                Arrays.asList(KEY_ORIENTATION, KEY_FLOOR, KEY_VENTILATION));
        SCENE_KEYS.put(AiPlantCareScene.OUTDOOR.getSceneName(), Collections.singletonList(KEY_ORIENTATION));
        SCENE_KEYS.put(AiPlantCareScene.GARDEN.getSceneName(), Collections.singletonList(KEY_ORIENTATION));
        SCENE_KEYS.put(AiPlantCareScene.FIELD.getSceneName(), Collections.singletonList(KEY_ORIENTATION));

        METHOD_KEYS.put(METHOD_POT, Arrays.asList(KEY_POT_TYPE, KEY_POT_SIZE, KEY_POT_BOTTOM, KEY_DIAMETER));
        // Water-grown plants have no size or drainage rows; ground planting has only the cover
        // row.
        METHOD_KEYS.put(METHOD_HYDROPONIC, Arrays.asList(KEY_POT_TYPE, KEY_DIAMETER));
        METHOD_KEYS.put(METHOD_GROUND, Collections.singletonList(KEY_COVER));
    }

    private AiPlantDefaultConfig() {
    }

    // ===== care actions =====

    /**
     * The actions offered for the method: water-grown plants get their water changed instead of
     * watered, and the diagnosing update is always offered.
     */
    @NonNull
    public static List<CareAction> getCareActions(@Nullable String plantingMethod) {
        List<CareAction> actions = new ArrayList<>();
        // A null or unknown method counts as not hydroponic and gets the soil actions.
        boolean hydroponic = METHOD_HYDROPONIC.equals(normalizePlantingMethod(plantingMethod));
        for (CareAction action : CareAction.values()) {
            // Hydroponic gives FERTILIZING, CHANGE_WATER, PRUNING, PEST_CONTROL, DIAGNOSING. Any
            // other method gives WATERING, FERTILIZING, PRUNING, REPOTTING, PEST_CONTROL,
            // DIAGNOSING.
            if (action == (hydroponic ? CareAction.WATERING : CareAction.CHANGE_WATER)) {
                continue;
            }
            if (hydroponic && action == CareAction.REPOTTING) {
                continue;
            }
            actions.add(action);
        }
        return actions;
    }

    /**
     * True when any of the named actions needs a new photo.
     */
    public static boolean isPhotoRequired(@Nullable List<String> actionTitles) {
        if (actionTitles == null) {
            return false;
        }
        for (String title : actionTitles) {
            // Titles that match no action are skipped and do not need a photo.
            CareAction action = CareAction.fromTitle(title);
            if (action != null && action.isPhotoRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether completing these care plans must go through the camera first.
     */
    public static boolean needsCapture(@Nullable List<String> careTitles) {
        return isPhotoRequired(careTitles);
    }

    // ===== scenes =====

    @NonNull
    public static List<String> getSceneNames() {
        // A copy, so the caller may change it without touching the table.
        return new ArrayList<>(SCENE_KEYS.keySet());
    }

    @NonNull
    public static List<String> getSceneOptionKeys(@Nullable String sceneName) {
        // A null or unknown scene gives an empty list. A known one returns the table's own list,
        // which must not be modified.
        List<String> keys = sceneName == null ? null : SCENE_KEYS.get(sceneName);
        return keys == null ? Collections.emptyList() : keys;
    }

    /**
     * Makes the options fit the scene: location rows the scene does not have are dropped, and rows
     * it has but the user never set take their first choice.
     */
    public static void applySceneOptions(@Nullable String sceneName, @NonNull Map<String, String> options) {
        // Example for a balcony with {朝向:朝南, 空调/暖风干预:偏冷, 花盆材质:陶盆}. 空调/暖风干预 is dropped. 花盆材质 stays,
        // because it is not a scene row. 楼层 is filled with 1-3层 and 通风 with 通风佳. An unknown scene
        // drops all four scene rows.
        fitOptions(allSceneKeys(), getSceneOptionKeys(sceneName), options);
    }

    // ===== planting methods =====

    @NonNull
    public static List<String> getPlantingMethodOptions() {
        return new ArrayList<>(METHOD_KEYS.keySet());
    }

    /**
     * One of the offered methods for the value (its own name or a common other name for it), or
     * null when it names none.
     */
    @Nullable
    public static String normalizePlantingMethod(@Nullable String method) {
        // Null and empty give null. Surrounding spaces are trimmed before matching.
        if (!StringUtil.isNotEmpty(method)) {
            return null;
        }
        String value = method.trim();
        if (METHOD_KEYS.containsKey(value)) {
            return value;
        }
        // Other names for the three methods; any other text gives null.
        switch (value) {
            case "土培":
            case "盆景":
                return METHOD_POT;
            case "水养":
                return METHOD_HYDROPONIC;
            case "露地":
            case "地种":
                return METHOD_GROUND;
            default:
                return null;
        }
    }

    /**
     * A method without a container: its settings are the special rows, not the pot rows.
     */
    public static boolean isSpecialPlantingMethod(@Nullable String method) {
        // Only ground planting counts; null or unknown methods do not.
        return METHOD_GROUND.equals(normalizePlantingMethod(method));
    }

    @NonNull
    public static List<String> getPlantingMethodOptionKeys(@Nullable String method) {
        String normalized = normalizePlantingMethod(method);
        List<String> keys = normalized == null ? null : METHOD_KEYS.get(normalized);
        return keys == null ? Collections.emptyList() : keys;
    }

    public static void applyPlantingMethodOptions(@Nullable String method, @NonNull Map<String, String> options) {
        // Example: switching to 地栽 drops the four pot rows and sets 覆盖方式 to 无覆盖 when it is unset.
        // An unknown method drops all five method rows.
        fitOptions(allMethodKeys(), getPlantingMethodOptionKeys(method), options);
    }

    // ===== option lists =====

    public static List<String> getOrientationOptions() {
        // These getters return the table's own lists, which must not be modified.
        return OPTIONS.get(KEY_ORIENTATION);
    }

    public static List<String> getFloorOptions() {
        return OPTIONS.get(KEY_FLOOR);
    }

    public static List<String> getTemperatureOptions() {
        return OPTIONS.get(KEY_TEMPERATURE);
    }

    public static List<String> getVentilationOptions() {
        return OPTIONS.get(KEY_VENTILATION);
    }

    public static List<String> getPotTypeOptions() {
        return OPTIONS.get(KEY_POT_TYPE);
    }

    public static List<String> getPotSizeOptions() {
        return OPTIONS.get(KEY_POT_SIZE);
    }

    public static List<String> getPotBottomOptions() {
        return OPTIONS.get(KEY_POT_BOTTOM);
    }

    public static List<String> getDiameterOptions() {
        return OPTIONS.get(KEY_DIAMETER);
    }

    public static List<String> getCoverOptions() {
        return OPTIONS.get(KEY_COVER);
    }

    private static List<String> allSceneKeys() {
        // All scene row keys, so rows left over from another scene are removed.
        return Arrays.asList(KEY_ORIENTATION, KEY_FLOOR, KEY_TEMPERATURE, KEY_VENTILATION);
    }

    private static List<String> allMethodKeys() {
        return Arrays.asList(KEY_POT_TYPE, KEY_POT_SIZE, KEY_POT_BOTTOM, KEY_DIAMETER, KEY_COVER);
    }

    /**
     * Rows of the group that are not active are removed through the iterator, which allows removal
     * during the loop. Then each active row that is unset or empty gets its first choice. Keys
     * outside the group are never touched.
     */
    private static void fitOptions(List<String> group, List<String> active, Map<String, String> options) {
        Iterator<Map.Entry<String, String>> iterator = options.entrySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().getKey();
            if (group.contains(key) && !active.contains(key)) {
                iterator.remove();
            }
        }
        for (String key : active) {
            if (!StringUtil.isNotEmpty(options.get(key))) {
                // Needs an OPTIONS entry for every active key; otherwise get returns null and this
                // line throws.
                options.put(key, OPTIONS.get(key).get(0));
            }
        }
    }
}
