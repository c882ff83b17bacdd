/*
 * Handles widget broadcasts in two stages. handleIntent first offers each intent to the 4x2 clock
 * widget's refresh job service, and only when it returns false does onReceive dispatch the action
 * to WidgetManager, WidgetHelper and the stat helpers. Both stages read the same action names and
 * the WIDGET_STYLE, from and refresh-flag extras. A managerWidgetData broadcast with no style
 * passes through both stages, so the clock and every other widget are refreshed. isWidgetEnabled
 * gates handleIntent, the singleton lookups and which stat reporter runs.
 */
package com.zalrevio.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetStatHelper;
import com.zalrevio.widget.presenter.WidgetEventReporter;
import com.zalrevio.widget.presenter.WidgetDataViewModel;
import com.zalrevio.widget.presenter.WidgetManager;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetRefreshJobService;

import java.util.List;

public class WidgetProcessReceiver extends BroadcastReceiver {

	/**
	 * Maps the click position extra to a style name; a missing extra reads as position 0.
	 */
	private String getWidgetStyleFromIntent(Intent intent) {
		return WidgetHelper.getStyleFromPosition(intent.getIntExtra("widget_refresh_click_position", 0));
	}

	/**
	 * Returns true here; because it is protected a subclass can override it, and false makes
	 * handleIntent decline every intent and sends refresh clicks to WidgetEventReporter instead.
	 */
	protected boolean isWidgetEnabled() {
		return true;
	}

	/**
	 * 判断是否需要继续处理具体行为
	 *
	 * @param intent intent
	 * @return true：处理并中断当前广播轮询；false：正常处理具体行为
	 */
	private boolean handleIntent(Intent intent) {
		if (!isWidgetEnabled()) {
			return false;
		}
		if (intent.getBooleanExtra("skipUniversalWidget", false)) {
			return false;
		}

		String action = intent.getAction();
		String style = intent.getStringExtra("WIDGET_STYLE");
		if ("com.zalrevio.widget.universalSwitchSkin".equals(action)) {
			// goAsync is only valid while onReceive runs, which holds because handleIntent is
			// called only from there; the pending result is handed to the job service.
			Universal4x2WidgetRefreshJobService.switchSkin(goAsync());
			return true;
		} else if ("com.zalrevio.widget.refresh".equals(action)) {
			// The style comes from the click position, not WIDGET_STYLE, so only clock refresh
			// clicks are taken here; others fall through to onReceive.
			if (!"Widget4x2Clock".equals(getWidgetStyleFromIntent(intent))) {
				return false;
			}
			Universal4x2WidgetRefreshJobService.requestUpdate(goAsync(), true, true, "手动刷新");
			WidgetStatHelper.trackDefaultWidgetClick();
			WidgetStatHelper.trackWidgetClick("refresh", WidgetHelper.getStatIdFromStyle("Widget4x2Clock"), null, null);
			return true;
		} else if ("com.zalrevio.widget.managerAlphaStatus".equals(action)) {
			if (!"Widget4x2Clock".equals(style)) {
				return false;
			}
			Universal4x2WidgetRefreshJobService.requestUpdate(goAsync(), false, false, "设置保存");
			return true;
		} else if ("com.zalrevio.widget.managerWidgetData".equals(action)) {
			// An empty style means every widget, so it passes this check together with the clock
			// style.
			if (!TextUtils.isEmpty(style) && !"Widget4x2Clock".equals(style)) {
				return false;
			}
			String from = intent.getStringExtra("from");
			// Returning true ends the broadcast with no refresh, the same outcome as the early
			// return onReceive makes for an empty from.
			if (TextUtils.isEmpty(from)) {
				return true;
			}
			boolean isNeedRefreshNow = intent.getBooleanExtra("isNeedRefreshNow", false);
			boolean isUserOperate = intent.getBooleanExtra("isUserOperate", false);
			// For example, isNeedRefreshNow false with isUserOperate true still forces the
			// refresh.
			boolean forceRefresh = isNeedRefreshNow || isUserOperate;
			Universal4x2WidgetRefreshJobService.requestUpdate(goAsync(), forceRefresh, true, from);
			// Only an explicit clock style ends processing; with an empty style this returns false
			// so onReceive also refreshes all other widgets.
			return "Widget4x2Clock".equals(style);
		}
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}

		Trace.info("WidgetProcessReceiver", "action is --> " + intent.getAction() + ", this->" + this);

		if (handleIntent(intent)) {
			return;
		}

		// Fetched only after handleIntent declines, keyed by the same enabled flag that picks the
		// stat branches below.
		WidgetManager widgetManager = WidgetManager.getInstance(isWidgetEnabled());

