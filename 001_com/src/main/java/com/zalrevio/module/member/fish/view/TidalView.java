/*
 * Shows the tide of one sea port chosen from a day's list. setSeaportData keeps the valid ports,
 * picks the one the data flags as selected (else the first) and passes it to selectPort, which
 * refreshes the port row, the curve and the high and low list. The curve view is made on the first
 * bind with the config's padding and then reused; applyConfig drops it and the next bind makes a
 * new one, so applyConfig belongs before setSeaportData. Port taps and curve swipes both end in
 * showBubble, which reads the points of selectedPort.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewTidalBinding;
import com.zalrevio.module.member.fish.adapter.FishSeaPortAdapter;
import com.zalrevio.module.member.fish.bean.DTOSeaport;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The tides of the sea ports near an area for one day: the ports to choose from, the hourly
 * water level as a curve with a bubble on the chosen hour, and the high and low tides. On today's
 * page the curve starts at the current hour.
 */
public class TidalView extends BaseFrameLayout<ViewTidalBinding> {

    /**
     * Defaults until applyConfig: no port switch, white card, zero padding, no event.
     */
    private Config config = builder().build();
    private FishSeaPortAdapter portAdapter;
    /**
     * Null until the first curve is bound, and again after applyConfig removes it.
     */
    private TidalTrendCurveView curveView;
    /**
     * Only the valid ports of the last setSeaportData, in the given order; the adapter gets the
     * same order, so onPortClick can index this list by adapter position.
     */
    private final List<DTOSeaport> seaports = new ArrayList<>();
    /**
     * One of the instances in seaports, compared by identity in onPortClick and selectPort; null
     * while nothing is shown.
     */
    private DTOSeaport selectedPort;
    private String date;
    /**
     * Zero or less means the time is unknown, and the curve then starts at its first point.
     */
    private long secondsOffset;

    public TidalView(Context context) {
        super(context);
    }

