/*
 * Lists suitability by hour. Each item resolves to an hour of day, which is its own hour, or its
 * position when the hour is null or negative. Selection is tracked by that hour, not by position.
 * A selection change sends PAYLOAD_SELECTION so that only the backgrounds of the old and new rows
 * are redrawn. serverTimeMillis, set through setData, decides which rows are dimmed as past hours
 * of the current day.
 */
package com.zalrevio.module.weather.hiking.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingIconHelper;

import java.util.ArrayList;
import java.util.List;

public class HikingSpotHourlyAdapter extends RecyclerView.Adapter<HikingSpotHourlyAdapter.HourViewHolder> {

    /**
     * When this payload is present, a rebind changes only the background and skips the full bind.
     */
    private static final Object PAYLOAD_SELECTION = "select";
    private static final float ENABLED_ALPHA = 1f;
    private static final float DISABLED_ALPHA = 0.7f;

    private final List<DTOHikingSuitability> hours = new ArrayList<>();
    private OnHourClickListener hourClickListener;
    /**
     * Defaults to 8 until setData or setSelectedHour replaces it, and is compared with resolved
     * hours, not positions.
     */
    private int selectedHour = 8;
    /**
     * A value of 0 or less turns off past-hour dimming in isPastHour.
     */
    private long serverTimeMillis;

    private void applySelectedBackground(HourViewHolder holder, int hour) {
        // Resource 0 removes the background, which clears the highlight left on a recycled holder.
        int backgroundRes = (hour == selectedHour) ? R.drawable.bg_hiking_hour_selected : 0;
        holder.itemView.setBackgroundResource(backgroundRes);
    }

    /**
     * An item is past when its timestamp falls on the same day as the server time and its hour is
     * earlier than the server's hour. For example, with the server at 14:20, hour 9 of the same
     * day is dimmed, hour 14 is not, and hour 9 of the next day is not. Missing data means the
     * item is not past.
     */
    private boolean isPastHour(DTOHikingSuitability hour, int resolvedHour) {
        if (hour == null || serverTimeMillis <= 0 || resolvedHour < 0) {
            return false;
        }
        long timestamp = hour.getTimestamp();
        if (timestamp <= 0) {
            return false;
        }
        return DateUtil.isSameDay(timestamp, serverTimeMillis)
            && resolvedHour < HikingDetailHelper.getHourOfDay(serverTimeMillis);
    }

    private void dispatchHourClick(int hour, View v) {
        if (hourClickListener != null) {
            hourClickListener.onHourClick(hour);
        }
    }

