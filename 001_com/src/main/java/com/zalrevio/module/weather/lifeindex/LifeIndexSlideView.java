/*
 * Splits a list of life-index entries into pages of four and shows each page as a
 * LifeIndexItemView inside a ViewPager, with a row of page dots. bindData chunks the list, sizes
 * the pager, builds one item view per page, then has the adapter rebuild and resets to the first
 * page. The adapter serves the prebuilt views in itemViews directly, so pages and itemViews are
 * shared state that must be refilled before notifyDataSetChanged. Both the page-change listener
 * and bindData call updateIndicator, which redraws all dots with the current page highlighted.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.databinding.ViewLifeIndexSlideBinding;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexSlideView extends FrameLayout {

    /**
     * Its pages are the views held in itemViews.
     */
    private PagerAdapter adapter;
    /**
     * Created once in setupPager and shared as the background of every indicator view.
     */
    private GradientDrawable selectedDot;
    private GradientDrawable unselectedDot;

    private ViewPager pager;
    private LinearLayout indicatorContainer;
    /**
     * Sublists of the bound input list, one per page of at most four entries.
     */
    private List<List<DTOLifeIndexItem>> pages;
    /**
     * One item view per page, in page order; the adapter and updateIndicator both read its size.
     */
    private List<LifeIndexItemView> itemViews;

    public LifeIndexSlideView(@NonNull Context context) {
        this(context, null);
    }

    public LifeIndexSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout, adapter and dot drawables exist before any bind.
     */
    public LifeIndexSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPager();
    }

    /**
     * Rebuilds every dot rather than updating one, so it works for any page count. With a single
     * page the row is hidden; otherwise the current page gets a 12 by 6 dp dot and the rest 6 by 6
     * dp, each with 4 dp side margins. Nothing happens before the first bind because itemViews is
     * empty.
     */
    private void updateIndicator(int currentPage) {
        if (indicatorContainer != null && CollectionUtil.isNotEmpty(itemViews)) {
            if (itemViews.size() == 1) {
                indicatorContainer.setVisibility(GONE);
            } else {
                // Old dots are removed first so that repeated calls don't append a second row.
                indicatorContainer.removeAllViews();
                indicatorContainer.setVisibility(VISIBLE);
                for (int index = 0; index < itemViews.size(); index++) {
                    View indicator = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (index == currentPage) {
                        params.width = DensityUtil.dp2px(12);
                        params.height = params.width / 2;
                        indicator.setBackground(selectedDot);
                    } else {
                        params.width = DensityUtil.dp2px(6);
                        params.height = params.width;
                        indicator.setBackground(unselectedDot);
                    }
                    params.leftMargin = params.rightMargin = DensityUtil.dp2px(4);
                    indicator.setLayoutParams(params);
                    indicatorContainer.addView(indicator);
                }
            }
        }
    }

    private void setupPager() {
        ViewLifeIndexSlideBinding binding = ViewLifeIndexSlideBinding.inflate(LayoutInflater.from(getContext()), this, true);
        pager = binding.viewPager;
        indicatorContainer = binding.indicatorLayout;
        pages = new ArrayList<>();
        itemViews = new ArrayList<>();
        // Hands out the prebuilt views instead of creating page views itself.
        adapter = new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return itemViews.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes ViewPager drop and re-instantiate every page on
                // notifyDataSetChanged, so a rebind with new item views replaces the old ones.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view itself is returned as the page key, which is what isViewFromObject
                // compares against.
                container.addView(itemViews.get(position));
                return itemViews.get(position);
            }
        };
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicator(position);
            }
        });

        // Both drawables use a 3 dp corner radius, which fully rounds the 6 dp high shapes.
        selectedDot = new GradientDrawable();
        selectedDot.setColor(ColorHelper.parseColor("#41a4ff"));
        selectedDot.setCornerRadius(DensityUtil.dp2px(3));

        unselectedDot = new GradientDrawable();
        unselectedDot.setColor(ColorHelper.parseColor("#e3e3e3"));
        unselectedDot.setCornerRadius(DensityUtil.dp2px(3));
    }

    public void bindData(List<DTOLifeIndexItem> lifeIndexItems, boolean isFromHome, String weatherDate, DBMenuArea menuArea
            , String styleCode) {
        // An empty input returns early and leaves the previous pages, views and dots untouched.
        if (!CollectionUtil.isNotEmpty(lifeIndexItems)) {
            return;
        }
        int num = 4;
        int size = lifeIndexItems.size();
        // The page count rounds up: 10 entries give ceil(10 / 4) = 3 pages of 4, 4 and 2.
        int pageSize = (int) Math.ceil(size * 1f / num);
        pages.clear();
        for (int pageIndex = 0; pageIndex < pageSize; pageIndex++) {
            int startIndex = num * pageIndex;
            int endIndex = startIndex + num;
            // Clamps the last page's end to the list size, so with 10 entries the third page is
            // subList(8, 10).
            endIndex = endIndex > size ? size : endIndex;
            // These are views backed by the caller's list, so structurally changing that list
            // afterwards can make these sublists fail.
            List<DTOLifeIndexItem> list = lifeIndexItems.subList(startIndex, endIndex);
            pages.add(list);
        }
        // The height is only adjusted when the pager's params are LinearLayout params, which is
        // the only type cast here.
        if (pager.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
            // A single page with fewer than three entries gets a 104 dp pager; anything else, such
            // as two pages or one page of three or four, gets 195 dp.
            if (pages.size() == 1 && pages.get(0) != null && pages.get(0).size() < 3) {
                pagerParams.height = DensityUtil.dp2px(104);
            } else {
                pagerParams.height = DensityUtil.dp2px(195);
            }
            pager.setLayoutParams(pagerParams);
        }
        itemViews.clear();
        for (List<DTOLifeIndexItem> page : pages) {
            // New item views are built on every bind, so each page's style code and click
            // arguments come from this call.
            LifeIndexItemView itemView = new LifeIndexItemView(getContext(), styleCode);
            itemView.bindItems(page, isFromHome, weatherDate, menuArea);
            itemViews.add(itemView);
        }
        adapter.notifyDataSetChanged();
        // Jumps to the first page without animation; updateIndicator is then called directly so
        // the dots match page 0 even if no page change is reported.
        pager.setCurrentItem(0, false);
        updateIndicator(0);
    }
}
