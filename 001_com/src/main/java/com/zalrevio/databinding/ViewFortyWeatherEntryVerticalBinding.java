/*
 * Holds direct references to the views of the view_forty_weather_entry_vertical layout, so callers
 * reach them without repeating lookups. Instances come only from inflate or bind. inflate builds
 * the view tree and hands its root to bind. bind looks up each of the eleven required child views
 * by id and passes them, with the root cast to LinearLayout, to the private constructor. Every
 * field is final and set once, so a binding stays tied to the tree it was built from, and a
 * missing view makes bind throw instead of returning a partial binding.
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
import com.zalrevio.view.SafeShadowLayout;

public final class ViewFortyWeatherEntryVerticalBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, which is the one accessor ViewBinding requires.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Field names differ from the ids they hold. This one holds forty_entry_view_history and is
     * typed as a plain View, so callers that need a subclass must cast it.
     */
    @NonNull
    public final View historyView;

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
     * leftTemperLayout, rightRainLayout and titleLayout hold ll_left_temper, ll_right_rain and
     * rl_title. Despite the ll prefix, all three are RelativeLayout here, and a view of another
     * class under those ids fails the cast in bind.
     */
    @NonNull
    public final RelativeLayout leftTemperLayout;

    @NonNull
    public final RelativeLayout rightRainLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final SafeShadowLayout fortyEntryLayout;

    private ViewFortyWeatherEntryVerticalBinding(@NonNull LinearLayout rootView,
            @NonNull View fortyEntryViewHistory, @NonNull TextView fortyEntryViewLeftContent,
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
    public static ViewFortyWeatherEntryVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFortyWeatherEntryVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater's return value as the inflated root rather than the
        // parent. A non-null parent still supplies the root's layout parameters, and attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.view_forty_weather_entry_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a layout missing a required view throws even though its root
        // has already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static ViewFortyWeatherEntryVerticalBinding bind(@NonNull View rootView) {
        // id always holds the most recently searched id, so the exception at the end names the
        // first view not found. For example, if forty_entry_view_left_image is absent, the first
        // two lookups succeed, id is left at that image's id, and the message names it.
        int id;
        id = R.id.forty_entry_view_history;
        // findViewById searches rootView and its descendants. Later lookups assign to narrower
        // types, so a view of the wrong class throws ClassCastException before reaching its null
        // check.
        View fortyEntryViewHistory = rootView.findViewById(id);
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
                                                    // Reached only when all eleven lookups succeed. The
                                                    // cast throws ClassCastException if the layout's
                                                    // root is not a LinearLayout.
                                                    return new ViewFortyWeatherEntryVerticalBinding(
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
        // Every failed null check falls through to here. getResourceName turns the stored int id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }
}