    /**
     * Falls back to the position when the item is null or its hour is negative. For example,
     * position 3 with hour -1 resolves to 3.
     */
    private int hourAt(int position) {
        DTOHikingSuitability hour = hours.get(position);
        if (hour == null || hour.getHour() < 0) {
            return position;
        }
        return hour.getHour();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull HourViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Re-applies the background from the current selectedHour each time a holder is attached.
        // It skips NO_POSITION and positions beyond the list.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= hours.size()) {
            return;
        }
        applySelectedBackground(holder, hourAt(adapterPosition));
    }

    /**
     * Uses the same hour rule as hourAt, except that null items are skipped. Because of this,
     * setSelectedHour never notifies a null row, even though hourAt gives that row a hour equal to
     * its position.
     */
    public int indexOfHour(int hour) {
        for (int i = 0; i < hours.size(); i++) {
            DTOHikingSuitability item = hours.get(i);
            if (item == null) {
                continue;
            }
            int resolvedHour = item.getHour() < 0 ? i : item.getHour();
            if (resolvedHour == hour) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull HourViewHolder holder, int position) {
        DTOHikingSuitability hour = hours.get(position);
        // A null item clears all fields of the recycled holder, keeps full alpha and removes the
        // click. Its background still follows the position-based hour.
        if (hour == null) {
            holder.hourView.setText(null);
            holder.levelView.setText(null);
            holder.levelIconView.setImageDrawable(null);
            holder.weatherView.setText(null);
            holder.temperatureView.setText(null);
            holder.windDirectionView.setText(null);
            holder.windLevelView.setText(null);
            applySelectedBackground(holder, hourAt(position));
            holder.itemView.setAlpha(ENABLED_ALPHA);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // This matches hourAt for a non-null item.
        int resolvedHour = hour.getHour() >= 0 ? hour.getHour() : position;
        holder.hourView.setText(HikingDetailHelper.formatSuitabilityTime(hour, serverTimeMillis));
        holder.levelView.setText(HikingDetailHelper.getLevelName(hour));
        holder.levelIconView.setImageResource(HikingIconHelper.getLevelSimpleIcon(hour.getLevel()));
        holder.weatherView.setText(hour.getWeatherName());
        holder.temperatureView.setText(WeatherFormatter.formatTemperature(hour.getTemperature()));
        holder.windDirectionView.setText(StringUtils.safeText(hour.getWindDirection()));
        holder.windLevelView.setText(WeatherFormatter.formatWindLevel(hour.getWindLevel()));
        applySelectedBackground(holder, resolvedHour);
        float alpha = isPastHour(hour, resolvedHour) ? DISABLED_ALPHA : ENABLED_ALPHA;
        holder.itemView.setAlpha(alpha);
        // The click reports the resolved hour, not the adapter position.
        holder.itemView.setOnClickListener(v -> dispatchHourClick(resolvedHour, v));
    }

    @Override
    public void onBindViewHolder(@NonNull HourViewHolder holder, int position, @NonNull List<Object> payloads) {
        // If any other payload or none is present, super runs, which falls through to the full
        // two-argument bind.
        if (!payloads.isEmpty() && payloads.contains(PAYLOAD_SELECTION)) {
            applySelectedBackground(holder, hourAt(position));
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public HourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_hiking_spot_hour_item, parent, false);
        return new HourViewHolder(view);
    }

    /**
     * Null data leaves the list empty. The selection and server time are replaced, and a full
     * rebind always follows.
     */
    public void setData(List<DTOHikingSuitability> data, int selectedHour, long serverTimeMillis) {
        this.hours.clear();
        if (data != null) {
            this.hours.addAll(data);
        }
        this.selectedHour = selectedHour;
        this.serverTimeMillis = serverTimeMillis;
        notifyDataSetChanged();
    }

    public void setOnHourClickListener(OnHourClickListener listener) {
        this.hourClickListener = listener;
    }

    /**
     * Returns early if the hour is unchanged. The old index is looked up before the field is
     * updated, because afterwards indexOfHour(this.selectedHour) would find the new row. For
     * example, with rows resolving to hours 0..23, changing from 8 to 10 notifies positions 8 and
     * 10 with the payload.
     */
    public void setSelectedHour(int selectedHour) {
        if (this.selectedHour == selectedHour) {
            return;
        }
        int oldIndex = indexOfHour(this.selectedHour);
        this.selectedHour = selectedHour;
        int newIndex = indexOfHour(selectedHour);
        if (oldIndex >= 0) {
            notifyItemChanged(oldIndex, PAYLOAD_SELECTION);
        }
        if (newIndex >= 0) {
            notifyItemChanged(newIndex, PAYLOAD_SELECTION);
        }
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    public interface OnHourClickListener {
        void onHourClick(int hour);
    }

    /**
     * Looks up the row's child views once when the holder is created.
     */
    static class HourViewHolder extends RecyclerView.ViewHolder {
        TextView hourView;
        TextView levelView;
        ImageView levelIconView;
        TextView weatherView;
        TextView temperatureView;
        TextView windDirectionView;
        TextView windLevelView;

        HourViewHolder(@NonNull View itemView) {
            super(itemView);
            hourView = itemView.findViewById(R.id.tv_hour);
            levelView = itemView.findViewById(R.id.tv_level);
            levelIconView = itemView.findViewById(R.id.iv_level);
            weatherView = itemView.findViewById(R.id.tv_weather);
            temperatureView = itemView.findViewById(R.id.tv_temperature);
            windDirectionView = itemView.findViewById(R.id.tv_wind_direction);
            windLevelView = itemView.findViewById(R.id.tv_wind_level);
        }
    }

}
