/*
 * Resolves the area once when the views are set up. performDataRequest then asks
 * FortyWeatherFetchHelper for the 40-day weather, and its callbacks either show a state line or
 * bind the data. bindWeather feeds the day list to the curve and rain-points views with a "today"
 * taken from the server's time when one is given, then joins the two summaries into one text. The
 * state line doubles as a retry button, and picking a day on the curve writes its date and
 * right-hand content into the selected-day line.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.databinding.ActivityRainSnowWeatherBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.fortydays.data.FortyWeatherFetchCallback;
import com.zalrevio.module.weather.fortydays.data.FortyWeatherFetchHelper;
import com.zalrevio.module.weather.fortydays.dto.DTOFortySummary;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

import java.util.Calendar;

/**
 * Route target of /ar/activity/rainSnowDetail: the current city's rain and snow over the next 40
 * days, as the temperature curve with rain and snow marks and as the rain and snow calendar, with
 * the 40-day summaries. The cached forecast shows first, the fresh one replaces it.
 */
@Route(path = "/ar/activity/rainSnowDetail")
public class RainSnowWeatherActivity extends BaseActivity<ActivityRainSnowWeatherBinding> {

    private static final String PAGE_NAME = "rainSnowPage";

    private DBMenuArea area;

    @Override
    protected ActivityRainSnowWeatherBinding inflateBinding() {
        return ActivityRainSnowWeatherBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return 0;
    }

    @Override
    protected void onViewInitialized() {
        // Resolved with an empty builder. The area may be null, which both the title and
        // performDataRequest handle.
        area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder());
        binding.ivBack.setOnClickListener(v -> finish());
        // Tapping the state line reruns the request, so the failure text works as a retry button.
        binding.tvState.setOnClickListener(v -> performDataRequest());
        binding.tvTitle.setText(area == null ? "雨雪趋势" : area.getDisplayedFullAreaName() + " 雨雪趋势");
        // A null cursorInfo keeps the previous text. Null parts become empty, so date "03-05" with
        // no content shows "03-05 ".
        binding.trendCurveView.setOnSelectDayChangedListener((x, y, bottom, cursorInfo) -> {
            if (cursorInfo != null) {
                binding.tvSelectedDay.setText(StringUtils.nullToEmpty(cursorInfo.getDate()) + " "
                        + StringUtils.nullToEmpty(cursorInfo.getContentRight()));
            }
        });
    }

    @Override
    protected void performDataRequest() {
        // Without an area no request is made.
        if (area == null) {
            showState("暂无城市");
            return;
        }
        FortyWeatherFetchHelper.fetchFortyWeather(this, area, new FortyWeatherFetchCallback() {
            @Override
            public void onWeatherFetchCacheSuccess(DTOFortyWeather weather) {
                // A missing or invalid cache shows the loading line until the fresh answer
                // arrives.
                if (DTOBaseModel.isValidate(weather)) {
                    bindWeather(weather);
                } else {
                    showState("加载中…");
                }
            }

            @Override
            public void onWeatherFetchSuccess(DTOFortyWeather weather) {
                // bindWeather drops an invalid fresh answer itself, so the cached view or the
                // state line stays.
                bindWeather(weather);
            }

            @Override
            public void onWeatherFetchFailed() {
                showState("加载失败，点击重试");
            }
        });
    }

    private void showState(String text) {
        // Callbacks may arrive after the activity has started finishing, so its views are left
        // alone then.
        if (isFinishing()) {
            return;
        }
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
    }

    private void bindWeather(DTOFortyWeather weather) {
        if (isFinishing() || !DTOBaseModel.isValidate(weather)) {
            return;
        }
        binding.tvState.setVisibility(View.GONE);
        Calendar today = Calendar.getInstance();
        // A server time of zero or less keeps the device clock as today.
        if (weather.getServerTime() > 0) {
            today.setTimeInMillis(weather.getServerTime());
        }
        binding.trendCurveView.setDayData(weather.getDayList(), today, weather.isInternational(), PAGE_NAME);
        binding.rainPointsView.setTrendData(weather.getDayList(), today, weather.isInternational());
        String summary = joinSummary(weather.getTempSummary(), weather.getRainSummary());
        binding.tvSummary.setText(summary);
        // Hidden when both summaries turned out empty.
        binding.tvSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    /**
     * The summaries with their "%s" filled in, one per line.
     */
    private static String joinSummary(DTOFortySummary... summaries) {
        StringBuilder builder = new StringBuilder();
        for (DTOFortySummary summary : summaries) {
            // A null summary, or one without a source, adds nothing.
            if (summary == null || StringUtils.isEmpty(summary.getSource())) {
                continue;
            }
            String text = summary.getSource();
            if (summary.getReplaces() != null) {
                for (String word : summary.getReplaces()) {
                    // Each word fills the first remaining "%s", left to right: "未来40天有%s天降雨" with
                    // ["12"] gives "未来40天有12天降雨". quoteReplacement keeps "$" and "\" in a word
                    // literal, and a null word just removes its placeholder. Surplus words change
                    // nothing, and a placeholder left without a word stays as "%s".
                    text = text.replaceFirst("%s", word == null ? "" : java.util.regex.Matcher.quoteReplacement(word));
                }
            }
            // The newline goes only between summaries, so there is no trailing newline.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(text);
        }
        return builder.toString();
    }
}
