/*
 * Carries log lines, an instances-changed signal and statistics events as broadcasts addressed to
 * this receiver class, then replays them in onReceive. Each static send method packs its arguments
 * into extras under fixed keys and a fixed action, and onReceive switches on that action and reads
 * the same keys back. A key or action renamed on one side must therefore be renamed on the other.
 */
package com.zalrevio.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.log.Logger;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.remote.WidgetAddManager;

public class WidgetMainProcessReceiver extends BroadcastReceiver {

	private static final String TAG = "WidgetMainProcessReceiver";

	/**
	 * Traces the message first, then broadcasts it; the error flag later decides between
	 * Logger.error and Logger.debug.
	 */
	public static void sendLogBroadcast(String tag, String msg, boolean error) {
		Trace.debug(TAG, "logService: " + tag + " >> " + msg);
		// The intent names this class as its component, so the broadcast goes to this receiver
		// rather than being matched by action alone.
		Intent intent = new Intent(AppContextProvider.getContext(), WidgetMainProcessReceiver.class);
		intent.setAction("com.zalrevio.widget.log");
		intent.putExtra("logTag", tag);
		intent.putExtra("logMsg", msg);
		intent.putExtra("logErrorLevel", error);
		AppContextProvider.getContext().sendBroadcast(intent);
	}

	/**
	 * Carries no extras; on receipt it turns into a UniversalInstancesEvent posted on EventBus.
	 */
	public static void sendInstancesChangedBroadcast() {
		Intent intent = new Intent(AppContextProvider.getContext(), WidgetMainProcessReceiver.class);
		intent.setAction("com.zalrevio.widget.universalInstancesChanged");
		AppContextProvider.getContext().sendBroadcast(intent);
	}

	/**
	 * The imm flag travels as statistics_send_now and becomes the second argument of
	 * Analytics.track on receipt.
	 */
	public static void sendStatisticsBroadcast(String action, String type, String pageName, String position, String col1, String col2, String col3, boolean requestUid, boolean imm) {
		Trace.debug(TAG, "statistics: " + action + "#" + type + "#" + pageName + "#" + position);
		Intent intent = new Intent(AppContextProvider.getContext(), WidgetMainProcessReceiver.class);
		intent.setAction("com.zalrevio.widget.statistics");
		intent.putExtra("statistics_action", action);
		intent.putExtra("statistics_type", type);
		intent.putExtra("statistics_page_name", pageName);
		intent.putExtra("statistics_position", position);
		intent.putExtra("statistics_column1", col1);
		intent.putExtra("statistics_column2", col2);
		intent.putExtra("statistics_column3", col3);
		intent.putExtra("statistics_request_uid", requestUid);
		intent.putExtra("statistics_send_now", imm);
		AppContextProvider.getContext().sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Switching on a null action string would throw, so a missing or empty action is dropped
		// here.
		if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		Trace.info(TAG, "action is --> " + intent.getAction());
		switch (intent.getAction()) {
		case "com.zalrevio.widget.log":
			String tag = intent.getStringExtra("logTag");
			String msg = intent.getStringExtra("logMsg");
			if (StringUtils.isNotEmpty(tag, msg)) {
				// A missing flag reads as false, so the line is logged at debug level.
				if (intent.getBooleanExtra("logErrorLevel", false)) {
					Logger.error(tag, msg);
				} else {
					Logger.debug(tag, msg);
				}
			}
			break;
		case "com.zalrevio.widget.universalInstancesChanged":
			EventBus.getInstance().post(new UniversalInstancesEvent());
			break;
		case "com.zalrevio.widget.statistics":
			String action = intent.getStringExtra("statistics_action");
			String type = intent.getStringExtra("statistics_type");
			String pageName = intent.getStringExtra("statistics_page_name");
			String position = intent.getStringExtra("statistics_position");
			String col1 = intent.getStringExtra("statistics_column1");
			String col2 = intent.getStringExtra("statistics_column2");
			String col3 = intent.getStringExtra("statistics_column3");
			boolean needRequestUid = intent.getBooleanExtra("statistics_request_uid", false);
			boolean immediately = intent.getBooleanExtra("statistics_send_now", false);

			// Any string extra that was not sent arrives as null and is set on the event as null.
			Analytics.track(new AnalyticsEvent().setAction(action).setType(type).setPageName(pageName).setPosition(position).setColumn1(col1).setColumn2(col2).setColumn3(col3).setRequestUid(needRequestUid), immediately);

			// Runs for every statistics broadcast whatever its action, passing column1 even when
			// that extra was absent and is null.
			WidgetAddManager.onWidgetAdded(col1);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds no data; EventBus subscribers react to its type alone.
	 */
	public static final class UniversalInstancesEvent {
	}

}
