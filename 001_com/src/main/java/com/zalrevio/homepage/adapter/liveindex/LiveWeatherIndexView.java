/*
 * Builds the home-page panel of live weather index cards, laid out in a style read once from app
 * config at initialization. onInitializeCompleted stores that style and sets up only the widgets
 * it needs. setData then shows one of three containers: the expand styles rebuild rows of card
 * views by hand on every call, while the slide and page styles hand the list to an adapter only
 * when it differs from the stored currentData. Clicks on expand-style cards and slide items send
 * the same two analytics events and open the fifteen-day detail page. setData depends on state
 * filled in onInitializeCompleted, so it must be called after that callback.
 */
package com.zalrevio.homepage.adapter.liveindex;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewLiveWeatherIndexBinding;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fifteendays.utils.DailyWeatherHelper;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherRouter;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * Frame layout whose content comes from ViewLiveWeatherIndexBinding; the base class exposes it as
 * binding, and the init callback below reads views from it.
 */
public class LiveWeatherIndexView extends BaseFrameLayout<ViewLiveWeatherIndexBinding> {

    private View pageContainer;
    private View slideContainer;
    private LinearLayout expandContainer;
    private ViewPager viewPager;
    private RecyclerView slideRecycler;

    private TextView titleText;
    private TextView expandTitleText;

    /**
     * Only two indicator dots exist, so the pager indicator can only tell the first page apart
     * from every later page.
     */
    private View dotOne;
    private View dotTwo;
    private View dotsBackground;

    /**
     * Last list handed to an adapter by the slide or page style, used to skip repeat updates; the
     * expand styles never read or write it.
     */
    private List<DTOLiveWeatherIndex> currentData;
    /**
     * Created only for the "slideLeftOrRight" style and null otherwise, which is why
     * setSlideStyleData checks it before use.
     */
    private LiveWeatherItemAdapterV2 slideAdapter;
    /**
     * Created only for the "turnPagesLeftOrRight" style; setPageStyleData fills it later because
     * it starts with no data.
     */
    private LiveWeatherViewPagerAdapter pagerAdapter;

    /**
     * Set on the first page selection and never cleared in this class, so the exposure events go
     * out at most once per view instance.
     */
    private boolean exposureReported;
    /**
     * Read once from app config during initialization; every later setData call branches on this
     * value, so a config change takes effect only in a newly built view.
     */
    private String indexStyle;

    public LiveWeatherIndexView(Context context) {
        super(context);
    }

