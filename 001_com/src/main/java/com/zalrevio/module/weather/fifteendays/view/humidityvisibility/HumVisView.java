/*
 * Hosts a coordinate backdrop and a path view from an inflated binding and feeds both the same
 * data for one field. setData derives one axis base, applies the measureType read from layout
 * attributes to each child, then passes on the data; setSelectedIndex reaches only the path view.
 * The children stay null until onInitializeCompleted takes them from the binding, and every call
 * skips a null child.
 */
package com.zalrevio.module.weather.fifteendays.view.humidityvisibility;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutHumVisViewBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.fifteendays.dto.DTOGraphInfo;

import java.util.List;

public class HumVisView extends BaseFrameLayout<LayoutHumVisViewBinding> {
    private HumVisCoordinateView coordinateView;
    private HumVisPathView pathView;
    private int measureType;

    public HumVisView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Only "feelTemperature" and "pressure" get a non-zero base: the smallest valid value minus 1,
     * floored to a multiple of ten. A pressure minimum of 1003 gives 1000, never below 800; a
     * temperature minimum of -5 gives -10, clamped to [-40, 10]. If the first point is invalid,
     * the search starts from 0.
     */
    private int calcAxisBase(String type, List<DTOGraphInfo> dataList) {
        if (!TextUtils.equals(type, "feelTemperature") && !TextUtils.equals(type, "pressure")) {
            return 0;
        }
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        float min_value = DTOBaseModel.isValidate(dataList.get(0)) ? dataList.get(0).getValue() : 0;
        for (int i = 1; i < dataList.size(); i++) {
            if (DTOBaseModel.isValidate(dataList.get(i)) && dataList.get(i).getValue() < min_value) {
                min_value = dataList.get(i).getValue();
            }
        }
        int base = (int) (Math.floor((min_value - 1) / 10) * 10);
        if (TextUtils.equals(type, "pressure")) {
            return Math.max(base, 800);
        }
        if (base <= -40) {
            return -40;
        }
        if (base >= 10) {
            return 10;
        }
        return base;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the HumVisView styleable holds measureType, defaulting to 0 when absent or
        // when attrs is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HumVisView);
        measureType = typedArray.getInt(0, 0);
        typedArray.recycle();
    }

    @Override
    protected LayoutHumVisViewBinding inflateBinding() {
        return LayoutHumVisViewBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setData(List<DTOGraphInfo> data, String field) {
        if (!CollectionUtil.isNotEmpty(data)) {
            return;
        }
        int axis_base = calcAxisBase(field, data);
        if (coordinateView != null) {
            // Each child gets the variant first, then the same data and axis base, so both work
            // from one set of values.
            coordinateView.setMeasureType(measureType);
            coordinateView.setTrendData(data, field, axis_base);
        }
        if (pathView != null) {
            pathView.setMeasureType(measureType);
            pathView.setData(data, field, axis_base);
        }
        // With an A/B flag and measureType 2 the coordinate view grows by one icon height, so a
        // fixed height is switched to WRAP_CONTENT and a new layout is requested.
        if ((AbTestManager.isAitqYbGroupA()||AbTestManager.isAitqGroupA())&&measureType==2&&getLayoutParams()!=null&&getLayoutParams().height!=ViewGroup.LayoutParams.WRAP_CONTENT){
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_hum_vis_view;
    }

    @Override
    protected void onInitializeCompleted(View view) {
        coordinateView = binding.coordinateView;
        pathView = binding.pathView;
    }

    public void setSelectedIndex(int position) {
        if (pathView != null) {
            pathView.setSelectedIndex(position);
        }
    }

    public HumVisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HumVisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
}
