/*
 * Reads the city and the day from the route arguments, loads the whole month holding that day from
 * the history-weather API, and lists each valid day. The asked day is highlighted and repeated in
 * a line above the list. The month calendar is always set to day 1 and is shared by the arrows,
 * the month text and the request. Each request takes a new sequence number, so only the latest
 * answer or failure is shown. showState (a message with an empty list) and bindMonth (the list)
 * are the two end states.
 */
package com.zalrevio.module.weather.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.ActivityHistoryWeatherBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.history.bean.DTOHistoryModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Route target of /ar/activity/history: the weather a city had on a past day (date, yyyyMMdd or
 * yyyy-MM-dd; yesterday without one), shown with every day of its month; the arrows move by month
 * up to the current one.
 */
@Route(path = "/ar/activity/history")
public class HistoryWeatherActivity extends BaseActivity<ActivityHistoryWeatherBinding> {

    /**
     * Null when neither the serialized area nor the separate area fields resolve to one; then no
     * request is made.
     */
    private DBMenuArea area;
    /**
     * The asked day as "yyyy-MM-dd", the same form as DTOHistoryDay.getDate, so a plain text
     * compare finds it.
     */
    private String date;
    /**
     * The shown month, kept at its first day so that adding months never spills over into another
     * month.
     */
    private final Calendar month = Calendar.getInstance();
    private final DayAdapter adapter = new DayAdapter();
    /**
     * Raised once per request; an answer whose captured number differs is dropped.
     */
    private int requestSeq;

