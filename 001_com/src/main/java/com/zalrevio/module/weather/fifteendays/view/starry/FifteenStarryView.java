/*
 * Shows a starry-sky forecast card on the fifteen-day page: a tonight block (score, level name and
 * tips, moon image and name) above a two-column grid of guide items. getInflatedLayout reads the
 * platform and A/B test flags and picks the layout. onInitializeCompleted reads the same flags to
 * find views, choose the guide item layout and set the grid spacing. bindData later fills the
 * views from a DTOStarry. Tapping the card logs an analytics click and, when the bound data
 * carries a valid click event, routes it with the stored menu area.
 */
package com.zalrevio.module.weather.fifteendays.view.starry;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.member.starry.helper.StarryHelper;
import com.zalrevio.module.member.starry.adapter.GuideInfoAdapter;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.SafeShadowLayout;

import java.util.List;

public class FifteenStarryView extends BaseFrameLayout {
    private View tonightLayout;
    private TextView scoreView;
    private TextView levelNameView;
    private TextView levelTipsView;
    private ImageView moonImageView;
    private TextView moonNameView;
    private RecyclerView guideListView;
    private GuideInfoAdapter guideAdapter;

    /**
     * Looked up only for the shadow-tips, qxb, ybw and wptq themes, so it stays null for every
     * other theme and bindData checks it before use.
     */
    SafeShadowLayout levelTipsLayout;

    /**
     * Kept from the last valid bindData call for the click handler; a later invalid call hides the
     * view but leaves these values in place.
     */
    private DTOStarry starryData;
    private DBMenuArea menuArea;

    /**
     * The theme flags are set only in getInflatedLayout and read in onInitializeCompleted and the
     * item decoration; if more than one is true, each if-chain takes its first match.
     */
    private boolean isSpecialTheme;

    private boolean isMainTheme;

    private boolean isQxbTheme;

    private boolean isBfTheme;

    private boolean isYbwTheme;
    private boolean isWptqTheme;

    private boolean isYbxTheme;


    private boolean isTqybATheme;

    private boolean isAitqATheme;


    public FifteenStarryView(Context context) {
        super(context);
    }

    public FifteenStarryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The analytics event is logged on every tap, even when nothing else happens; navigation
     * happens only when data has been bound and its click event passes validation, with the stored
     * menu area attached.
     */
    private void onStarryClick(View view) {
        ClickUtils.onClick(view);
        Analytics.onEvent(new AnalyticsEvent()
                .setEventType("click")
                .setModuleName("theStarForecast")
                .setPageName("dailyWeatherPage")
                .setElementName("showMore"));
        if (null != starryData && DTOBaseModel.isValidate(starryData.getClickEvent())) {
            WeatherRouter.attachAreaToClickConfig(starryData.getClickEvent(), false, menuArea).handleClick();
        }
    }

    /**
     * An invalid starry hides the whole card and returns before storing anything. Otherwise the
     * tonight block is shown or hidden on its own validity, and the guide list is rebuilt by
     * StarryHelper on every call; the list is handed over only once the adapter exists, which is
     * after onInitializeCompleted has run.
     */
    public void bindData(DTOStarry starry, DBMenuArea menuAreaModel) {
        if (!DTOBaseModel.isValidate(starry)) {
            setVisibility(GONE);
            return;
        }
        this.starryData = starry;
        this.menuArea = menuAreaModel;
        setVisibility(VISIBLE);
        DTOStarry.DTOTonight tonight = starry.getTonight();
        if (DTOBaseModel.isValidate(tonight)) {
            tonightLayout.setVisibility(VISIBLE);
            scoreView.setText(String.valueOf(tonight.getScore()));
            // Empty level name and tips fall back to a dash placeholder, while an empty moon name
            // becomes empty text.
            levelNameView.setText(StringUtils.isNotEmpty(tonight.getLevelName()) ? tonight.getLevelName() : "--");
            levelTipsView.setText(StringUtils.isNotEmpty(tonight.getLevelTips()) ? tonight.getLevelTips() : "--");
            if (null != levelTipsLayout) {
                // The tips background colour is mapped from the data's colour value by
                // StarryHelper, and is skipped for themes that never looked the layout up.
                levelTipsLayout.setLayoutBackground(StarryHelper.getLevelAccentColor(tonight.getLevelTipsColor()));
            }
            ImageService.loadImage(moonImageView, tonight.getMoonImage());
            moonNameView.setText(StringUtils.isNotEmpty(tonight.getMoonName()) ? tonight.getMoonName() : "");
        } else {
            tonightLayout.setVisibility(GONE);
        }

        List<DTOGuideInfoItem> guideList = StarryHelper.buildGuideItems(starry.getGuideInfo());
        if (null != guideAdapter) {
            guideAdapter.setNewData(guideList);
        }
    }

