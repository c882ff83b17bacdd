/*
 * Chooses which spot ids a scenic-spot card shows, and persists that choice so successive commits
 * rotate through the recommendation list. The constructor fixes the id list. resolveDisplayed
 * reuses the stored screen for rendering only while it still fits the current key and list, and
 * otherwise plans a fresh one. commit replans from the stored history and writes a new record, or
 * clears it. Records are stored as JSON in Universal4x2WidgetStore under storeKey and tagged with
 * cacheKey, so history saved under another key is ignored.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.bean.IUniversalWidgetScenicSpot;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * 景区推荐展示状态协调器。
 * <p>
 * 负责读取现有持久化展示记录、为当前推荐选择点位并写回结果。
 * 旧记录损坏时不会阻塞本次渲染，调用方只会从召回列表头部开始展示。
 */
final class SpotRotationHelper {
    private static final String TAG = "SpotRotationHelper";

    private final String storeKey;
    /**
     * Identifies the data set a record belongs to. When it is null, commit clears the record
     * instead of saving one.
     */
    @Nullable
    private final String cacheKey;
    /**
     * The maximum number of ids per screen, used as planRotation's limit.
     */
    private final int spotCount;
    /**
     * Holds one id per spot in list order; this order decides which spots are filled first.
     */
    private final List<Integer> spotIds;

