/*
 * Renders one pager tab as a title and a subtitle, picks its layout from platform flags at
 * construction, and restyles both texts when the navigator selects or deselects it. onSelected and
 * onDeselected walk ordered platform checks, and each branch sets color, size in dp and fake bold.
 * onEnter and onLeave are empty, so the style switches at once on selection instead of blending
 * during a swipe. ybxStyle and qxbStyle are fixed at construction, while the grey, wptq, slate and
 * black checks run again on every call.
 */
package com.zalrevio.module.weather.fifteendays.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FifteenTabView extends LinearLayout implements IPagerTitleView {

    private View tabBackground;
    private TextView titleView;
    private TextView subTitleView;

    /**
     * Cached once in initView, so the style methods keep using these values even if the platform
     * checks would later answer differently.
     */
    private boolean ybxStyle;
    private boolean qxbStyle;

    public FifteenTabView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // ybx is checked before qxb here and in both style methods, so if both flags are true the
        // ybx layout and styles win.
        ybxStyle = TQPlatform.isYbxPlatform();
        qxbStyle = TQPlatform.isQxbPlatform();
        int layout = R.layout.layout_daily_multi_tab;
        if (ybxStyle) {
            layout = R.layout.layout_daily_multi_tab_ybx;
        } else if (qxbStyle) {
            layout = R.layout.layout_daily_multi_tab_qxb;
        }
        LayoutInflater.from(getContext()).inflate(layout, this);

        // Any of these views may be absent from the chosen layout, in which case findViewById
        // returns null. Every later use is null-checked.
        tabBackground = findViewById(R.id.v_tab_bg);
        titleView = findViewById(R.id.tv_tab_title);
        subTitleView = findViewById(R.id.tv_tab_sub_title);
        // Only the ybx style gets a rounded background built in code. The 33 dp corner radius is
        // converted to pixels.
        if (tabBackground != null && ybxStyle) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ColorHelper.parseColor("#ccffffff"));
            bg.setCornerRadius(DensityUtil.dpToPx(33.0F));
            tabBackground.setBackground(bg);
        }
    }

    /**
     * Left empty along with onLeave, so nothing changes during a swipe. Only the select and
     * deselect callbacks change the look.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The first matching branch wins, and grey (with wptq, whose tabs sit on a light page) is
        // checked ahead of ybx. Each branch sets only some properties. Anything it leaves alone,
        // such as fake bold in the qxb branch, keeps its earlier value.
        if (TQPlatform.isGreyTabPlatform() || TQPlatform.isWptqPlatform()) {
            if (titleView != null) {
                titleView.setTextColor(ColorHelper.parseColor("#222222"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.getPaint().setFakeBoldText(true);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorHelper.parseColor("#222222"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                subTitleView.getPaint().setFakeBoldText(true);
            }
        } else if (ybxStyle) {
            if (titleView != null) {
                titleView.setTextColor(ColorHelper.parseColor("#222222"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.getPaint().setFakeBoldText(true);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorHelper.parseColor("#565656"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
            // Hides the rounded backdrop on the selected tab. onDeselected sets it back to fully
            // opaque, so only unselected ybx tabs show it.
            if (tabBackground != null) {
                tabBackground.setAlpha(0);
            }
        } else if (qxbStyle) {
            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(Color.WHITE);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }else if (TQPlatform.isSlateTabPlatform()) {
            if (titleView != null) {
                titleView.setTextColor(ColorHelper.parseColor("#222222"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.getPaint().setFakeBoldText(true);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorHelper.parseColor("#222222"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                subTitleView.getPaint().setFakeBoldText(true);
            }
        } else if(TQPlatform.isBlackTabPlatform()) {
            if (titleView != null) {
                titleView.setTextColor(ColorHelper.parseColor("#333333"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.getPaint().setFakeBoldText(true);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorHelper.parseColor("#80000000"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                subTitleView.getPaint().setFakeBoldText(true);
            }
        } else {
            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.getPaint().setFakeBoldText(true);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(Color.WHITE);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                subTitleView.getPaint().setFakeBoldText(true);
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Grey, wptq and ybx share one deselected style. Unlike onSelected, grey does not take
        // priority here.
        if (TQPlatform.isGreyTabPlatform() || TQPlatform.isWptqPlatform() || ybxStyle) {
            if (titleView != null) {
                titleView.setTextColor(ColorHelper.parseColor("#666666"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                titleView.getPaint().setFakeBoldText(false);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorHelper.parseColor("#666666"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                subTitleView.getPaint().setFakeBoldText(false);
            }
            // Restores the backdrop hidden in onSelected. The ybxStyle check keeps the background
            // alpha of grey and wptq tabs unchanged.
            if (ybxStyle && tabBackground != null) {
                tabBackground.setAlpha(1);
            }
        } else if (qxbStyle) {
            // As in onSelected, qxb changes only color and size. Both states use white text, and
            // the title drops from 18 to 17 dp and the subtitle from 16 to 15 dp.
            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(Color.WHITE);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        } else if (TQPlatform.isSlateTabPlatform()) {
            if (titleView != null) {
                titleView.setTextColor(ColorHelper.parseColor("#65686A"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                titleView.getPaint().setFakeBoldText(false);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorHelper.parseColor("#65686A"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                subTitleView.getPaint().setFakeBoldText(false);
            }
        } else if (TQPlatform.isBlackTabPlatform()) {
            if (titleView != null) {
                // When deselected, the black-tab title drops from 18 to 16 dp and loses bold. The
                // subtitle keeps its selected color and 14 dp size and changes only in weight.
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleView.getPaint().setFakeBoldText(false);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorHelper.parseColor("#80000000"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                subTitleView.getPaint().setFakeBoldText(false);
            }
        } else if (AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA()) {
            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                titleView.getPaint().setFakeBoldText(true);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(0x99ffffff);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                subTitleView.getPaint().setFakeBoldText(false);
            }
        } else {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor("#ccffffff"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                titleView.getPaint().setFakeBoldText(false);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(Color.WHITE);
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                subTitleView.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * A null or empty title is shown as an empty string. Nothing happens if the layout has no
     * title view.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    /**
     * The subtitle follows the same rule: null or empty text becomes an empty string, and a layout
     * without a subtitle view makes this a no-op.
     */
    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
        }
    }
}
