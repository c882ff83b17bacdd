/*
 * Works out which A/B experiment group this install is in, caching one answer per experiment name
 * in a map shared under the class lock. In debug builds a forced group saved in preferences wins
 * if it is one of the experiment's allowed values. Otherwise the group comes from a JSON list of
 * experiment configs stored under a client key or a server key. updateConfigs replaces that stored
 * list and clears the cache, then compares each active experiment's group before and after to
 * decide on a font refresh, a change event and a push-tag update. The platform check decides which
 * experiments count as active.
 */
package com.zalrevio.midware.config;

import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.notification.push.PushTagManager;
import com.zalrevio.widget.helper.WidgetStatHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class AbTestManager {

    public static final String TAG = "AbTestManager";

    /**
     * Maps experiment name to resolved group. Null results are stored too, so an experiment with
     * no match is not looked up again until clearCache. It is only read or written inside
     * synchronized static methods, which lock the class.
     */
    private static final HashMap<String, String> cache = new HashMap<>();

    /**
     * Also true when no group resolved at all, because a null group is not equal to "A".
     */
    public static boolean isAitqNotGroupA() {
        return TQPlatform.isAitq() && !TextUtils.equals("A", getExperimentGroup(AbConfigEntity.AITQ_DIFF_AB));
    }

    public static synchronized void clearCache() {
        cache.clear();
    }

    public static String getExperimentGroup(AbConfigEntity config) {
        return resolveGroup(config, false);
    }

    /**
     * The cache is keyed by experiment name only, so both ignoreForce modes share one entry:
     * whichever call fills it first decides what later calls return until clearCache.
     */
    public static synchronized String resolveGroup(AbConfigEntity config, boolean ignoreForce) {
        if (config == null) {
            return null;
        }
        if (!cache.containsKey(config.abExperimentName)) {
            String group = null;
            if (!ignoreForce && AppContextHolder.getInstance().isDebug()) {
                String forceGroup = PrefsHelper.getInstance().getString(config.abForceCacheKey);
                // A forced value outside the experiment's allowed list is ignored, and the stored
                // configs are used instead.
                if (config.abValueList.contains(forceGroup)) {
                    group = forceGroup;
                }
            }
            // Reached when not in debug, when ignoreForce is set, or when the forced value was
            // rejected.
            if (TextUtils.isEmpty(group)) {
                DTOAbTestConfig matched = findStoredConfig(config.abExperimentName, config.isClientAb);
                if (matched != null) {
                    group = matched.getExperimentConfig();
                }
            }
            cache.put(config.abExperimentName, group);
        }
        return cache.get(config.abExperimentName);
    }

    /**
     * Returns null on platforms not listed here, so callers must check for null as well as empty.
     */
    public static List<AbConfigEntity> getActiveExperiments() {
        if (TQPlatform.isQxb()) {
            return Arrays.asList(AbConfigEntity.QXB_FONT_SIZE_AB, AbConfigEntity.QXB_PUSH_AB);
        }
        if (TQPlatform.isAitq()) {
            return Collections.singletonList(AbConfigEntity.AITQ_DIFF_AB);
        } else if (TQPlatform.isAitqYb()) {
            return Collections.singletonList(AbConfigEntity.AITQYB_DIFF_AB);
        } else if (TQPlatform.isWptq()) {
            return Arrays.asList(AbConfigEntity.WPTQ_COMMUTE_AB, AbConfigEntity.WPTQ_WIDGET_GUIDE_AB);
        }
        return null;
    }

    /**
     * Re-reads and parses the whole stored JSON on every cache miss. The first entry that is
     * non-null, available and has an exactly matching name wins, and later duplicates are ignored.
     */
    private static DTOAbTestConfig findStoredConfig(String experimentName, boolean isClientAb) {
        if (TextUtils.isEmpty(experimentName)) {
            return null;
        }
        String stored = PrefsHelper.getInstance().getString(getStorageKey(isClientAb));
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        List<DTOAbTestConfig> configs = JsonUtils.fromJsonList(stored, DTOAbTestConfig.class);
        // Covers both a failed parse that yields null and an empty list.
        if (!CollectionUtil.isNotEmpty(configs)) {
            return null;
        }
        for (DTOAbTestConfig config : configs) {
            if (config != null && config.isAvailable()
                    && TextUtils.equals(config.getExperimentName(), experimentName)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Has one entry per non-null active experiment, and the value may be null. Gives an empty map
     * on platforms with no active experiments.
     */
    public static Map<String, String> getAllGroups() {
        Map<String, String> groups = new HashMap<>();
        List<AbConfigEntity> experimentList = getActiveExperiments();
        if (experimentList == null || experimentList.isEmpty()) {
            return groups;
        }
        for (AbConfigEntity entity : experimentList) {
            if (entity != null) {
                groups.put(entity.abExperimentName, getExperimentGroup(entity));
            }
        }
        return groups;
    }

    public static boolean isAitqGroupA() {
        return TQPlatform.isAitq() && TextUtils.equals("A", getExperimentGroup(AbConfigEntity.AITQ_DIFF_AB));
    }

    public static boolean isAitqYbGroupA() {
        return TQPlatform.isAitqYb() && TextUtils.equals("A", getExperimentGroup(AbConfigEntity.AITQYB_DIFF_AB));
    }

    public static boolean isAitqYbNotGroupA() {
        return TQPlatform.isAitqYb() && !TextUtils.equals("A", getExperimentGroup(AbConfigEntity.AITQYB_DIFF_AB));
    }

    /**
     * True on either Aitq platform variant when its own experiment is in group A.
     */
    public static boolean isAnyAitqGroupA() {
        return isAitqYbGroupA() || isAitqGroupA();
    }

    public static boolean isWptqCommuteNotGroupB() {
        return TQPlatform.isWptq() && !TextUtils
                .equals("B", getExperimentGroup(AbConfigEntity.WPTQ_COMMUTE_AB));
    }

    public static boolean isQxbFontSizeGroupA() {
        return TQPlatform.isQxb() && TextUtils
                .equals("A", getExperimentGroup(AbConfigEntity.QXB_FONT_SIZE_AB));
    }

    public static boolean isWptqCommuteGroupB() {
        return TQPlatform.isWptq() && TextUtils
                .equals("B", getExperimentGroup(AbConfigEntity.WPTQ_COMMUTE_AB));
    }

    public static boolean isWptqWidgetGuideGroupB() {
        return TQPlatform.isWptq() && TextUtils
                .equals("B", getExperimentGroup(AbConfigEntity.WPTQ_WIDGET_GUIDE_AB));
    }

    /**
     * Font size and old groups must be captured before writing, because once the cache is cleared
     * the old groups can no longer be recomputed. A null or empty list removes the key, so lookups
     * for that source then find nothing.
     */
    public static void updateConfigs(List<DTOAbTestConfig> configs, boolean isClientAb) {
        FontSizeManager.FontSize origin = FontSizeManager.getFontSize();
        Map<String, String> oldGroups = getAllGroups();
        String storageKey = getStorageKey(isClientAb);
        if (CollectionUtil.isNotEmpty(configs)) {
            PrefsHelper.getInstance().saveString(storageKey, JsonUtils.toJson(configs));
        } else {
            PrefsHelper.getInstance().remove(storageKey);
        }
        // Without this, getAllGroups below would return the stale cached groups and no change
        // would ever be detected.
        clearCache();

        Map<String, String> newGroups = getAllGroups();
        boolean needRefresh = false;
        boolean needUpdateTab = false;
        List<AbConfigEntity> experimentList = getActiveExperiments();
        if (experimentList != null && !experimentList.isEmpty()) {
            for (AbConfigEntity entity : experimentList) {
                // Only experiments flagged notifyOnChange take part in the refresh decision.
                if (entity == null || !entity.notifyOnChange) {
                    continue;
                }
                String oldGroup = oldGroups == null ? null : oldGroups.get(entity.abExperimentName);
                String newGroup = newGroups == null ? null : newGroups.get(entity.abExperimentName);
                if (!TextUtils.equals(oldGroup, newGroup)) {
                    // A change in a tab-updating experiment sets both flags and ends the scan,
                    // since nothing can be added after that. Other changes set only needRefresh
                    // and keep scanning. For example, if the first changed experiment lacks the
                    // tab flag and the second has it, both flags end up true.
                    if (entity.updateTabOnChange) {
                        needRefresh = true;
                        needUpdateTab = true;
                        break;
                    }
                    needRefresh = true;
                }
            }
        }
        if (needRefresh) {
            // Passes the size captured before the update, so FontSizeManager can compare it
            // against the size under the new groups.
            FontSizeManager.refreshFontSize(origin);
            EventBus.getInstance().post(new EventHub.AbConfigChangedEvent(needUpdateTab));
        }
        // Runs whatever notifyOnChange says. On platforms where the push experiment is not active,
        // both lookups are null and equal, so no tag update happens.
        if (!Objects.equals(oldGroups == null ? null : oldGroups.get(AbConfigEntity.QXB_PUSH_AB
                        .abExperimentName),
                newGroups == null ? null : newGroups.get(AbConfigEntity.QXB_PUSH_AB.abExperimentName))) {
            PushTagManager.getInstance().updateTags("pushAbChange");
        }
    }

    /**
     * 按权重随机选择分组，seed 相同时结果固定
     */
    public static String pickWeightedGroup(List<Pair<List<String>, Double>> groupList, String seed) {
        if (groupList == null || groupList.isEmpty()) {
            return null;
        }
        // Each pair's weight is split evenly among its groups. For example, ([A,B],0.5) and
        // ([C],0.5) become A 0.25, B 0.25 and C 0.5, so weightSum is 1.0.
        List<Pair<String, Double>> weightedList = new ArrayList<>();
        for (Pair<List<String>, Double> item : groupList) {
            List<String> groups = item.first;
            double totalWeight = item.second;
            if (groups == null || groups.isEmpty()) {
                continue;
            }
            double eachWeight = totalWeight / groups.size();
            for (String group : groups) {
                weightedList.add(new Pair<>(group, eachWeight));
            }
        }
        double weightSum = 0.0;
        for (Pair<String, Double> item : weightedList) {
            weightSum += item.second;
        }
        // Seeding with the string's hashCode makes the same seed always draw the same number and
        // so the same group. A null or empty seed gives an unseeded draw.
        Random random = TextUtils.isEmpty(seed)
                ? new Random()
                : new Random(seed.hashCode());
        // target lies in [0, weightSum). The scan returns the first group whose running total
        // reaches it. With the weights above, target 0.3 skips A (0.25) and returns B (0.5).
        double target = random.nextDouble() * weightSum;
        double acc = 0.0;
        for (Pair<String, Double> item : weightedList) {
            acc += item.second;
            if (target <= acc) {
                return item.first;
            }
        }
        // Reached when every pair had a null or empty group list.
        return null;
    }

    public static void reportInGroup(String experimentName, String experimentConfig) {
        WidgetStatHelper.sendEvent("success",
                "inGroup", null,
                "newUserGuide", experimentConfig, experimentName, null, true,
                true);
    }

    /**
     * The two keys keep client-side and server-sent configs apart, and resolveGroup picks one by
     * the experiment's isClientAb flag.
     */
    private static String getStorageKey(boolean isClientAb) {
        return isClientAb ? "client_ab_test_config" : "ab_test_config";
    }
}
