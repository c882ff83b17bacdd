/*
 * A screen that lists the available widget styles and lets the user pick one. Picking a style
 * either opens a settings alert for that style or adds the widget in one step through
 * WidgetAddManager. Each time the screen resumes it refreshes the list. If a one-key add is still
 * pending at that point, it cancels the add and opens the widget introduction page. The back
 * button and the hardware back key both close the screen with a slide-out-bottom animation.
 */
package com.zalrevio.widget.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetSettingHelper;
import com.zalrevio.widget.remote.WidgetAddManager;
import com.zalrevio.widget.remote.WidgetStyleAdapter;

import java.util.List;

@Route(path = "/arWidget/activity/widgetAddGuide")
public class WidgetStyleActivity extends BaseActivity {

    private RecyclerView widgetSkinList;
    private View titleBar;
    private ImageView backButton;
    private TextView howToAddText;
    private List<String> widgetStyles;
    private WidgetStyleAdapter styleAdapter;

    private void onBackClicked(View v) {
        finishWithTransition();
    }

    private void onHowToAddClicked(View v) {
        openWidgetGuide();
    }

    /**
     * Reports a click event tagged with the style's stat name. Styles with a settings page open an
     * alert activity chosen by exact style string: the two clock styles get dedicated screens and
     * every other style gets the generic one, each receiving the style under "WIDGET_STYLE".
     * Styles without a settings page are added directly, with "widgetListPage" passed as the
     * source page.
     */
    private void onStyleSelected(int position, String widgetStyle) {
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setModule("widgetList")
                .setPage("widgetListPage")
                .setElement("setWidgetButton")
                .setExtra(WidgetHelper.getStatName(widgetStyle)));

        if (WidgetSettingHelper.hasSettingPage(widgetStyle)) {
            Intent intent;
            if (TextUtils.equals(widgetStyle, "Widget4x1ClockVoice")) {
                intent = new Intent(mContext, Widget4X1ClockVoiceAlertActivity.class);
            } else if ("Widget4x2Clock".equals(widgetStyle)) {
                intent = new Intent(mContext, Widget4X2ClockAlertActivity.class);
            } else {
                intent = new Intent(mContext, WidgetSettingAlertActivity.class);
            }
            intent.putExtra("WIDGET_STYLE", widgetStyle);
            ActivityStarter.startActivity(mContext, intent);
        } else {
            WidgetAddManager.oneKeyAddWidget(mContext, widgetStyle, "widgetListPage", true, true, null);
        }
    }

    private void reportWidgetListShow() {
        Analytics.report(new AnalyticsEvent()
                .setEventType("show")
                .setModule("widgetList")
                .setPage("widgetListPage"));
    }

    void openWidgetGuide() {
        MainServiceProxy.goToWidgetIntroductionActivity(mContext);
    }

    /**
     * overridePendingTransition runs after finish so it sets the exit animation: the screen below
     * keeps its place while this one slides out downward.
     */
    void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
    }

    @Override
    protected int provideContentView() {
        return R.layout.common_activity_widget_style;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats finishWithTransition. Returning true consumes the key, so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // styleAdapter is only assigned in onViewInitialized, so until then there is nothing to
        // refresh.
        if (styleAdapter == null) {
            return;
        }
        // Rebinds every row each time the screen resumes, for example when the user returns from a
        // settings or add flow.
        styleAdapter.notifyDataSetChanged();
        // The pending flag is cleared before the guide opens, so the next resume does not open the
        // guide again.
        if (WidgetAddManager.isOneKeyAddPending()) {
            WidgetAddManager.cancelPendingAdd();
            // enter the desktop widget guide page
            MainServiceProxy.goToWidgetIntroductionActivity(this);
        }
    }


    @Override
    protected void onViewInitialized() {
        widgetSkinList = findViewById(R.id.rcv_widget_skin);
        titleBar = findViewById(R.id.root_widget_skin_title);

        titleBar = findViewById(R.id.root_widget_skin_title);
        backButton = findViewById(R.id.iv_widget_skin_back);
        howToAddText = findViewById(R.id.tv_widget_skin_how_to_add);

        mStatusBarBuilder.setTitleView(titleBar).apply();

        backButton.setOnClickListener(this::onBackClicked);
        howToAddText.setOnClickListener(this::onHowToAddClicked);

        widgetStyles = WidgetHelper.getWidgetStyles();
        styleAdapter = new WidgetStyleAdapter(this, widgetStyles);
        // The listener receives the row position and its style string. onStyleSelected only uses
        // the style string.
        styleAdapter.setOnItemClickListener(this::onStyleSelected);

        widgetSkinList.setLayoutManager(new LinearLayoutManager(this));
        widgetSkinList.setAdapter(styleAdapter);

        // Runs once per view initialization, so the show event is not repeated on later resumes.
        reportWidgetListShow();
    }
}
