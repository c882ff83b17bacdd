/*
 * Opens from a route that carries either a whole area or its id, type and AOI fields, then
 * compares today's weather for at most five areas in one request. performDataRequest builds the
 * area list and records each area's display name by net area id. It sends the request and lists
 * the valid items one row each. The state text shows the loading, empty and failure messages, and
 * tapping it sends the request again. Only the newest request's Disposable is kept, and it is
 * disposed when the activity is destroyed.
 */
package com.zalrevio.module.member.compare.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApi;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.databinding.ActivityWeatherCompareBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.compare.bean.CompareWeatherArea;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Compares today's weather of the area the page was opened for with the user's other cities,
 * one row per area in that order.
 */
@Route(path = "/ar/activity/weatherCompare")
public class WeatherCompareActivity extends BaseActivity<ActivityWeatherCompareBinding> {

    private static final String TAG = "WeatherCompareActivity";
    /**
     * At most this many areas are compared, the opened one included.
     */
    private static final int MAX_AREAS = 5;

    /**
     * Set by ARouter injection in onViewInitialized; when the route carries no area, it is rebuilt
     * from the id fields below.
     */
    @Autowired(name = "area")
    public DBMenuArea area;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "aoiId")
    public String aoiId;

    @Autowired(name = "aoiName")
    public String aoiName;

    @Autowired(name = "invokeFrom")
    public String invokeFrom;

    private BaseQuickAdapter<DTOCompareWeather.DTOCompareItem, BaseViewHolder> adapter;
    /**
     * Names of the compared areas by net area id, as this app shows them.
     */
    private final Map<Integer, String> areaNames = new HashMap<>();
    /**
     * Subscription of the newest compare request; each new subscription disposes the one before,
     * so only the latest answer binds.
     */
    private Disposable request;

    @Override
    protected ActivityWeatherCompareBinding inflateBinding() {
        return ActivityWeatherCompareBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_weather_compare;
    }

    @Override
    protected void onViewInitialized() {
        // Injection must run before area is read; it overwrites the fields whose keys are present
        // in the Intent extras.
        ARouter.getInstance().inject(this);
        // With no serialized area, the area is resolved from the loose id fields; if it stays
        // null, only the user's added cities are compared.
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId)
                    .setAreaType(areaType)
                    .setAoiId(aoiId)
                    .setAoiName(aoiName));
        }
        Trace.d(TAG, "opened from " + invokeFrom);
        mStatusBarBuilder.setStatusBarView(binding.statusBarView).setDarkMode(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        // The state text also works as a retry button for the empty, failure and no-data messages.
        binding.tvState.setOnClickListener(v -> performDataRequest());
        adapter = new BaseQuickAdapter<DTOCompareWeather.DTOCompareItem, BaseViewHolder>(R.layout.item_weather_compare) {
            @Override
            protected void convert(BaseViewHolder helper, DTOCompareWeather.DTOCompareItem item) {
                // The server's name is used first, then the name stored in areaNames under the
                // item's id, then an empty string.
                helper.setText(R.id.tv_compare_area, StringUtils.defaultIfEmpty(item.getAreaName(),
                        StringUtils.defaultIfEmpty(areaNames.get(item.getAreaId()), "")));
                helper.setText(R.id.tv_compare_temp, item.getTemperature() + "°");
                // For weather 晴 with min 18 and max 27, the line reads "晴  18~27°".
                helper.setText(R.id.tv_compare_weather, StringUtils.defaultIfEmpty(item.getWeather(), "") + "  "
                        + item.getMinTemp() + "~" + item.getMaxTemp() + "°");
                helper.setText(R.id.tv_compare_detail, "空气 " + item.getAqi() + " "
                        + StringUtils.defaultIfEmpty(item.getAqiLevel(), "") + "  湿度 "
                        + StringUtils.defaultIfEmpty(item.getHumidity(), "--") + "  "
                        + StringUtils.defaultIfEmpty(item.getWind(), ""));
            }
        };
        binding.rvCompare.setLayoutManager(new LinearLayoutManager(this));
        binding.rvCompare.setAdapter(adapter);
    }

    /**
     * The opened area first, then the other added cities.
     */
    private List<CompareWeatherArea> buildCompareAreas() {
        List<DBMenuArea> areas = new ArrayList<>();
        if (area != null) {
            areas.add(area);
        }
        List<DBMenuArea> added = AreaModel.getInstance().getAreas();
        if (added != null) {
            for (DBMenuArea item : added) {
                // The limit is checked before each add, so with the opened area present at most
                // four others join; from seven added cities the loop stops after four.
                if (areas.size() >= MAX_AREAS) {
                    break;
                }
                // Skips null entries and the opened area itself, matched by isEqualsArea, so that
                // area is not compared against itself.
                if (item != null && (area == null || !item.isEqualsArea(area))) {
                    areas.add(item);
                }
            }
        }
        List<CompareWeatherArea> compareAreas = new ArrayList<>();
        // Cleared on each build so names of dropped areas do not linger; two areas with the same
        // net id share one entry, and the later name wins.
        areaNames.clear();
        for (DBMenuArea item : areas) {
            areaNames.put(item.getRealNetAreaId(), item.getDisplayedFullAreaName());
            compareAreas.add(new CompareWeatherArea(item.getRealNetAreaId(), item.getRealNetAreaType(),
                    item.getAreaAoiName(), item.getAreaLongitude(), item.getAreaLatitude()));
        }
        return compareAreas;
    }

    @Override
    protected void performDataRequest() {
        List<CompareWeatherArea> compareAreas = buildCompareAreas();
        // Nothing is requested when no area resolved and no city is added.
        if (compareAreas.isEmpty()) {
            showState("请先添加城市");
            return;
        }
        // A single area is still requested; the hint then invites the user to add more cities.
        binding.tvHint.setText(compareAreas.size() < 2 ? "添加更多城市即可对比天气" : "今日天气对比");
        showState("加载中…");
        RequestApiFactory.getRequestApi()
                .weatherCompare(new RequestApi.WeatherCompareRequest(compareAreas))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCompareWeather>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Disposes a request still running, for example after a retry tap, so its
                        // late answer cannot overwrite this one.
                        if (request != null) {
                            request.dispose();
                        }
                        request = d;
                    }

                    @Override
                    public void onNext(DTOCompareWeather compareWeather) {
                        bindCompare(compareWeather);
                    }

                    @Override
                    protected void onError(long code, String message) {
                        Trace.w(TAG, "compare failed: " + code + " " + message);
                        showState("加载失败，点击重试");
                    }
                });
    }

    private void bindCompare(DTOCompareWeather compareWeather) {
        // DTOCompareWeather reports itself unavailable when its list is null or empty; an answer
        // that fails isValidate shows the no-data message.
        if (!DTOBaseModel.isValidate(compareWeather)) {
            showState("暂无数据，点击重试");
            return;
        }
        List<DTOCompareWeather.DTOCompareItem> items = new ArrayList<>();
        // Items failing isValidate are dropped one by one (a DTOCompareItem is unavailable when
        // its areaId is not positive), so there can be fewer rows than requested areas.
        for (DTOCompareWeather.DTOCompareItem item : compareWeather.getCompareList()) {
            if (DTOBaseModel.isValidate(item)) {
                items.add(item);
            }
        }
        binding.tvState.setVisibility(View.GONE);
        binding.rvCompare.setVisibility(View.VISIBLE);
        adapter.setNewData(items);
    }

    private void showState(String text) {
        binding.tvState.setText(text);
        binding.tvState.setVisibility(View.VISIBLE);
        binding.rvCompare.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending request so its callbacks do not reach the views after the activity
        // is gone.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
