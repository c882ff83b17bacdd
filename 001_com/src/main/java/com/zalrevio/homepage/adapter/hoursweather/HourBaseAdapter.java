package com.zalrevio.homepage.adapter.hoursweather;

import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.view.RecyclerViewPlus;

import java.util.List;

/**
 * Base of the adapters that list the hours of a day, one item per hour.
 */
public abstract class HourBaseAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {

    public interface OnItemClickListener {
        void onItemClick(int index, DTOHourData data);
    }

    protected List<DTOHourData> hourDataList;
    protected OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract void setData(List<DTOHourData> data);
}
