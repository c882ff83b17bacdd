/*
 * Builds an overlay from four texts and a primary-click callback. newInstance puts the texts in
 * the fragment arguments and keeps the callback in a field. onInitializeView fills the title,
 * description and primary button, and hands primary clicks to the callback. It shows the secondary
 * button, which calls finishPage, only when that button's text is non-empty.
 */
package com.zalrevio.aiplant.ui.frag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;

/**
 * The overlay of a diagnosis that could not be done or loaded: what happened, and a button for
 * what to do next (load again, or take a new photo). An optional second button closes the page.
 */
public class AiPlantIllegalOverlayFragment extends BaseFragment<ViewBinding> {

    public interface OnPrimaryClickListener {
        void onPrimaryClick();
    }

    private static final String ARG_TITLE = "argTitle";
    private static final String ARG_DESC = "argDesc";
    private static final String ARG_PRIMARY = "argPrimary";
    private static final String ARG_SECONDARY = "argSecondary";

    /**
     * Kept only in this instance, not in the arguments. A fragment the system recreates from its
     * arguments has no listener, and its primary button then does nothing on click.
     */
    @Nullable
    private OnPrimaryClickListener primaryClickListener;

    public static AiPlantIllegalOverlayFragment newInstance(String title, String desc, String primaryText,
                                                            @Nullable String secondaryText,
                                                            @Nullable OnPrimaryClickListener listener) {
        AiPlantIllegalOverlayFragment fragment = new AiPlantIllegalOverlayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, desc);
        args.putString(ARG_PRIMARY, primaryText);
        // May be null; onInitializeView then hides the secondary button.
        args.putString(ARG_SECONDARY, secondaryText);
        fragment.setArguments(args);
        fragment.primaryClickListener = listener;
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_illegal_overlay;
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        // An empty Bundle stands in for missing arguments, so every text below comes out empty
        // instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.tv_overlay_title)).setText(StringUtil.nullToEmpty(args.getString(ARG_TITLE)));
        ((TextView) view.findViewById(R.id.tv_overlay_desc)).setText(StringUtil.nullToEmpty(args.getString(ARG_DESC)));
        TextView primary = view.findViewById(R.id.tv_overlay_primary);
        primary.setText(StringUtil.nullToEmpty(args.getString(ARG_PRIMARY)));
        primary.setOnClickListener(v -> {
            // The field is read at click time, so the primary button does nothing while no
            // listener is set.
            if (primaryClickListener != null) {
                primaryClickListener.onPrimaryClick();
            }
        });
        TextView secondary = view.findViewById(R.id.tv_overlay_secondary);
        String secondaryText = args.getString(ARG_SECONDARY);
        // Null and empty text both hide the button with GONE, so it takes no room in the layout.
        secondary.setVisibility(StringUtil.isNotEmpty(secondaryText) ? View.VISIBLE : View.GONE);
        secondary.setText(StringUtil.nullToEmpty(secondaryText));
        secondary.setOnClickListener(v -> finishPage());
    }
}
