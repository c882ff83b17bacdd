/*
 * Shows one city's current conditions. The area comes from the arguments, or from AreaModel when
 * they hold none. A live-weather request then runs on the io scheduler, and its answer is bound on
 * the main thread. The page switches between a state text (loading, no city, failure, empty
 * answer) and the content: the now block plus a grid of condition cells. The state text also acts
 * as the retry button, so each failure path ends on a tappable message.
 */
package com.zalrevio.module.weather.live;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.DTOLiveWeather;
import com.zalrevio.databinding.FragmentLiveWeatherBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.utils.WeatherIconUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The live weather page of a city (the current city without one): the temperature and weather
 * now, and the current humidity, wind, feel temperature, pressure, visibility, UV and air quality.
 */
public class LiveWeatherFragment extends BaseFragment<FragmentLiveWeatherBinding> {

    /**
     * Filled from the arguments or, failing that, resolved in onInitializeView. Null means no city
     * was found, and requestLiveWeather then refuses to load.
     */
    private DBMenuArea area;

    public static LiveWeatherFragment newInstance(DBMenuArea area) {
        LiveWeatherFragment fragment = new LiveWeatherFragment();
        // The area travels as a Serializable under "area", the same key onHandleArguments reads
        // back.
        fragment.setArguments(BundleBuilder.create().putSerializable("area", area).build());
        return fragment;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        Object areaExtra = arguments.getSerializable("area");
        // A missing key and a value of another type both leave area null, which sends
        // onInitializeView to the AreaModel fallback.
        area = areaExtra instanceof DBMenuArea ? (DBMenuArea) areaExtra : null;
    }

    @Override
    protected FragmentLiveWeatherBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLiveWeatherBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View view) {
        if (area == null) {
            // The result may still be null; the title and requestLiveWeather both handle that
            // case.
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder());
        }
        binding.ivBack.setOnClickListener(v -> finishPage());
        // The state text is hidden while content shows, so this retry is reachable only while a
        // message is on screen.
        binding.tvState.setOnClickListener(v -> requestLiveWeather());
        // For example, a display name of "北京市" gives "北京市 实况天气".
        binding.tvTitle.setText(area == null ? "实况天气" : area.getDisplayedFullAreaName() + " 实况天气");
        requestLiveWeather();
    }

    private void requestLiveWeather() {
        if (area == null) {
            showState("暂无城市");
            return;
        }
        // Showing the loading state hides the content first, so a retry after an earlier success
        // does not leave old data on screen.
        showState("加载中…");
        // Passes the area's real net id and type, a null third argument, then the area's origin,
        // geo and AOI name.
        RequestApiFactory.getRequestApi()
                .getLiveWeather(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        null,
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOLiveWeather>() {
                    @Override
                    public void onNext(DTOLiveWeather weather) {
                        bindWeather(weather);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // Every failure code and message gives the same retry text; neither is
                        // shown to the user.
                        showState("加载失败，点击重试");
                    }
                });
    }

    private void showState(String text) {
        // The answer can arrive after the view is destroyed; without this guard the binding would
        // be touched once it is gone.
        if (binding == null) {
            return;
        }
        // Hides both content blocks so that old values do not remain under the message.
        binding.llNow.setVisibility(View.GONE);
        binding.glConditions.setVisibility(View.GONE);
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
    }

    private void bindWeather(DTOLiveWeather weather) {
        if (binding == null) {
            return;
        }
        // An answer that fails isValidate is treated like a failure and also offers a retry.
        if (!DTOBaseModel.isValidate(weather)) {
            showState("暂无实况天气，点击重试");
            return;
        }
        binding.tvState.setVisibility(View.GONE);
        binding.llNow.setVisibility(View.VISIBLE);
        // For example, a temperature of 26 is shown as "26°".
        binding.tvTemp.setText(weather.getTemp() + "°");
        binding.tvWeather.setText(StringUtils.nullToEmpty(weather.getWeather()));
        binding.ivWeather.setImageResource(WeatherIconUtil.getWeatherIconResId(weather.getWeatherCode(), weather.isNight()));
        GridLayout grid = binding.glConditions;
        // Clearing first stops cells from an earlier answer piling up after a retry.
        grid.removeAllViews();
        addCondition(grid, "体感温度", weather.getFeelTemp());
        addCondition(grid, "湿度", weather.getHumidity());
        // When a wind direction such as "东南风" is present it replaces the generic "风力" label, so
        // the cell shows the power over the direction.
        addCondition(grid, StringUtils.isNotEmpty(weather.getWindDirection()) ? weather.getWindDirection() : "风力", weather.getWindPower());
        addCondition(grid, "气压", weather.getPressure());
        addCondition(grid, "能见度", weather.getVisibility());
        addCondition(grid, "紫外线", weather.getUltraviolet());
        // An AQI of zero or below is taken as no data and adds no cell. A value of 75 reads "75 "
        // followed by AqiHelper's level name.
        if (weather.getAqi() > 0) {
            addCondition(grid, "空气质量", weather.getAqi() + " " + AqiHelper.getAqiLevelName(weather.getAqi()));
        }
        // addCondition skips empty values, so an answer with no condition values hides the grid
        // entirely.
        grid.setVisibility(grid.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        // An empty update time clears the text rather than showing a bare " 更新".
        binding.tvUpdateTime.setText(StringUtils.isNotEmpty(weather.getUpdateTime()) ? weather.getUpdateTime() + " 更新" : "");
    }

    /**
     * One cell of the grid: the value over its name; an empty value adds nothing.
     */
    private void addCondition(GridLayout grid, String name, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(10f);
        cell.setPadding(padding, padding, padding, padding);
        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        valueView.setTextColor(0xFF222222);
        cell.addView(valueView);
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameView.setTextColor(0xFF999999);
        cell.addView(nameView);
        // Both specs carry weight 1 and the width is 0, so cells split the grid's width evenly
        // instead of sizing to their text.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        grid.addView(cell, params);
    }
}
