/*
 * Turns a flat list of live weather indices into ViewPager pages of up to three items each.
 * setData drops null entries and notifies the pager, each page is built on demand in
 * instantiateItem and removed in destroyItem, and item taps report the index's key.
 */
package com.zalrevio.homepage.adapter.liveindex;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the live weather indices for the "turn pages" style: three indices per page, each with
 * its icon, value and name. A tap on an index goes to the listener with the index name.
 */
public class LiveWeatherViewPagerAdapter extends PagerAdapter {

    private static final int PER_PAGE = 3;

    public interface OnIndexClickListener {
        void onIndexClick(String key);
    }

    private final Context context;
    private final OnIndexClickListener listener;
    private final List<DTOLiveWeatherIndex> items = new ArrayList<>();

    public LiveWeatherViewPagerAdapter(Context context, OnIndexClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<DTOLiveWeatherIndex> data) {
        items.clear();
        if (data != null) {
            for (DTOLiveWeatherIndex item : data) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 indices give 3 pages holding 3, 3 and 1; an empty list gives no
        // pages.
        return (items.size() + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, since each page copies its values when built and does not update
        // afterwards.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Page p shows indices 3p up to 3p+2, cut off at the end of the list.
        for (int i = position * PER_PAGE; i < Math.min(items.size(), (position + 1) * PER_PAGE); i++) {
            // Zero width with weight 1 splits the page evenly among its items, so a last page with
            // one item gives that item the full width.
            page.addView(createItem(items.get(i), density), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The page itself is the key object, which isViewFromObject matches by identity.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private View createItem(DTOLiveWeatherIndex item, float density) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        ImageView icon = new ImageView(context);
        // An icon id of 0 means none; the ImageView then stays empty but keeps its 28dp slot.
        if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
        }
        view.addView(icon, new LinearLayout.LayoutParams((int) (28 * density), (int) (28 * density)));
        TextView value = new TextView(context);
        value.setText(item.getValue());
        value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        value.setTextColor(Color.parseColor("#FF222222"));
        view.addView(value);
        TextView key = new TextView(context);
        key.setText(item.getKey());
        key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        key.setTextColor(Color.parseColor("#99222222"));
        view.addView(key);
        view.setOnClickListener(v -> {
            // The listener is checked at tap time, and a null listener makes taps do nothing.
            if (listener != null) {
                listener.onIndexClick(item.getKey());
            }
        });
        return view;
    }
}
