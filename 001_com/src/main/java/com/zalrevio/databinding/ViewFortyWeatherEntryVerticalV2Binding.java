/*
 * Binds the view_forty_weather_entry_vertical_v2 layout to typed, final references. It uses the
 * same eleven ids, field names and lookup order as ViewFortyWeatherEntryVerticalBinding. Only
 * historyView differs: it is typed as HistoryWeatherEntryView, so that layout must place that
 * class under forty_entry_view_history. inflate creates the tree and delegates to bind. bind
 * either returns a complete binding through the private constructor or throws, naming the first id
 * it could not find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.adapter.historyweather.HistoryWeatherEntryView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFortyWeatherEntryVerticalV2Binding implements ViewBinding {
    /**
     * Private root returned by getRoot. It is the same object bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Holds forty_entry_view_history. Because the local in bind is declared as
     * HistoryWeatherEntryView, callers get that type without casting. A plain View under this id
     * throws ClassCastException in bind instead of failing later.
     */
    @NonNull
    public final HistoryWeatherEntryView historyView;

    @NonNull
    public final TextView leftContentView;

    @NonNull
    public final ImageView leftImageView;

    @NonNull
    public final TextView leftTitleView;

    @NonNull
    public final TextView rightContentView;

    @NonNull
    public final ImageView rightImageView;

    @NonNull
    public final TextView rightTitleView;

    /**
     * Holds ll_left_temper. The next two fields hold ll_right_rain and rl_title, all typed
     * RelativeLayout whatever their prefixes suggest.
     */
    @NonNull
    public final RelativeLayout leftTemperLayout;

    @NonNull
    public final RelativeLayout rightRainLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    /**
     * Holds root_forty_entry, a SafeShadowLayout found under the root like the other children, not
     * the root itself.
     */
    @NonNull
    public final SafeShadowLayout fortyEntryLayout;

    private ViewFortyWeatherEntryVerticalV2Binding(@NonNull LinearLayout rootView,
            @NonNull HistoryWeatherEntryView fortyEntryViewHistory, @NonNull TextView fortyEntryViewLeftContent,
            @NonNull ImageView fortyEntryViewLeftImage, @NonNull TextView fortyEntryViewLeftTitle,
            @NonNull TextView fortyEntryViewRightContent, @NonNull ImageView fortyEntryViewRightImage,
            @NonNull TextView fortyEntryViewRightTitle, @NonNull RelativeLayout llLeftTemper,
            @NonNull RelativeLayout llRightRain, @NonNull RelativeLayout rlTitle,
            @NonNull SafeShadowLayout rootFortyEntry) {
        this.root = rootView;
        this.historyView = fortyEntryViewHistory;
        this.leftContentView = fortyEntryViewLeftContent;
        this.leftImageView = fortyEntryViewLeftImage;
        this.leftTitleView = fortyEntryViewLeftTitle;
        this.rightContentView = fortyEntryViewRightContent;
        this.rightImageView = fortyEntryViewRightImage;
        this.rightTitleView = fortyEntryViewRightTitle;
        this.leftTemperLayout = llLeftTemper;
        this.rightRainLayout = llRightRain;
        this.titleLayout = rlTitle;
        this.fortyEntryLayout = rootFortyEntry;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewFortyWeatherEntryVerticalV2Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is neither attached nor given layout parameters
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFortyWeatherEntryVerticalV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root. When
        // attachToParent is true, addView below attaches it after the parent has been used for
        // layout parameters.
        View root = inflater.inflate(R.layout.view_forty_weather_entry_vertical_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups start only after any attach, so a failure here leaves the already added root
        // inside the parent.
        return bind(root);
    }

    @NonNull
    public static ViewFortyWeatherEntryVerticalV2Binding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so at the throw it identifies the lookup that returned
        // null. If, say, ll_right_rain were missing, the first eight lookups would succeed and the
        // message would name ll_right_rain.
        int id;
        id = R.id.forty_entry_view_history;
        // findViewById's result is cast to the declared type on assignment, so the type check
        // happens before the null check.
        HistoryWeatherEntryView fortyEntryViewHistory = rootView.findViewById(id);
        if (fortyEntryViewHistory != null) {
            id = R.id.forty_entry_view_left_content;
            TextView fortyEntryViewLeftContent = rootView.findViewById(id);
            if (fortyEntryViewLeftContent != null) {
                id = R.id.forty_entry_view_left_image;
                ImageView fortyEntryViewLeftImage = rootView.findViewById(id);
                if (fortyEntryViewLeftImage != null) {
                    id = R.id.forty_entry_view_left_title;
                    TextView fortyEntryViewLeftTitle = rootView.findViewById(id);
                    if (fortyEntryViewLeftTitle != null) {
                        id = R.id.forty_entry_view_right_content;
                        TextView fortyEntryViewRightContent = rootView.findViewById(id);
                        if (fortyEntryViewRightContent != null) {
                            id = R.id.forty_entry_view_right_image;
                            ImageView fortyEntryViewRightImage = rootView.findViewById(id);
                            if (fortyEntryViewRightImage != null) {
                                id = R.id.forty_entry_view_right_title;
                                TextView fortyEntryViewRightTitle = rootView.findViewById(id);
                                if (fortyEntryViewRightTitle != null) {
                                    id = R.id.ll_left_temper;
                                    RelativeLayout llLeftTemper = rootView.findViewById(id);
                                    if (llLeftTemper != null) {
                                        id = R.id.ll_right_rain;
                                        RelativeLayout llRightRain = rootView.findViewById(id);
                                        if (llRightRain != null) {
                                            id = R.id.rl_title;
                                            RelativeLayout rlTitle = rootView.findViewById(id);
                                            if (rlTitle != null) {
                                                id = R.id.root_forty_entry;
                                                SafeShadowLayout rootFortyEntry = rootView.findViewById(id);
                                                if (rootFortyEntry != null) {
                                                    // Reached only when none of the eleven lookups
                                                    // returned null. The root cast still requires the
                                                    // layout's root to be a LinearLayout.
                                                    return new ViewFortyWeatherEntryVerticalV2Binding(
                                                            (LinearLayout) rootView, fortyEntryViewHistory,
                                                            fortyEntryViewLeftContent, fortyEntryViewLeftImage,
                                                            fortyEntryViewLeftTitle, fortyEntryViewRightContent,
                                                            fortyEntryViewRightImage, fortyEntryViewRightTitle,
                                                            llLeftTemper, llRightRain, rlTitle, rootFortyEntry);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for all failed checks. getResourceName converts the last id searched into a
        // readable name for the exception text.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }
}
