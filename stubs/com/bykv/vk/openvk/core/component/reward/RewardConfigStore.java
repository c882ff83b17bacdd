// Stand-in for part of the CSJ/Pangle ads SDK (com.bykv.vk), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the listener's own onError callback.
package com.bykv.vk.openvk.core.component.reward;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the SDK keeps for its video ads, by key. */
public final class RewardConfigStore {
    private final SharedPreferences prefs;

    private RewardConfigStore(Context context) {
        prefs = context.getSharedPreferences("tt_reward_config", Context.MODE_PRIVATE);
    }

    public static RewardConfigStore getInstance(Context context) {
        return new RewardConfigStore(context);
    }

    /** The stored value, or null. */
    public String getConfig(String key) {
        return prefs.getString(key, null);
    }
}
