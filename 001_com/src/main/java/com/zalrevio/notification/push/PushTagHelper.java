package com.zalrevio.notification.push;

import android.text.TextUtils;

import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.AbTestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the tags this device should carry on the push channel: one per added city, the default
 * city, each reminder switch that is on (none while the master switch is off) and the
 * push A/B group. Tags of the channel that the app does not manage are kept as they are.
 */
public class PushTagHelper {

    private static final String PREFIX_AREA = "area_";
    private static final String PREFIX_DEFAULT_AREA = "default_area_";
    private static final String PREFIX_SWITCH = "switch_";
    private static final String PREFIX_AB = "ab_";

    private static final List<String> REMIND_SWITCHES = Arrays.asList(
            PushSwitchSettings.KEY_DAILY_MORNING, PushSwitchSettings.KEY_DAILY_NIGHT,
            PushSwitchSettings.KEY_ALERT, PushSwitchSettings.KEY_AQI_POLLUTION,
            PushSwitchSettings.KEY_AQI_GET_BETTER, PushSwitchSettings.KEY_SHORT_RAIN,
            PushSwitchSettings.KEY_BIG_WIND, PushSwitchSettings.KEY_ANTI_DISTURB);

    /**
     * The tags of the app now.
     */
    public static Set<String> buildLocalTags() {
        Set<String> tags = new HashSet<>();
        // The tags name each city by its net id (a located city's without the app's "L_" mark).
        for (DBMenuArea area : new ArrayList<>(AreaModel.getInstance().getAreas())) {
            if (area == null || TextUtils.isEmpty(area.getAreaId())) {
                continue;
            }
            tags.add(PREFIX_AREA + area.getRealNetAreaId());
        }
        String defaultAreaId = UserAreaRepository.getInstance().getDefaultNetAreaId();
        if (!TextUtils.isEmpty(defaultAreaId)) {
            tags.add(PREFIX_DEFAULT_AREA + defaultAreaId);
        }
        if (PushSwitchSettings.isMasterEnabled()) {
            tags.add(PREFIX_SWITCH + PushSwitchSettings.KEY_MASTER);
            for (String key : REMIND_SWITCHES) {
                if (PushSwitchSettings.isEnabled(key)) {
                    tags.add(PREFIX_SWITCH + key);
                }
            }
        }
        String pushGroup = AbTestManager.getExperimentGroup(AbConfigEntity.QXB_PUSH_AB);
        if (!TextUtils.isEmpty(pushGroup)) {
            tags.add(PREFIX_AB + AbConfigEntity.QXB_PUSH_AB.abExperimentName + "_" + pushGroup);
        }
        return tags;
    }

    /**
     * The channel's tags without the ones the app manages, joined with the app's tags now.
     */
    public static Set<String> mergeTags(Set<String> remoteTags) {
        Set<String> merged = new HashSet<>();
        if (remoteTags != null) {
            for (String tag : remoteTags) {
                if (!TextUtils.isEmpty(tag) && !isManagedTag(tag)) {
                    merged.add(tag);
                }
            }
        }
        merged.addAll(buildLocalTags());
        return merged;
    }

    private static boolean isManagedTag(String tag) {
        return tag.startsWith(PREFIX_AREA) || tag.startsWith(PREFIX_DEFAULT_AREA)
                || tag.startsWith(PREFIX_SWITCH) || tag.startsWith(PREFIX_AB);
    }
}
