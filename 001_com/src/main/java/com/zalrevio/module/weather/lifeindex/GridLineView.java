/*
 * Builds a grid of life-index entries as a vertical stack of horizontal rows, adding one row per
 * bindData call. A call with index 0 clears earlier rows first, and any other index appends below
 * them. Each entry is an icon loaded from a URL above a single-line label, sized by the style
 * string. A click goes through PrivacyClickListener to LifeIndexNavigator.handleItemClick with the
 * menu area and title given to that call.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.ViewClickHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义生活指数排列
 */
public class GridLineView extends LinearLayout {

    /**
     * Context saved at construction; it builds every child view, drives dp conversion and is
     * passed to the navigator on click.
     */
    private Context context;
    /**
     * Row and cell height in pixels. It starts at 85dp in init and becomes 93dp on a bindData call
     * with style groupWithLifeIndex2. Nothing in this class sets it back, so later rows on this
     * view keep 93dp.
     */
    private int itemHeight;
    // 每行多少个
    private int columnCount;
    /**
     * Holds the list from the latest bindData call; each call replaces it.
     */
    private List<DTOLifeIndexItem> dataList;

    /**
     * Every cell added since the last index-0 call, in order across all rows.
     */
    private List<View> itemViews = new ArrayList<>();

    public GridLineView(Context context) {
        super(context);
        init(context);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors so that each path sets the same defaults.
     */
    private void init(Context context) {
        this.context = context;
        columnCount = 4;
        itemHeight = dpToPx(85);
        // 设置布局为竖向排列
        setOrientation(LinearLayout.VERTICAL);
    }

    private int dpToPx(int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public void bindData(final DBMenuArea menuArea, int index, List<DTOLifeIndexItem> itemList, boolean needCheck,String title, String style) {
        // An empty list returns before the index-0 clear, so rows from earlier calls stay on
        // screen.
        if (!CollectionUtil.isNotEmpty(itemList)) {
            return;
        }
        boolean isSlideTitleStyle = Arrays.asList("groupWithLifeIndex", "single").contains(style);
        boolean isGroupWithLifeIndex2 = TextUtils.equals("groupWithLifeIndex2", style);

        if (isGroupWithLifeIndex2) {
            itemHeight = DensityUtil.dp2px(93.0F);
        }

        if (index == 0) {
            removeAllViews();
            this.itemViews.clear();
        }
        // 设置子布局的宽度和高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);

        // 创建一个横向子LinearLayout
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(HORIZONTAL);
        // weightSum equals columnCount and every cell has weight 1, so each cell is a quarter of
        // the row whatever the item count. With 3 items, the cells take 3/4 of the width and the
        // right quarter stays empty.
        rowLayout.setWeightSum(columnCount);  // 设置每行的列数
        rowLayout.setLayoutParams(layoutParams);

        dataList = itemList;
        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            final DTOLifeIndexItem item = dataList.get(i);
            if (item == null) {
                continue;
            }
            // Writes the fixed from-type into the caller's own item object, the same object later
            // handed to the navigator on click.
            item.setFromType("type_home");
            // 设置子布局的宽度和高度
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, itemHeight, 1);
            itemParams.gravity = Gravity.CENTER;
            // 创建横向子项 LinearLayout
            LinearLayout rowitem = new LinearLayout(context);
            rowitem.setOrientation(VERTICAL);
            rowitem.setGravity(Gravity.CENTER);
            if (isSlideTitleStyle) {
                // 设置点击背景
                rowitem.setBackgroundResource(R.drawable.live_item_selector);
            }
            rowitem.setLayoutParams(itemParams);
            // init icon
            ImageView imageView = new ImageView(context);
            if (isGroupWithLifeIndex2) {
                LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(dpToPx(36), dpToPx(36));
                // 设置icon
                imageView.setLayoutParams(paramsIcon);
            } else {
                LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(dpToPx(37), dpToPx(37));
                // 设置icon
                imageView.setLayoutParams(paramsIcon);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageService.loadUrlPlaceholder(imageView, item.getPicurl(),
                    R.drawable.home_life_default);
            rowitem.addView(imageView);

            // init textview
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dpToPx(isGroupWithLifeIndex2 ? 5 : 4);
            textView.setLayoutParams(textParams);
            textView.setTextColor(ColorHelper.parseColor("#222222"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isGroupWithLifeIndex2 ? 15 : 14);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            rowitem.addView(textView);

            String desc = item.getName();
            String level = item.getLevel();
            String levelType = item.getType();

            // Types 0 and 1 show the level and type 2 shows the name. Any other type, null
            // included, leaves the label empty.
            if ("1".equals(levelType) || "0".equals(levelType)) {
                textView.setText(level);
            } else if ("2".equals(levelType)) {
                textView.setText(desc);
            }

            rowLayout.addView(rowitem);
            this.itemViews.add(rowitem);

            // 设置子项的点击事件
            rowitem.setOnClickListener(new PrivacyClickListener(getContext(), needCheck ? "首页生活指数" : "每日详情页生活指数") {
                @Override
                protected void onValidClick(View v) {
                    ViewClickHelper.handleClick(v);
                    // Uses the Context saved at construction, plus the item, title and menuArea
                    // captured from this bindData call.
                    LifeIndexNavigator.handleItemClick(GridLineView.this.context, item, needCheck,title, menuArea);
                }
            });
        }

        // 将子布局添加到主布局
        addView(rowLayout);
    }

}
