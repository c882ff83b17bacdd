/*
 * Decides when the home page may request and show the commute banner, using a cached close record
 * and a close-tip counter. The static methods are checks on a CloseRecord and a timestamp:
 * canRequestBanner gates by channel and page, then defers to canShowGuide, which uses
 * guideResumeAt for the suppression window. The instance methods read and write the cache:
 * recordGuideClosed counts a manual close and stamps its day, recordSettingsSaved sets a flag that
 * lets requests resume during suppression, and consumeTipQuota counts how often the close tip may
 * appear.
 */
package com.zalrevio.homepage.header.commute;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Description: 通勤流程工具类。负责职责：
 * 1) 判断是否请求通勤接口；
 * 2) 保存并计算通勤引导 1/2/3 次关闭抑制与恢复时间；
 * 3) 提供关闭提示的展示次数额度。
 */
public final class CommuteBannerManager {

    private static final String TAG = "CommuteBannerManager";

    private static final String CLOSE_RECORD_KEY    = "home_commute_banner_close_v1";   // 通勤引导关闭
    private static final String TIP_COUNT_KEY       = "home_commute_banner_close_tip_count";    // 关闭提示次数
    /**
     * Caps both the number of counted guide closes and the close-tip quota.
     */
    private static final int    MAX_GUIDE_CLOSES    = 3;

    /**
     * 根据包渠道、首页页面序号和本地关闭记录，判断是否需要请求通勤 Banner。
     */
    public static boolean canRequestBanner(boolean commuteChannel, int pageIndex, CloseRecord record, long now) {
        if (!commuteChannel) {
            Trace.log(TAG, "canRequest: 不请求通勤 Banner：当前包不支持通勤");
            return false;
        }
        if (pageIndex != 0) {
            Trace.log(TAG, "canRequest: 不请求通勤 Banner：当前不是首城，页面序号=" + pageIndex);
            return false;
        }
        if (record == null) {
            Trace.log(TAG, "canRequest: 允许请求通勤 Banner：关闭记录为空，本地频控放行");
            return true;
        }

        // 1. 未处于引导关闭抑制期：允许请求。
        // 2. 处于抑制期且此前保存过设置：允许请求。
        // 3. 处于抑制期且从未保存设置：不请求。
        if (canShowGuide(record, now)) {
            Trace.log(TAG, "canRequest: 允许请求通勤 Banner：引导未处于关闭抑制期");
            return true;
        }
        // canShowGuide ignores this flag, so the request is allowed while the guide itself stays
        // suppressed.
        if (record.settingsSavedAfterGuideClose) {
            Trace.log(TAG, "canRequest: 允许请求通勤 Banner：关闭抑制期间保存过设置，引导仍保持抑制");
            return true;
        }
        Trace.log(TAG, "canRequest: 不请求通勤 Banner：引导处于关闭抑制期，且期间未保存设置");
        return false;
    }

    /**
     * 判断当前时间是否允许展示通勤引导。
     * <p>
     * 引导第 N 次关闭后，需要等到“关闭日期 + 7 天”的 00:00:00 才允许再次展示。
     */
    public static boolean canShowGuide(CloseRecord record, long now) {
        if (record == null) {
            // 没有关闭记录，按放行处理。
            Trace.log(TAG, "canShowGuide: 引导频控放行：关闭记录为空");
            return true;
        }
        if (record.guideCloseCount >= MAX_GUIDE_CLOSES) {
            Trace.log(TAG, "canShowGuide: 不展示通勤引导：累计关闭已达三次，次数=" + record.guideCloseCount);
            return false;
        }
        long resumeAt = guideResumeAt(record);
        // Example: with count 1 and close day D, resumeAt is 00:00 of D+7, so any time on D+6 is
        // still blocked and midnight of D+7 passes.
        if (now < resumeAt) {
            Trace.log(TAG, "canShowGuide: 不展示通勤引导：尚未到恢复时间，当前时间=" + now + "，恢复时间=" + resumeAt);
            return false;
        }
        return true;
    }

    /**
     * 计算通勤引导可再次展示的时间点；无关闭日期时返回 0。
     */
    public static long guideResumeAt(CloseRecord record) {
        // Returning Long.MAX_VALUE for null and capped records makes any comparison with now read
        // as still suppressed.
        if (record == null) {
            Trace.log(TAG, "guideResumeAt： 无法计算引导恢复时间：关闭记录为空，由上层按无记录放行");
            return Long.MAX_VALUE;
        }
        if (record.guideCloseCount >= MAX_GUIDE_CLOSES) {
            Trace.log(TAG, "guideResumeAt： 不设置引导恢复时间：累计关闭已达三次");
            return Long.MAX_VALUE;
        }
        // An empty day, as in CloseRecord.empty(), returns 0 so every non-negative now is past the
        // resume time.
        if (record.guideCloseDay.isEmpty()) {
            return 0L;
        }
        long closeTime = DateUtil.parseMillis(record.guideCloseDay, "yyyy-MM-dd");
        // Formatting the parsed value back and comparing it with the stored string rejects days
        // that do not survive the round trip, keeping the guide suppressed through Long.MAX_VALUE.
        String normalizedCloseDay = DateUtil.formatMillis(closeTime, "yyyy-MM-dd");
        if (!record.guideCloseDay.equals(normalizedCloseDay)) {
            Trace.log(TAG, "guideResumeAt： 不恢复通勤引导：关闭日期格式或日期值无效");
            return Long.MAX_VALUE;
        }
        // 恢复时间 = 关闭日期 + 7 天。
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(closeTime);
        calendar.add(Calendar.DATE, 7);
        return DateUtil.toDayStart(calendar.getTimeInMillis());
    }

