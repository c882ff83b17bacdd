/*
 * Works out which date range of calendar weather to fetch for an area, sends the request, and
 * hands the result to observers through LiveData. requestCalendarWeather drops the call when there
 * is no network and shortens ranges that span more than three months. It then asks
 * adjustRequestRange to trim the range to the server's supported window and to the months not yet
 * fetched for that area. A valid response stores the supported window, records the covered months
 * under the area flag, posts the model and writes its list to the calendar cache. Across calls the
 * instance keeps the per-area month record, the hasRequested flag, the supported window and the
 * key of the request in flight.
 */
package com.zalrevio.module.weather.fortydaysnew.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.ApiMonitor;
import com.melvinex.core.log.AqiDetailData;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeatherModel;
import com.zalrevio.module.weather.fortydaysnew.cache.CalendarWeatherCache;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * One instance is shared by every caller in the same activity through getViewModel, so the request
 * state below lasts as long as that activity's ViewModel store.
 */
public class FortyCalendarViewModel extends ViewModel {
    private final String TAG = "FortyCalendarViewModel";
    /**
     * Maps an area flag to the yyyy-MM months already fetched for it. The map is created lazily in
     * getRequestedMonths, so the clear methods have to allow it to be null.
     */
    private HashMap<String, HashSet<String>> requestedMonthsByArea;
    /**
     * Becomes true after the first response or failure of any area. While it is false, and the
     * platform is not restricted, adjustRequestRange returns (0,0), so the first request sends
     * empty dates and the server chooses the range.
     */
    private boolean hasRequested = false;
    /**
     * Compared with the count of distinct calendar months a range touches, not with its length.
     * Jan 31 to Apr 1 touches four months and is too long.
     */
    private static final int MAX_REQUEST_MONTHS = 3; // 最多请求3个月
    
    // 跟踪正在进行的请求，避免重复请求
    private String pendingRequestKey = null;
   
   
    
    /**
     * 记录已请求的月份（用于后续跳过相同月份的 API 请求）
     * @param area 月历区域
     * @param monthRequestSet 月份集合（yyyy-MM）
     */
    private void recordRequestedMonths(DBMenuArea area, HashSet<String> monthRequestSet) {
        // A null or empty set leaves the record for the area untouched.
        if (monthRequestSet != null && !monthRequestSet.isEmpty()) {
            // This call also creates the map when it is null, which the put below depends on.
            HashSet<String> monthSet = getRequestedMonths(area);
            if (monthSet == null) {
                monthSet = new HashSet<>();
            }
            monthSet.addAll(monthRequestSet);
            requestedMonthsByArea.put(area.getAreaFlag(), monthSet);
        }
    }
    
    /**
     * 获取指定城市的已请求月份集合
     * @param area 月历区域信息
     * @return 已请求月份集合（yyyy-MM），没有记录时为null
     */
    private HashSet<String> getRequestedMonths(DBMenuArea area) {
        if (requestedMonthsByArea == null) {
            requestedMonthsByArea = new HashMap<>();
        }
        // The area must be non-null. A missing key returns null, and callers read that as nothing
        // requested yet.
        return requestedMonthsByArea.get(area.getAreaFlag());
    }
    
