package com.zalrevio.module.weather.map.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.homepage.header.rain.TrendCoordinateView;
import com.zalrevio.homepage.header.rain.TrendLineAreaView;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Icons for map mode selector and text styles for the weather map.
 * For aitqyb-aitq group A, the aitqyb_aitq_a icon variants are used.
 */
public class MapModeIcons {

    /**
     * Get normal mode icon based on AB test group
     */
    public static int getNormalModeIcon() {
        // Returns a drawable resource id, not a Drawable. AbTestManager.isAnyAitqGroupA() is
        // consulted on every call and nothing is cached here, so the icon follows whatever that
        // check reports at call time.
        return AbTestManager.isAnyAitqGroupA()
                ? R.drawable.ic_weather_map_mode_normal_aitqyb_aitq_a
                : R.drawable.ic_weather_map_mode_normal;
    }

    /**
     * Get satellite mode icon based on AB test group
     */
    public static int getSatelliteModeIcon() {
        // Uses the same condition as getNormalModeIcon, so the normal and satellite icons always
        // switch to their aitqyb_aitq_a variants together.
        return AbTestManager.isAnyAitqGroupA()
                ? R.drawable.ic_weather_map_mode_satellite_aitqyb_aitq_a
                : R.drawable.ic_weather_map_mode_satellite;
    }

    /**
     * Stateless helpers that restyle an existing view in place and return nothing. Each call
     * overwrites only the properties it sets, so stacking helpers on one view keeps the union of
     * their settings, with the later call winning where they overlap. Margin changes are skipped
     * when the view's layout params are not MarginLayoutParams.
     */
    public static class MapTextStyles {

        public static void styleText16Gray(@NonNull TextView view) {
            // Sizes use COMPLEX_UNIT_DIP, not SP, so text here does not follow the user's system
            // font scale. 0xFF333333 is an opaque ARGB gray shared by most helpers in this class.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            view.setTextColor(0xFF333333);
        }

        /**
         * The 14dp counterpart of styleText16Gray, with the same color.
         */
        public static void styleText14Gray(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            view.setTextColor(0xFF333333);
        }

        /**
         * Sets exactly the same size and color as styleText16Gray and touches neither typeface nor
         * margins, so a view already made bold stays bold.
         */
        public static void styleText16GrayPlain(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            view.setTextColor(0xFF333333);
        }

        public static void styleText17Dark(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            view.setTextColor(0xFF222222);
        }

        public static void styleText16Spaced(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            // getLayoutParams is null before the view has params, and null fails instanceof. In
            // that case the margins are skipped while the text size above still applies.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(10f);
                lp.bottomMargin = DensityUtil.dp2px(17f);
                // The margins are edited on the existing params object. Passing it back through
                // setLayoutParams makes the view request a layout; without that call the new
                // margins would not be measured until something else triggered one.
                view.setLayoutParams(lp);
            }
        }

        /**
         * Changes only the size and leaves color, typeface and margins as they were. It has the
         * same effect as setTextSize17Only.
         */
        public static void setTextSize17(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }

