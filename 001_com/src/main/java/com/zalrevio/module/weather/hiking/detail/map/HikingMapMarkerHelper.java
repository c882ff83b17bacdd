/*
 * Turns a hiking spot item into a map marker bitmap. The marker is a rounded pill with a centred
 * pointed tail, a drop shadow and a border. It holds either a plain label, a numbered route badge
 * with a one-line title, or a badge with a title and an arrival-time line. buildMetrics picks the
 * layout, a builder converts dp sizes to pixels into one MarkerMetrics, and drawByType paints from
 * it onto a transparent bitmap. getPinScale and getAnchorX give the tail tip's position as
 * fractions of that bitmap for anchoring, and further helpers rasterise drawables and block
 * ancestor touch interception.
 */
package com.zalrevio.module.weather.hiking.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.hiking.detail.schedule.RouteOverlapUtil;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * Every method is static and each call builds its own paints, paths and bitmaps; the static fields
 * are constants, so no state is shared between markers.
 */
public final class HikingMapMarkerHelper {

    private HikingMapMarkerHelper() {
    }

    public static final float ICON_OFFSET_RATIO = 0.26296297f;
    /**
     * Returned by getAnchorX; the tail is drawn at the pill's horizontal centre and the left and
     * right margins are equal, so it sits at half the bitmap width.
     */
    public static final float CENTER_X_RATIO = 0.5f;
    public static final float CENTER_Y_RATIO = 0.5f;
    public static final float PIVOT_RATIO = 0.5f;
    public static final float ICON_SCALE = 0.8128205f;

    /**
     * Sizes below are in dp. The builders convert them with DensityUtil.dp2px, while computeScale
     * adds the raw dp values of PIN_STROKE, ROUTE_GAP, NO_PADDING, SHADOW_OFFSET and SHADOW_DY, so
     * changing any of them moves both the drawn tip and the anchor ratio.
     */
    private static final float PIN_SIZE = 26f;
    private static final float PIN_HEIGHT = 26f;
    private static final float PIN_CORNER = 10f;
    private static final float SPOT_TEXT_SIZE = 13f;
    private static final float ICON_PAD = 4f;
    private static final float ICON_SIZE = 18f;
    private static final float ICON_SIZE_LARGE = 18f;
    private static final float TEXT_SIZE_MEDIUM = 12f;
    private static final float TITLE_TEXT_SIZE = 14f;
    private static final float TITLE_GAP = 4f;
    private static final float SUBTITLE_SIZE = 12f;
    private static final float LABEL_PAD = 16f;
    private static final float PIN_STROKE = 2f;
    private static final float PIN_TAIL_WIDTH = 12f;
    private static final float ROUTE_GAP = 8f;
    private static final float NO_PADDING = 0f;
    private static final float NO_SHADOW = 0f;
    /**
     * Taller body for the two-line route-detail layout; getPinScale uses the same value for that
     * case so the anchor follows the larger bitmap.
     */
    private static final float ROUTE_PIN_HEIGHT = 43f;
    private static final float SHADOW_DY = 3f;
    private static final float LINE_SPACING = 10f;
    private static final float ICON_BOX = 16f;
    private static final float TEXT_SIZE_SMALL = 12f;
    /**
     * Radius of the rounded tail tip; buildPinPath raises it to at least 1 px.
     */
    private static final float TIP_RADIUS = 1.5f;
    /**
     * Used both as the bitmap margin on every side and as the shadow blur radius, giving the blur
     * room inside the bitmap; the bottom margin also adds SHADOW_DY for the downward shadow
     * offset.
     */
    private static final float SHADOW_OFFSET = 10f;

    private static final int TEXT_DARK = Color.parseColor("#222222");
    private static final int TEXT_DEEP = Color.parseColor("#333333");
    private static final int TEXT_GRAY = Color.parseColor("#666666");
    private static final int GREEN_PRIMARY = Color.parseColor("#8DC26F");
    private static final int GREEN_BORDER = Color.parseColor("#8DC26F");
    /**
     * As an ARGB colour int, -1 has every bit set and renders as opaque white, so wherever a
     * builder passes an UNSET constant as a text, fill, stroke or badge colour, that element is
     * drawn white.
     */
    private static final int UNSET_COLOR = -1;
    private static final int UNSET_TEXT_COLOR = UNSET_COLOR;
    private static final int UNSET_BADGE_COLOR = UNSET_COLOR;
    private static final int SHADOW_COLOR = Color.parseColor("#1A000000");

    /**
     * Anchor ratio for both layouts built on PIN_HEIGHT, the spot and route-along layouts. The
     * float constants it reads have literal initialisers, so they are compile-time constants and
     * already hold their values when this initialiser runs.
     */
    public static final float DEFAULT_PIN_SCALE = computeDefaultScale();