    /**
     * Also sets every theme flag as a side effect, so onInitializeCompleted depends on this method
     * having run first, or all flags stay false and the default layouts are used. Platform checks
     * come before the A/B test groups, so a main-platform build gets the main layout whatever its
     * test group; with no match the default fifteen-day layout is returned.
     */
    @Override
    protected int getInflatedLayout() {
        isSpecialTheme = TQPlatform.isShadowTipsPlatform() || TQPlatform.isShadowTipsVariant();
        isMainTheme = TQPlatform.isMainPlatform();
        isQxbTheme = TQPlatform.isQxbPlatform();
        isBfTheme = TQPlatform.isBfPlatform();
        isYbwTheme = TQPlatform.isYbwPlatform();
        isYbxTheme = TQPlatform.isYbxPlatform();
        isWptqTheme = TQPlatform.isWptqPlatform();
        isTqybATheme = AbTestManager.isAitqYbGroupA();
        isAitqATheme = AbTestManager.isAitqGroupA();
        if (isMainTheme) {
            return R.layout.view_fifteen_starry_main;
        } else if (isBfTheme) {
            return R.layout.view_fifteen_starry_bf;
        } else if (isQxbTheme) {
            return R.layout.view_fifteen_starry_qxb;
        } else if (isYbwTheme) {
            return R.layout.view_fifteen_starry_ybw;
        } else if (isYbxTheme) {
            return R.layout.view_fifteen_starry_ybx;
        }else if (isWptqTheme) {
            return R.layout.view_fifteen_starry_wptq;
        } else if (isTqybATheme) {
            return R.layout.view_fifteen_starry_tqyb_a;
        } else if (isAitqATheme) {
            return R.layout.view_fifteen_starry_aitq_a;
        }else {
            return R.layout.view_fifteen_starry_15;
        }
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        tonightLayout = findViewById(R.id.vg_tonight);
        scoreView = findViewById(R.id.tv_score);
        levelNameView = findViewById(R.id.tv_level_name);
        levelTipsView = findViewById(R.id.tv_level_tips);
        moonImageView = findViewById(R.id.iv_moon_img);
        moonNameView = findViewById(R.id.tv_moon_name);
        guideListView = findViewById(R.id.rcv_list);
        // isSpecialTheme is read only here.
        if (isSpecialTheme || isQxbTheme || isYbwTheme || isWptqTheme) {
            levelTipsLayout = rootView.findViewById(R.id.ssl_level_tips);
        }
        // The item layout follows its own order: ybw and ybx share one item layout, while bf and
        // qxb fall through to the default fifteen-day item.
        int guideItemLayoutId = R.layout.view_starry_guide_item_15;
        if (isMainTheme) {
            guideItemLayoutId = R.layout.view_starry_guide_item_main;
        } else if (isYbwTheme || isYbxTheme) {
            guideItemLayoutId = R.layout.view_starry_guide_item_ybw;
        } else if (isWptqTheme) {
            guideItemLayoutId = R.layout.view_starry_guide_item_wptq;
        } else if (isTqybATheme) {
            guideItemLayoutId = R.layout.view_starry_guide_item_tqyb_a;
        } else if (isAitqATheme) {
            guideItemLayoutId = R.layout.view_starry_guide_item_aitq_a;
        }
        guideAdapter = new GuideInfoAdapter(guideItemLayoutId);
        // The decoration below relies on exactly two columns: even adapter positions are the left
        // column, and positions 0 and 1 form the first row.
        guideListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        guideListView.setAdapter(guideAdapter);
        guideListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // If the adapter position is unknown (-1), -1 % 2 is -1, so the odd-column branch
                // runs and no top offset is added.
                int position = parent.getChildAdapterPosition(view);
                // Negative offsets pull neighbours together. Example for ybw at position 3: it is
                // odd, so left = -4.5dp, and it is at least 2, so top = -7dp; first-row items get
                // a negative bottom instead.
                if (isYbwTheme || isYbxTheme || isWptqTheme) {
                    if (position % 2 == 0) {
                        outRect.right = DensityUtil.dp2px(-4.5f);
                    } else {
                        outRect.left = DensityUtil.dp2px(-4.5f);
                    }
                    if (position >= 2) {
                        outRect.top = DensityUtil.dp2px(-7);
                    } else {
                        outRect.bottom = DensityUtil.dp2px(-7);
                    }
                } else if (isTqybATheme) {
                    if (position % 2 == 0) {
                        outRect.right = DensityUtil.dp2px(-9);
                    } else {
                        outRect.left = DensityUtil.dp2px(-9);
                    }
                    if (position >= 2) {
                        outRect.top = DensityUtil.dp2px(-10);
                    } else {
                        outRect.bottom = DensityUtil.dp2px(-10);
                    }
                } else {
                    // The default gives 4dp on each inner side, 8dp between the columns in total,
                    // and 8dp above every row after the first.
                    if (position % 2 == 0) {
                        outRect.right = DensityUtil.dp2px(4);
                    } else {
                        outRect.left = DensityUtil.dp2px(4);
                    }
                    if (position >= 2) {
                        outRect.top = DensityUtil.dp2px(8);
                    }
                }
            }
        });
        // The whole card is the click target.
        setOnClickListener(this::onStarryClick);
    }
}
