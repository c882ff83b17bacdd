/*
 * Binds a list of widget style keys to rows, each with a preview image, a name and one action
 * button. Each bind reads whether the style is already placed and whether it has a settings page,
 * so the button's label and enabled state are worked out again every time a row is shown. A click
 * passes the row's current position and style key to the one listener set through
 * setOnItemClickListener.
 */
package com.zalrevio.widget.remote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetSettingHelper;
import com.zalrevio.widget.helper.WidgetStateHelper;

import java.util.List;

/**
 * 小组件列表：每种样式一行，显示预览图、名称与按钮（有设置页的为"设置"，其余为"添加"，已放置的显示"已添加"）。
 */
public class WidgetStyleAdapter extends RecyclerView.Adapter<WidgetStyleAdapter.StyleViewHolder> {

    /**
     * 行内按钮的点击回调。
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String widgetStyle);
    }

    private final Context context;
    /**
     * Style keys in display order, held by reference. It may be null, in which case the list shows
     * no rows.
     */
    private final List<String> styles;
    /**
     * Null until set, and clicks are ignored while it is null. It can be replaced at any time,
     * because the click lambda reads this field when the click happens, not when the row is bound.
     */
    private OnItemClickListener listener;

    public WidgetStyleAdapter(Context context, List<String> styles) {
        this.context = context;
        this.styles = styles;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_item_widget_style, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        String style = styles.get(position);
        holder.preview.setImageResource(getPreviewRes(style));
        holder.name.setText(WidgetHelper.getWidgetTypeDesc(style));
        boolean added = WidgetStateHelper.isWidgetAdded(style);
        boolean hasSettings = WidgetSettingHelper.hasSettingPage(style);
        // Example: a style with no settings page that is already placed shows "已添加" and is
        // disabled by the next line. A style with a settings page stays enabled whether or not it
        // is placed.
        holder.button.setText(hasSettings ? (added ? "设置" : "添加") : (added ? "已添加" : "添加"));
        holder.button.setEnabled(hasSettings || !added);
        holder.button.setOnClickListener(v -> {
            // The position is read at click time because the row may have moved since it was
            // bound. NO_POSITION means the row is no longer bound to an item, so the click is
            // dropped.
            int current = holder.getBindingAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onItemClick(current, styles.get(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to bind a row.
        return styles == null ? 0 : styles.size();
    }

    /**
     * Any key not listed here falls back to the 4x2 clock picture.
     */
    private static int getPreviewRes(String style) {
        switch (style) {
            case "Widget4x1":
                return R.drawable.common_widget_4x1_bg;
            case "Widget4x1ClockVoice":
                return R.drawable.common_widget_4x1_clock_voice_bg;
            case "Widget4x2Areas":
                return R.drawable.common_widget_4x2_areas_bg;
            case "Widget4x3":
                return R.drawable.common_widget_4x3_bg;
            case "Widget4x2Assistant":
                return R.drawable.common_widget_4x2_assistant_preview;
            case "Widget4x2Advice":
                return R.drawable.common_widget_4x2_advice_preview;
            case "Widget4x2Tools":
                return R.drawable.common_widget_4x2_tools_bg;
            case "Widget4x4Calendar":
                return R.drawable.common_widget_4x4_calendar_bg;
            case "Widget4x4Wish":
                return R.drawable.common_widget_4x4_wish_bg;
            default:
                return R.drawable.common_widget_4x2_clock_bg;
        }
    }

    /**
     * Looks up the three row views once for each inflated row, so binding only sets their values.
     */
    static final class StyleViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;
        final TextView button;

        StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.iv_widget_style_preview);
            name = itemView.findViewById(R.id.tv_widget_style_name);
            button = itemView.findViewById(R.id.tv_widget_style_button);
        }
    }
}