    /**
     * 创建交通方式图标 Bitmap，失败返回空
     */
    public static Bitmap createTransportBitmap(Context context, int transportType) {
        // The icon id is looked up before the context check; an id of 0 means this transport type
        // has no icon and the method returns null.
        int resId = RouteOverlapUtil.getTransportIconRes(transportType);
        if (context == null || resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // mutate detaches the drawable from the resource's shared constant state before it is
        // sized and drawn.
        drawable = drawable.mutate();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report a non-positive value; each such dimension
        // falls back to 24 dp on its own.
        if (width <= 0) {
            width = DensityUtil.dp2px(context, 24f);
        }
        if (height <= 0) {
            height = DensityUtil.dp2px(context, 24f);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 创建 Marker 标签 Bitmap
     */
    public static Bitmap createLabelBitmap(Context context, HikingSpotItem spotItem) {
        return renderLabelBitmap(context, spotItem);
    }

    /**
     * The bitmap is exactly metrics.width by metrics.height and drawing starts at (0, 0), so each
     * draw routine places everything from the paddings and sizes in the metrics.
     */
    private static Bitmap renderLabelBitmap(Context context, HikingSpotItem spotItem) {
        MarkerMetrics metrics = buildMetrics(context, spotItem);
        Bitmap bitmap = Bitmap.createBitmap(metrics.width, metrics.height, Bitmap.Config.ARGB_8888);
        // Cleared to transparent so only the pill, tail, shadow and content show on the map.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        drawByType(canvas, 0, 0, metrics);
        return bitmap;
    }

    /**
     * 创建 Marker 标签 Bitmap
     */
    public static Bitmap createMarkerBitmap(Context context, HikingSpotItem spotItem) {
        // Gives the same result as createLabelBitmap; both go through renderLabelBitmap.
        return renderLabelBitmap(context, spotItem);
    }

    /**
     * Paints keep the default left alignment; the badge paints switch to centre alignment after
     * creation.
     */
    private static Paint createTextPaint(float textSize, int color, boolean bold) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setColor(color);
        return paint;
    }

    /**
     * Selected spots get a green fill with white text and a white border, via the UNSET colours.
     * Unselected spots get dark text on a white fill with a green border.
     */
    private static MarkerMetrics buildDefaultMetrics(Context context, HikingSpotItem spotItem) {
        boolean selected = spotItem != null && spotItem.isSelected();
        if (selected) {
            return buildSpotMetrics(context, spotItem, true, UNSET_TEXT_COLOR, GREEN_PRIMARY, UNSET_BADGE_COLOR);
        } else {
            return buildSpotMetrics(context, spotItem, false, TEXT_DARK, UNSET_BADGE_COLOR, GREEN_BORDER);
        }
    }

    private static float computeDefaultScale() {
        return computeScale(PIN_HEIGHT);
    }

   /**
    * Chooses the draw routine in drawByType; each builder sets exactly one value.
    */
   private enum LabelType {
        SPOT,
        ROUTE_ALONG,
        ROUTE_DETAIL
    }

    /**
     * Label style 2 takes precedence over route index: it yields route detail when arrival text is
     * present and route-along otherwise. Any other style with a positive route index gets
     * route-along, and the rest get the spot layout. For example, style 2 with empty arrival text
     * and route index 0 still gets route-along, with badge number 1. spotItem is dereferenced here
     * before any builder's null checks, so it must be non-null.
     */
    private static MarkerMetrics buildMetrics(Context context, HikingSpotItem spotItem) {
        int labelStyle = spotItem.getLabelStyle();
        if (labelStyle == 2) {
            if (StringUtils.isNotEmpty(spotItem.getArrivalTimeText())) {
                return buildRouteDetailMetrics(context, spotItem);
            }
            return buildRouteAlongMetrics(context, spotItem);
        }
        if (spotItem.getRouteIndex() > 0) {
            return buildRouteAlongMetrics(context, spotItem);
        }
        return buildDefaultMetrics(context, spotItem);
    }

    /**
     * Pixel layout and paint state passed from a builder to the draw routines. Builders set only
     * the fields their layout reads; the rest keep the Java defaults of 0, null or false.
     * contentTop is the pill's bottom edge and contentBottom the tail tip, both measured down from
     * paddingTop.
     */
    private static class MarkerMetrics {
        int width;
        int height;
        int contentWidth;
        int contentHeight;
        int paddingLeft;
        int paddingTop;
        int innerPaddingX;
        int rightInset;
        int titleOffsetY;
        int badgeSize;
        int badgeGap;
        int extraSpacing;
        int spacer;
        String countText;
        String titleText;
        String detailText;
        String subText;
        Paint labelPaint;
        Paint titlePaint;
        Paint subtitlePaint;
        /**
         * Badge fill colour; drawBadge substitutes TEXT_GRAY when it is 0.
         */
        int accentColor;
        /**
         * Both badge builders set this to the full badge size, which exceeds half of it, so
         * drawBadge always takes its circle branch for them.
         */
        float badgeCornerRadius;
        float pinCornerRadius;
        boolean selected;
        LabelType labelType;
        int fillColor;
        int strokeColor;
        int strokeWidth;
        int tailWidth;
        int tailDepth;
        int tailRadius;
        int contentTop;
        int contentBottom;
        int shadowRadius;
        int shadowDy;
        int shadowColor;
        boolean detailMode;
        Bitmap iconBitmap;
        int iconWidth;
        int iconGapLeft;
    }

    /**
     * Layout from left to right: inset, circular route badge, gap, title, optional weather icon,
     * then the right inset. The title is the name plus the temperature unless the label style is
     * 1. Selected markers are green with white text and border; unselected markers are white with
     * dark text and a green border.
     */
    private static MarkerMetrics buildRouteAlongMetrics(Context context, HikingSpotItem spotItem) {
        boolean selected = spotItem != null && spotItem.isSelected();
        int textColor = selected ? UNSET_TEXT_COLOR : TEXT_DARK;
        int bgColor = selected ? GREEN_PRIMARY : UNSET_BADGE_COLOR;
        int borderColor = selected ? UNSET_COLOR : GREEN_BORDER;
        int pinHeight = DensityUtil.dp2px(context, PIN_HEIGHT);
        int stroke = DensityUtil.dp2px(context, PIN_STROKE);
        int corner = DensityUtil.dp2px(context, PIN_CORNER);
        int pinCorner = DensityUtil.dp2px(context, PIN_SIZE);
        int tailWidth = DensityUtil.dp2px(context, PIN_TAIL_WIDTH);
        int tailDepth = DensityUtil.dp2px(context, ROUTE_GAP);
        int tailRadius = DensityUtil.dp2px(context, TIP_RADIUS);
        int pinPadding = DensityUtil.dp2px(context, NO_PADDING);
        int padding = DensityUtil.dp2px(context, SHADOW_OFFSET);
        int shadowDy = DensityUtil.dp2px(context, SHADOW_DY);
        int badgeSize = DensityUtil.dp2px(context, ICON_BOX);
        int badgeGap = DensityUtil.dp2px(context, ICON_PAD);
        int badgeTextSize = DensityUtil.dp2px(context, SPOT_TEXT_SIZE);
        // Badge digits are white and centred on the badge centre, and the badge itself is always
        // GREEN_PRIMARY in this layout.
        Paint labelPaint = createTextPaint(DensityUtil.dp2px(context, TEXT_SIZE_MEDIUM), UNSET_TEXT_COLOR, false);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Paint titlePaint = createTextPaint(badgeTextSize, textColor, false);
        // A missing or non-positive route index falls back to badge number 1.
        String countText = String.valueOf(spotItem != null && spotItem.getRouteIndex() > 0 ? spotItem.getRouteIndex() : 1);
        String titleText = spotItem != null && spotItem.getName() != null ? spotItem.getName() : "";
        // Label style 1 suppresses both the temperature suffix and the icon. The icon also needs a
        // non-zero weather code, through getWeatherIconSize, and a drawable that loads.
        boolean showWeather = spotItem != null && spotItem.getLabelStyle() != 1 && StringUtils.isNotEmpty(spotItem.getTemperatureText());
        if (showWeather) {
            titleText += " " + spotItem.getTemperatureText();
        }
        float textWidth = titlePaint.measureText(titleText);
        int iconSize = showWeather ? getWeatherIconSize(context, spotItem) : 0;
        int iconGap = iconSize > 0 ? DensityUtil.dp2px(context, NO_PADDING) : 0;
        Bitmap iconBitmap = iconSize > 0 ? createWeatherIconBitmap(context, spotItem.getWeatherCode(), iconSize) : null;
        // If the icon could not be made, its size and gap are zeroed so the width sum and
        // drawTitleIcon both leave it out.
        if (iconBitmap == null) {
            iconGap = 0;
            iconSize = 0;
        }
        // With one pixel per dp, a 60 px title and an 18 px icon give 20 + 16 + 4 + 60 + 0 + 18 =
        // 118 before the stroke is added.
        float contentWidth = corner * 2 + badgeSize + badgeGap + textWidth + iconGap + iconSize;
        // One stroke width is added because the path is inset by half a stroke at top and bottom,
        // leaving pinHeight of interior.
        int contentHeight = pinHeight + stroke;
        int contentTop = contentHeight;
        // The tail tip lies tailDepth below the pill's bottom edge, plus any pinPadding.
        int contentBottom = contentHeight + tailDepth + pinPadding;

        MarkerMetrics metrics = new MarkerMetrics();
        // Rounded up so the measured text fits, then widened by one stroke so the inset path keeps
        // the full content width inside the border.
        metrics.contentWidth = (int) Math.ceil(contentWidth) + stroke;
        metrics.contentHeight = contentBottom;
        metrics.paddingLeft = padding;
        metrics.paddingTop = padding;
        metrics.width = metrics.contentWidth + padding * 2;
        // With one pixel per dp: content 26 + 2 + 8 + 0 = 36, plus a 10 top margin and a 10 + 3
        // bottom margin, gives 59. That is the same total computeScale uses.
        metrics.height = metrics.contentHeight + padding + (padding + shadowDy);
        metrics.innerPaddingX = corner;
        metrics.badgeSize = badgeSize;
        metrics.badgeGap = badgeGap;
        metrics.labelPaint = labelPaint;
        metrics.accentColor = GREEN_PRIMARY;
        metrics.badgeCornerRadius = badgeSize;
        metrics.countText = countText;
        metrics.titlePaint = titlePaint;
        metrics.titleText = titleText;
        metrics.labelType = LabelType.ROUTE_ALONG;
        metrics.selected = selected;
        metrics.pinCornerRadius = pinCorner;
        metrics.fillColor = bgColor;
        metrics.strokeWidth = stroke;
        metrics.strokeColor = borderColor;
        metrics.tailWidth = tailWidth;
        metrics.tailDepth = tailDepth;
        metrics.tailRadius = tailRadius;
        metrics.contentTop = contentTop;
        metrics.contentBottom = contentBottom;
        metrics.shadowRadius = padding;
        metrics.shadowDy = shadowDy;
        metrics.shadowColor = SHADOW_COLOR;
        metrics.iconBitmap = iconBitmap;
        metrics.iconWidth = iconSize;
        metrics.iconGapLeft = iconGap;
        return metrics;
    }

    /**
     * One line of text with an optional weather icon after it, and no badge, so badgeSize and
     * labelPaint stay unset and the width is just both insets, the text and the icon. Colours come
     * from the caller, so the selected and unselected states share the same geometry.
     */
    private static MarkerMetrics buildSpotMetrics(
            Context context,
            HikingSpotItem spotItem,
            boolean isSelectedState,
            int textColor,
            int fillColor,
            int strokeColor
    ) {
        int pinHeight = DensityUtil.dp2px(context, PIN_HEIGHT);
        int stroke = DensityUtil.dp2px(context, PIN_STROKE);
        int corner = DensityUtil.dp2px(context, PIN_CORNER);
        int pinCorner = DensityUtil.dp2px(context, PIN_SIZE);
        int tailWidth = DensityUtil.dp2px(context, PIN_TAIL_WIDTH);
        int tailDepth = DensityUtil.dp2px(context, ROUTE_GAP);
        int tailRadius = DensityUtil.dp2px(context, TIP_RADIUS);
        int pinPadding = DensityUtil.dp2px(context, NO_PADDING);
        int padding = DensityUtil.dp2px(context, SHADOW_OFFSET);
        int shadowDy = DensityUtil.dp2px(context, SHADOW_DY);
        int textSize = DensityUtil.dp2px(context, SPOT_TEXT_SIZE);
        Paint titlePaint = createTextPaint(textSize, textColor, false);

        // Unlike the route layouts, the text is the item's label with no temperature appended, yet
        // a non-empty temperature is still what enables the icon.
        String titleText = spotItem == null ? "" : spotItem.getLabel();
        float textWidth = titlePaint.measureText(titleText);
        boolean showWeather = spotItem != null && StringUtils.isNotEmpty(spotItem.getTemperatureText());
        int iconSize = showWeather ? getWeatherIconSize(context, spotItem) : 0;
        int iconGap = iconSize > 0 ? DensityUtil.dp2px(context, NO_PADDING) : 0;
        Bitmap iconBitmap = iconSize > 0 ? createWeatherIconBitmap(context, spotItem.getWeatherCode(), iconSize) : null;
        if (iconBitmap == null) {
            iconSize = 0;
            iconGap = 0;
        }
        float contentWidth = corner * 2 + textWidth + iconGap + iconSize;
        int contentHeight = pinHeight + stroke;
        int contentTop = contentHeight;
        int contentBottom = contentHeight + tailDepth + pinPadding;

        MarkerMetrics metrics = new MarkerMetrics();
        metrics.contentWidth = (int) Math.ceil(contentWidth) + stroke;
        metrics.contentHeight = contentBottom;
        metrics.paddingLeft = padding;
        metrics.paddingTop = padding;
        metrics.width = metrics.contentWidth + padding * 2;
        metrics.height = metrics.contentHeight + padding + (padding + shadowDy);
        metrics.innerPaddingX = corner;
        metrics.titlePaint = titlePaint;
        metrics.titleText = titleText;
        metrics.labelType = LabelType.SPOT;
        metrics.selected = isSelectedState;
        metrics.pinCornerRadius = pinCorner;
        metrics.fillColor = fillColor;
        metrics.strokeWidth = stroke;
        metrics.strokeColor = strokeColor;
        metrics.tailWidth = tailWidth;
        metrics.tailDepth = tailDepth;
        metrics.tailRadius = tailRadius;
        metrics.contentTop = contentTop;
        metrics.contentBottom = contentBottom;
        metrics.shadowRadius = padding;
        metrics.shadowDy = shadowDy;
        metrics.shadowColor = SHADOW_COLOR;
        metrics.iconBitmap = iconBitmap;
        metrics.iconWidth = iconSize;
        metrics.iconGapLeft = iconGap;
        return metrics;
    }

    /**
     * Two-line layout on the taller ROUTE_PIN_HEIGHT body: a badge, then a bold title with an
     * optional weather icon, above the arrival time. Selected markers get a green body with white
     * text and a white badge with green digits. Unselected markers get a white body with dark text
     * and a green badge with white digits.
     */
    private static MarkerMetrics buildRouteDetailMetrics(Context context, HikingSpotItem spotItem) {
        boolean selected = spotItem != null && spotItem.isSelected();
        int textColor = selected ? UNSET_TEXT_COLOR : TEXT_DARK;
        int subTextColor = selected ? UNSET_TEXT_COLOR : TEXT_DEEP;
        int pinColor = selected ? GREEN_PRIMARY : UNSET_TEXT_COLOR;
        int badgeColor = selected ? UNSET_TEXT_COLOR : GREEN_PRIMARY;
        int fillColor = selected ? GREEN_PRIMARY : UNSET_COLOR;
        int strokeColor = selected ? UNSET_COLOR : GREEN_BORDER;
        int pinHeight = DensityUtil.dp2px(context, ROUTE_PIN_HEIGHT);
        int stroke = DensityUtil.dp2px(context, PIN_STROKE);
        int corner = DensityUtil.dp2px(context, PIN_CORNER);
        int pinCorner = DensityUtil.dp2px(context, PIN_SIZE);
        int tailWidth = DensityUtil.dp2px(context, PIN_TAIL_WIDTH);
        int tailDepth = DensityUtil.dp2px(context, ROUTE_GAP);
        int tailRadius = DensityUtil.dp2px(context, TIP_RADIUS);
        int pinPadding = DensityUtil.dp2px(context, NO_PADDING);
        int padding = DensityUtil.dp2px(context, SHADOW_OFFSET);
        int shadowDy = DensityUtil.dp2px(context, SHADOW_DY);
        int badgeSize = DensityUtil.dp2px(context, ICON_BOX);
        int badgeGap = DensityUtil.dp2px(context, LINE_SPACING);
        int badgeTextSize = DensityUtil.dp2px(context, TEXT_SIZE_MEDIUM);
        Paint labelPaint = createTextPaint(badgeTextSize, pinColor, false);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Paint titlePaint = createTextPaint(DensityUtil.dp2px(context, TITLE_TEXT_SIZE), textColor, true);
        Paint subTitlePaint = createTextPaint(DensityUtil.dp2px(context, SUBTITLE_SIZE), subTextColor, false);
        String countText = String.valueOf(spotItem != null && spotItem.getRouteIndex() > 0 ? spotItem.getRouteIndex() : 1);
        String titleText = spotItem != null && spotItem.getName() != null ? spotItem.getName() : "";
        boolean showWeather = spotItem != null && StringUtils.isNotEmpty(spotItem.getTemperatureText());
        if (showWeather) {
            titleText += " " + spotItem.getTemperatureText();
        }
        String subText = spotItem == null ? "" : spotItem.getArrivalTimeText();
        int weatherCode = spotItem == null ? 0 : spotItem.getWeatherCode();
        // Here the icon depends only on a non-zero weather code, not on the temperature text, and
        // uses ICON_PAD as its gap.
        int detailIconSize = weatherCode != 0 ? DensityUtil.dp2px(context, ICON_SIZE_LARGE) : 0;
        int detailIconGap = weatherCode != 0 ? DensityUtil.dp2px(context, ICON_PAD) : 0;
        Bitmap iconBitmap = weatherCode != 0 ? createWeatherIconBitmap(context, weatherCode, detailIconSize) : null;
        if (iconBitmap == null) {
            detailIconSize = 0;
            detailIconGap = 0;
        }
        float titleWidth = titlePaint.measureText(titleText) + detailIconGap + detailIconSize;
        float subWidth = subTitlePaint.measureText(subText);
        // The wider line sets the width. For example, a 90 px title with a 4 px gap and an 18 px
        // icon (112) against a 70 px arrival line gives 112.
        float textWidth = Math.max(titleWidth, subWidth);
        float contentWidth = corner * 2 + badgeSize + badgeGap + textWidth;
        int contentHeight = pinHeight + stroke;
        int contentTop = contentHeight;
        int contentBottom = contentHeight + tailDepth + pinPadding;

        MarkerMetrics metrics = new MarkerMetrics();
        metrics.contentWidth = (int) Math.ceil(contentWidth) + stroke;
        metrics.contentHeight = contentBottom;
        metrics.paddingLeft = padding;
        metrics.paddingTop = padding;
        metrics.width = metrics.contentWidth + padding * 2;
        metrics.height = metrics.contentHeight + padding + (padding + shadowDy);
        metrics.innerPaddingX = corner;
        // drawRouteDetail ends both lines at this inset, and a titleOffsetY of 0 puts the arrival
        // line directly under the title.
        metrics.rightInset = corner;
        metrics.titleOffsetY = 0;
        metrics.badgeSize = badgeSize;
        metrics.badgeGap = badgeGap;
        metrics.labelPaint = labelPaint;
        metrics.accentColor = badgeColor;
        metrics.badgeCornerRadius = badgeSize;
        metrics.countText = countText;
        metrics.titlePaint = titlePaint;
        metrics.subtitlePaint = subTitlePaint;
        metrics.titleText = titleText;
        metrics.detailText = subText;
        metrics.detailMode = true;
        metrics.labelType = LabelType.ROUTE_DETAIL;
        metrics.selected = selected;
        metrics.pinCornerRadius = pinCorner;
        metrics.fillColor = fillColor;
        metrics.strokeWidth = stroke;
        metrics.strokeColor = strokeColor;
        metrics.tailWidth = tailWidth;
        metrics.tailDepth = tailDepth;
        metrics.tailRadius = tailRadius;
        metrics.contentTop = contentTop;
        metrics.contentBottom = contentBottom;
        metrics.shadowRadius = padding;
        metrics.shadowDy = shadowDy;
        metrics.shadowColor = SHADOW_COLOR;
        metrics.iconBitmap = iconBitmap;
        metrics.iconWidth = detailIconSize;
        metrics.iconGapLeft = detailIconGap;
        return metrics;
    }

    /**
     * left and top are the bitmap origin; renderLabelBitmap always passes 0, 0.
     */
    private static void drawByType(Canvas canvas, float left, float top, MarkerMetrics metrics) {
        switch (metrics.labelType) {
            case SPOT:
                drawSpot(canvas, left, top, metrics);
                break;
            case ROUTE_ALONG:
                drawRouteAlong(canvas, left, top, metrics);
                break;
            case ROUTE_DETAIL:
                drawRouteDetail(canvas, left, top, metrics);
                break;
            default:
                break;
        }
    }

    /**
     * The text area is the pill interior minus the stroke half-widths and innerPaddingX on both
     * sides.
     */
    private static void drawSpot(Canvas canvas, float left, float top, MarkerMetrics metrics) {
        drawPinBackground(canvas, left, top, metrics);
        float pinLeft = left + metrics.paddingLeft;
        float pinTop = top + metrics.paddingTop;
        float pinRight = pinLeft + metrics.contentWidth;
        float pinBottom = pinTop + metrics.contentTop;
        RectF contentRect = new RectF(pinLeft + metrics.strokeWidth / 2f + metrics.innerPaddingX,
                pinTop + metrics.strokeWidth / 2f,
                pinRight - metrics.strokeWidth / 2f - metrics.innerPaddingX,
                pinBottom - metrics.strokeWidth / 2f);
        // With an icon, the title, gap and icon are centred as one group: the title starts at the
        // centre minus half their total, and drawTitleIcon places the icon after the measured
        // title. Without an icon, the title alone is centred.
        if (metrics.iconBitmap != null && metrics.iconWidth > 0) {
            float titleWidth = metrics.titlePaint.measureText(metrics.titleText == null ? "" : metrics.titleText);
            float totalWidth = titleWidth + metrics.iconGapLeft + metrics.iconWidth;
            float startX = contentRect.centerX() - totalWidth / 2f;
            RectF titleRect = new RectF(startX, contentRect.top, startX + titleWidth, contentRect.bottom);
            drawTextVerticalCenter(canvas, metrics.titleText, titleRect, metrics.titlePaint);
            drawTitleIcon(canvas, titleRect, metrics);
        } else {
            drawCenteredText(canvas, metrics.titleText, contentRect, metrics.titlePaint);
        }
    }

    /**
     * The badge centre sits innerPaddingX plus half a badge from the inner left edge, vertically
     * centred in the pill. The title starts after the badge and badgeGap and is left-aligned.
     */
    private static void drawRouteAlong(Canvas canvas, float left, float top, MarkerMetrics metrics) {
        drawPinBackground(canvas, left, top, metrics);
        float pinLeft = left + metrics.paddingLeft;
        float pinTop = top + metrics.paddingTop;
        float pinRight = pinLeft + metrics.contentWidth;
        float pinBottom = pinTop + metrics.contentTop;
        RectF innerRect = new RectF(pinLeft + metrics.strokeWidth / 2f,
                pinTop + metrics.strokeWidth / 2f,
                pinRight - metrics.strokeWidth / 2f,
                pinBottom - metrics.strokeWidth / 2f);
        drawBadge(canvas, innerRect.left + metrics.innerPaddingX + metrics.badgeSize / 2f,
                innerRect.centerY(), metrics);

        float textStartX = innerRect.left + metrics.innerPaddingX + metrics.badgeSize + metrics.badgeGap;
        RectF titleRect = new RectF(textStartX,
                innerRect.top,
                innerRect.right - metrics.innerPaddingX,
                innerRect.bottom);
        drawTextVerticalCenter(canvas, metrics.titleText, titleRect, metrics.titlePaint);
        drawTitleIcon(canvas, titleRect, metrics);
    }

    private static void drawRouteDetail(Canvas canvas, float left, float top, MarkerMetrics metrics) {
        drawPinBackground(canvas, left, top, metrics);
        float pinLeft = left + metrics.paddingLeft;
        float pinTop = top + metrics.paddingTop;
        float pinRight = pinLeft + metrics.contentWidth;
        float pinBottom = pinTop + metrics.contentTop;
        RectF innerRect = new RectF(pinLeft + metrics.strokeWidth / 2f,
                pinTop + metrics.strokeWidth / 2f,
                pinRight - metrics.strokeWidth / 2f,
                pinBottom - metrics.strokeWidth / 2f);
        drawBadge(canvas, innerRect.left + metrics.innerPaddingX + metrics.badgeSize / 2f,
                innerRect.centerY(), metrics);

        float textStartX = innerRect.left + metrics.innerPaddingX + metrics.badgeSize + metrics.badgeGap;
        float textEndX = innerRect.right - metrics.rightInset;
        Paint.FontMetrics titleMetrics = metrics.titlePaint.getFontMetrics();
        Paint.FontMetrics subMetrics = metrics.subtitlePaint.getFontMetrics();
        float titleHeight = titleMetrics.descent - titleMetrics.ascent;
        float subHeight = subMetrics.descent - subMetrics.ascent;
        float totalTextHeight = titleHeight + subHeight;
        // Centres the two stacked lines as one block. For example, a 43 px interior with a title
        // height of 19 and a subtitle height of 16 gives textTop = top + (43 - 35) / 2 = top + 4.
        float textTop = innerRect.top + (innerRect.bottom - innerRect.top - (totalTextHeight + metrics.titleOffsetY)) / 2f;
        RectF titleRect = new RectF(textStartX, textTop, textEndX, textTop + titleHeight);
        drawTextVerticalCenter(canvas, metrics.titleText, titleRect, metrics.titlePaint);
        drawTitleIcon(canvas, titleRect, metrics);
        // The arrival line is drawn only when non-empty, but its height is always reserved in the
        // centring above.
        if (StringUtils.isNotEmpty(metrics.detailText)) {
            RectF subRect = new RectF(textStartX, titleRect.bottom + metrics.titleOffsetY,
                    textEndX, titleRect.bottom + metrics.titleOffsetY + subHeight);
            drawTextVerticalCenter(canvas, metrics.detailText, subRect, metrics.subtitlePaint);
        }
    }

    /**
     * The icon's left edge follows titleRect.left plus the title's measured width and iconGapLeft,
     * and the icon is vertically centred on the title rect. This expects a square bitmap of
     * iconWidth, as createWeatherIconBitmap makes.
     */
    private static void drawTitleIcon(Canvas canvas, RectF titleRect, MarkerMetrics metrics) {
        if (metrics.iconBitmap == null || metrics.iconWidth <= 0 || metrics.titlePaint == null) {
            return;
        }
        float titleWidth = metrics.titlePaint.measureText(metrics.titleText == null ? "" : metrics.titleText);
        float iconLeft = titleRect.left + titleWidth + metrics.iconGapLeft;
        float iconTop = titleRect.centerY() - metrics.iconWidth / 2f;
        canvas.drawBitmap(metrics.iconBitmap, iconLeft, iconTop, null);
    }

    /**
     * The path is inset by half the stroke on every side so the centred border stays inside the
     * content box. The tail tip sits contentBottom below the content top, less the same half
     * stroke.
     */
    private static void drawPinBackground(Canvas canvas, float originLeft, float originTop, MarkerMetrics metrics) {
        float contentLeft = originLeft + metrics.paddingLeft;
        float contentTop = originTop + metrics.paddingTop;
        float contentRight = contentLeft + metrics.contentWidth;
        float contentBottom = contentTop + metrics.contentTop;
        float strokeHalf = metrics.strokeWidth / 2f;
        Path path = buildPinPath(contentLeft + strokeHalf,
                contentTop + strokeHalf,
                contentRight - strokeHalf,
                contentBottom - strokeHalf,
                metrics.pinCornerRadius - strokeHalf,
                metrics.tailWidth,
                contentTop + metrics.contentBottom - strokeHalf,
                metrics.tailRadius);
        // The shadow pass fills the path with a shadow layer; a plain fill and then the border are
        // drawn over it, in that order.
        if (metrics.shadowRadius > 0) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(metrics.fillColor);
            shadowPaint.setShadowLayer(metrics.shadowRadius, 0f, metrics.shadowDy, metrics.shadowColor);
            canvas.drawPath(path, shadowPaint);
        }
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(metrics.fillColor);
        canvas.drawPath(path, fillPaint);
        // A zero stroke width skips the border pass; the round join rounds the corners where the
        // tail meets the body.
        if (metrics.strokeWidth > 0) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(metrics.strokeWidth);
            strokePaint.setColor(metrics.strokeColor);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * Skipped when there is no badge size, paint or number, which is the case for the spot layout.
     * A corner radius of at least half the badge gives a circle, otherwise a rounded square.
     */
    private static void drawBadge(Canvas canvas, float centerX, float centerY, MarkerMetrics metrics) {
        if (metrics.badgeSize <= 0 || metrics.labelPaint == null || !StringUtils.isNotEmpty(metrics.countText)) {
            return;
        }
        float radius = metrics.badgeSize / 2f;
        Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(metrics.accentColor == 0 ? TEXT_GRAY : metrics.accentColor);
        float cornerRadius = metrics.badgeCornerRadius > 0f ? metrics.badgeCornerRadius : radius;
        if (cornerRadius >= radius) {
            canvas.drawCircle(centerX, centerY, radius, badgePaint);
        } else {
            RectF badgeRect = new RectF(centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius);
            canvas.drawRoundRect(badgeRect, cornerRadius, cornerRadius, badgePaint);
        }
        Rect textBounds = new Rect();
        metrics.labelPaint.getTextBounds(metrics.countText, 0, metrics.countText.length(), textBounds);
        // Text bounds are relative to the baseline, so subtracting their centre lowers the
        // baseline by half the ink height and centres the digits on centerY.
        float textOffsetY = -textBounds.exactCenterY();
        canvas.drawText(metrics.countText, centerX, centerY + textOffsetY, metrics.labelPaint);
    }

    /**
     * Horizontal centring from the measured width assumes the paint's default left alignment.
     */
    private static void drawCenteredText(Canvas canvas, String text, RectF rect, Paint paint) {
        float textWidth = paint.measureText(text);
        float x = rect.left + (rect.width() - textWidth) / 2f;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = rect.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Left-aligned at rect.left, with the baseline placed so the midpoint of ascent and descent
     * lands on the rect's vertical centre. Ascent is negative, so ascent -12 and descent 4 put the
     * baseline 4 px below the centre.
     */
    private static void drawTextVerticalCenter(Canvas canvas, String text, RectF rect, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = rect.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        canvas.drawText(text, rect.left, y, paint);
    }

    /**
     * 按 dp 计算气泡尖端在整张 Bitmap 中的纵向位置比例
     */
    private static float computeScale(float contentHeight) {
        // Mirrors the builders in dp. height is the tail tip's distance from the top (margin,
        // body, stroke and tail), and totalHeight adds the bottom margin and shadow offset.
        // Default: 46 / 59 ≈ 0.780; route detail: 63 / 76 ≈ 0.829. The half-stroke inset and the
        // rounding in the pixel sizes are not included.
        float height = contentHeight + PIN_STROKE + ROUTE_GAP + NO_PADDING + SHADOW_OFFSET;
        float totalHeight = SHADOW_OFFSET + SHADOW_DY + height;
        if (totalHeight <= 0f) {
            return 1f;
        }
        return height / totalHeight;
    }

    /**
     * Only style 2 with arrival text differs, matching buildMetrics' choice of route detail.
     * Route-along and spot both use PIN_HEIGHT and share DEFAULT_PIN_SCALE, so a change to that
     * dispatch must be reflected here; a null item gets the default.
     */
    public static float getPinScale(HikingSpotItem spotItem) {
        if (spotItem != null && spotItem.getLabelStyle() == 2) {
            if (StringUtils.isNotEmpty(spotItem.getArrivalTimeText())) {
                return computeScale(ROUTE_PIN_HEIGHT);
            }
        }
        return DEFAULT_PIN_SCALE;
    }

    /**
     * The tail is at the horizontal centre in every layout, so the item is not consulted.
     */
    public static float getAnchorX(HikingSpotItem spotItem) {
        return CENTER_X_RATIO;
    }

    /**
     * Traces the body clockwise on screen from the left end of the tail base, through the
     * bottom-left, top-left, top-right and bottom-right corners. It then runs down to the tail
     * tip, around a semicircle, and closes back to the start.
     */
    private static Path buildPinPath(float left, float top, float right, float bottom, float radius,
                                     float tailWidth, float tailTipY, float tailRadius) {
        // The radius is clamped to half the height and half the width. With the current constants
        // the corner setting exceeds half the body height, so the pill ends are full semicircles;
        // for example, a 26 px interior caps it at 13.
        float safeRadius = Math.max(0f, Math.min(radius, (bottom - top) / 2f));
        safeRadius = Math.min(safeRadius, (right - left) / 2f);
        float centerX = (left + right) / 2f;
        // The tip radius is at least 1 px and the tail base is at least as wide as the tip, so the
        // two tail sides do not cross.
        float tipRadius = Math.max(tailRadius, 1f);
        float baseHalf = Math.max(tipRadius, tailWidth / 2f);
        Path path = new Path();
        path.moveTo(centerX - baseHalf, bottom);
        path.lineTo(left + safeRadius, bottom);
        path.arcTo(new RectF(left, bottom - safeRadius * 2f, left + safeRadius * 2f, bottom), 90f, 90f, false);
        path.lineTo(left, top + safeRadius);
        path.arcTo(new RectF(left, top, left + safeRadius * 2f, top + safeRadius * 2f), 180f, 90f, false);
        path.lineTo(right - safeRadius, top);
        path.arcTo(new RectF(right - safeRadius * 2f, top, right, top + safeRadius * 2f), 270f, 90f, false);
        path.lineTo(right, bottom - safeRadius);
        path.arcTo(new RectF(right - safeRadius * 2f, bottom - safeRadius * 2f, right, bottom), 0f, 90f, false);
        path.lineTo(centerX + baseHalf, bottom);
        // The arc box is centred tipRadius above tailTipY; sweeping 180° from 0° passes through
        // its lowest point, so the rounded tip reaches tailTipY.
        path.lineTo(centerX + tipRadius, tailTipY - tipRadius);
        path.arcTo(new RectF(centerX - tipRadius, tailTipY - tipRadius * 2f,
                centerX + tipRadius, tailTipY), 0f, 180f, false);
        path.close();
        return path;
    }

    /**
     * A return of zero means no icon: no context, no item, or weather code 0.
     */
    private static int getWeatherIconSize(Context context, HikingSpotItem spotItem) {
        if (context == null || spotItem == null || spotItem.getWeatherCode() == 0) {
            return 0;
        }
        return DensityUtil.dp2px(context, ICON_SIZE);
    }

    private static Bitmap createWeatherIconBitmap(Context context, int weatherCode, int iconSize) {
        if (context == null || weatherCode == 0 || iconSize <= 0) {
            return null;
        }
        // The weather code is passed to the lookup as its decimal string.
        int resId = WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherCode), false, false);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        // Drawn into an iconSize square whatever the drawable's intrinsic size; drawTitleIcon
        // relies on this for centring.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, iconSize, iconSize);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 按下时请求所有父布局不拦截触摸事件，抬起或取消时恢复
     */
    public static void installTouchInterceptor(View view) {
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs; the listener only toggles ancestor interception.
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    requestParentDisallowIntercept(v, true);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL also releases the block, so an interrupted gesture does not leave the
                // ancestors unable to intercept.
                case MotionEvent.ACTION_CANCEL:
                    requestParentDisallowIntercept(v, false);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Walks every ancestor up to the root and calls requestDisallowInterceptTouchEvent on each.
     */
    private static void requestParentDisallowIntercept(View view, boolean disallow) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
            parent = parent.getParent();
        }
    }
}
