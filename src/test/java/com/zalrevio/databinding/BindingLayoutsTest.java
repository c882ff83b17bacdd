/*
 * Inflates every view-binding class named in BINDINGS through its static inflate method, using a
 * resumed Activity's inflater and a fresh FrameLayout parent, then reads getRoot. All calls go
 * through reflection, so the test compiles without the classes. Errors from inflating or binding
 * one class become a line in a failure list, and a single assertion at the end reports every
 * broken layout together instead of stopping at the first. A name that does not resolve to a class
 * is not collected: Class.forName throws outside the per-binding try and ends the test.
 */
package com.zalrevio.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The layouts in res/layout were written for the view-binding classes: each must inflate on the
 * app's theme and bind through its binding class (every id present, with the type bind casts to).
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * Fully qualified names from three databinding packages. The order only sets the order of
     * lines in the failure message, and a layout is checked only if its binding's name is listed
     * here.
     */
    private static final String[] BINDINGS = {
            "com.zalrevio.aiplant.databinding.FragmentAiPlantHomeBinding",
            "com.zalrevio.aiplant.databinding.FragmentAiPlantLocationBinding",
            "com.zalrevio.databinding.ActivityAssistBinding",
            "com.zalrevio.databinding.DialogCommuteDayOptionBinding",
            "com.zalrevio.databinding.DialogXiaomiServiceUpdateBinding",
            "com.zalrevio.databinding.FragmentCoverBinding",
            "com.zalrevio.databinding.FragmentSettingBinding",
            "com.zalrevio.databinding.ItemCommuteAdviceBinding",
            "com.zalrevio.databinding.ItemCommuteModeTagBinding",
            "com.zalrevio.databinding.ItemCommutePlaceBinding",
            "com.zalrevio.databinding.ItemCommuteRoutePickSchemeBinding",
            "com.zalrevio.databinding.ItemCommuteRoutePickTransitBinding",
            "com.zalrevio.databinding.ItemCommuteSheetWeekdayBinding",
            "com.zalrevio.databinding.ItemCommuteTimelineBinding",
            "com.zalrevio.databinding.ItemHikingRouteDetailSpotBinding",
            "com.zalrevio.databinding.ItemHikingRouteDetailStatCellBinding",
            "com.zalrevio.databinding.ItemHikingRouteDetailStatsBinding",
            "com.zalrevio.databinding.ItemHikingRouteDetailSummaryBinding",
            "com.zalrevio.databinding.ItemHome15daysListBigBinding",
            "com.zalrevio.databinding.ItemTabToolsGridAitqBinding",
            "com.zalrevio.databinding.ItemTabToolsGridAitqybBinding",
            "com.zalrevio.databinding.ItemTabToolsGridBinding",
            "com.zalrevio.databinding.ItemTabToolsGridQxbBinding",
            "com.zalrevio.databinding.ItemUniversalWidgetGroupBinding",
            "com.zalrevio.databinding.ItemUniversalWidgetImagePreviewBinding",
            "com.zalrevio.databinding.ListItemHikingAreaBinding",
            "com.zalrevio.databinding.ViewCommuteMapPopBinding",
            "com.zalrevio.databinding.ViewCommuteMapWeatherPopBinding",
            "com.zalrevio.databinding.ViewCommuteRainPlaybackBinding",
            "com.zalrevio.databinding.ViewHikingDetailClothingBinding",
            "com.zalrevio.databinding.ViewHikingDetailFifteenTrendBinding",
            "com.zalrevio.databinding.ViewHikingDetailIndexSummaryBinding",
            "com.zalrevio.databinding.ViewHikingDetailTabBinding",
            "com.zalrevio.databinding.ViewHikingDetailWarningBinding",
            "com.zalrevio.databinding.ViewHikingRouteListBinding",
            "com.zalrevio.databinding.ViewHikingRouteListItemBinding",
            "com.zalrevio.databinding.ViewHikingSpotHourItemBinding",
            "com.zalrevio.databinding.ViewHomeBgBinding",
            "com.zalrevio.databinding.ViewHomeHistoryEntryTop3Binding",
            "com.zalrevio.databinding.ViewHomeHistoryEntryTop4Binding",
            "com.zalrevio.databinding.ViewHomeHistoryEntryTopBinding",
            "com.zalrevio.databinding.ViewHomeHistoryEntryV2Binding",
            "com.zalrevio.databinding.ViewStarryGuideItemAitqABinding",
            "com.zalrevio.databinding.ViewStarryGuideItemTqybABinding",
            "com.zalrevio.databinding.ViewStarryGuideItemWptqBinding",
            "com.zalrevio.databinding.ViewUniversalWidgetImagePreviewBinding",
            "com.zalrevio.databinding.ViewUniversalWidgetIntroductionBinding",
            "com.zalrevio.databinding.ViewUniversalWidgetVideoBinding",
            "com.zalrevio.widget.databinding.ViewUniversalWidgetCityEditorBinding",
            "com.zalrevio.widget.databinding.ViewUniversalWidgetHorizontalWeightedGapBinding",
            "com.zalrevio.widget.databinding.ViewUniversalWidgetNoticeFlipperBinding",
            "com.zalrevio.widget.databinding.ViewUniversalWidgetSkiingOverTipBinding",
            "com.zalrevio.widget.databinding.ViewUniversalWidgetTodayDayGapBinding",
            "com.zalrevio.widget.databinding.ViewUniversalWidgetTrendDayGapBinding",
    };

    @Test
    public void presentBindingsInflateAndBind() throws Exception {
        // setup drives the Activity through create, start and resume, and inflating through its
        // context makes layouts resolve theme attributes against that Activity's theme.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        for (String name : BINDINGS) {
            Class<?> c = Class.forName(name);
            // A new parent for each binding: with attachToParent false it only supplies
            // FrameLayout layout params, but the two-argument variant adds the view to it, so a
            // shared parent would gather every earlier root.
            FrameLayout parent = new FrameLayout(activity);
            try {
                Object binding;
                try {
                    // Bindings of ordinary layouts expose inflate(LayoutInflater, ViewGroup,
                    // boolean). View binding gives a layout whose root is a merge tag only
                    // inflate(LayoutInflater, ViewGroup), because merged children must go straight
                    // into the parent; hence the fallback below.
                    Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    binding = m.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    binding = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
                }
                // The generated inflate already finds and casts every bound view, so a missing id
                // or a view of the wrong type throws before this line; getRoot is then read
                // reflectively on the returned object.
                View root = (View) c.getMethod("getRoot").invoke(binding);
                if (root == null) {
                    failures.add(name + ": no root");
                }
            } catch (Exception e) {
                // Method.invoke wraps what the binding throws in InvocationTargetException, and
                // inflation errors may be wrapped further; walking getCause to the end reports the
                // innermost error, such as the binding's missing-view message.
                Throwable t = e;
                while (t.getCause() != null) {
                    t = t.getCause();
                }
                failures.add(name + ": " + t);
            }
        }
        // Asserting a size of zero shows the joined message, one failure per line, only when
        // something failed.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
