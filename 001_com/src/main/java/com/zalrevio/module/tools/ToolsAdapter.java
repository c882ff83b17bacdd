/*
 * Shows a grid of tool entries, which are common function ads and life service ads, in a
 * RecyclerView. setTools copies the given entries into the adapter. onCreateViewHolder picks an
 * item layout from TQPlatform and AbTestManager checks. onBindViewHolder fills in the title and
 * icon and attaches a click handler that routes to AdClickHandler, reporting an analytics event
 * first for common function ads. detach drops the Activity reference used for click handling.
 */
package com.zalrevio.module.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;
import com.zalrevio.midware.advertise.AdClickHandler;
import com.zalrevio.midware.advertise.DTOBaseAdModel;
import com.zalrevio.midware.config.AbTestManager;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolsViewHolder> {

    /**
     * Icon height in pixels, fixed when the adapter is created: 40dp on large layouts, 36dp
     * otherwise. It is used only outside the Qxb version.
     */
    private final int iconSize = DensityUtil.dpToPx(TQPlatform.isLargeLayout() ? 40f : 36f);

    /**
     * Owned by the adapter: setTools refills this list rather than replacing it, and it never
     * holds null entries.
     */
    private List<DTOBaseAdModel> tools = new ArrayList<>();

    private LayoutInflater inflater;
    private Activity activity;

    ToolsAdapter(Activity activity) {
        this.activity = activity;
        // Falls back to the application context for inflation when no Activity is given.
        inflater = LayoutInflater.from(activity == null ? AppContextHolder.getContext() : activity);
    }

    @NonNull
    @Override
    public ToolsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The viewType argument is ignored. The layout is chosen in priority order: the Qxb
        // version first, then the Aitq group, then the AitqYb group, and otherwise the default
        // grid.
        int layoutId;
        if (TQPlatform.isQxbVersion()) {
            layoutId = R.layout.item_tab_tools_grid_qxb;
        } else {
            boolean toolsGroupA = AbTestManager.isAitqGroupA();
            if (toolsGroupA) {
                layoutId = R.layout.item_tab_tools_grid_aitq;
            } else {
                boolean toolsGroupA2 = AbTestManager.isAitqYbGroupA();
                layoutId = toolsGroupA2 ? R.layout.item_tab_tools_grid_aitqyb : R.layout.item_tab_tools_grid;
            }
        }
        View view = inflater.inflate(layoutId, viewGroup, false);
        return new ToolsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsViewHolder toolsViewHolder, int pos) {
        // Returns for any position outside 0 to size minus 1.
        if (toolsViewHolder == null || pos < 0 || pos >= tools.size()) {
            return;
        }

        DTOBaseAdModel mode = tools.get(pos);
        // For an entry that fails isValidate, the recycled holder keeps its previous title, icon
        // and click listener.
        if (DTOBaseModel.isValidate(mode)) {

            toolsViewHolder.title.setText(mode.getAdTitle());
            if (TQPlatform.isQxbVersion()) {
                ImageService.loadUrlPlaceholder(toolsViewHolder.icon, mode.getImg(), R.drawable.tab_tools_item_placeholder);
            } else {
                // Outside Qxb the image is loaded at the fixed iconSize height; Qxb loads it with
                // only a placeholder.
                ImageService.loadUrlHeight(toolsViewHolder.icon, iconSize, mode.getImg(), R.drawable.tab_tools_item_placeholder);
            }

            toolsViewHolder.setClickListener(v -> handleItemClick(mode, v));
        }
        // The divider is looked up only for Qxb layouts, so this must stay behind the same check.
        // It hides the divider on the last item; with 5 tools, position 4 has none.
        if (TQPlatform.isQxbVersion()) {
            toolsViewHolder.divider.setVisibility(pos == tools.size() - 1 ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Common function ads report a click event before being handed to AdClickHandler, life service
     * ads are handed over without a report, and any other model type does nothing. After detach,
     * activity here is null.
     */
    private void handleItemClick(DTOBaseAdModel mode, View v) {
        if (mode instanceof DTOCommonFuncAd) {
            reportClickEvent(mode.getAdTitle(), mode.getAdStatisticEvent());
            AdClickHandler.handleClick(activity, mode);
        } else if (mode instanceof DTOLifeServiceAd) {
            AdClickHandler.handleClick(activity, mode);
        }
    }

    private void reportClickEvent(String aliasName, String adStatisticEvent) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAction("click").setPosition("tools")
                .setTitle(aliasName).setStatisticEvent(adStatisticEvent);
        Analytics.report(event);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    /**
     * Clears and refills the internal list, skipping null entries, then redraws everything. Null
     * or empty input leaves the adapter empty, and [a, null, b] gives 2 items.
     */
    public void setTools(List<DTOBaseAdModel> tools) {
        this.tools.clear();
        if (CollectionUtil.isNotEmpty(tools)) {
            for (DTOBaseAdModel tool : tools) {
                if (tool != null) {
                    this.tools.add(tool);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * After this call, clicks pass a null activity to AdClickHandler.
     */
    public void detach() {
        activity = null;
    }

    public static class ToolsViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        View divider;

        private View.OnClickListener clickListener;

        ToolsViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_func_icon);
            title = itemView.findViewById(R.id.tv_func_title);
            if (TQPlatform.isQxbVersion()) {
                divider = itemView.findViewById(R.id.v_divider);
            }
            // The view's click listener is set once here and forwards to clickListener, so each
            // bind can swap the target without touching the view. Clicks do nothing until a bind
            // sets clickListener.
            itemView.setOnClickListener(v -> dispatchClick(v));
        }

        private void dispatchClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

    }
}
