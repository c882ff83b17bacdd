/*
 * Binds the rows of a life-service RecyclerView. The constructor maps each item type from 0 to 7
 * to a layout, and convert sends each row to a bind method for that type. Each bind method takes
 * one module from the row's DTOLifeService, stops early if the module fails validation, hands the
 * data to a custom view and wires clicks to the ILifeClickConfigListener. Type 0 builds a one- or
 * two-page grid of header tabs in an auto-height ViewPager. Type 7 sets up a widget guide card
 * whose hand-guide animation follows the shared playbackAllowed flag; payload binds and view
 * attachment resync it. menuArea, set by setMenuArea, is passed to the starry and tidal views.
 */
package com.zalrevio.module.weather.lifeservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;
import com.zalrevio.module.weather.fifteendays.dto.DTOZodiac;
import com.zalrevio.module.weather.fifteendays.view.calendar.FifteenCalendarView;
import com.zalrevio.module.weather.fifteendays.view.constellation.FifteenConstellationView;
import com.zalrevio.module.weather.fifteendays.view.starry.FifteenStarryView;
import com.zalrevio.module.weather.fifteendays.view.tidal.FifteenPortTidalView;
import com.zalrevio.module.weather.lifeservice.ILifeClickConfigListener;
import com.zalrevio.module.weather.lifeservice.LifeServiceRVEntity;
import com.zalrevio.module.weather.lifeservice.LifeServiceStat;
import com.zalrevio.module.weather.lifeservice.dto.DTOLifeService;
import com.zalrevio.module.weather.lifeservice.view.InfluenzaView;
import com.zalrevio.view.autoheightvp.AutoHeightPagerAdapter;
import com.zalrevio.view.autoheightvp.AutoHeightViewPager;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideHelper;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideView;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceRVAdapter extends BaseMultiItemQuickAdapter<LifeServiceRVEntity, BaseViewHolder> {

    /**
     * May be null, so every path that forwards a click checks it first and otherwise drops the
     * click silently.
     */
    private ILifeClickConfigListener clickListener;
    private final Context context;

    /**
     * Defaults to false, so guide cards are paused until setPlaybackAllowed(true) is called and
     * the card is rebound or reattached.
     */
    private boolean playbackAllowed;

    /**
     * Code of the synthetic tabs that bindHeaderTabs appends; handleHeaderTabClick matches these
     * codes to switch pager pages instead of forwarding an event.
     */
    public static final String openCode = "open";
    public static final String closeCode = "close";

    /**
     * Stays null until setMenuArea is called; it is passed unchanged to the starry and tidal views
     * at bind time.
     */
    private DBMenuArea menuArea;

    /**
     * The integers registered here must match the values getItemType returns and the cases in
     * convert; a row whose type is not registered has no layout to inflate.
     */
    public LifeServiceRVAdapter(Context context, List<LifeServiceRVEntity> data, ILifeClickConfigListener clickListener) {
        super(data);
        this.context = context;
        this.clickListener = clickListener;
        addItemType(0, R.layout.layout_life_service_multi_index);
        addItemType(1, R.layout.layout_life_service_cloth_index);
        addItemType(2, R.layout.layout_life_service_flu_forecast);
        addItemType(3, R.layout.layout_life_service_starry_forecast);
        addItemType(4, R.layout.layout_life_service_port_tides);
        addItemType(5, R.layout.layout_life_service_calendar);
        addItemType(6, R.layout.layout_life_service_constellation);
        addItemType(7, R.layout.layout_life_service_universal_widget_4x2_guide);
    }

    /**
     *  处理生活服务顶部tab点击跳转
     * @param vpMultiIndex
     * @param item
     */
    private void handleHeaderTabClick(ViewPager vpMultiIndex, DTOLifeService.DTOHeaderTabItem item) {
        // Invalid tab items are ignored entirely, including the statistics call at the end.
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }

        // The open and close tabs jump between page 1 and page 0 without animation and return
        // early, so they never reach the listener or LifeServiceStat.onTabClick.
        if (TextUtils.equals(openCode, item.getCode())) {
            //展开更多服务，跳转下一页
            vpMultiIndex.setCurrentItem(1, false);
            return;
        }

        if (TextUtils.equals(closeCode, item.getCode())) {
            //收起更多服务，跳转上一页
            vpMultiIndex.setCurrentItem(0, false);
            return;
        }

        // Header tabs pass item type 0 and false, while the card click handlers below pass the
        // row's own type and true. A tab with no valid click event still reaches the tab-click
        // statistic after this check.
        if (clickListener != null && DTOBaseModel.isValidate(item.getClickEvent())) {
            clickListener.onEventClick(item.getClickEvent(), 0, false);
        }

        LifeServiceStat.onTabClick(item.getName());
    }

    // 构建一页五列的服务网格
    private View buildTabGrid(ViewPager vpMultiIndex, List<DTOLifeService.DTOHeaderTabItem> items) {
        // Returns null when there is no context; bindHeaderTabs still adds that null to its page
        // list.
        if (context == null) {
            return null;
        }

        RecyclerView recyclerViewGrid = new RecyclerView(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the grid's height follows
        // its rows, which the auto-height pager relies on.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
        recyclerViewGrid.setLayoutParams(params);
        recyclerViewGrid.setPadding(DensityUtil.dp2px(8.0F), 0, DensityUtil.dp2px(8.0F), 0);
        // Five columns: ten tabs fill exactly two rows, and fifteen tabs fill three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        recyclerViewGrid.setLayoutManager(gridLayoutManager);
        // Each grid's click lambda captures the pager so the open and close tabs can switch its
        // page.
        recyclerViewGrid.setAdapter(new LifeServiceGridAdapter(items, item -> handleHeaderTabClick(vpMultiIndex, item)));
        return recyclerViewGrid;
    }

    /**
     * 切换指示器
     *
     * @param holder
     * @param position
     */
    private static void updateIndicator(BaseViewHolder holder, int position) {
        // Only two dots exist: page 0 selects the first and any other page selects the second.
        holder.getView(R.id.life_service_indicator_1).setSelected(position == 0);
        holder.getView(R.id.life_service_indicator_2).setSelected(position != 0);
    }

    /**
     * 日历点击事件
     * @param view
     */
    private void onCalendarClick(DTODailyCalendar dtoCalendar, LifeServiceRVEntity item, View view) {
        // Forwards the calendar's click event without validating it, tagged with this row's item
        // type (5 for the calendar) and true.
        if (clickListener != null) {
            //点击事件传入item#itemType
            clickListener.onEventClick(dtoCalendar.getClickEvent(), item.getItemType(), true);
        }
    }

    /**
     * 穿衣指数点击事件
     * @param view
     */
    private void onClothesClick(DTOLifeService.DTOClothesModule clothesModule, LifeServiceRVEntity item, View view) {
        if (clickListener != null) {
            //点击事件传入item#itemType
            clickListener.onEventClick(clothesModule.getClickEvent(), item.getItemType(), true);
        }
    }

    /**
     * 流感点击事件
     * @param view
     */
    private void onInfluenzaClick(DTOInfluenza dtoInfluenza, LifeServiceRVEntity item, View view) {
        if (clickListener != null) {
            //点击事件传入item#itemType
            clickListener.onEventClick(dtoInfluenza.getClickEvent(), item.getItemType(), true);
        }
    }

    /**
     * 星象点击事件
     * @param view
     */
    private void onStarryClick(DTOStarry dtoStarry, LifeServiceRVEntity item, View view) {
        if (clickListener != null) {
            //点击事件传入item#itemType
            clickListener.onEventClick(dtoStarry.getClickEvent(), item.getItemType(), true);
        }
    }

    /**
     * 绑定流感
     * @param helper
     * @param item
     */
    private void bindInfluenza(BaseViewHolder helper, LifeServiceRVEntity item) {
        // The row must have a valid life-service DTO and a valid flu module, or the holder keeps
        // whatever it last showed.
        if (helper == null || item == null || !DTOBaseModel.isValidate(item.getLifeService())) {
            return;
        }
        DTOInfluenza influenza = item.getLifeService().getFluModule();
        if (!DTOBaseModel.isValidate(influenza)) {
            return;
        }

        // instanceof also fails when the view is null, so this check also covers a missing view.
        if (helper.getView(R.id.influenza_view) instanceof InfluenzaView) {
            ((InfluenzaView)helper.getView(R.id.influenza_view)).bindData(influenza);
        }

        // Setting the listener on every bind replaces the previous one, so a recycled holder opens
        // the current row's event.
        helper.getView(R.id.ll_content).setOnClickListener(view -> onInfluenzaClick(influenza, item, view));
    }

    /**
     * 绑定穿衣指数
     * @param helper
     * @param item
     */
    private void bindClothes(BaseViewHolder helper, LifeServiceRVEntity item) {
        if (helper == null || item == null || !DTOBaseModel.isValidate(item.getLifeService())) {
            return;
        }
        // The clothes card binds title, summary, an image, a feel-temperature label and a "more"
        // affordance.
        DTOLifeService.DTOClothesModule clothesModule = item.getLifeService().getClothesModule();
        if (!DTOBaseModel.isValidate(clothesModule)) {
            return;
        }
        helper.setText(R.id.tv_life_service_title, clothesModule.getTitle());
        helper.setText(R.id.tv_life_service_summary, clothesModule.getSummary());
        if (helper.getView(R.id.iv_life_service_img) != null && helper.getView(R.id.iv_life_service_img) instanceof ImageView) {

            // The feel-temperature label is bound only from the Glide callbacks below, so it is
            // updated only when an image URL is present.
            if (StringUtils.isNotEmpty(clothesModule.getImg())) {
                // Corners are rounded to 18dp converted to pixels, and the placeholder drawable is
                // shown while loading.
                RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(DensityUtil.dp2px(18.0F)))
                    .placeholder(R.drawable.bg_life_service_cloth_index_placeholder);
                // A custom ImageViewTarget is used so that the label style can follow the load
                // state.
                Glide.with(context).load(clothesModule.getImg()).apply(requestOptions).into(new ImageViewTarget<Drawable>((ImageView) helper.getView(R.id.iv_life_service_img)) {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the placeholder stays, so the label is forced to the white
                        // style.
                        bindFeelTemp(helper, clothesModule.getFeelTemp(), true);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // While loading, the placeholder is showing, so the label also uses the
                        // white style.
                        bindFeelTemp(helper, clothesModule.getFeelTemp(), true);
                    }

                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // ImageViewTarget leaves setResource to the subclass, so the drawable must
                        // be set here on the target's view. Only a loaded image uses the module's
                        // own white-style flag.
                        view.setImageDrawable(resource);
                        bindFeelTemp(helper, clothesModule.getFeelTemp(), clothesModule.isFeelTempWhiteStyle());
                    }
                });
            }

        }

        // The "more" view is shown and the root becomes clickable only when the module carries a
        // valid click event.
        if (DTOBaseModel.isValidate(clothesModule.getClickEvent())) {
            helper.setGone(R.id.ll_life_service_more, true);
            helper.setOnClickListener(R.id.ll_life_service_root, view -> onClothesClick(clothesModule, item, view));
        } else {
            helper.setGone(R.id.ll_life_service_more, false);
        }

    }

    /**
     * 绑定日历
     * @param helper
     * @param item
     */
    private void bindCalendar(BaseViewHolder helper, LifeServiceRVEntity item) {
        if (helper == null || item == null || !DTOBaseModel.isValidate(item.getLifeService())) {
            return;
        }
        DTODailyCalendar dtoCalendar = item.getLifeService().getPerpetualCalendar();
        // Calendar rows need a valid perpetual-calendar module; everything else is drawn by
        // FifteenCalendarView.
        if (!DTOBaseModel.isValidate(dtoCalendar)) {
            return;
        }

        if (helper.getView(R.id.calendar_view) instanceof FifteenCalendarView) {
            ((FifteenCalendarView)helper.getView(R.id.calendar_view)).bindData(dtoCalendar);
        }

        // Unlike the flu and starry cards, this sets the listener through the holder's helper; the
        // result is the same because ll_content is the click target in each case.
        helper.setOnClickListener(R.id.ll_content, view -> onCalendarClick(dtoCalendar, item, view));
    }

    /**
     * 绑定穿衣指数-体感文本
     * @param helper
     * @param feelTemp
     */
    private static void bindFeelTemp(BaseViewHolder helper, String feelTemp, boolean isFeelTempWhiteStyle) {
        // With a non-empty value, for example "26°", the label reads "体感温度：26°" and both it and
        // its divider line are shown. With an empty value, both are hidden.
        if (StringUtils.isNotEmpty(feelTemp)) {
            helper.setGone(R.id.tv_life_service_fell_temp, true);
            helper.setGone(R.id.iv_life_service_fell_temp_line, true);
            helper.setText(R.id.tv_life_service_fell_temp, "体感温度：" + feelTemp);
            // White style pairs white text with the white divider icon. Otherwise the text is
            // #444444 with the black icon, so the label contrasts with the image behind it.
            if (isFeelTempWhiteStyle) {
                helper.setTextColor(R.id.tv_life_service_fell_temp, Color.WHITE);
                helper.setImageResource(R.id.iv_life_service_fell_temp_line, R.drawable.ic_life_service_cloth_index_line_white);
            } else {
                helper.setTextColor(R.id.tv_life_service_fell_temp, ColorHelper.parseColor("#444444"));
                helper.setImageResource(R.id.iv_life_service_fell_temp_line, R.drawable.ic_life_service_cloth_index_line_black);
            }

            View view = helper.getView(R.id.tv_life_service_fell_temp);
            // White style adds a shadow with radius 2 and a downward offset of 2, in black at
            // alpha 0x80. The other style uses radius 0 and colour 0, which clears any shadow left
            // from an earlier bind.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setShadowLayer(isFeelTempWhiteStyle ? 2.f : 0.f, 0.f, 2.f, isFeelTempWhiteStyle ? ColorHelper.parseColor("#80000000") : 0);
            }

        } else {
            helper.setGone(R.id.tv_life_service_fell_temp, false);
            helper.setGone(R.id.iv_life_service_fell_temp_line, false);
        }

    }

    /**
     * 绑定星座
     * @param helper
     * @param item
     */
    private void bindZodiac(BaseViewHolder helper, LifeServiceRVEntity item) {
        if (helper == null || item == null || !DTOBaseModel.isValidate(item.getLifeService())) {
            return;
        }
        DTOZodiac dtoZodiac = item.getLifeService().getZodiac();
        if (!DTOBaseModel.isValidate(dtoZodiac)) {
            return;
        }
        // An empty constellation list stops the bind before the title is set, so a recycled holder
        // keeps its old title in that case.
        if (!CollectionUtil.isNotEmpty(dtoZodiac.getConstellationList())) {
            return;
        }
        // A null or empty title becomes "", which clears any text left from an earlier row.
        helper.setText(R.id.tv_title, StringUtils.isNotEmpty(dtoZodiac.getTitle()) ? dtoZodiac.getTitle() : "");

        if (helper.getView(R.id.constellation_view) instanceof FifteenConstellationView) {
            ((FifteenConstellationView)helper.getView(R.id.constellation_view)).bindData(dtoZodiac);
        }
    }

    /**
     * 绑定港口潮汐
     * @param helper
     * @param item
     */
    private void bindTidal(BaseViewHolder helper, LifeServiceRVEntity item) {
        if (helper == null || item == null || !DTOBaseModel.isValidate(item.getLifeService())) {
            return;
        }
        DTOFishDailyDetail dtoFishDailyDetail = item.getLifeService().getSeaports();
        if (!DTOBaseModel.isValidate(dtoFishDailyDetail)) {
            return;
        }
        if (!CollectionUtil.isNotEmpty(dtoFishDailyDetail.getSeaportList())) {
            return;
        }
        // The local date comes from the device clock, while the server time from the DTO is passed
        // separately, so the tidal view receives both.
        String localDate = DateUtil.formatDate(System.currentTimeMillis());

        if (helper.getView(R.id.tidal_view) instanceof FifteenPortTidalView) {
            ((FifteenPortTidalView)helper.getView(R.id.tidal_view)).bindData(menuArea, localDate, item.getLifeService().getServerTime(), dtoFishDailyDetail);
        }
    }

    /**
     * 绑定头部tab
     * @param helper
     * @param item
     */
    private void bindHeaderTabs(BaseViewHolder helper, LifeServiceRVEntity item) {

        if (helper == null || item == null || !DTOBaseModel.isValidate(item.getLifeService())) {
            return;
        }
        // Header tabs need a non-empty list and a vp_multi_index view that is an
        // AutoHeightViewPager.
        List<DTOLifeService.DTOHeaderTabItem> tabItems = item.getLifeService().getHeaderTabList();
        if (!CollectionUtil.isNotEmpty(tabItems)) {
            return;
        }
        View childView = helper.getView(R.id.vp_multi_index);
        if (childView == null || !(childView instanceof AutoHeightViewPager)) {
            return;
        }

        AutoHeightViewPager viewPager = (AutoHeightViewPager) childView;
        AutoHeightPagerAdapter pagerAdapter = new AutoHeightPagerAdapter();
        // The pager survives recycling, so the listener from the previous bind is stored as a tag
        // and removed here. Without this, each rebind would stack another listener, and the old
        // ones would keep updating stale holders and reporting the expand statistic again.
        Object oldListener = viewPager.getTag(R.id.vp_multi_index);
        if (oldListener instanceof ViewPager.OnPageChangeListener) {
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
        }
        // A new listener is made on each bind so that it captures this bind's holder.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            //是否滑动过
            boolean scrolling = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging and settling both count as scrolling, and idle resets the flag, so
                // onPageSelected can tell whether a swipe brought the user to a page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                    //快速滑动和手动滑动都标记为滑动过
                    scrolling = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //滑动状态复原
                    scrolling = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(helper, position);
                // getChildCount counts the pager's page views, so with two pages the last index is
                // 1, the expanded page. The statistic records whether that page was reached by
                // swiping.
                if (position == viewPager.getChildCount() - 1) {
                    //展开更多-埋点，统计是否滑动展开
                    LifeServiceStat.onExpandMore(scrolling);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setTag(R.id.vp_multi_index, pageChangeListener);


        // At most ten tabs (two rows of five) fit on one page with no extra tab.
        List<View> views = new ArrayList<>();
        //tabList超过10个需要分页
        if (tabItems.size() <= 10) {
            views.add(buildTabGrid(viewPager, tabItems));
        } else {
            //前9个加一个更多服务，作为一页
            List<DTOLifeService.DTOHeaderTabItem> item1List = new ArrayList<>();
            // With more than ten tabs, page one holds the first nine plus an open tab, ten cells
            // in all. The loop cannot go out of range because the list has at least eleven items
            // here.
            for (int i = 0; i < 9; i++) {
                item1List.add(tabItems.get(i));
            }
            // Synthetic tab carrying openCode as its code, so a tap on it only switches to page 1.
            item1List.add(new DTOLifeService.DTOHeaderTabItem("", "更多服务", openCode, null));

            View grid1= buildTabGrid(viewPager, item1List);

            // Page two repeats every original tab, not just the remainder, and then adds a close
            // tab. For example, 14 tabs give page one 9 + 1 = 10 cells and page two 14 + 1 = 15
            // cells in three rows.
            List<DTOLifeService.DTOHeaderTabItem> item2List = new ArrayList<>(tabItems);
            item2List.add(new DTOLifeService.DTOHeaderTabItem("", "收起", closeCode, null));
            View grid2 = buildTabGrid(viewPager, item2List);

            views.add(grid1);
            views.add(grid2);
        }

        // The indicator is shown only for two pages, and it is reset to the first dot because the
        // new adapter starts at page 0.
        if (views.size() == 2) {
            helper.setGone(R.id.life_service_indicator_container, true);
            updateIndicator(helper, 0);
        } else {
            helper.setGone(R.id.life_service_indicator_container, false);
        }
        pagerAdapter.setViews(views);
        // A fresh adapter is set on every bind, so the pages are rebuilt from the current tab
        // list.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 绑定星象
     * @param helper
     * @param item
     */
    private void bindStarry(BaseViewHolder helper, LifeServiceRVEntity item) {
        if (helper == null || item == null || !DTOBaseModel.isValidate(item.getLifeService())) {
            return;
        }
        // The starry card needs a valid tonight-sky module; menuArea may still be null here.
        DTOStarry dtoStarry = item.getLifeService().getTonightStarrySkyInfo();
        if (!DTOBaseModel.isValidate(dtoStarry)) {
            return;
        }

        if (helper.getView(R.id.starry_view) instanceof FifteenStarryView) {
            ((FifteenStarryView)helper.getView(R.id.starry_view)).bindData(dtoStarry,menuArea);

        }

        // Rebinding replaces the listener, as in the flu card.
        helper.getView(R.id.ll_content).setOnClickListener(view -> onStarryClick(dtoStarry, item, view));
    }

    /**
     * 绑定通用卡片4x2组件
     *
     * @param holder 列表项ViewHolder
     */
    private void bindGuideWidget(BaseViewHolder holder) {
        // The card's state is read from the static helpers on every bind, so a payload rebind
        // picks up changes made elsewhere, such as the widget being added.
        if (holder == null) {
            return;
        }
        View guideView = holder.getView(R.id.universal_widget_4x2_guide_view);
        if (!(guideView instanceof Universal4x2WidgetGuideView)) {
            return;
        }
        Universal4x2WidgetGuideView cardView = (Universal4x2WidgetGuideView) guideView;
        // Page name used by the card's own statistics.
        cardView.setStatisticsPageName("lifeServicesPage");
        // 绑定配置
        cardView.setConfig(UniversalWidgetConfigService.getInstance().getConfig());
        cardView.setState(
                Universal4x2WidgetGuideHelper.isAdded(),
                Universal4x2WidgetGuideHelper.isGuideEnabled()
        );

        // Playback is synced last, after config and state are applied, so the card resumes or
        // pauses with its current content.
        cardView.setAlphaEntryVisible(Universal4x2WidgetGuideHelper.isAlphaEntryVisible());
        // 同步卡片播放状态
        syncGuidePlayback(cardView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LifeServiceRVEntity item) {
        // Each case must match a type registered in the constructor; unknown types fall to default
        // and bind nothing.
        switch (item.getItemType()) {
            case 0:
                //生活服务多功能区
                bindHeaderTabs(helper, item);
                break;
            case 1:
                bindClothes(helper, item);
                break;
            case 2:
                bindInfluenza(helper, item);
                break;
            case 3:
                bindStarry(helper, item);
                break;
            case 4:
                //港口潮汐
                bindTidal(helper, item);
                break;
            case 5:
                //万年历
                bindCalendar(helper, item);
                break;
            case 6:
                bindZodiac(helper, item);
                break;
            case 7:
                // The guide card needs only the holder; all of its data comes from the config
                // service and the helper, not from the row.
                bindGuideWidget(helper);
                break;
            default:
                break;
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, LifeServiceRVEntity item, @NonNull List<Object> payloads) {
        // Only guide rows react to payload updates; partial updates to any other row type leave it
        // unchanged.
        if (item.getItemType() == 7) {
            bindGuideWidget(helper);
        }
    }

    /**
     * Only stores the flag; attached cards change only at their next bind, payload bind or
     * reattachment.
     */
    public void setPlaybackAllowed(boolean playbackAllowed) {
        this.playbackAllowed = playbackAllowed;
    }

    /**
     * Takes effect only for starry and tidal rows bound after this call.
     */
    public void setMenuArea(DBMenuArea menuArea) {
        this.menuArea = menuArea;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Looked up on every attached row; rows without the guide view get null and are skipped.
        // This resyncs a card scrolled back into view with the current flag.
        View guideView = holder.itemView.findViewById(R.id.universal_widget_4x2_guide_view);
        if (guideView instanceof Universal4x2WidgetGuideView) {
            syncGuidePlayback((Universal4x2WidgetGuideView) guideView);
        }
    }

    /**
     * 同步卡片播放状态
     *
     * @param cardView 卡片View
     */
    private void syncGuidePlayback(@NonNull Universal4x2WidgetGuideView cardView) {
        // resumeHandGuide and pauseHandGuide are chosen solely by the adapter-wide flag, so every
        // guide card follows the same state.
        if (playbackAllowed) {
            cardView.resumeHandGuide();
        } else {
            cardView.pauseHandGuide();
        }
        // The identity hash in the log tells card instances apart when several holders are synced.
        Trace.d("LifeServiceRVAdapter", "syncGuidePlayback：同步卡片预览，页面允许播放=" + playbackAllowed + "，卡片标识=" + System.identityHashCode(cardView));
    }
}
