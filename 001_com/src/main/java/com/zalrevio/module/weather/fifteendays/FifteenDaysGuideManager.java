/*
 * Decides when the fifteen-day guide is shown, using two stored preference values: a running show
 * count and the time it was last shown. The guide can appear at most once per calendar day and
 * stops once the count reaches three. recordGuideShown is what advances both values, so
 * shouldShowGuide only changes its answer after it is called. Completing the guide posts an event
 * and jumps the count straight to the cap.
 */
package com.zalrevio.module.weather.fifteendays;

import com.melvinex.core.framework.EventDispatcher;
import com.melvinex.core.repository.prefs.CommonPrefs;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;

/**
 * 十五日详情页引导展示管理
 */
public class FifteenDaysGuideManager {


    public static final String TAG = "UserGuideManager";

    public static final String GUIDE_COUNT_KEY = "fifteen_days_guide_count_key";
    public static final String SHOW_TIMESTAMP_KEY = "fifteen_days_show_timestamp_key";
    // 最大展示引导次数
    private static final int MAX_SHOW_COUNT = 3;

    /**
     * 标记引导已完成
     */
    public static void markGuideCompleted() {

        Trace.d(TAG, "completed guide");

        EventDispatcher.getInstance().post(new EventHub.FifteenDaysGuideCompletedEvent());
        // Saving the cap instead of incrementing makes shouldShowGuide return false from then on,
        // however many times the guide had been shown.
        CommonPrefs.getInstance().saveInt(GUIDE_COUNT_KEY, MAX_SHOW_COUNT);
    }

    /**
     * 判断是否需要显示引导
     */
    public static boolean shouldShowGuide() {

        if (!AllDayLifeIndexView.isAllDayIndexEnabled()) {
            return false;
        }

        if (isShownToday()) {
            Trace.d(TAG, "needn't show guide，because has showed today.");
            return false;
        }

        int showCount = CommonPrefs.getInstance().getInt(GUIDE_COUNT_KEY);
        // With stored counts 0, 1 and 2 the guide can still show; after the third recordGuideShown
        // the count is 3 and this check stops it.
        if (showCount >= MAX_SHOW_COUNT) {
            Trace.d(TAG, "needn't show guide，because showCount = " + showCount);
            return false;
        }

        Trace.d(TAG, "need show guide");
        return true;
    }

    /**
     * 判断当天是否已经显示引导
     *
     * @return 如果今天显示过返回true，否则返回false
     */
    private static boolean isShownToday() {

        // A missing timestamp reads as 0, the epoch, which is never today, so a user who has never
        // seen the guide passes this check.
        long timestamp = CommonPrefs.getInstance().getLong(SHOW_TIMESTAMP_KEY, 0L);
        return DateUtil.isToday(timestamp);
    }

    /**
     * 记录展示引导一次
     */
    public static void recordGuideShown() {

        int showCount = CommonPrefs.getInstance().getInt(GUIDE_COUNT_KEY);
        Trace.d(TAG, "updateGuideShowed, count = " + showCount);
        CommonPrefs.getInstance().saveInt(GUIDE_COUNT_KEY, showCount + 1);
        // The timestamp is written together with the count so the daily limit and the lifetime
        // limit advance in step.
        CommonPrefs.getInstance().saveLong(SHOW_TIMESTAMP_KEY, System.currentTimeMillis());
    }
}
