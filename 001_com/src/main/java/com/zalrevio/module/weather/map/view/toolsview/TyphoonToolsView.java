/*
 * Builds the typhoon tool strip on the weather map: a toggle that shows or hides a legend popup,
 * plus help and detail buttons that log a statistics event and open a web link from
 * AppConfig.UrlConfig2. Click listeners are wired in onInitializeCompleted, which also applies the
 * A/B text styles. The popup and its binding are created together in ensurePopupCreated, which
 * showLegendPopup calls before positioning. dismissPopup is shared by the toggle, the popup's
 * close button and detach.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.databinding.ViewTyphoonLegendPopupBinding;
import com.zalrevio.databinding.ViewWeatherMapTyphoonToolsBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.map.statistics.TyphoonStatistics;
import com.zalrevio.module.weather.map.util.MapModeIcons;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.utils.WeatherRouter;

/**
 * Typhoon tools on the weather map.
 *
 * <p>The toggle button shows or hides a PopupWindow to the right of the anchor, listing
 * six typhoon level color swatches and three wind-level rings. The popup is created on
 * first show and reused afterwards.
 */
public class TyphoonToolsView extends BaseFrameLayout<ViewWeatherMapTyphoonToolsBinding> {

    /**
     * Gap in dp between the anchor's right edge and the popup, converted with dpToPx each time the
     * popup is shown.
     */
    private static final int horizontalOffsetDp = 8;
    /**
     * Negative, so the popup's top sits 35dp above the anchor's top; at density 2.0 this becomes
     * -70px.
     */
    private static final int verticalOffsetDp = -35;

    /**
     * Set in ensurePopupCreated together with legendPopup, and null until the first show.
     */
    private ViewTyphoonLegendPopupBinding legendPopupBinding;
    /**
     * Null until the first toggle; once created it is reused, so the legend colors are bound only
     * once.
     */
    private PopupWindow legendPopup;

    public TyphoonToolsView(Context context) {
        super(context);
    }