    /**
     * 获取指定时间范围内涉及的月份集合
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     * @return 月份集合（yyyy-MM）
     */
    private HashSet<String> getMonthsBetween(long startTime, long endTime) {
        HashSet<String> monthSet = new HashSet<>();
        // A reversed range gives an empty set, so isRangeTooLong reports false for it.
        if (startTime > endTime) {
            return monthSet;
        }
        
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTime);
        // The start is set to midnight on the 1st so that each monthly step lands on the first day
        // of the next month.
        startCal.set(Calendar.DAY_OF_MONTH, 1); // 设置为当月1号
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTime);
        // The end keeps its own time of day on the 1st, which is never earlier than the start's
        // midnight, so the end month is always included. For Jan 20 to Mar 5, the start becomes
        // Jan 1 00:00 and the end becomes Mar 1. The loop yields 2024-01, 2024-02 and 2024-03,
        // then stops at Apr 1.
        endCal.set(Calendar.DAY_OF_MONTH, 1); // 设置为当月1号
        
        // 遍历每个月
        while (!startCal.after(endCal)) {
            // The yyyy-MM strings sort in date order, which Collections.min and max in
            // adjustRequestRange rely on.
            String monthStr = DateUtil.formatTime(startCal.getTimeInMillis(), "yyyy-MM");
            monthSet.add(monthStr);
            startCal.add(Calendar.MONTH, 1);
        }
        
        return monthSet;
    }
    
    /**
     * Returns null when the activity is not alive. The cast throws if the activity is not a
     * FragmentActivity.
     */
    public static FortyCalendarViewModel getViewModel(Activity activity) {
        if (AppContextProvider.isActivityAlive(activity)) {
            return ViewModelProviders.of((FragmentActivity)activity).get(FortyCalendarViewModel.class);
        } else {
            return null;
        }
    }
    
    
    /**
     * 获取往前推一个月的时间戳
     */
    private long getPreviousMonthTimestamp(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // Calendar clamps the day, so Mar 31 becomes Feb 28 or Feb 29.
        cal.add(Calendar.MONTH, -1);
        return cal.getTimeInMillis();
    }
    
    /**
     * 清空已请求月份记录
     */
    public void clearRequestedMonths() {
        // After clearing, every month counts as unrequested again. hasRequested and the supported
        // window are kept.
        if (requestedMonthsByArea != null) {
            requestedMonthsByArea.clear();
        }
    }
    
    /**
     * 清空指定区域的已请求月份记录
     * @param area 需要清除单独区域的已请求记录
     */
    public void clearArea(DBMenuArea area) {
        if (requestedMonthsByArea != null && area != null) {
            requestedMonthsByArea.remove(area.getAreaFlag());
        }
    }

    /**
     * Observers receive the latest valid model. It is set only in onNext.
     */
    private final MutableLiveData<DTOCalendarWeatherModel> weatherLiveData = new MutableLiveData<>();

    /**
     * 获取天气数据
     */
    public MutableLiveData<DTOCalendarWeatherModel> getWeatherLiveData() {
        return weatherLiveData;
    }

    /**
     * Null until the first valid response. While either bound is null or not positive, the clamp
     * in adjustRequestRange is skipped.
     */
    private Long supportStart;
    private Long supportEnd;
    
    /**
     * 校验入参，包含了上一次触发请求的时间范围的校验。
     * @param area
     * @param startTime
     * @param endTime
     * @return 返回null：参数校验失败，或对应月份均已请求过，此次不再请求
     * 开始时间和结束时间为 0：不指定请求的时间范围
     * 其他值：返回校验后的最新的开始时间和结束时间
     */
    public Pair<Long, Long> adjustRequestRange(DBMenuArea area, long startTime, long endTime, String from) {
        //region area为空返回null
        if(area == null){
            Trace.e(TAG, "\u8bf7\u6c42\u53c2\u6570\u6821\u9a8c\u5931\u8d25\uff0c\u5730\u533a\u4e3a\u7a7a");
            return null;
        }

        // (0,0) means the server picks the range. It bypasses the clamp and the month record
        // entirely.
        if (startTime == 0 && endTime == 0) {
            return new Pair<Long, Long>(0L, 0L);
        }

        Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u8c03\u6574 start\uff0carea\uff1a" + area.getAreaName()
                + "\uff0c\u5f00\u59cb\u65f6\u95f4:" + DateUtil.formatTime(startTime, "yyyy-MM-dd")
                + "\uff0c\u7ed3\u675f\u65f6\u95f4:" + DateUtil.formatTime(endTime, "yyyy-MM-dd")
                + "\uff0c\u573a\u666f:" + from);

        // Before any request has finished, the given range is replaced by (0,0) unless the
        // platform is restricted. On a restricted platform the range goes on to the checks below.
        if(!hasRequested && !FortyCalendarView.isRestrictedPlatform()){
            Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u8c03\u6574 step0 end\uff0carea\uff1a" + area.getAreaName() +
                    "\uff0c\u672a\u89e6\u53d1\u8fc7\u8bf7\u6c42\uff0c\u4e0d\u8bbe\u7f6e\u8d77\u59cb\u65f6\u95f4");
            return new Pair<Long, Long>(0L, 0L);
        }

        //endregion


        //region 先用天气后台的最大最小时间限定一下
        if (supportStart != null && supportStart > 0
                && supportEnd != null && supportEnd > 0) {
            // No overlap with the supported window means nothing to fetch. With support Mar 1 to
            // Apr 10, a request for Apr 20 to May 20 returns null.
            if (endTime < supportStart || startTime > supportEnd) {
                Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u6821\u9a8c\u5931\u8d25\uff0carea\uff1a" + area.getAreaName() +
                        "\uff0c\u65f6\u95f4\u8303\u56f4\u4e0d\u5728\u652f\u6301\u8303\u56f4\u5185: [" + startTime + ", " +endTime+"]");
                return null;
            }
            // Overlapping ranges are cut to the window. With support Mar 1 to Apr 10, Feb 15 to
            // Mar 20 becomes Mar 1 to Mar 20.
            long min = Math.max(startTime, supportStart);
            long max = Math.min(endTime, supportEnd);
            if (min != startTime) {
                Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u8c03\u6574 step1 end\uff0carea\uff1a"+area.getAreaName()+
                        "\uff0c\u9650\u5236\u4e8e\u6700\u5c0f\u652f\u6301\u8303\u56f4\uff0c\u5f00\u59cb\u65f6\u95f4\u8c03\u6574\u4e3a:" + DateUtil.formatTime(min, "yyyy-MM-dd"));
                startTime = min;
            }

            if (max != endTime) {
                Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u8c03\u6574 step1 end\uff0carea\uff1a"+area.getAreaName()+
                        "\uff0c\u9650\u5236\u4e8e\u6700\u5927\u652f\u6301\u8303\u56f4\uff0c\u7ed3\u675f\u65f6\u95f4\u8c03\u6574\u4e3a:" + DateUtil.formatTime(max, "yyyy-MM-dd"));
                endTime = max;
            }
        }
        //endregion

        HashSet<String> requestedMonths = getRequestedMonths(area);
        // 情况一，没有请求过，不用调整范围
        if(!CollectionUtil.isNotEmpty(requestedMonths)){
            // With no record for this area, the clamped range is returned unchanged.
            return new Pair<Long, Long>(startTime, endTime);
        }
        // 看筛选后有没有没有请求过的月份
        HashSet<String> requestMonths = getMonthsBetween(startTime, endTime);
        // The set can only be empty here when clamping left start after end.
        if(!CollectionUtil.isNotEmpty(requestMonths)){
            return new Pair<Long, Long>(startTime, endTime);
        }

        // Collects the months in the range that have not been recorded for this area.
        HashSet<String> needRequestMonths = new HashSet<>();
        for (String month:requestMonths){
            if(!requestedMonths.contains(month)){
                needRequestMonths.add(month);
            }
        }

        // Every month is already fetched, so null tells the caller to skip the request.
        if (!CollectionUtil.isNotEmpty(needRequestMonths)) {
            Trace.i(TAG,"\u8bf7\u6c42\u53c2\u6570\u6821\u9a8c step2 end\uff0carea\uff1a"+area.getAreaName()+
                    "\uff0c\u5bf9\u5e94\u6708\u4efd\uff1a" + DateUtil.formatTime(startTime, "yyyy-MM-dd") + "~" + DateUtil.formatTime(endTime, "yyyy-MM-dd") +
                    "\u5747\u5df2\u8bf7\u6c42\u8fc7\uff0c\u6b64\u6b21\u4e0d\u518d\u8bf7\u6c42\uff0c\u573a\u666f:"+from);
            return null;
        }

        // Only the earliest and latest missing months set the new range, so recorded months
        // between them are fetched again. With {2024-02} recorded and Jan 10 to Mar 20 asked, the
        // missing months are 01 and 03, and the range becomes Jan 1 to Mar 31.
        String minMonth = Collections.min(needRequestMonths);
        String maxMonth = Collections.max(needRequestMonths);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.parseTime(minMonth,"yyyy-MM"));
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The start moves to midnight on the 1st of the earliest missing month, unless it already
        // falls on that day.
        if (!DateUtil.isSameDay(startTime, calendar.getTimeInMillis())) {
            startTime = calendar.getTimeInMillis();
            Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u8c03\u6574 step2 end\uff0carea\uff1a"+area.getAreaName()+
                    "\uff0c\u9650\u5236\u4e8e\u8bf7\u6c42\u8bb0\u5f55\uff0c\u5f00\u59cb\u65f6\u95f4\u8c03\u6574\u4e3a:" + DateUtil.formatTime(startTime, "yyyy-MM-dd") + "\uff0c\u573a\u666f:"+from);
        }

        calendar.setTimeInMillis(DateUtil.parseTime(maxMonth,"yyyy-MM"));
        // This is the length of the latest missing month, for example 29 for 2024-02, so the end
        // becomes that month's last day at midnight.
        int curMaxDay = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, curMaxDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!DateUtil.isSameDay(endTime, calendar.getTimeInMillis())) {
            endTime = calendar.getTimeInMillis();
            Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u8c03\u6574 step2 end\uff0carea\uff1a"+area.getAreaName()+
                    "\uff0c\u9650\u5236\u4e8e\u8bf7\u6c42\u8bb0\u5f55\uff0c\u7ed3\u675f\u65f6\u95f4\u8c03\u6574\u4e3a:" + DateUtil.formatTime(endTime, "yyyy-MM-dd") + "\uff0c\u573a\u666f:"+from);
        }

        // Guards against a range that the month adjustment turned around.
        if (endTime < startTime) {
            Trace.e(TAG, "\u8bf7\u6c42\u53c2\u6570\u6821\u9a8c\u5931\u8d25\uff0c\u7ed3\u675f\u65f6\u95f4<\u5f00\u59cb\u65f6\u95f4");
            return null;
        }

        return new Pair<Long, Long>(startTime, endTime);
    }

    /**
     * 请求天气数据
     */
    public void requestCalendarWeather(DBMenuArea area, long startTime, long endTime, String from) {
        // Without network nothing is recorded or changed, so a later call retries the same months.
        if(!NetStateUtils.isNetworkAvailable(AppContextProvider.getContext())){
            // 无网络时直接返回，此处不弹窗提示
            return;
        }

        // A too-long range gets one retry with its end one month earlier. Jan 10 to Apr 5 touches
        // four months and becomes Jan 10 to Mar 5, which passes. Jan 10 to May 5 still touches
        // four months after the retry, so the call returns.
        if (isRangeTooLong(startTime, endTime)) {
            // The original end is kept only for the log message.
            long ole = endTime;
            endTime = getPreviousMonthTimestamp(endTime);
            Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u6821\u9a8c\u5931\u8d25\uff0carea\uff1a" + area.getAreaName() +
                    "\uff0c\u8bf7\u6c42\u8303\u56f4\u8d85\u8fc73\u4e2a\u6708: " + DateUtil.formatTime(startTime, "yyyy-MM-dd") + "~" + DateUtil.formatTime(ole, "yyyy-MM-dd") +
                    "\uff0c\u7ed3\u675f\u65f6\u95f4\u51cf\u5c111\u4e2a\u6708\u540e\u91cd\u8bd5: " + DateUtil.formatTime(endTime, "yyyy-MM-dd") + "\uff0c\u573a\u666f:" + from);
            if (isRangeTooLong(startTime, endTime)) {
                Trace.i(TAG, "\u8bf7\u6c42\u53c2\u6570\u6821\u9a8c\u5931\u8d25\uff0carea\uff1a" + area.getAreaName() +
                        "\uff0c\u91cd\u8bd5\u540e\u8bf7\u6c42\u8303\u56f4\u4ecd\u8d85\u8fc73\u4e2a\u6708: " + DateUtil.formatTime(startTime, "yyyy-MM-dd") + "~" + DateUtil.formatTime(endTime, "yyyy-MM-dd") +
                        "\uff0c\u573a\u666f:" + from);
                return;
            }
        }
        
        // A null result means skip the request. (0,0) means send no dates.
        Pair<Long, Long> pair = adjustRequestRange(area, startTime, endTime, from);
        if (pair == null) {
            return;
        }
        startTime = pair.first;
        endTime = pair.second;

        String startDate = "";
        String endDate = "";
        
        // Empty date strings are sent, and the server returns its default range.
        if (startTime == 0 && endTime == 0) {
            // 开始时间和结束时间都为0时不传日期，由接口返回默认时间范围
            startDate = "";
            endDate = "";
        } else {
            startDate = DateUtil.formatTime(startTime, "yyyy-MM-dd");
            endDate = DateUtil.formatTime(endTime, "yyyy-MM-dd");
        }

        final String startDateB = startDate;
        final String endDateB = endDate;

        String baseInfo = "area\uff1a" + area.getAreaName() +
                "\uff0c\u5f00\u59cb\u65e5\u671f\uff1a" + startDate + "\uff0c\u7ed3\u675f\u65e5\u671f:" + endDate + "\uff0c\u573a\u666f\uff1a" + from;

        // 检查是否已有相同的请求正在进行,拦截重复请求
        String requestKey = area.getAreaFlag() + "_" + startDate + "_" + endDate;
        if (TextUtils.equals(pendingRequestKey, requestKey)) {
            Trace.i(TAG, "request suspend\uff0c" + baseInfo + "\uff0c\u6b63\u5728\u8bf7\u6c42");
            return;
        }

        Trace.d(TAG, "request start\uff0c" + baseInfo);

        final long finalStartTime = startTime;
        final long finalEndTime = endTime;
        // The request runs on the io scheduler and both callbacks run on the main thread, so the
        // fields they update are written on the main thread.
        RequestApiFactory.getRequestApi()
                .getCalendarWeather(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName(), startDate, endDate)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // 记录请求参数，用于拦截重复请求
                    pendingRequestKey = area.getAreaFlag() + "_" + startDateB + "_" + endDateB;
                    ApiMonitor.reportRequest("api_weather_40day_calendar", "req_total");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOCalendarWeatherModel>() {

                    @Override
                    protected void onFailure(long code, String message) {
                        // A failure also sets the flag, so later calls use normal range adjustment
                        // instead of (0,0). No months are recorded, so they will be requested
                        // again.
                        hasRequested = true;
                        pendingRequestKey = null; // 清除正在进行的请求标记
                        Trace.e(TAG, "request failed\uff0ccode\uff1a" + code + "\uff0cmessage\uff1a" + message + "\uff0c" + baseInfo);
                        ApiMonitor.reportError("api_weather_40day_calendar", AqiDetailData.create("req_error", code, message));
                    }

                    @Override
                    public void onNext(DTOCalendarWeatherModel model) {
                        // Set before the validity check, so an invalid response still ends the
                        // first-request phase and frees the pending key.
                        hasRequested = true;
                        pendingRequestKey = null; // 清除正在进行的请求标记
                        // 检查返回结果的有效性
                        if (!DTOBaseModel.isValidate(model)) {
                            Trace.d(TAG, "request success\uff0cbut data invalid\uff0c" + baseInfo);
                            ApiMonitor.reportError("api_weather_40day_calendar",
                                    AqiDetailData.create("req_error", 0, "InvalidData"));
                            return;
                        }

                        // The window is replaced on each valid response and limits the next
                        // adjustRequestRange call.
                        supportStart = model.getSupportStartTime();
                        supportEnd = model.getSupportEndTime();

                        HashSet<String> monthSet;
                        // When no dates were sent, the recorded months come from the timestamps of
                        // the first and last entries in the returned list.
                        if (finalStartTime == 0 && finalEndTime == 0) {
                            // 未指定日期时，根据返回的数据时间范围记录已请求的月份
                            DTOCalendarWeather start = model.getWeatherList().get(0);
                            DTOCalendarWeather end = model.getWeatherList().get(model.getWeatherList().size() - 1);
                            monthSet = getMonthsBetween(start.getTimestamp(), end.getTimestamp());

                            Trace.d(TAG, "request success\uff0c" + baseInfo + "\uff0c\u8fd4\u56de\u6570\u636e\u8303\u56f4\uff1a" +
                                    start.getDate() + "~" + end.getDate());
                        } else {
                            // 根据实际请求的时间范围记录
                            Trace.d(TAG, "request success\uff0c" + baseInfo);
                            // Records the months of the adjusted range that was sent, not the
                            // range the caller first passed in.
                            monthSet = getMonthsBetween(finalStartTime, finalEndTime);
                        }
                        // Months are recorded only here, after a valid response, so failed or
                        // invalid requests leave them open for a retry.
                        recordRequestedMonths(area, monthSet);

                        // The same list is posted to observers and then saved to the cache under
                        // the area flag.
                        weatherLiveData.postValue(model);
                        CalendarWeatherCache.getInstance().saveWeatherList(area.getAreaFlag(), model.getWeatherList());
                    }

                });
    }
    
    /**
     * 检查请求范围是否超过最大支持的月份数
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     * @return true表示超过最大支持范围
     */
    private boolean isRangeTooLong(long startTime, long endTime) {
        // (0,0) is never too long, because the server chooses the range.
        if(startTime == 0 && endTime == 0){
            return false;
        }
        HashSet<String> monthSet = getMonthsBetween(startTime, endTime);
        // The range is too long when it touches four or more distinct calendar months.
        return monthSet.size() > MAX_REQUEST_MONTHS;
    }

}
