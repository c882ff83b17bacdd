package com.zalrevio.aiplant.source.local;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.JsonUtil;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;

/**
 * Keeps each plant's last finished detail on the device, so its page can show it at once while
 * the server is asked again.
 */
public final class AiPlantLocalStore {

    private static final String KEY_PREFIX = "ai_plant_detail_";

    private AiPlantLocalStore() {
    }

    @Nullable
    public static DTOAiPlantDetailInfo loadDetail(int plantId) {
        if (plantId <= 0) {
            return null;
        }
        String json = PrefsHelper.getInstance().getString(KEY_PREFIX + plantId, null);
        if (json == null) {
            return null;
        }
        try {
            return JsonUtil.fromJson(json, DTOAiPlantDetailInfo.class);
        } catch (RuntimeException e) {
            // A record that no longer parses is dropped.
            removeDetail(plantId);
            return null;
        }
    }

    public static void saveDetail(int plantId, @Nullable DTOAiPlantDetailInfo detail) {
        if (plantId > 0 && DTOBaseModel.isValidate(detail)) {
            PrefsHelper.getInstance().saveString(KEY_PREFIX + plantId, JsonUtil.toJson(detail));
        }
    }

    public static void removeDetail(int plantId) {
        PrefsHelper.getInstance().remove(KEY_PREFIX + plantId);
    }
}
