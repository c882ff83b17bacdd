/*
 * Shows a day's hourly forecast as a horizontally scrolling row of hour cells, with a curve drawn
 * from the same data by a separate view. Once the base layout has inflated the binding, the row is
 * wired to a DailyPageHourAdapter with a horizontal LinearLayoutManager, and the curve's top
 * margin is shifted per platform. setData then pushes one list to both the adapter and the curve
 * view, so both show the same hours.
 */
package com.zalrevio.module.weather.fifteendays.view.hoursweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.databinding.ViewDailyHourWeaTrendBinding;
import com.zalrevio.homepage.adapter.hoursweather.HourBaseAdapter;
import com.zalrevio.midware.config.AbTestManager;

import java.util.List;

public class DailyHourTrendView extends BaseFrameLayout<ViewDailyHourWeaTrendBinding> {

    private RecyclerView recyclerView;
    private HourCurveView curveView;
    private HourBaseAdapter adapter;
    private LinearLayoutManager layoutManager;

    public DailyHourTrendView(@NonNull Context context) {
        this(context, null);
    }

    public DailyHourTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyHourTrendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_daily_hour_wea_trend;
    }

    @Override
    protected ViewDailyHourWeaTrendBinding inflateBinding() {
        return ViewDailyHourWeaTrendBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(@Nullable View rootView) {
        recyclerView = binding.hourRecyclerView;
        curveView = binding.hourCurveView;
        initViews();
    }

    private void initViews() {
        adapter = new DailyPageHourAdapter();
        // A horizontal, non-reversed layout lays cells left to right in list order, matching the
        // curve drawn over the same list.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
        setHorizontalScrollBarEnabled(false);

        if (curveView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) curveView.getLayoutParams();
            // The extra margin is added to whatever top margin the layout declares: 5dp on the
            // light platform, otherwise 15dp for either group of the A/B test, otherwise none.
            // setLayoutParams is needed so the change is laid out.
            if (TQPlatform.isLightPlatform()) {
                layoutParams.topMargin += DensityUtil.dp2px(5.00f);
            } else if (AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqYbNotGroupA()) {
                layoutParams.topMargin += DensityUtil.dp2px(15.00f);
            }
            curveView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A call made before initialization finishes finds adapter and curveView still null and is
     * dropped without error. The same list instance goes to both views.
     */
    public void setData(List<DTOHourData> datas) {
        if (adapter != null) {
            adapter.setData(datas);
        }
        if (curveView != null) {
            curveView.setData(datas);
            // The curve is made visible only once it has been given data.
            curveView.setVisibility(View.VISIBLE);
        }
    }
}
