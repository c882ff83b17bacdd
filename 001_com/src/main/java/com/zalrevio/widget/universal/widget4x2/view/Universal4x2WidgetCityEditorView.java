/*
 * Shows one numbered row per selected city, up to five rows, and reports a row click to a listener
 * as a zero-based area index. setData copies the names and cities and rebuilds the rows.
 * setEnabled also rebuilds them so each row picks up the new enabled state. Every rebuild
 * increments renderToken, and a click is forwarded only while its captured token still matches and
 * the view is enabled.
 */
package com.zalrevio.widget.universal.widget4x2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.databinding.ItemUniversalWidgetSettingsCityBinding;
import com.zalrevio.widget.databinding.ViewUniversalWidgetCityEditorBinding;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 多城市地区列表控件。
 * <p>
 * 按照固定地区顺序展示城市；点击行只向父级抛出索引，
 * 避免控件直接持有设置写入逻辑。
 */
public final class Universal4x2WidgetCityEditorView extends FrameLayout {

    private static final String TAG = "Universal4x2WidgetCityEditorView";

    private final ViewUniversalWidgetCityEditorBinding binding;
    private Map<Universal4x2WidgetSettings.City, String> cityNames = Collections.emptyMap();
    private List<Universal4x2WidgetSettings.City> selectedCities = Collections.emptyList();
    private OnCityClickListener cityClickListener;
    private long renderToken;

    public interface OnCityClickListener {
        void onCityClick(int area);
    }

    public Universal4x2WidgetCityEditorView(Context context) {
        this(context, null);
    }

    public Universal4x2WidgetCityEditorView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        binding = ViewUniversalWidgetCityEditorBinding.inflate(
                LayoutInflater.from(context), this, true);
    }

    /**
     * 递增 token 后整表重建，使旧行的点击失效。
     */
    private void renderCityList() {
        long currentToken = ++renderToken;
        binding.rootContainer.removeAllViews();

        int cityCount = selectedCities.size();
        // 至少展示 1 行，最多 5 行
        int areaCount = Math.max(1, Math.min(cityCount, 5));
        for (int index = 0; index < areaCount; index++) {
            // Rows past the list, such as the single row shown when no city is selected, get a
            // null city; the lookup then misses unless the map holds a null key, so the row shows
            // 无. Cities beyond the fifth get no row.
            Universal4x2WidgetSettings.City city = index < cityCount ? selectedCities.get(index) : null;
            ItemUniversalWidgetSettingsCityBinding rowBinding =
                    ItemUniversalWidgetSettingsCityBinding.inflate(LayoutInflater.from(getContext()),
                            binding.rootContainer, true);

            rowBinding.areaTitleText.setText(getContext()
                    .getString(R.string.universal_widget_settings_area, index + 1));
            String title = cityNames.get(city);
            rowBinding.areaNameText.setText(title == null ? "无" : title);

            // Rows copy the enabled state at build time, which is why setEnabled rebuilds the
            // list.
            rowBinding.getRoot().setEnabled(isEnabled());
            int area = index;
            rowBinding.getRoot().setOnClickListener(view ->
                    onItemClicked(currentToken, area, view));
        }
    }

    public void setData(
            Map<Universal4x2WidgetSettings.City, String> cityNames,
            List<Universal4x2WidgetSettings.City> selectedCities,
            OnCityClickListener listener
    ) {
        // Copies both inputs so later changes by the caller do not alter the rows; a null map or
        // list throws here.
        this.cityNames = new LinkedHashMap<>(cityNames);
        this.selectedCities = new ArrayList<>(selectedCities);
        this.cityClickListener = listener;
        renderCityList();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Skips the rebuild if called during the superclass constructor, before binding is
        // assigned.
        if (binding != null) {
            renderCityList();
        }
    }

    /**
     * 拒绝过期行的点击，避免串到另一批地区。
     */
    private void onItemClicked(long clickToken, int area, View view) {
        // A row built with token 3 is ignored once a later rebuild has raised renderToken to 4.
        if (!isEnabled() || clickToken != renderToken) {
            return;
        }
        if (cityClickListener == null) {
            return;
        }
        Trace.info(TAG, "render：点击多城市地区行，地区=" + (area + 1));
        cityClickListener.onCityClick(area);
    }
}