    public LiveWeatherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWeatherIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_live_weather_index;
    }

    @Override
    protected ViewLiveWeatherIndexBinding inflateBinding() {
        // Inflates with this view as parent and attaches the result, so the bound layout becomes
        // this frame's child and needs no manual addView.
        return ViewLiveWeatherIndexBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View contentView) {
        // Keeps direct references to the bound views so the style methods below do not have to go
        // through binding each time.
        pageContainer = binding.flPageContainer;
        slideContainer = binding.flSlideContainer;
        expandContainer = binding.llExpandContainer;
        viewPager = binding.liveWeatherViewpager;
        slideRecycler = binding.liveWeatherList;
        titleText = binding.tvTitle;
        expandTitleText = binding.tvSeeMore;

        dotOne = binding.liveWeatherIndicatorDot1;
        dotTwo = binding.liveWeatherIndicatorDot2;
        dotsBackground = binding.liveWeatherIndicatorSpace;

        // The style string picks the layout for the whole life of the view; styles not matched
        // below get no extra setup here.
        indexStyle = AppConfigManager.getInstance().getAppConfig().getHomeRealTimeIndexStyle();
        if (TextUtils.equals(indexStyle, "expandAll3")) {
            // The 16dp top margin is applied only if the recycler's current params can hold
            // margins; otherwise the layout is left unchanged.
            if (slideRecycler.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) slideRecycler.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(16);
                slideRecycler.setLayoutParams(params);
            }
        }else if(TextUtils.equals(indexStyle,"slideLeftOrRight")){
            // Horizontal, non-reversed list, so the slide style scrolls items left and right in
            // data order.
            slideRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // 18dp total spacing between items; the decoration splits it into 9dp on each side,
            // with a 15dp left inset on the first item.
            slideRecycler.addItemDecoration(new LiveWeatherItemDecorationV2(DensityUtil.dp2px(18)));
            slideAdapter = new LiveWeatherItemAdapterV2(R.layout.live_weather_item_v2);
            // Does the same work as reportClickAndOpen: a content event carrying the tapped text,
            // an action event, then routing to the fifteen-day detail page for today with the
            // index type derived from that text.
            slideAdapter.setClickAction((text)->{
                Analytics.report(new AnalyticsEvent().setType("click").setModule("weatherIndex").setPage("homePage").setContent(text));
                Analytics.report(new AnalyticsEvent().setType("click").setModule("weatherIndex").setPage("homePage").setCategory("action"));
                WeatherRouter.openFifteenDaysDetailed(DateUtil.formatDate(System.currentTimeMillis()), null, null, 0, false, 2, DailyWeatherHelper.getIndexType(text));
                return null;
            });
            slideRecycler.setAdapter(slideAdapter);
        }else if(TextUtils.equals(indexStyle,"turnPagesLeftOrRight")){
            // Starts with null data; setPageStyleData supplies the list once setData runs.
            pagerAdapter = new LiveWeatherViewPagerAdapter(getContext(), null);
            viewPager.setAdapter(pagerAdapter);

            // Only page selection matters here; the scroll callbacks are left empty.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 highlights the first dot and any later page highlights the second;
                    // for example, pages 1 and 2 both select the second dot.
                    if (position == 0) {
                        updateDots(0);
                    } else {
                        updateDots(1);
                    }
                    // Called on every page selection, but the flag inside lets only the first
                    // selection report.
                    reportExposureOnce();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }


    }

    /**
     * Guards the one-time "slide" exposure event together with an action event, both on the
     * "weatherIndex" module of "homePage".
     */
    private void reportExposureOnce() {
        if (exposureReported) {
            return;
        }
        // The flag is set before reporting, so a repeat selection during reporting still returns
        // early.
        exposureReported = true;
        Analytics.report(new AnalyticsEvent().setType("slide").setModule("weatherIndex").setPage("homePage"));
        Analytics.report(new AnalyticsEvent().setType("click").setModule("weatherIndex").setPage("homePage").setCategory("action"));
    }

    /**
     * Swaps the selected and unselected dot backgrounds; any position other than 0 counts as the
     * second dot.
     */
    private void updateDots(int position) {
        if (position == 0) {
            dotOne.setBackgroundResource(R.drawable.bg_live_weather_circledot_select);
            dotTwo.setBackgroundResource(R.drawable.bg_live_weather_circledot);
        } else {
            dotOne.setBackgroundResource(R.drawable.bg_live_weather_circledot);
            dotTwo.setBackgroundResource(R.drawable.bg_live_weather_circledot_select);
        }
    }

    /**
     * Chooses which of the three containers is visible and which builder fills it, based on
     * indexStyle; each branch hides the other two containers so only one view group shows at a
     * time.
     */
    public void setData(List<DTOLiveWeatherIndex> dataItemList) {
        // The slide style is the only one titled with the shorter title string; all other styles
        // use the longer one.
        if(TextUtils.equals(indexStyle,"slideLeftOrRight")){
            titleText.setText("实时指数");
            slideContainer.setVisibility(VISIBLE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(GONE);
            setSlideStyleData(dataItemList);
        }
        else if(TextUtils.equals(indexStyle,"expandAll")){
            titleText.setText("实时指数");
            slideContainer.setVisibility(GONE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(VISIBLE);
            // The margin change is applied only when the container's params are this frame's
            // LayoutParams type; each expand style sets its own top margin: -10dp here, 2dp for
            // "expandAll2" and "expandAll4", 8dp for "expandAll3".
            if(expandContainer.getLayoutParams()instanceof LayoutParams){
                LayoutParams params = (LayoutParams) expandContainer.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(-10);
                expandContainer.setLayoutParams(params);
            }
            setExpandStyle(dataItemList);
        }else if(TextUtils.equals(indexStyle,"expandAll2")){
            titleText.setText("实时天气指数");
            slideContainer.setVisibility(GONE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(VISIBLE);
            if(expandContainer.getLayoutParams()instanceof LayoutParams){
                LayoutParams params = (LayoutParams) expandContainer.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(2);
                expandContainer.setLayoutParams(params);
            }
            setExpandStyleV2(dataItemList);
        }else if(TextUtils.equals(indexStyle,"expandAll3")){
            titleText.setText("实时天气指数");
            slideContainer.setVisibility(GONE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(VISIBLE);
            if(expandContainer.getLayoutParams()instanceof LayoutParams){
                LayoutParams params = (LayoutParams) expandContainer.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(8);
                expandContainer.setLayoutParams(params);
            }
            setExpandStyleV3(dataItemList);

        }else if(TextUtils.equals(indexStyle,"expandAll4")){
            titleText.setText("实时天气指数");
            slideContainer.setVisibility(GONE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(VISIBLE);
            if(expandContainer.getLayoutParams()instanceof LayoutParams){
                LayoutParams params = (LayoutParams) expandContainer.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(2);
                expandContainer.setLayoutParams(params);
            }
            setExpandStyleV4(dataItemList);
        }else if(TextUtils.equals(indexStyle,"expandAll5")){
            titleText.setText("实时天气指数");
            // Only "expandAll5" recolors the see-more text, and it leaves the container margin as
            // it was and relies on the padding that setExpandStyleV5 applies.
            expandTitleText.setTextColor(0xff666666);
            slideContainer.setVisibility(GONE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(VISIBLE);
            setExpandStyleV5(dataItemList);
        }
        else {
            titleText.setText("实时天气指数");
            pageContainer.setVisibility(VISIBLE);
            slideContainer.setVisibility(GONE);
            expandContainer.setVisibility(GONE);
            setPageStyleData(dataItemList);
        }

    }

    /**
     * Two-column layout: each card has an icon on the left and a bold value above its key on the
     * right. The container is cleared first, so repeated calls replace the cards instead of adding
     * to them. An empty list leaves the container empty, since the row count is then zero.
     */
    private void setExpandStyle(List<DTOLiveWeatherIndex> dataItemList){
        expandContainer.removeAllViews();
        // Each card takes half of the screen width after 20dp is removed; for a 1080px screen at
        // density 3, (1080 - 60) / 2 = 510px per card.
        int width = (ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(20)) / 2;
        LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These params objects are shared by every view of the same kind built in this call, so
        // changing one of them after the loop changes all the cards.
        LayoutParams itemLayoutParams = new LayoutParams(width,LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textGroupParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 44dp square icon with 25dp left, 8dp right and 18dp top and bottom margins; the equal
        // top and bottom margins set the card's height.
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(44), DensityUtil.dp2px(44));
        ivLayoutParams.leftMargin = DensityUtil.dp2px(25);
        ivLayoutParams.topMargin = DensityUtil.dp2px(18);
        ivLayoutParams.rightMargin = DensityUtil.dp2px(8);
        ivLayoutParams.bottomMargin = ivLayoutParams.topMargin;
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subLayoutParams.topMargin = DensityUtil.dp2px(4);
        // Rows of two, rounded up: 5 items give ceil(2.5) = 3 rows, and the last row holds a
        // single card.
        int rowCount = (int) Math.ceil(dataItemList.size() * 1.0f / 2);
        for(int i = 0 ; i < rowCount; i++) {
            int startIndex = i * 2;
            int endIndex = startIndex + 2;
            if(endIndex > dataItemList.size()) {
                endIndex = dataItemList.size();
            }
            // The end index is clamped to the list size, so the last row takes only the items that
            // remain; subList returns a view of dataItemList rather than a copy.
            List<DTOLiveWeatherIndex> dtoLiveWeatherIndices = dataItemList.subList(startIndex, endIndex);
            if (CollectionUtil.isNotEmpty(dtoLiveWeatherIndices)) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(rowLayoutParams);
                for (int j = 0; j < dtoLiveWeatherIndices.size(); j++) {
                    final DTOLiveWeatherIndex dtoLiveWeatherIndex = dtoLiveWeatherIndices.get(j);
                    LinearLayout item = new LinearLayout(getContext());
                    item.setOrientation(LinearLayout.HORIZONTAL);
                    item.setLayoutParams(itemLayoutParams);
                    item.setGravity(Gravity.CENTER_VERTICAL);

                    ImageView imgIcon = new ImageView(getContext());
                    imgIcon.setLayoutParams(ivLayoutParams);
                    imgIcon.setImageResource(dtoLiveWeatherIndex.getIcon());

                    LinearLayout groupText = new LinearLayout(getContext());
                    groupText.setOrientation(LinearLayout.VERTICAL);
                    groupText.setLayoutParams(textGroupParams);

                    TextView tvTitle = new TextView(getContext());
                    tvTitle.setLayoutParams(titleLayoutParams);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tvTitle.setTextColor(ColorHelper.parseColor("#222222"));
                    tvTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    tvTitle.setText(dtoLiveWeatherIndex.getValue());
                    TextView tvSub = new TextView(getContext());
                    tvSub.setLayoutParams(subLayoutParams);
                    tvSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvSub.setTextColor(ColorHelper.parseColor("#666666"));
                    tvSub.setText(dtoLiveWeatherIndex.getKey());

                    groupText.addView(tvTitle);
                    groupText.addView(tvSub);

                    item.addView(imgIcon);
                    item.addView(groupText);
                    // The key is captured per card, so each click reports and routes with that
                    // card's own key rather than the last one in the loop.
                    item.setOnClickListener(new PrivacyClickListener(getContext(), "首页实时天气指数") {
                        @Override
                        protected void onSafeClick(View view) {
                            reportClickAndOpen(dtoLiveWeatherIndex.getKey());
                        }
                    });
                    linearLayout.addView(item);
                }
                expandContainer.addView(linearLayout);
            }
        }
    }

    /**
     * Three-column grid of fixed 105x91dp tiles, each with a resource background and an icon over
     * bold value over key, centered. A 10dp spacer row follows each row of tiles.
     */
    private void setExpandStyleV2(List<DTOLiveWeatherIndex> dataItemList){
        expandContainer.removeAllViews();
        // Despite its name, this is the screen width minus 20dp and is used as the row width.
        int screenWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(20);
        int itemWidth = DensityUtil.dp2px(105);
        int itemHeight = DensityUtil.dp2px(91);
        // Splits the leftover width into four equal gaps: one before each tile and one after the
        // last. At 1080px and density 3, (1020 - 3 * 315) / 4 = 18px, giving 4 * 18 + 3 * 315 =
        // 1017px per full row. The gap stays positive only while the screen is wider than 335dp.
        int sideMargin = (screenWidth - itemWidth * 3) / 4;
        LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(screenWidth, itemHeight);
        LayoutParams emptyParams = new LayoutParams(sideMargin, itemHeight);
        LayoutParams headerParams = new LayoutParams(itemWidth, itemHeight);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        iconParams.topMargin = DensityUtil.dp2px(6);
        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsOne.topMargin = DensityUtil.dp2px(2);
        LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTwo.topMargin = DensityUtil.dp2px(2);
        int rowCount = (int) Math.ceil(dataItemList.size() * 1.0f / 3);
        for(int i = 0 ; i < rowCount; i++) {
            int startIndex = i * 3;
            int endIndex = startIndex + 3;
            if(endIndex > dataItemList.size()) {
                endIndex = dataItemList.size();
            }
            List<DTOLiveWeatherIndex> dtoLiveWeatherIndices = dataItemList.subList(startIndex, endIndex);
            if (CollectionUtil.isNotEmpty(dtoLiveWeatherIndices)) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(trParams);
                for (int j = 0; j < dtoLiveWeatherIndices.size(); j++) {
                    final DTOLiveWeatherIndex dtoLiveWeatherIndex = dtoLiveWeatherIndices.get(j);
                    // A gap-sized spacer goes before every tile, so a short last row stays
                    // left-aligned with the same spacing as full rows.
                    FrameLayout emptyLayout = new FrameLayout(getContext());
                    emptyLayout.setLayoutParams(emptyParams);

                    FrameLayout item = new FrameLayout(getContext());
                    item.setLayoutParams(headerParams);

                    ImageView bgImg = new ImageView(getContext());
                    bgImg.setLayoutParams(bgParams);
                    // The background comes from a per-item drawable resource, so tiles can differ
                    // in color or shape.
                    Drawable maskDrawable = ResourceHelper.getDrawable(dtoLiveWeatherIndex.getBgColorDrawableResId());
                    bgImg.setBackground(maskDrawable);

                    LinearLayout group = new LinearLayout(getContext());
                    group.setGravity(Gravity.CENTER_HORIZONTAL);
                    group.setOrientation(LinearLayout.VERTICAL);
                    group.setLayoutParams(groupParams);

                    ImageView ivIcon = new ImageView(getContext());
                    ivIcon.setLayoutParams(iconParams);
                    ivIcon.setImageResource(dtoLiveWeatherIndex.getIcon());

                    TextView tvOne = new TextView(getContext());
                    tvOne.setLayoutParams(paramsOne);
                    // Value text grows from 16dp to 18dp when the app's large font setting is on;
                    // the key text stays at 13dp.
                    tvOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeManager.isBigFontSize() ? 18 : 16);
                    tvOne.setTextColor(ColorHelper.parseColor("#222222"));
                    tvOne.setText(dtoLiveWeatherIndex.getValue());
                    tvOne.setTypeface(null, Typeface.BOLD);

                    TextView tvTwo = new TextView(getContext());
                    tvTwo.setLayoutParams(paramsTwo);
                    tvTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvTwo.setTextColor(ColorHelper.parseColor("#666666"));
                    tvTwo.setText(dtoLiveWeatherIndex.getKey());

                    group.addView(ivIcon);
                    group.addView(tvOne);
                    group.addView(tvTwo);

                    item.addView(bgImg);
                    item.addView(group);

                    item.setOnClickListener(new PrivacyClickListener(getContext(), "首页实时天气指数") {
                        @Override
                        protected void onSafeClick(View view) {
                            reportClickAndOpen(dtoLiveWeatherIndex.getKey());
                        }
                    });

                    // Spacer first, then the tile, so the row reads gap, tile, gap, tile, gap,
                    // tile.
                    linearLayout.addView(emptyLayout);
                    linearLayout.addView(item);
                    // Only the last tile in a row gets the closing spacer, which completes the
                    // fourth gap in a full row.
                    if (j == dtoLiveWeatherIndices.size() - 1) {
                        FrameLayout trailingSpacer = new FrameLayout(getContext());
                        trailingSpacer.setLayoutParams(emptyParams);
                        linearLayout.addView(trailingSpacer);
                    }
                }
                expandContainer.addView(linearLayout);

                // Each row is followed by its own 10dp-high spacer, including the last row, so the
                // grid ends with a 10dp gap.
                FrameLayout emptyLayout = new FrameLayout(getContext());
                LayoutParams paramsSpace = new LayoutParams(screenWidth, DensityUtil.dp2px(10));
                emptyLayout.setLayoutParams(paramsSpace);

                expandContainer.addView(emptyLayout);
            }
        }
    }

    /**
     * Same three-column grid as setExpandStyleV2, but with 105dp square tiles. Text is
     * left-aligned with a 12dp left and 10dp top padding, and a larger icon sits in the top-end
     * corner. Each tile shows key, bold value and the item's subscribe text.
     */
    private void setExpandStyleV3(List<DTOLiveWeatherIndex> dataItemList){
        expandContainer.removeAllViews();
        int screenWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(20);
        int itemWidth = DensityUtil.dp2px(105);
        int itemHeight = DensityUtil.dp2px(105);
        int sideMargin = (screenWidth - itemWidth * 3) / 4;
        LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(screenWidth, itemHeight);
        LayoutParams emptyParams = new LayoutParams(sideMargin, itemHeight);
        LayoutParams headerParams = new LayoutParams(itemWidth, itemHeight);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Frame params rather than linear ones, because the icon is placed directly in the tile
        // frame and needs gravity to sit top-end.
        LayoutParams iconParams = new LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(50));
        iconParams.gravity = Gravity.TOP|Gravity.END;
        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTwo.topMargin = DensityUtil.dp2px(11);
        LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsThree.topMargin = DensityUtil.dp2px(1);
        int rowCount = (int) Math.ceil(dataItemList.size() * 1.0f / 3);
        for(int i = 0 ; i < rowCount; i++) {
            int startIndex = i * 3;
            int endIndex = startIndex + 3;
            if(endIndex > dataItemList.size()) {
                endIndex = dataItemList.size();
            }
            List<DTOLiveWeatherIndex> dtoLiveWeatherIndices = dataItemList.subList(startIndex, endIndex);

            if (CollectionUtil.isNotEmpty(dtoLiveWeatherIndices)) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(trParams);
                for (int j = 0; j < dtoLiveWeatherIndices.size(); j++) {
                    final DTOLiveWeatherIndex dtoLiveWeatherIndex = dtoLiveWeatherIndices.get(j);
                    FrameLayout emptyLayout = new FrameLayout(getContext());
                    emptyLayout.setLayoutParams(emptyParams);

                    FrameLayout item = new FrameLayout(getContext());
                    item.setLayoutParams(headerParams);

                    ImageView bgImg = new ImageView(getContext());
                    bgImg.setLayoutParams(bgParams);
                    Drawable maskDrawable = ResourceHelper.getDrawable(dtoLiveWeatherIndex.getBgColorDrawableResId());
                    bgImg.setBackground(maskDrawable);

                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(iconParams);
                    imageView.setImageResource(dtoLiveWeatherIndex.getIcon());

                    LinearLayout group = new LinearLayout(getContext());
                    group.setOrientation(LinearLayout.VERTICAL);
                    group.setLayoutParams(groupParams);
                    // 12dp left and 10dp top padding keeps the text clear of the tile's rounded
                    // edge; there is no right padding, so long text can run under the icon.
                    group.setPadding(DensityUtil.dp2px(12),DensityUtil.dp2px(10),DensityUtil.dp2px(0),0);

                    TextView tvOne = new TextView(getContext());
                    tvOne.setLayoutParams(paramsOne);
                    tvOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvOne.setTextColor(ColorHelper.parseColor("#333333"));
                    // This style reverses the order of the other grids: the key comes first, then
                    // the value.
                    tvOne.setText(dtoLiveWeatherIndex.getKey());

                    TextView tvTwo = new TextView(getContext());
                    tvTwo.setLayoutParams(paramsTwo);
                    tvTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    tvTwo.setTextColor(ColorHelper.parseColor("#222222"));
                    tvTwo.setText(dtoLiveWeatherIndex.getValue());
                    tvTwo.setMaxLines(1);
                    tvTwo.setTypeface(null, Typeface.BOLD);
                    // Auto-sizing exists only from API 26, so older devices keep the fixed 17dp
                    // single-line value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tvTwo.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    }

                    TextView tvThree = new TextView(getContext());
                    tvThree.setLayoutParams(paramsThree);
                    tvThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvThree.setTextColor(ColorHelper.parseColor("#99000000"));
                    tvThree.setText(dtoLiveWeatherIndex.getSubscribe());

                    group.addView(tvOne);
                    group.addView(tvTwo);
                    group.addView(tvThree);

                    // Children are added background, icon, text, so the text group is drawn above
                    // the corner icon where they overlap.
                    item.addView(bgImg);
                    item.addView(imageView);
                    item.addView(group);

                    item.setOnClickListener(new PrivacyClickListener(getContext(), "首页实时天气指数") {
                        @Override
                        protected void onSafeClick(View view) {
                            reportClickAndOpen(dtoLiveWeatherIndex.getKey());
                        }
                    });

                    linearLayout.addView(emptyLayout);
                    linearLayout.addView(item);
                    if (j == dtoLiveWeatherIndices.size() - 1) {
                        FrameLayout trailingSpacer = new FrameLayout(getContext());
                        trailingSpacer.setLayoutParams(emptyParams);
                        linearLayout.addView(trailingSpacer);
                    }
                }
                expandContainer.addView(linearLayout);

                FrameLayout emptyLayout = new FrameLayout(getContext());
                LayoutParams paramsSpace = new LayoutParams(screenWidth, DensityUtil.dp2px(10));
                emptyLayout.setLayoutParams(paramsSpace);

                expandContainer.addView(emptyLayout);
            }
        }

    }

    /**
     * Three-column grid like setExpandStyleV2, but the tiles are 105x100dp. The background is
     * built in code instead of coming from the item, and a larger icon sits above the value.
     */
    private void setExpandStyleV4(List<DTOLiveWeatherIndex> dataItemList){
        expandContainer.removeAllViews();
        int screenWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(20);
        int itemWidth = DensityUtil.dp2px(105);
        int itemHeight = DensityUtil.dp2px(100);
        int sideMargin = (screenWidth - itemWidth * 3) / 4;
        LinearLayout.LayoutParams trParams = new LinearLayout.LayoutParams(screenWidth, itemHeight);
        LayoutParams emptyParams = new LayoutParams(sideMargin, itemHeight);
        LayoutParams headerParams = new LayoutParams(itemWidth, itemHeight);
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 52dp icon with a 6dp top margin, larger than the 30dp icon of setExpandStyleV2.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(52), DensityUtil.dp2px(52));
        iconParams.topMargin = DensityUtil.dp2px(6);
        LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Negative 11dp top margin pulls the value text up into the icon's lower area.
        paramsOne.topMargin =- DensityUtil.dp2px(11);
        LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTwo.topMargin = DensityUtil.dp2px(2);
        int rowCount = (int) Math.ceil(dataItemList.size() * 1.0f / 3);
        for(int i = 0 ; i < rowCount; i++) {
            int startIndex = i * 3;
            int endIndex = startIndex + 3;
            if(endIndex > dataItemList.size()) {
                endIndex = dataItemList.size();
            }
            List<DTOLiveWeatherIndex> dtoLiveWeatherIndices = dataItemList.subList(startIndex, endIndex);
            if (CollectionUtil.isNotEmpty(dtoLiveWeatherIndices)) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(trParams);
                for (int j = 0; j < dtoLiveWeatherIndices.size(); j++) {
                    final DTOLiveWeatherIndex dtoLiveWeatherIndex = dtoLiveWeatherIndices.get(j);
                    FrameLayout emptyLayout = new FrameLayout(getContext());
                    emptyLayout.setLayoutParams(emptyParams);
                    FrameLayout item = new FrameLayout(getContext());
                    item.setLayoutParams(headerParams);
                    ImageView bgImg = new ImageView(getContext());
                    bgImg.setLayoutParams(bgParams);
                    // All tiles share one fixed light fill with 14dp corners; a new drawable is
                    // made per tile so they do not share drawable state.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(0xFFF4F9FF);
                    drawable.setCornerRadius(DensityUtil.dp2px(14));
                    bgImg.setBackground(drawable);
                    LinearLayout group = new LinearLayout(getContext());
                    group.setGravity(Gravity.CENTER_HORIZONTAL);
                    group.setOrientation(LinearLayout.VERTICAL);
                    group.setLayoutParams(groupParams);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(iconParams);
                    imageView.setImageResource(dtoLiveWeatherIndex.getIcon());
                    TextView tvOne = new TextView(getContext());
                    tvOne.setLayoutParams(paramsOne);
                    tvOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    tvOne.setTextColor(ColorHelper.parseColor("#222222"));
                    tvOne.setText(dtoLiveWeatherIndex.getValue());
                    tvOne.setTypeface(null, Typeface.BOLD);
                    TextView tvTwo = new TextView(getContext());
                    tvTwo.setLayoutParams(paramsTwo);
                    tvTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvTwo.setTextColor(ColorHelper.parseColor("#666666"));
                    tvTwo.setText(dtoLiveWeatherIndex.getKey());
                    group.addView(imageView);
                    group.addView(tvOne);
                    group.addView(tvTwo);
                    item.addView(bgImg);

                    item.addView(group);

                    item.setOnClickListener(new PrivacyClickListener(getContext(), "首页实时天气指数") {
                        @Override
                        protected void onSafeClick(View view) {
                            reportClickAndOpen(dtoLiveWeatherIndex.getKey());
                        }
                    });
                    linearLayout.addView(emptyLayout);
                    linearLayout.addView(item);
                    if (j == dtoLiveWeatherIndices.size() - 1) {
                        FrameLayout trailingSpacer = new FrameLayout(getContext());
                        trailingSpacer.setLayoutParams(emptyParams);
                        linearLayout.addView(trailingSpacer);
                    }
                }
                expandContainer.addView(linearLayout);
                FrameLayout emptyLayout = new FrameLayout(getContext());
                LayoutParams paramsSpace = new LayoutParams(screenWidth, DensityUtil.dp2px(10));
                emptyLayout.setLayoutParams(paramsSpace);
                expandContainer.addView(emptyLayout);
            }
        }
    }

    /**
     * Two-column layout of rounded cards, each colored by the item's own background color. An icon
     * sits on the left and a single-line value above the key on the right. The container gets
     * 7.5dp padding on every side and each card 5dp margins on every side.
     */
    private void setExpandStyleV5(List<DTOLiveWeatherIndex> dataItemList){
        expandContainer.removeAllViews();
        int sideMargin = DensityUtil.dp2px(20);
        int margin = DensityUtil.dp2px(7.5f);
        int half = DensityUtil.dp2px(5);
        // The padding is set on the container itself and is not reset by the other styles.
        expandContainer.setPadding(margin,margin,margin,margin);
        // Card width is the screen minus 20dp, minus the container's padding on both sides, minus
        // two 5dp margins per card for two cards, halved. At density 2 on a 1080px screen: (1080 -
        // 40 - 30 - 40) / 2 = 485px.
        int width = (ScreenUtil.getScreenWidth(getContext()) - sideMargin - margin * 2 - half * 2 * 2) / 2;
        LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins on all four sides give a 10dp gap between neighbouring cards and a 5dp gap
        // inside the container's padding.
        LayoutParams itemLayoutParams = new LayoutParams(width,LayoutParams.WRAP_CONTENT);
        itemLayoutParams.topMargin = half;
        itemLayoutParams.rightMargin = half;
        itemLayoutParams.leftMargin = half;
        itemLayoutParams.bottomMargin = half;
        LinearLayout.LayoutParams textGroupParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(45), DensityUtil.dp2px(45));
        ivLayoutParams.leftMargin = DensityUtil.dp2px(10);
        ivLayoutParams.topMargin = DensityUtil.dp2px(10);
        ivLayoutParams.bottomMargin = DensityUtil.dp2px(10);
        ivLayoutParams.rightMargin = DensityUtil.dp2px(12);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.rightMargin = DensityUtil.dp2px(4);
        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subLayoutParams.topMargin = DensityUtil.dp2px(4);
        int rowCount = (int) Math.ceil(dataItemList.size() * 1.0f / 2);
        for(int i = 0 ; i < rowCount; i++) {
            int startIndex = i * 2;
            int endIndex = startIndex + 2;
            if(endIndex > dataItemList.size()) {
                endIndex = dataItemList.size();
            }
            List<DTOLiveWeatherIndex> dtoLiveWeatherIndices = dataItemList.subList(startIndex, endIndex);
            if (CollectionUtil.isNotEmpty(dtoLiveWeatherIndices)) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(rowLayoutParams);
                for (int j = 0; j < dtoLiveWeatherIndices.size(); j++) {
                    final DTOLiveWeatherIndex dtoLiveWeatherIndex = dtoLiveWeatherIndices.get(j);
                    LinearLayout item = new LinearLayout(getContext());
                    item.setOrientation(LinearLayout.HORIZONTAL);
                    item.setLayoutParams(itemLayoutParams);
                    item.setGravity(Gravity.CENTER_VERTICAL);
                    GradientDrawable drawable = new GradientDrawable();
                    // Background color comes from each item, so cards are colored per index;
                    // corners are rounded to 8dp.
                    drawable.setColor(dtoLiveWeatherIndex.getBgColor());
                    drawable.setCornerRadius(DensityUtil.dp2px(8));
                    item.setBackground(drawable);
                    ImageView imgIcon = new ImageView(getContext());
                    imgIcon.setLayoutParams(ivLayoutParams);
                    imgIcon.setImageResource(dtoLiveWeatherIndex.getIcon());
                    LinearLayout groupText = new LinearLayout(getContext());
                    groupText.setOrientation(LinearLayout.VERTICAL);
                    groupText.setLayoutParams(textGroupParams);

                    TextView tvTitle = new TextView(getContext());
                    tvTitle.setLayoutParams(titleLayoutParams);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    tvTitle.setTextColor(ColorHelper.parseColor("#222222"));
                    tvTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    tvTitle.setText(dtoLiveWeatherIndex.getValue());
                    // One line with uniform auto-size on API 26+, so long values shrink rather
                    // than wrap; older devices show the fixed 19dp text cut to one line.
                    tvTitle.setMaxLines(1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tvTitle.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                    }
                    TextView tvSub = new TextView(getContext());
                    tvSub.setLayoutParams(subLayoutParams);
                    tvSub.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvSub.setTextColor(ColorHelper.parseColor("#666666"));
                    tvSub.setText(dtoLiveWeatherIndex.getKey());

                    groupText.addView(tvTitle);
                    groupText.addView(tvSub);

                    item.addView(imgIcon);
                    item.addView(groupText);
                    item.setOnClickListener(new PrivacyClickListener(getContext(), "首页实时天气指数") {
                        @Override
                        protected void onSafeClick(View view) {
                            reportClickAndOpen(dtoLiveWeatherIndex.getKey());
                        }
                    });
                    linearLayout.addView(item);
                }
                expandContainer.addView(linearLayout);
            }
        }
    }

    /**
     * Shared click path for every expand style. It sends a click event carrying the tapped key,
     * then an action-category click event, then opens the fifteen-day detail page.
     */
    private void reportClickAndOpen(String text) {
        Analytics.report(new AnalyticsEvent().setType("click").setModule("weatherIndex").setPage("homePage").setContent(text));
        Analytics.report(new AnalyticsEvent().setType("click").setModule("weatherIndex").setPage("homePage").setCategory("action"));
        // Opens the detail page dated today; the index type is looked up from the same key text
        // that was reported.
        WeatherRouter.openFifteenDaysDetailed(DateUtil.formatDate(System.currentTimeMillis()), null, null, 0, false, 2, DailyWeatherHelper.getIndexType(text));
    }

    /**
     * Feeds the pager only when the list is non-empty and not equal to the last list shown, so
     * repeated setData calls with equal data leave the pager and dots untouched.
     */
    private void setPageStyleData(List<DTOLiveWeatherIndex> dataItemList) {
        // Equality is checked with Objects.equals, so a different list object whose equals matches
        // currentData is skipped too.
        if (viewPager != null && CollectionUtil.isNotEmpty(dataItemList) && !Objects.equals(currentData, dataItemList)) {
            currentData = dataItemList;
            // currentData is updated before the adapter, so the stored list always matches what
            // the pager was last given.
            pagerAdapter.setData(dataItemList);
            // 三条及以下数据时隐藏指示点
            if(dataItemList.size() <= 3 && dataItemList.size() >= 1){
                dotOne.setVisibility(View.GONE);
                dotsBackground.setVisibility(View.GONE);
                dotTwo.setVisibility(View.GONE);
            }else {
                dotOne.setVisibility(View.VISIBLE);
                dotsBackground.setVisibility(View.VISIBLE);
                dotTwo.setVisibility(View.VISIBLE);
                updateDots(0);
            }

        }
    }

    /**
     * Passes new data to the horizontal list under the same non-empty, not-equal rule as the paged
     * style, sharing currentData with it.
     */
    private void setSlideStyleData(List<DTOLiveWeatherIndex> dataItemList) {
        if (slideRecycler != null && CollectionUtil.isNotEmpty(dataItemList) && !Objects.equals(currentData, dataItemList)) {
            currentData = dataItemList;
            // The adapter exists only for "slideLeftOrRight"; for other styles currentData is
            // still updated but nothing is shown.
            if (slideAdapter != null) {
                slideAdapter.setNewData(dataItemList);
            }
        }
    }

    /**
     * Static check for whether the panel should appear: the "homeRealtimeIndex" module must be
     * open in app config, and the weather info must have real-time data with a non-empty index
     * list.
     */
    public static boolean hasRealTimeIndex(AreaWeatherInfo areaWeatherInfo) {
        // The config check runs first, so a closed module returns false even when index data
        // exists.
        if (!AppConfigManager.getInstance().isModuleOpen("homeRealtimeIndex")) {
            return false;
        }

        // Short-circuit order keeps each getter from being called on a null parent: info, then
        // real-time weather, then its index list.
        return areaWeatherInfo != null && areaWeatherInfo.getRealTimeWeather() != null && CollectionUtil.isNotEmpty(areaWeatherInfo.getRealTimeWeather().getWeatherIndexList());
    }

    /**
     * Public entry that takes a tapped index text and goes through the same report-and-open path
     * as the card clicks.
     */
    public Unit onIndexClick(String text) {
        reportIndexClick(text);
        // Returns null instead of a Unit instance; callers must not rely on the return value.
        return null;
    }

    /**
     * 首页 实时指数的间隔
     */
    public static class LiveWeatherItemDecorationV2 extends RecyclerView.ItemDecoration {

        /**
         * Total gap between neighbouring items; each side of an item gets half of it.
         */
        private int spacing;

        public LiveWeatherItemDecorationV2(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Called by RecyclerView for each child to set the space around it; the super call clears
         * outRect before the offsets below are set.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Adapter position, not layout position, so the first data item keeps its larger left
            // inset even while the list is scrolled.
            final int position = parent.getChildAdapterPosition(view);
            // The first item gets a fixed 15dp left inset instead of half the spacing, lining it
            // up with the panel edge.
            if (position == 0) {
                //第一项
                outRect.left = DensityUtil.dp2px(15);
                outRect.right = spacing / 2;
            } else {
                // With spacing of 18dp, each item gets 9dp on both sides, so neighbours end up
                // 18dp apart; the last item also keeps a 9dp right inset.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }

    /**
     * Private wrapper used by onIndexClick; it forwards to reportClickAndOpen and returns null in
     * place of Unit.
     */
    private Unit reportIndexClick(String text) {
        reportClickAndOpen(text);
        return null;
    }
}
