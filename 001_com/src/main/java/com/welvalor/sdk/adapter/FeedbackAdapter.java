/*
 * Backs the list of the user's feedback. setData replaces the adapter's own copy of the items and
 * setEditable switches selectable text, each redrawing the list. getView fills a row from a
 * FeedbackItem, reusing recycled rows.
 */
package com.welvalor.sdk.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvalor.sdk.R;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.utils.HyperTextLinkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of "my feedback": the text and time of each feedback and, once answered, the reply with its
 * links made clickable.
 */
public class FeedbackAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter keeps its own list, so later changes to a list the caller passed in do not reach
     * the rows until setData is called.
     */
    private final List<FeedbackItem> items = new ArrayList<>();
    private boolean editable;

    public FeedbackAdapter(Context context, List<FeedbackItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setData(List<FeedbackItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Editable rows let the user select and copy the feedback text.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the server's feedback ids.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.feedback_item_mine, parent, false);
        FeedbackItem item = getItem(position);
        TextView content = view.findViewById(R.id.feedback_item_content);
        TextView time = view.findViewById(R.id.feedback_item_time);
        TextView reply = view.findViewById(R.id.feedback_item_reply);
        content.setText(item.getContent());
        content.setTextIsSelectable(editable);
        // A create time of 0 or less, which fromJson gives when the field is missing, shows an
        // empty time instead of the epoch.
        time.setText(item.getCreateTime() > 0
                ? DateFormat.format("yyyy-MM-dd HH:mm", item.getCreateTime()) : "");
        // Visibility is set on both branches because rows are recycled; a reused row would
        // otherwise keep the previous item's reply. The reply is read as HTML, and
        // HyperTextLinkUtil then styles its links.
        if (TextUtils.isEmpty(item.getReply())) {
            reply.setVisibility(View.GONE);
        } else {
            reply.setVisibility(View.VISIBLE);
            reply.setText(Html.fromHtml(item.getReply()));
            HyperTextLinkUtil.getInstance().applyLinkStyle(reply);
        }
        return view;
    }
}
