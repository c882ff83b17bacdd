/*
 * Shows the port-tide card on the daily weather page. It picks one of two layouts by A/B test
 * group and draws the card edge to edge on the Bf platform. It hands the seaport data to an
 * embedded TidalView. bindData hides the card when the daily detail is invalid. Otherwise it
 * stores the area, date and detail, which a later tap on the title reuses to build and dispatch
 * the detail click.
 */
package com.zalrevio.module.weather.fifteendays.view.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ViewClickUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.fish.view.TidalView;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.SafeShadowLayout;

public class FifteenPortTidalView extends BaseFrameLayout {
    private SafeShadowLayout shadowLayout;
    private View titleView;
    private TidalView tidalView;

    /**
     * Written only by a valid bindData call and read by onTitleClick. An invalid bind returns
     * before touching these fields, so they keep the values from the last valid bind.
     */
    private DTOFishDailyDetail dailyDetail;
    private DBMenuArea menuArea;
    private String date;

    public FifteenPortTidalView(Context context) {
        super(context);
    }

    public FifteenPortTidalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        // The default layout is used only when the user is in neither A group. Membership in
        // either group selects the tqyb_a variant.
        return !AbTestManager.isAitqYbGroupA() && !AbTestManager.isAitqGroupA()
                ? R.layout.view_fifteen_port_tidal
                : R.layout.view_fifteen_port_tidal_tqyb_a;
    }

    @Override
    protected void onInitializeCompleted(View view) {
        shadowLayout = findViewById(R.id.cv_root);
        titleView = findViewById(R.id.v_title);
        tidalView = findViewById(R.id.v_tidal);
        // On Bf the card loses its rounded corners and side margins. The changed params are set
        // back through setLayoutParams so the new margins take effect. The margin step is skipped
        // when the params carry no margins.
        if (TQPlatform.isBfPlatform()) {
            shadowLayout.setCornerRadius(0);
            if (shadowLayout.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) shadowLayout.getLayoutParams();
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = 0;
                shadowLayout.setLayoutParams(marginLayoutParams);
            }
        }
        titleView.setOnClickListener(FifteenPortTidalView.this::onTitleClick);
    }

    private void onTitleClick(View view) {
        ViewClickUtils.onClick(view);
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setModule("portTides")
                .setPage("dailyWeatherPage")
                .setElement("showMore"));
        // Routing happens only when the stored detail carries a valid click event. The event is
        // first given the area, with Boolean.FALSE passed to attachAreaToClickConfig, and then the
        // date, before handleClick runs.
        if (DTOBaseModel.isValidate(dailyDetail.getClickEvent())) {
            WeatherRouter.attachDate(
                    WeatherRouter.attachAreaToClickConfig(dailyDetail.getClickEvent(), Boolean.FALSE, menuArea),
                    date).handleClick();
        }
    }

    public void bindData(DBMenuArea menuArea, String date, long secondsOffset,
                         DTOFishDailyDetail dailyDetail) {
        if (!DTOBaseModel.isValidate(dailyDetail)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.dailyDetail = dailyDetail;
        this.menuArea = menuArea;
        this.date = date;

        AnalyticsEvent changePortEvent = new AnalyticsEvent()
                .setEventType("click")
                .setModule("portTides")
                .setPage("dailyWeatherPage")
                .setElement("changePort");
        // The tide view is reconfigured on every bind with port switching enabled and 10dp of
        // content padding converted to pixels. Flat style is turned on for the Lite and Bf
        // platforms, and the view is given the changePort analytics event.
        tidalView.applyConfig(TidalView.builder()
                .enablePortSwitch()
                .setFlatStyle(TQPlatform.isLitePlatform() || TQPlatform.isBfPlatform())
                .setContentPadding(DensityUtil.dp2px(10.0F))
                .setChangePortEvent(changePortEvent)
                .build());
        // The date and secondsOffset are passed through unchanged together with the seaport list.
        tidalView.setSeaportData(dailyDetail.getSeaportList(), date, secondsOffset);
    }
}
