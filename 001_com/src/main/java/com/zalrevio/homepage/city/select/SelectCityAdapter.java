/*
 * Turns the city grid's items into three kinds of views: full-width title text, full-width
 * district rows, and rounded cells. Views are built in code, with no layout files. A tap on a cell
 * goes to the listener with the cell's current adapter position. A tap on a district inside a row
 * goes with NO_POSITION, because districts are loaded from the area table on each bind and are not
 * adapter items. Cells are drawn as selected when markAdded is set and AreaModel already holds
 * their area. The page edits the list in place with addData and removeItem.
 */
package com.zalrevio.homepage.city.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.city.select.model.CitySelectDataSource;
import com.zalrevio.homepage.city.select.model.CitySelectGridItem;
import com.zalrevio.homepage.city.select.model.CitySelectItem;
import com.zalrevio.homepage.data.weather.AreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the city grid: titles and rows across the whole width, every other item one
 * rounded cell. The row opened under a city lists its districts; tapping one goes to the listener
 * as a city cell.
 */
public class SelectCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCityClickListener {
        void onCityClick(CitySelectItem item, int position);
    }

    /**
     * View types returned by getItemViewType; titles and plain separators share VIEW_TITLE.
     */
    private static final int VIEW_TITLE = 0;
    private static final int VIEW_CELL = 1;
    private static final int VIEW_ROW = 2;

    private final boolean markAdded;
    private final boolean compact;
    private final List<CitySelectItem> items = new ArrayList<>();
    private OnCityClickListener listener;

    /**
     * @param mainTabType  the main tab a picked city opens (taken by the cells themselves)
     * @param markAdded    whether cities already added are drawn selected
     * @param compact      whether cells use the smaller text
     * @param adapterStyle the page style (the cells look the same in every style)
     */
    public SelectCityAdapter(int mainTabType, boolean markAdded, boolean compact, int adapterStyle) {
        this.markAdded = markAdded;
        this.compact = compact;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /**
     * The items are copied into the adapter's own list, so a later change to the caller's list is
     * not shown; null just empties the grid.
     */
    public void setCityList(List<CitySelectItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public CitySelectItem getItem(int position) {
        return items.get(position);
    }

    public void addData(int position, CitySelectItem item) {
        // The index is clamped into range: -1 becomes 0, and 99 with 10 items becomes 10, which
        // appends.
        int index = Math.max(0, Math.min(position, items.size()));
        items.add(index, item);
        notifyItemInserted(index);
    }

    /**
     * A position outside the list is ignored instead of throwing.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CitySelectItem item = items.get(position);
        // Checked before the type tests because a CitySelectGridItem is built with TYPE_SEPARATOR
        // and would otherwise be shown as a title.
        if (item instanceof CitySelectGridItem) {
            return VIEW_ROW;
        }
        return item.isSectionTitle() || item.isSeparator() ? VIEW_TITLE : VIEW_CELL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        View view;
        if (viewType == VIEW_ROW) {
            // An empty vertical container; bindRow fills it with lines of district cells.
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
            view = row;
        } else if (viewType == VIEW_TITLE) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            title.setTextColor(Color.parseColor("#99222222"));
            title.setPadding((int) (16 * density), (int) (14 * density), (int) (16 * density), (int) (6 * density));
            view = title;
        } else {
            view = createCell(context, density);
        }
        // MATCH_PARENT makes each view fill the width of its spans. These params are margin
        // params, so bindCell's margins take effect on grid cells.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so a bare anonymous subclass is enough; binding
        // reads holder.itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private TextView createCell(Context context, float density) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, compact ? 13 : 15);
        cell.setMinHeight((int) (36 * density));
        // Each cell gets its own drawable, so bindCell's setColor changes only that cell. A radius
        // of 18dp on a 36dp minimum height rounds the ends fully.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(18 * density);
        cell.setBackground(background);
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CitySelectItem item = items.get(position);
        if (item instanceof CitySelectGridItem) {
            bindRow((LinearLayout) holder.itemView, (CitySelectGridItem) item);
            return;
        }
        if (item.isSectionTitle() || item.isSeparator()) {
            ((TextView) holder.itemView).setText(item.getText());
            return;
        }
        TextView cell = (TextView) holder.itemView;
        bindCell(cell, item);
        // The listener is set again on every bind, and it reads the position at tap time because
        // addData and removeItem shift the positions of later items.
        cell.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onCityClick(items.get(current), current);
            }
        });
    }

    private void bindCell(TextView cell, CitySelectItem item) {
        // Only cells with an area can be selected; titles, entries and a location cell without a
        // city stay unselected.
        boolean selected = markAdded && item.getArea() != null && AreaModel.getInstance().containsArea(item.getArea());
        cell.setText(item.isLocationItem() ? "◎ " + item.getText() : item.getText());
        cell.setTextColor(selected || item.isLocationItem() ? Color.parseColor("#FF3097FD") : Color.parseColor("#FF222222"));
        ((GradientDrawable) cell.getBackground()).setColor(selected ? Color.parseColor("#1A3097FD") : Color.parseColor("#FFF5F6F8"));
        float density = cell.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = cell.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int margin = (int) (6 * density);
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
        }
    }

    /**
     * The districts of the row's city, three to a line.
     */
    private void bindRow(LinearLayout row, CitySelectGridItem item) {
        // A recycled row still holds the lines of its previous city, so they are removed first,
        // and also when the row has no city.
        row.removeAllViews();
        DBMenuArea city = item.getArea();
        if (city == null) {
            return;
        }
        // includeCity puts the city itself first. expandable false makes each district a plain
        // city, which handleClick adds.
        List<CitySelectItem> districts = CitySelectDataSource.loadCityDistricts(null, city.getNetAreaId(), true, false);
        float density = row.getResources().getDisplayMetrics().density;
        LinearLayout line = null;
        for (int i = 0; i < districts.size(); i++) {
            // A new horizontal line starts every third district, so 7 districts give lines of 3, 3
            // and 1 at i = 0, 3 and 6.
            if (i % 3 == 0) {
                line = new LinearLayout(row.getContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(line);
            }
            CitySelectItem district = districts.get(i);
            TextView cell = createCell(row.getContext(), density);
            // Zero width with weight 1 shares the line's width equally among its cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            int margin = (int) (4 * density);
            params.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(params);
            bindCell(cell, district);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCityClick(district, RecyclerView.NO_POSITION);
                }
            });
            line.addView(cell);
        }
    }
}