    private void saveCloseRecord(CloseRecord record) {
        CacheStore.save(CLOSE_RECORD_KEY, record);
    }

    /**
     * 消费关闭提示的展示额度，最多展示 3 次。
     */
    public boolean consumeTipQuota() {
        Integer storedCount = CacheStore.get(TIP_COUNT_KEY, Integer.class);
        // A missing value starts at 0 and a negative stored value is clamped to 0. Example: a
        // stored 2 saves 3 and returns true; the next call sees 3 and returns false.
        int count = storedCount == null ? 0 : Math.max(0, storedCount);
        if (count >= MAX_GUIDE_CLOSES) {
            return false;
        }
        CacheStore.save(TIP_COUNT_KEY, count + 1);
        return true;
    }

    /**
     * 记录一次通勤引导手动关闭。
     */
    public boolean recordGuideClosed(long now) {
        CloseRecord current = loadCloseRecord();
        // A fresh record has count 0 and an empty day, whose resume time is 0, so a first close
        // with any non-negative now passes both checks.
        if (current == null) {
            Trace.log(TAG, "recordGuideClosed： 记录引导关闭：没有历史记录，从零次开始累计");
            current = CloseRecord.empty();
        }
        if (current.guideCloseCount >= MAX_GUIDE_CLOSES) {
            Trace.log(TAG, "recordGuideClosed： 拒绝再次关闭引导：累计关闭已达三次");
            return false;
        }
        if (now < guideResumeAt(current)) {
            Trace.log(TAG, "recordGuideClosed： 拒绝再次关闭引导：仍处于关闭抑制期，不重复计次");
            return false;
        }
        String closeDay = DateUtil.formatMillis(now, "yyyy-MM-dd");
        // The two-argument constructor resets settingsSavedAfterGuideClose to false, so each
        // counted close starts a new suppression period without the earlier save flag.
        saveCloseRecord(new CloseRecord(current.guideCloseCount + 1, closeDay));
        Trace.log(TAG, "recordGuideClosed： 已调用缓存保存引导关闭记录：次数=" + (current.guideCloseCount + 1) + "，关闭日期=" + closeDay);
        return true;
    }

    public CloseRecord loadCloseRecord() {
        // Returns null when nothing is stored, which each caller in this class treats as no close
        // history.
        return CacheStore.get(CLOSE_RECORD_KEY, CloseRecord.class);
    }

    /**
     * 记录通勤设置在通勤引导关闭抑制期间保存过一次。
     */
    public void recordSettingsSaved(long now) {
        CloseRecord current = loadCloseRecord();
        // 无记录 / 从未关闭 / 已不受抑制 / 已记录过：都不写标记
        if (current == null) {
            Trace.log(TAG, "recordSettingsSaved: 不写保存放行标记：没有引导关闭记录");
            return;
        }
        if (current.guideCloseCount <= 0) {
            Trace.log(TAG, "recordSettingsSaved: 不写保存放行标记：从未关闭过引导");
            return;
        }
        if (canShowGuide(current, now)) {
            Trace.log(TAG, "recordSettingsSaved: 不写保存放行标记：引导已不受关闭频控限制");
            return;
        }
        if (current.settingsSavedAfterGuideClose) {
            Trace.log(TAG, "recordSettingsSaved: 不重复写保存放行标记：此前已记录关闭后保存设置");
            return;
        }

        // Keeps the count and day so the suppression window is unchanged; only the request gate in
        // canRequestBanner opens.
        saveCloseRecord(new CloseRecord(
                current.guideCloseCount,
                current.guideCloseDay,
                true));
        Trace.log(TAG, "recordSettingsSaved: 已调用缓存保存放行标记：仅恢复请求，保留引导关闭次数和日期");
    }

    /**
     * 通勤引导关闭抑制记录。
     */
    public static final class CloseRecord implements Serializable {

        /** 引导关闭次数 */
        @SerializedName("count")
        public final int guideCloseCount;
        /** 最后一次引导关闭日期 */
        @SerializedName("day")
        public final String guideCloseDay;
        /** 是否在引导存在关闭历史期间保存过通勤设置 */
        @SerializedName("settingsSavedAfterGuideClose")
        public final boolean settingsSavedAfterGuideClose;

        /**
         * 无关闭记录（累计 0 次，无最后关闭日期）。
         */
        public CloseRecord() {
            this(0, "");
        }

        /**
         * 创建空关闭记录（累计 0 次，无关闭日期）。
         */
        public static CloseRecord empty() {
            return new CloseRecord(0, "");
        }

        /**
         * 构造通勤引导关闭记录。
         *
         * @param guideCloseCount 累计关闭次数，负数会被修正为 0
         * @param guideCloseDay   最后一次关闭日期，格式 yyyy-MM-dd
         */
        public CloseRecord(int guideCloseCount, String guideCloseDay) {
            this(guideCloseCount, guideCloseDay, false);
        }

        public CloseRecord(int guideCloseCount, String guideCloseDay,
                           boolean settingsSavedAfterGuideClose) {
            // Negative counts clamp to 0 and a null day becomes the empty string, so the isEmpty()
            // check in guideResumeAt does not meet a null day for records built here.
            this.guideCloseCount = Math.max(0, guideCloseCount);
            this.guideCloseDay = guideCloseDay == null ? "" : guideCloseDay;
            this.settingsSavedAfterGuideClose = settingsSavedAfterGuideClose;
        }
    }
}