		switch (intent.getAction()) {
		case "com.zalrevio.widget.managerWidgetData":
			String from = intent.getStringExtra("from");
			if (TextUtils.isEmpty(from)) {
				return;
			}
			boolean isNeedRefreshNow = intent.getBooleanExtra("isNeedRefreshNow", false);
			boolean isUserOperate = intent.getBooleanExtra("isUserOperate", false);

			// Declared in this case but scoped to the whole switch, so the later cases reassign it
			// before use.
			String style = intent.getStringExtra("WIDGET_STYLE");
			if (StringUtils.isNotEmpty(style)) {
				List<String> widgetStyles = WidgetHelper.getListedWidgetStyles();
				// The listed styles are checked before the three named ones, so a name found in
				// both gets only the weather data request; a style matching none starts nothing.
				if (widgetStyles.contains(style)) {
					widgetManager.startWeatherDataRequest(from, isNeedRefreshNow, isUserOperate);
				} else if (TextUtils.equals(style, "Widget4x2Assistant")) {
					widgetManager.startWeatherAssistantRequest(from, isNeedRefreshNow, isUserOperate);
				} else if (TextUtils.equals(style, "Widget4x2Advice")) {
					widgetManager.startWeatherAdviceRequest(from, isNeedRefreshNow, isUserOperate);
				} else if (TextUtils.equals(style, "Widget4x4Calendar")) {
					widgetManager.startCalendarWeatherRequest(from, isNeedRefreshNow, isUserOperate);
				}
			} else {
				// 为空代表所有控件
				widgetManager.startWeatherDataRequest(from, isNeedRefreshNow, isUserOperate);
				widgetManager.startWeatherAssistantRequest(from, isNeedRefreshNow, isUserOperate);
				widgetManager.startWeatherAdviceRequest(from, isNeedRefreshNow, isUserOperate);
				widgetManager.startCalendarWeatherRequest(from, isNeedRefreshNow, isUserOperate);
			}

			break;
		case "com.zalrevio.widget.managerAlphaStatus":
			style = intent.getStringExtra("WIDGET_STYLE");
			WidgetHelper.updateAllWidgets();
			WidgetDataViewModel widgetDataViewModel = WidgetDataViewModel.getInstance(isWidgetEnabled());
			// A missing WIDGET_STYLE extra posts null.
			widgetDataViewModel.getWidgetStyleLiveData().postValue(style);
			break;
		case "com.zalrevio.widget.managerAnnounceStatus":
			boolean status = intent.getBooleanExtra("announceStatus", false);
			WidgetHelper.updateAllWidgets();
			WidgetDataViewModel.getInstance(isWidgetEnabled()).getAnnounceStatusLiveData().postValue(status);
			break;
		case "com.zalrevio.widget.managerLocalDateText":
			WidgetHelper.refreshExtendedWidgets();
			break;
		case "com.zalrevio.widget.refresh":
			// Runs before the style check, so extended widgets refresh even when the position maps
			// to no style.
			WidgetHelper.refreshExtendedWidgets();
			style = getWidgetStyleFromIntent(intent);
			if (!StringUtils.isNotEmpty(style)) {
				return;
			}
			if (TextUtils.equals(style, "Widget4x2Assistant")) {
				// The source tag is the style plus WidgetRefresh, e.g. Widget4x2Assistant gives
				// Widget4x2AssistantWidgetRefresh; both force flags are true for a manual click.
				widgetManager.startWeatherAssistantRequest(style + "WidgetRefresh", true, true);
			} else if (TextUtils.equals(style, "Widget4x2Advice")) {
				widgetManager.startWeatherAdviceRequest(style + "WidgetRefresh", true, true);
			} else if (TextUtils.equals(style, "Widget4x4Calendar")){
				widgetManager.startCalendarWeatherRequest(style + "WidgetRefresh", true, true);
			} else {
				// Any other non-empty style, listed or not, falls back to the weather data
				// request.
				widgetManager.startWeatherDataRequest(style + "WidgetRefresh", true, true);
			}
			String statId = WidgetHelper.getStatIdFromStyle(style);
			if (isWidgetEnabled()) {
				WidgetStatHelper.trackDefaultWidgetClick();
				WidgetStatHelper.trackWidgetClick("refresh", statId, null, null);
			} else {
				WidgetEventReporter.report("click", "widget", "widget", null);
				WidgetEventReporter.reportWithColumns("click", "widget", "widget", "refresh", statId, null, null);
			}
			break;
		case "com.zalrevio.widget.announce.close":
			style = getWidgetStyleFromIntent(intent);
			if (StringUtils.isNotEmpty(style)) {
				String trackColumn1 = WidgetHelper.getStatIdFromStyle(style);
				String announceType = intent.getStringExtra("announceType");
				String announceTitle = intent.getStringExtra("announceTitle");
				// Sent whatever the enabled flag; only the tracking below depends on it, and an
				// empty style skips both.
				widgetManager.sendAnnounceStatus(false);
				if (isWidgetEnabled()) {
					WidgetStatHelper.trackDefaultWidgetClick();
					WidgetStatHelper.trackEventFull("close", "widget", "widget", "noticeBoard", trackColumn1, announceType, announceTitle);
				}
			}
			break;
		default:
			break;
		}
	}
}