    public TidalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_tidal;
    }

    @Override
    protected ViewTidalBinding inflateBinding() {
        return ViewTidalBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View root) {
        // Port taps go to onPortClick, and a new index chosen on the curve goes to showBubble.
        portAdapter = new FishSeaPortAdapter(R.layout.fish_sea_port_adapter_item);
        portAdapter.setOnItemClickListener((adapter, view, position) -> onPortClick(position));
        binding.rvPorts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvPorts.setAdapter(portAdapter);
        binding.tidalTrend.tidalScrollView.setOnSelectIndexListener(this::showBubble);
    }

    public void applyConfig(Config config) {
        // A null config falls back to the defaults; flat style drops the white background.
        this.config = config == null ? builder().build() : config;
        setBackgroundColor(this.config.flatStyle ? Color.TRANSPARENT : Color.WHITE);
        binding.getRoot().setPadding(this.config.contentPadding, 0, this.config.contentPadding, 0);
        // The curve keeps the padding it was made with, so a new padding needs a new curve.
        if (curveView != null) {
            binding.tidalTrend.tidalScrollView.removeView(curveView);
            curveView = null;
        }
    }

    /**
     * @param date          the day shown ("yyyy-MM-dd")
     * @param secondsOffset the server's time now, in seconds, telling which hour is current
     */
    public void setSeaportData(List<DTOSeaport> seaportList, String date, long secondsOffset) {
        this.date = date;
        this.secondsOffset = secondsOffset;
        // Clearing first means a null or all-invalid list ends in the empty state instead of
        // leaving the old ports.
        seaports.clear();
        if (seaportList != null) {
            for (DTOSeaport port : seaportList) {
                if (DTOBaseModel.isValidate(port)) {
                    seaports.add(port);
                }
            }
        }
        if (seaports.isEmpty()) {
            // With no selected port, showBubble ignores any later swipe on the hidden curve.
            selectedPort = null;
            binding.rvPorts.setVisibility(GONE);
            binding.tidalTrend.getRoot().setVisibility(GONE);
            binding.highLowView.setVisibility(GONE);
            binding.tvEmpty.setVisibility(VISIBLE);
            return;
        }
        // The first flagged port wins: flags false, true, true pick the second port; no flag picks
        // the first.
        DTOSeaport selected = seaports.get(0);
        for (DTOSeaport port : seaports) {
            if (port.isSelect()) {
                selected = port;
                break;
            }
        }
        // The port row shows only when switching is allowed and there is a choice; a single port
        // hides it.
        binding.rvPorts.setVisibility(config.portSwitch && seaports.size() > 1 ? VISIBLE : GONE);
        binding.tvEmpty.setVisibility(GONE);
        selectPort(selected);
    }

    private void onPortClick(int position) {
        // Out-of-range positions and a tap on the port already shown are ignored, so the event is
        // reported only for a real change.
        if (position < 0 || position >= seaports.size() || seaports.get(position) == selectedPort) {
            return;
        }
        if (config.changePortEvent != null) {
            Analytics.report(config.changePortEvent);
        }
        selectPort(seaports.get(position));
    }

    private void selectPort(DTOSeaport port) {
        selectedPort = port;
        for (DTOSeaport item : seaports) {
            // Flags exactly this port and clears the rest, changing the port objects of the
            // caller's list; the adapter then gets a copy of the list.
            item.setSelect(item == port);
        }
        portAdapter.setNewData(new ArrayList<>(seaports));
        bindCurve(port.getTidalList());
        // A null or empty high and low list hides the row, though setData still receives it.
        binding.highLowView.setVisibility(CollectionUtil.isNotEmpty(port.getHighLowList()) ? VISIBLE : GONE);
        binding.highLowView.setData(port.getHighLowList());
    }

    private void bindCurve(List<DTOTidalEvent> tidalList) {
        // Without points only the curve block hides; the port row and the high and low list stay
        // as set.
        if (!CollectionUtil.isNotEmpty(tidalList)) {
            binding.tidalTrend.getRoot().setVisibility(GONE);
            return;
        }
        binding.tidalTrend.getRoot().setVisibility(VISIBLE);
        if (curveView == null) {
            curveView = new TidalTrendCurveView(getContext(), config.contentPadding);
            binding.tidalTrend.tidalScrollView.addView(curveView);
            binding.tidalTrend.tidalScrollView.bindViews(curveView, binding.tidalTrend.dotImage,
                    binding.tidalTrend.bubbleFrame);
        }
        curveView.setData(tidalList);
        // Scale labels: top is the highest valid level, middle half of it, bottom always 0. Levels
        // 0.4, 2.6 and 1.8 give "2.6m", "1.3m" and "0.0m"; starting at 0 keeps the top at 0 when
        // every level is negative.
        float max = 0;
        for (DTOTidalEvent event : tidalList) {
            if (DTOBaseModel.isValidate(event)) {
                max = Math.max(max, event.getValue());
            }
        }
        binding.tidalTrend.maxValue.setText(formatLevel(max));
        binding.tidalTrend.middleValue.setText(formatLevel(max / 2));
        binding.tidalTrend.minValue.setText(formatLevel(0));
        // Clamped to the last point: hour 23 with 12 points gives index 11.
        int index = Math.min(currentHourIndex(), tidalList.size() - 1);
        showBubble(index);
        // Scrolling and placing the dot and bubble run later through post, while the bubble text
        // is set at once above.
        post(() -> {
            binding.tidalTrend.tidalScrollView.smoothScrollToIndex(index);
            binding.tidalTrend.tidalScrollView.setDotPositionWidthIndex(index);
            binding.tidalTrend.tidalScrollView.setBubblePositionWidthIndex(index);
        });
    }

    /**
     * The hour of the server's time on today's page; the first hour on other days.
     */
    private int currentHourIndex() {
        // No server time or no date gives the first point.
        if (secondsOffset <= 0 || date == null) {
            return 0;
        }
        long now = DateUtil.toMillis(secondsOffset);
        // The server time counts only when its date string equals the page's date; then 14:30 that
        // day gives index 14, any other day gives 0.
        return date.equals(DateUtil.getDateString(now)) ? DateUtil.getHourOfDay(now) : 0;
    }

    /**
     * Also the curve's selection callback; an index outside the port's points or an invalid point
     * leaves the bubble text as it was.
     */
    private void showBubble(int index) {
        if (selectedPort == null || !CollectionUtil.isNotEmpty(selectedPort.getTidalList())
                || index < 0 || index >= selectedPort.getTidalList().size()) {
            return;
        }
        DTOTidalEvent event = selectedPort.getTidalList().get(index);
        if (!DTOBaseModel.isValidate(event)) {
            return;
        }
        binding.tidalTrend.bubbleTime.setText(event.getTimeTxt());
        binding.tidalTrend.bubbleValue.setText(formatLevel(event.getValue()));
    }

    private static String formatLevel(float metres) {
        // One decimal with a '.' separator fixed by the locale, e.g. 0.84 gives "0.8m".
        return String.format(Locale.CHINA, "%.1fm", metres);
    }

    /**
     * How a tide view shows: whether the user may switch ports, flat (no card background), the
     * side padding, and the event reported when the port is switched.
     */
    public static class Config {
        private final boolean portSwitch;
        private final boolean flatStyle;
        private final int contentPadding;
        private final AnalyticsEvent changePortEvent;

        private Config(Builder builder) {
            this.portSwitch = builder.portSwitch;
            this.flatStyle = builder.flatStyle;
            this.contentPadding = builder.contentPadding;
            this.changePortEvent = builder.changePortEvent;
        }
    }

    /**
     * Every option starts off, at zero or null; the port switch can only be turned on.
     */
    public static class Builder {
        private boolean portSwitch;
        private boolean flatStyle;
        private int contentPadding;
        private AnalyticsEvent changePortEvent;

        public Builder enablePortSwitch() {
            this.portSwitch = true;
            return this;
        }

        public Builder setFlatStyle(boolean flatStyle) {
            this.flatStyle = flatStyle;
            return this;
        }

        public Builder setContentPadding(int contentPadding) {
            this.contentPadding = contentPadding;
            return this;
        }

        public Builder setChangePortEvent(AnalyticsEvent changePortEvent) {
            this.changePortEvent = changePortEvent;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