    public TyphoonToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyphoonToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_weather_map_typhoon_tools;
    }

    @Override
    protected ViewWeatherMapTyphoonToolsBinding inflateBinding() {
        return ViewWeatherMapTyphoonToolsBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        applyMapToolsStyle();
        binding.toggleButton.setOnClickListener(v -> onToggleClick(v));
        binding.helpButton.setOnClickListener(v -> onTyphoonHelpClick(v));
        binding.detailButton.setOnClickListener(v -> onTyphoonDetailClick(v));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses any open legend popup before the view leaves the window, so the popup does not
        // stay on screen once its anchor is gone.
        dismissPopup();
        super.onDetachedFromWindow();
    }

    // ════════════════════════════════════════════════════════
    //  Private helpers
    // ════════════════════════════════════════════════════════

    private void applyMapToolsStyle() {
        // Only the A group of this test gets the alternate label styles; every other group keeps
        // the layout's own styling.
        if (!AbTestManager.isAnyAitqGroupA()) {
            return;
        }
        MapModeIcons.MapTextStyles.padVertical(binding.helpButton);
        MapModeIcons.MapTextStyles.styleLabel13BoldTop2(binding.titleLabel);
        MapModeIcons.MapTextStyles.styleLabel13Bold(binding.subLabel);
        MapModeIcons.MapTextStyles.styleLabel13Bold(binding.extraLabel);
    }

    private void onToggleClick(View v) {
        toggleLegendPopup();
    }

    private void toggleLegendPopup() {
        // The event is logged on every toggle tap, whether it opens or closes the legend.
        TyphoonStatistics.onLegendClick();
        // An open popup closes; a null or hidden one goes to showLegendPopup, which creates it on
        // first use.
        if (legendPopup != null && legendPopup.isShowing()) {
            dismissPopup();
        } else {
            showLegendPopup();
        }
    }

    private void showLegendPopup() {
        ensurePopupCreated();
        // Returns without repositioning if the popup is already visible.
        if (legendPopup == null || legendPopup.isShowing()) {
            return;
        }
        int[] location = new int[2];
        binding.legendAnchor.getLocationOnScreen(location);
        // Screen coordinates: an anchor at x 100px with width 48px at density 2.0 gives 100 + 48 +
        // 16 = 164px.
        int x = location[0] + binding.legendAnchor.getWidth() + dpToPx(horizontalOffsetDp);
        // With the anchor top at 400px and density 2.0 this is 400 - 70 = 330px.
        int y = location[1] + dpToPx(verticalOffsetDp);
        // TOP | START makes x and y offsets from the top-start corner of the root view's window.
        legendPopup.showAtLocation(getRootView(), Gravity.TOP | Gravity.START, x, y);
    }

    /**
     * Lazy-create the popup window on first show and reuse for subsequent calls.
     */
    private void ensurePopupCreated() {
        if (legendPopup != null) {
            return;
        }
        // Inflated without a parent, since the PopupWindow takes this root view as its content.
        legendPopupBinding = ViewTyphoonLegendPopupBinding.inflate(LayoutInflater.from(getContext()));
        bindLegendItems(legendPopupBinding);
        legendPopupBinding.closeButton.setOnClickListener(v -> onDismissClick(v));

        // WRAP_CONTENT in both axes sizes the popup to the legend layout; the final true makes it
        // focusable, so it takes input focus while open.
        legendPopup = new PopupWindow(
                legendPopupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable, together with outside-touchable, lets taps outside
        // the popup dismiss it without painting a visible frame.
        legendPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        legendPopup.setOutsideTouchable(true);
        // With clipping off, the popup may extend past the screen edges, which the negative
        // vertical offset can cause near the top.
        legendPopup.setClippingEnabled(false);
    }

    private void dismissPopup() {
        // Before the first show there is no popup, so nothing is dismissed.
        if (legendPopup != null) {
            legendPopup.dismiss();
        }
    }

    private void onDismissClick(View v) {
        dismissPopup();
    }

    private void onTyphoonHelpClick(View v) {
        // Logs the statistics event before routing to the web link; the detail button below
        // follows the same pattern with its own event and URL.
        TyphoonStatistics.onDisasterPreventionClick();
        WeatherRouter.openWebLink(getContext(), AppConfig.UrlConfig2.typhoonHelpUrl);
    }

    private void onTyphoonDetailClick(View v) {
        TyphoonStatistics.onHistoryBubbleClick();
        WeatherRouter.openWebLink(getContext(), AppConfig.UrlConfig2.typhoonDetailUrl);
    }

    /**
     * Bind solid-circle color swatches + three typhoon wind-ring backgrounds.
     */
    private void bindLegendItems(ViewTyphoonLegendPopupBinding binding) {
        // Each level name is passed to TyphoonUtils.parseColor, so the swatch color comes from
        // that lookup rather than from the layout.
        applySolidBackground(binding.tropicalDepressionItem, "热带低压");
        applySolidBackground(binding.tropicalStormItem, "热带风暴");
        applySolidBackground(binding.severeTropicalStormItem, "强热带风暴");
        applySolidBackground(binding.typhoonItem, "台风");
        applySolidBackground(binding.severeTyphoonItem, "强台风");
        applySolidBackground(binding.superTyphoonItem, "超强台风");
        // The wind circles use rings instead of filled dots, colored through the same lookup.
        applyRingBackground(binding.wind7Ring, "7级风圈");
        applyRingBackground(binding.wind10Ring, "10级风圈");
        applyRingBackground(binding.wind12Ring, "12级风圈");
    }

    /**
     * Solid-circle typhoon color swatch filled with the level color.
     */
    private void applySolidBackground(View targetView, String levelName) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The whole oval is filled with the parsed level color.
        drawable.setColor(TyphoonUtils.parseColor(levelName));
        targetView.setBackground(drawable);
    }

    /**
     * 7/10/12-level wind ring swatch (transparent center, colored ring border).
     */
    private void applyRingBackground(View ringView, String levelName) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Alpha 0 keeps the ring's interior fully transparent, so only the stroke shows.
        drawable.setColor(0x00FFFFFF);
        // A 1.5dp stroke is 4.5px at density 3.0, which Math.round turns into 5px; at density 2.0
        // it is exactly 3px.
        drawable.setStroke(dpToPx(1.5f), TyphoonUtils.parseColor(levelName));
        ringView.setBackground(drawable);
    }

    /**
     * Dp → px conversion.
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel; negative dp values give negative px, as used for the
        // vertical offset.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