        public static void styleText16Margin8(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // Only topMargin is written; the bottom and side margins keep their current
                // values.
                lp.topMargin = DensityUtil.dp2px(8f);
                view.setLayoutParams(lp);
            }
        }

        public static void padBottom13(@NonNull View view) {
            // setPadding replaces all four sides, so any left, top or right padding the view had
            // becomes 0 and only the bottom gets 13dp.
            view.setPadding(0,
                    0,
                    0,
                    DensityUtil.dp2px(13f));
        }

        public static void setTextSize17Only(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }

        public static void styleHighlight17Bold(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            view.setTextColor(0xFFC76300);
            // A null typeface with BOLD falls back to the platform default typeface in bold, so a
            // custom font family set earlier is replaced.
            view.setTypeface(null, Typeface.BOLD);
        }

        public static void styleHighlight19(@NonNull TextView view) {
            // Leaves the typeface untouched, so unlike styleHighlight17Bold the text is not
            // bolded; call setBold afterwards if both are wanted.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            view.setTextColor(0xFFC76300);
        }

        public static void styleTitleDark18(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            view.setTextColor(0xFF222222);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // Gives a 14dp top margin, the same value styleHeadingBold18 uses.
                lp.topMargin = DensityUtil.dp2px(14f);
                view.setLayoutParams(lp);
            }
        }

        public static void setBold(@NonNull TextView view) {
            // Only the weight changes; size, color and layout are untouched.
            view.setTypeface(null, Typeface.BOLD);
        }

        public static void setBoldSize16(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            view.setTypeface(null, Typeface.BOLD);
        }

        public static void setBoldSize15(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            view.setTypeface(null, Typeface.BOLD);
        }

        public static void setGrayColor(@NonNull TextView view) {
            // Sets color only, so it pairs with the size-only setters when both are needed.
            view.setTextColor(0xFF333333);
        }

        public static void applyShadowGradient(@NonNull SafeShadowLayout view) {
            view.setGradientColor(0xFFFFBB00, 0xFFF79F00);
            // The 0x4D alpha is 77 of 255, about 30% opacity, so the shadow is translucent while
            // both gradient colors are fully opaque.
            view.setShadowColor(0x4DEA9B4D);
        }

        public static void setCloseIcon(@NonNull ImageView view) {
            view.setImageResource(R.drawable.ic_weather_map_bubble_close_v5);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(7f);
                // setMarginEnd follows layout direction, so in a right-to-left layout the 12dp gap
                // lands on the left side.
                lp.setMarginEnd(DensityUtil.dp2px(12f));
                view.setLayoutParams(lp);
            }
        }

        public static void resetImageTopMargin(@NonNull ImageView view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // Zeroes only the top margin, for example undoing the 7dp that setCloseIcon gives
                // the same view.
                lp.topMargin = 0;
                view.setLayoutParams(lp);
            }
        }

        public static void setNegativeEndMargin(@NonNull ImageView view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // A negative end margin lets the view extend 10dp past the end edge its parent
                // would otherwise allow, mirrored in right-to-left layouts.
                lp.setMarginEnd(-DensityUtil.dp2px(10f));
                view.setLayoutParams(lp);
            }
        }

        public static void padVertical(@NonNull View view) {
            // All four sides are replaced: horizontal padding becomes 0, top 2dp, bottom 3dp.
            view.setPadding(0,
                    DensityUtil.dp2px(2f),
                    0,
                    DensityUtil.dp2px(3f));
        }

        public static void padHorizontal(@NonNull View view) {
            // setPadding takes absolute left and right, not start and end, so this 5dp/10dp split
            // does not mirror in right-to-left layouts, and vertical padding becomes 0.
            view.setPadding(DensityUtil.dp2px(5f),
                    0,
                    DensityUtil.dp2px(10f),
                    0);
        }

        /**
         * Accepts any View, not only TextView, and writes only the top margin.
         */
        public static void setTopMargin10(@NonNull View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(10f);
                view.setLayoutParams(lp);
            }
        }

        /**
         * Same as setTopMargin10 but with 13dp.
         */
        public static void setTopMargin13(@NonNull View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(13f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleCenteredButton17(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            view.setTextColor(0xFF222222);
            // Horizontal gravity is START, so text sits at the start edge inside the 20dp padding
            // and is centered only vertically. The setPadding call below also zeroes top and
            // bottom padding.
            view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            view.setPadding(DensityUtil.dp2px(20f), 0, DensityUtil.dp2px(20f), 0);
        }

        /**
         * Same size, color and 14dp top margin as styleTitleDark18, plus bold.
         */
        public static void styleHeadingBold18(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            view.setTypeface(null, Typeface.BOLD);
            view.setTextColor(0xFF222222);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(14f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleCaption15Negative(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            view.setTextColor(0xFF333333);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // The negative top margin pulls the view 6dp up toward the view above it, which
                // can make the two overlap.
                lp.topMargin = -DensityUtil.dp2px(6f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleTrendCoordinate(@NonNull TrendCoordinateView view) {
            // The 14 is passed as a plain number; how it is interpreted is decided by
            // TrendCoordinateView.
            view.setXAxisTextStyle(14, 0xFF333333);
        }

        public static void styleTrendLine(@NonNull TrendLineAreaView view) {
            // Only the line color is set; the area and other properties of the view are left
            // alone.
            view.setTrendLineColor(0xFF3097FD);
        }

        public static void styleLabel13Bold(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            view.setTextColor(0xFF222222);
            view.setTypeface(null, Typeface.BOLD);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(2f);
                view.setLayoutParams(lp);
            }
        }

        /**
         * Its statements are identical to styleLabel13Bold, so either can be changed without
         * affecting the other's callers.
         */
        public static void styleLabel13BoldTop2(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            view.setTextColor(0xFF222222);
            view.setTypeface(null, Typeface.BOLD);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(2f);
                view.setLayoutParams(lp);
            }
        }

        /**
         * Same text styling as styleLabel13Bold, but with topMargin set to 0 instead of 2dp.
         */
        public static void styleLabel13BoldReset(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            view.setTextColor(0xFF222222);
            view.setTypeface(null, Typeface.BOLD);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = 0;
                view.setLayoutParams(lp);
            }
        }

        public static void styleCaption13Light(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            view.setTextColor(0xFF666666);
            // NORMAL is set explicitly, so a view bolded by one of the bold helpers returns to
            // regular weight. 0xFF666666 is a lighter gray than 0xFF333333.
            view.setTypeface(null, Typeface.NORMAL);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(6f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleSecondary16(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            view.setTextColor(0xFF333333);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // Gives a 10dp top margin; styleSecondaryUnbold builds on this.
                lp.topMargin = DensityUtil.dp2px(10f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleHeadingBold18WithBottomMargin(@NonNull TextView view) {
            // The params read afterwards are the same object styleHeadingBold18 just edited, so
            // its 14dp top margin is kept. The result is top 14dp and bottom 6dp.
            styleHeadingBold18(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.bottomMargin = DensityUtil.dp2px(6f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleSecondaryUnbold(@NonNull TextView view) {
            styleSecondary16(view);
            // styleSecondary16 sets no typeface, so this NORMAL call is what removes bold. Final
            // margins are top 10dp from styleSecondary16 and bottom 2dp.
            view.setTypeface(null, Typeface.NORMAL);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.bottomMargin = DensityUtil.dp2px(2f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleTagButton(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            view.setTypeface(null, Typeface.BOLD);
            view.setPadding(DensityUtil.dp2px(13f), 0, DensityUtil.dp2px(13f), 0);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Unlike the other helpers, this reads params.height before any type check, so the
            // view must already have layout params. The fixed 35dp height replaces wrap_content or
            // match_parent.
            params.height = DensityUtil.dp2px(35f);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.setMarginStart(DensityUtil.dp2px(3f));
                lp.setMarginEnd(DensityUtil.dp2px(3f));
            }
            // setLayoutParams sits outside the instanceof block because the height change applies
            // to any params type.
            view.setLayoutParams(params);
        }

        public static void styleTitle18Margin14(@NonNull TextView view) {
            // No color is set, unlike styleTitleDark18, so the view keeps its current text color.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                lp.topMargin = DensityUtil.dp2px(14f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleTitle18Compact(@NonNull TextView view) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            view.setTextColor(0xFF222222);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                // Same as styleTitleDark18 except the top margin is 8dp instead of 14dp.
                lp.topMargin = DensityUtil.dp2px(8f);
                view.setLayoutParams(lp);
            }
        }

        public static void styleTitle20(@NonNull TextView view) {
            // Sets size and color only; margins and typeface are untouched.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            view.setTextColor(0xFF222222);
        }
    }
}
