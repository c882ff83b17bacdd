/*
 * Holds typed references to the eleven views of the view_starry_header layout: score and level
 * texts, a ShadowLayout tips panel with its text, a moon image and name, and a light-pollution
 * block with an entry row, level image, level text and influence text. inflate turns the layout
 * resource into a view tree and always ends in bind, which looks up each ID in declaration order.
 * bind either returns a binding holding all eleven views or throws before constructing anything,
 * so a caller never holds a partly filled binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lihang.ShadowLayout;
import com.zalrevio.R;

/**
 * Typed references to the views of the view_starry_header layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ViewStarryHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final TextView levelNameText;

    @NonNull
    public final ShadowLayout levelTipsLayout;

    @NonNull
    public final TextView levelTipsText;

    @NonNull
    public final ImageView moonImage;

    @NonNull
    public final TextView moonNameText;

    @NonNull
    public final LinearLayout lightPollutionLayout;

    @NonNull
    public final LinearLayout lightPollutionEntry;

    @NonNull
    public final ImageView pollutionLevelImage;

    @NonNull
    public final TextView pollutionLevelText;

    @NonNull
    public final TextView influenceText;

    private ViewStarryHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView scoreText, @NonNull TextView levelNameText, @NonNull ShadowLayout levelTipsLayout, @NonNull TextView levelTipsText, @NonNull ImageView moonImage, @NonNull TextView moonNameText, @NonNull LinearLayout lightPollutionLayout, @NonNull LinearLayout lightPollutionEntry, @NonNull ImageView pollutionLevelImage, @NonNull TextView pollutionLevelText, @NonNull TextView influenceText) {
        this.rootView = rootView;
        this.scoreText = scoreText;
        this.levelNameText = levelNameText;
        this.levelTipsLayout = levelTipsLayout;
        this.levelTipsText = levelTipsText;
        this.moonImage = moonImage;
        this.moonNameText = moonNameText;
        this.lightPollutionLayout = lightPollutionLayout;
        this.lightPollutionEntry = lightPollutionEntry;
        this.pollutionLevelImage = pollutionLevelImage;
        this.pollutionLevelText = pollutionLevelText;
        this.influenceText = influenceText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStarryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container's layout params are applied and the root is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStarryHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that attaching happens only through addView below, and a
        // true attachToParent therefore needs a non-null parent. When a parent is given, it still
        // provides layout params for the root.
        View root = inflater.inflate(R.layout.view_starry_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ViewStarryHeaderBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so after a break it is exactly the
        // missing one. For example, if moon_image is absent, the four lookups before it pass and
        // the message ends with moon_image.
        int id;
        missingId: {
            id = R.id.score_text;
            TextView scoreText = rootView.findViewById(id);
            if (scoreText == null) {
                break missingId;
            }

            id = R.id.level_name_text;
            TextView levelNameText = rootView.findViewById(id);
            if (levelNameText == null) {
                break missingId;
            }

            id = R.id.level_tips_layout;
            // findViewById is generic, so assigning its result to ShadowLayout inserts a cast. A
            // view of another class under this ID throws ClassCastException at this assignment,
            // not the NullPointerException below.
            ShadowLayout levelTipsLayout = rootView.findViewById(id);
            if (levelTipsLayout == null) {
                break missingId;
            }

            id = R.id.level_tips_text;
            TextView levelTipsText = rootView.findViewById(id);
            if (levelTipsText == null) {
                break missingId;
            }

            id = R.id.moon_image;
            ImageView moonImage = rootView.findViewById(id);
            if (moonImage == null) {
                break missingId;
            }

            id = R.id.moon_name_text;
            TextView moonNameText = rootView.findViewById(id);
            if (moonNameText == null) {
                break missingId;
            }

            id = R.id.light_pollution_layout;
            LinearLayout lightPollutionLayout = rootView.findViewById(id);
            if (lightPollutionLayout == null) {
                break missingId;
            }

            id = R.id.light_pollution_entry;
            LinearLayout lightPollutionEntry = rootView.findViewById(id);
            if (lightPollutionEntry == null) {
                break missingId;
            }

            id = R.id.pollution_level_image;
            ImageView pollutionLevelImage = rootView.findViewById(id);
            if (pollutionLevelImage == null) {
                break missingId;
            }

            id = R.id.pollution_level_text;
            TextView pollutionLevelText = rootView.findViewById(id);
            if (pollutionLevelText == null) {
                break missingId;
            }

            id = R.id.influence_text;
            TextView influenceText = rootView.findViewById(id);
            if (influenceText == null) {
                break missingId;
            }

            // All eleven lookups have succeeded at this point. The cast of rootView to
            // LinearLayout is the last check and throws ClassCastException for any other root
            // type.
            return new ViewStarryHeaderBinding((LinearLayout) rootView, scoreText, levelNameText, levelTipsLayout, levelTipsText, moonImage, moonNameText, lightPollutionLayout, lightPollutionEntry, pollutionLevelImage, pollutionLevelText, influenceText);
        }
        // Reached only by a break; getResourceName turns the numeric ID into a package:type/entry
        // string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