    @Override
    protected ActivityHistoryWeatherBinding inflateBinding() {
        return ActivityHistoryWeatherBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return 0;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        Object areaExtra = arguments.getSerializable("area");
        // A serialized area wins; otherwise AreaModel builds one from the separate id, type and
        // aoi arguments.
        area = areaExtra instanceof DBMenuArea ? (DBMenuArea) areaExtra : null;
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                    .setAreaId(arguments.getString("areaId"))
                    .setAreaType(arguments.getInt("areaType", 0))
                    .setAoiId(arguments.getString("aoiId"))
                    .setAoiName(arguments.getString("aoiName")));
        }
        String dateArg = arguments.getString("date");
        // Dashes are removed so that both argument forms parse with the single yyyyMMdd pattern.
        // An empty or unparsable value leaves day null.
        Date day = TextUtils.isEmpty(dateArg) ? null : DateUtil.parseDate(dateArg.replace("-", ""), "yyyyMMdd");
        // Without a usable date, 24 hours before now stands for yesterday.
        long millis = day == null ? System.currentTimeMillis() - 24L * 3600 * 1000 : day.getTime();
        date = DateUtil.formatDate(millis, "yyyy-MM-dd");
        month.setTimeInMillis(millis);
        // Moved to day 1 after the date text was taken, so date keeps the asked day while month
        // holds only its month.
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    protected void onViewInitialized() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvTitle.setText(area == null ? "历史天气" : area.getDisplayedFullAreaName() + " 历史天气");
        binding.rvDays.setLayoutManager(new LinearLayoutManager(this));
        binding.rvDays.setAdapter(adapter);
        binding.tvPrevMonth.setOnClickListener(v -> moveMonth(-1));
        binding.tvNextMonth.setOnClickListener(v -> moveMonth(1));
        // Tapping the state text asks for the current month again, after a failure or a no-data
        // answer.
        binding.tvState.setOnClickListener(v -> performDataRequest());
    }

    private void moveMonth(int step) {
        Calendar target = (Calendar) month.clone();
        target.add(Calendar.MONTH, step);
        // A target month whose first day lies after now is refused, so the shown month never
        // passes the current one.
        if (target.getTimeInMillis() > System.currentTimeMillis()) {
            return;
        }
        month.setTimeInMillis(target.getTimeInMillis());
        performDataRequest();
    }

    @Override
    protected void performDataRequest() {
        // The month text and the arrow are refreshed before the area check, so they match the
        // month even when no request is made.
        binding.tvMonth.setText(DateUtil.formatDate(month.getTimeInMillis(), "yyyy年M月"));
        Calendar next = (Calendar) month.clone();
        next.add(Calendar.MONTH, 1);
        // The next arrow hides while the following month has not begun. INVISIBLE keeps its space,
        // so the header does not shift.
        binding.tvNextMonth.setVisibility(next.getTimeInMillis() > System.currentTimeMillis() ? View.INVISIBLE : View.VISIBLE);
        if (area == null) {
            showState("暂无城市");
            return;
        }
        showState("加载中…");
        // Captured for this call; switching the month again before the answer arrives makes this
        // answer stale.
        final int seq = ++requestSeq;
        RequestApiFactory.getRequestApi()
                .getHistoryWeather(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName(),
                        month.get(Calendar.YEAR),
                        month.get(Calendar.MONTH) + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOHistoryModel>() {
                    @Override
                    public void onNext(DTOHistoryModel model) {
                        if (seq == requestSeq) {
                            bindMonth(model);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        if (seq == requestSeq) {
                            showState("加载失败，点击重试");
                        }
                    }
                });
    }

    private void showState(String text) {
        // No view is updated once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
        // Every state message also empties the list, so old days never show beside it.
        adapter.setDays(null);
    }

    private void bindMonth(DTOHistoryModel model) {
        if (isFinishing()) {
            return;
        }
        // A missing answer and an empty day list both give the retry message.
        if (!DTOBaseModel.isValidate(model)) {
            showState("暂无历史天气，点击重试");
            return;
        }
        binding.tvState.setVisibility(View.GONE);
        List<DTOHistoryModel.DTOHistoryDay> days = new ArrayList<>();
        DTOHistoryModel.DTOHistoryDay asked = null;
        for (DTOHistoryModel.DTOHistoryDay day : model.getDayList()) {
            if (DTOBaseModel.isValidate(day)) {
                days.add(day);
                if (TextUtils.equals(day.getDate(), date)) {
                    asked = day;
                }
            }
        }
        if (asked != null) {
            binding.tvDayWeather.setText(asked.getDate() + "  " + describe(asked));
            binding.tvDayWeather.setVisibility(View.VISIBLE);
        } else {
            binding.tvDayWeather.setVisibility(View.GONE);
        }
        adapter.setDays(days);
    }

    private static String describe(DTOHistoryModel.DTOHistoryDay day) {
        // For example, weather 晴 with low 3 and high 12 gives "晴  3~12°". An AQI above 0 adds the
        // level name from AqiHelper, and a null weather becomes empty text.
        String text = StringUtils.nullToEmpty(day.getWeather()) + "  " + day.getLow() + "~" + day.getHigh() + "°";
        if (day.getAqi() > 0) {
            text += "  空气" + AqiHelper.getAqiLevelName(day.getAqi());
        }
        return text;
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<DTOHistoryModel.DTOHistoryDay> days = new ArrayList<>();

        /**
         * Copies the days into its own list, so the caller's list is not kept; null just empties
         * the adapter.
         */
        void setDays(List<DTOHistoryModel.DTOHistoryDay> list) {
            days.clear();
            if (list != null) {
                days.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is built in code: child 0 is the date and takes the spare width, and child 1
            // is the weather text. onBindViewHolder reads them by these indexes.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = DensityUtil.dp2px(12f);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView dateView = new TextView(parent.getContext());
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            row.addView(dateView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView weatherView = new TextView(parent.getContext());
            weatherView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            row.addView(weatherView);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DTOHistoryModel.DTOHistoryDay day = days.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // Uses the same compare as bindMonth, so the highlighted row is the asked day.
            boolean asked = TextUtils.equals(day.getDate(), date);
            row.setBackgroundColor(asked ? 0xFFE8F3FF : 0xFFFFFFFF);
            ((TextView) row.getChildAt(0)).setText(day.getDate());
            ((TextView) row.getChildAt(0)).setTextColor(asked ? 0xFF3097FD : 0xFF222222);
            ((TextView) row.getChildAt(1)).setText(describe(day));
            ((TextView) row.getChildAt(1)).setTextColor(0xFF444444);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }
}