    SpotRotationHelper(String storeKey, @Nullable String cacheKey, int spotCount, List<? extends IUniversalWidgetScenicSpot> spots) {
        this.storeKey = storeKey;
        this.cacheKey = cacheKey;
        this.spotCount = spotCount;
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < spots.size(); i++) {
            ids.add(spotId(spots.get(i), i));
        }
        this.spotIds = Collections.unmodifiableList(ids);
    }

    /**
     * Spots without a positive id are keyed by position, so index 0 becomes -1 and index 2 becomes
     * -3. These keys never collide with real ids or with each other.
     */
    static int spotId(IUniversalWidgetScenicSpot spot, int index) {
        return spot.getId() > 0 ? spot.getId() : -index - 1;
    }

    /**
     * 应季且有缓存键时保存本轮展示记录，否则清除展示记录。
     */
    void commit(boolean isActivePeriod) {
        try {
            if (isActivePeriod && cacheKey != null) {
                // Plans again from the stored shown history rather than reusing the stored screen,
                // so each commit moves the rotation forward.
                RotationResult result = selectForRecord(readRecord());
                Record record = new Record();
                record.key = cacheKey;
                record.displayed = result.displayed;
                record.shown = result.shown;
                Universal4x2WidgetStore.getInstance().setRawValue(storeKey, JsonUtils.toJson(record));
                Trace.d(TAG, "commit：已保存展示记录，键=" + storeKey
                        + "，当前屏=" + result.displayed.size() + "，已展示=" + result.shown.size());
            } else {
                // Clearing the record makes the next resolve start from the head of the list.
                Universal4x2WidgetStore.getInstance().setRawValue(storeKey, null);
                Trace.d(TAG, "commit：非应季或缺少缓存，清除展示记录，键=" + storeKey);
            }
        } catch (RuntimeException e) {
            Trace.w(TAG, "commit：展示记录保存失败，跳过本次换点，键=" + storeKey
                    + "，异常类型=" + e.getClass().getSimpleName());
        }
    }

    /**
     * 解析当前渲染应展示的点位。预览不读取持久化记录。
     */
    List<Integer> resolveDisplayed(boolean isPreview) {
        Record record = isPreview ? null : readRecord();
        // Preview, a missing record, a record under another key, or an empty stored screen all
        // fall back to a fresh plan.
        if (record == null || !Objects.equals(record.key, cacheKey) || record.displayed == null || record.displayed.isEmpty()) {
            return selectForRecord(record).displayed;
        }
        List<Integer> retained = retainKnownIds(record.displayed);
        // The stored screen is kept only if every id is still in the list and its size equals
        // min(spotCount, list size). For example, spotCount 3 with a two-spot list expects exactly
        // 2 ids.
        if (retained.size() != record.displayed.size() || retained.size() != Math.min(spotCount, spotIds.size())) {
            return selectForRecord(record).displayed;
        }
        return retained;
    }

    private List<Integer> retainKnownIds(List<Integer> ids) {
        List<Integer> retained = new ArrayList<>();
        for (Integer id : ids) {
            if (spotIds.contains(id)) {
                retained.add(id);
            }
        }
        return retained;
    }

    private RotationResult selectForRecord(@Nullable Record record) {
        // History counts only for a matching key; otherwise planning starts from the head of the
        // list.
        List<Integer> shown = (record == null || !Objects.equals(record.key, cacheKey) || record.shown == null)
                ? Collections.emptyList() : record.shown;
        return planRotation(spotIds, shown, spotCount);
    }

    /**
     * 按推荐召回结果头部开始填充，并只在全部点位都展示完后重新开始。
     *
     * @param spotIds 按展示顺序排列的点位 id
     * @param shownIds 已展示的点位 id
     * @param limit 最多展示点数
     */
    static RotationResult planRotation(List<Integer> spotIds, List<Integer> shownIds, int limit) {
        // Worked example: spotIds [1,2,3,4], shownIds [1,2,5], limit 3. past becomes {1,2},
        // because 5 is no longer listed. The first pass picks 3 and 4, and the fill pass adds 1,
        // so displayed is [3,4,1] and shown is [1,2,3,4]. The next call sees every id in the
        // history, starts a new round and returns [1,2,3] with shown [1,2,3].
        Set<Integer> past = new LinkedHashSet<>();
        for (Integer id : shownIds) {
            if (spotIds.contains(id)) {
                past.add(id);
            }
        }
        // Starts a new round once every listed id has been shown. This is also true for an empty
        // spotIds, since containsAll on an empty list holds.
        if (past.containsAll(spotIds)) {
            past.clear();
        }

        List<Integer> current = new ArrayList<>();
        // 优先消化尚未展示的点，跳过最近展示的点；新一轮或同轮不足时才回头使用这些点。
        for (Integer id : spotIds) {
            if (current.size() >= limit) {
                break;
            }
            if (!past.contains(id)) {
                current.add(id);
            }
        }
        // 把本屏点位记入已展示集合。
        past.addAll(current);
        for (Integer id : spotIds) {
            if (current.size() >= limit) {
                break;
            }
            if (!current.contains(id)) {
                current.add(id);
            }
        }
        // LinkedHashSet keeps the older history first, followed by the ids newly shown on this
        // screen.
        List<Integer> shown = new ArrayList<>(past);
        return new RotationResult(current, shown);
    }

    @Nullable
    private Record readRecord() {
        try {
            String json = Universal4x2WidgetStore.getInstance().getStoredString(storeKey);
            return json == null ? null : JsonUtils.fromJson(json, Record.class);
        } catch (RuntimeException e) {
            Trace.w(TAG, "readRecord：展示记录不可用，从列表头部开始，键=" + storeKey
                    + "，异常类型=" + e.getClass().getSimpleName());
            return null;
        }
    }

    static final class RotationResult {
        public final List<Integer> displayed;
        public final List<Integer> shown;

        RotationResult(List<Integer> displayed, List<Integer> shown) {
            this.displayed = Collections.unmodifiableList(displayed);
            this.shown = Collections.unmodifiableList(shown);
        }
    }

    /**
     * The persisted JSON shape: key is compared with cacheKey, displayed is the last screen, and
     * shown is the rotation history.
     */
    static final class Record extends DTOBaseModel {
        String key;
        List<Integer> displayed;
        List<Integer> shown;

        @Override
        public boolean isAvailable() {
            return key != null;
        }
    }
}
