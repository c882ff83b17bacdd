/*
 * Keeps one app-wide set of broadcast receivers that decide when desktop widgets redraw their date
 * text and reload their style data. The constructor registers the screen/date receiver. Screen-on
 * or unlock adds the per-minute tick receiver, but only while the screen is lit and a per-minute
 * widget is active, and screen-off removes it again. Ticks, screen events and date/time/zone
 * events call refreshWidgets. Date/time/zone events and ticks also ask WidgetManager for a style
 * data refresh, which can be delayed at random on a shared main-looper Handler. The Handler and
 * PowerManager are created lazily on first use and then reused.
 */
package com.zalrevio.widget.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetStateHelper;
import com.zalrevio.widget.receiver.WidgetProcessReceiver;

import java.security.SecureRandom;
import java.util.Calendar;

/**
 * 桌面小部件广播管理器
 *
 * 主要用来管理天气小部件在不同场景下的刷新逻辑，比如：
 * 1. 亮屏时监听每分钟的时间变化（TIME_TICK），刷新时钟
 * 2. 监听屏幕开关状态（SCREEN_ON/OFF/USER_PRESENT），熄屏时停止每分钟刷新
 * 3. 监听日期、时间、时区变化（DATE_CHANGED/TIME_SET/TIMEZONE_CHANGED），刷新天气信息
 *
 * 单例实现，避免重复注册广播接收器（非线程安全，需在主线程获取）
 */
public class WidgetBroadcastViewModel extends ViewModel {

    // 获取设备电源信息，判断屏幕是否亮起
    private PowerManager powerManager;
    // 用于延迟刷新的Handler
    private Handler handler;
    // 标记类名便于查看日志
    private static final String TAG = "WidgetBroadcastViewModel";
    // 单例模式实例
    private static WidgetBroadcastViewModel instance;

    // 时间变化广播接收器
    private TimeTickReceiver timeTickReceiver;
    // 屏幕状态广播接收器
    private ScreenTimeReceiver screenReceiver;

    // 零点后需要随机延迟的分钟数
    private static final int MIDNIGHT_WINDOW_MINUTES = 2;
    // 最大随机延迟秒数
    private static final int MAX_DELAY_SECONDS = 120;
    // 最小延迟秒数
    private static final int MIN_DELAY_SECONDS = 0;

    /**
     * 获取单例实例
     * 保证整个应用中只有一个实例，避免重复注册广播接收器
     * @return 返回唯一实例
     */
    public static WidgetBroadcastViewModel getInstance() {

        // The instance is built directly rather than through a ViewModelProvider, so it is held by
        // this static field and its receivers are registered on the application context.
        if (instance == null) {
            instance = new WidgetBroadcastViewModel();
        }

        return instance;
    }

    /**
     * 私有构造方法，防止外部创建实例
     * 初始化时注册屏幕状态与时间变化广播接收器
     */
    private WidgetBroadcastViewModel() {
        // Runs only from getInstance, which builds the object once, so the screen receiver is not
        // registered again by later getInstance calls.
        Trace.log(TAG, "init");
        // 注册屏幕开关和时间变化监听器
        registerScreenReceiver();
    }


    /**
     * 刷新小部件
     * @param from 触发刷新的动作类型
     * @param widgetStyle 部件样式
     * @param isNeedRefreshNow 是否需要立即刷新
     */
    private void refreshWidget(String from, String widgetStyle, boolean isNeedRefreshNow) {
        // 初始化Handler
        if (handler == null) {
            // Bound to the main looper, so posted refresh tasks run on the main thread;
            // TimeTickReceiver creates it the same way if it is still null.
            handler = new Handler(Looper.getMainLooper());
        }
        // 计算零点附近的随机延迟（避免同时请求网络）
        long delay = computeMidnightDelay();

        // 定义具体的刷新操作
        Runnable refreshTask = () -> WidgetManager.getInstance(WidgetStateHelper.isEnabled())
                .sendWidgetStyleDataRefresh(from, widgetStyle, isNeedRefreshNow);

        // 有延迟时延后执行
        if (delay > 0) {
            // The delay is in milliseconds, at most 120000.
            handler.postDelayed(refreshTask, delay);
        } else {
            // 直接执行刷新
            refreshTask.run();
        }
    }

    /**
     * 注册时间变化广播接收器
     * 仅在亮屏且需要每分钟刷新时注册
     */
    public void registerTimeTickReceiver() {
        // 熄屏或不需要每分钟刷新时不注册
        if (!canShowClockWidget()) {
            return;
        }
        // 已注册不需要重复注册
        if (timeTickReceiver != null) {
            // Prevents a second TimeTickReceiver when SCREEN_ON and USER_PRESENT both arrive in
            // one wake-up.
            return;
        }

        timeTickReceiver = new TimeTickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 添加时间变化的Action（每分钟）
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        try {
            AppContextProvider.getContext().registerReceiver(timeTickReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销时间变化广播接收器（在熄屏时调用）
     */
    private void unregisterTimeTickReceiver() {
        if (timeTickReceiver != null) {
            try {
                AppContextProvider.getContext().unregisterReceiver(timeTickReceiver);
                // Cleared only after a successful unregister, so a later registerTimeTickReceiver
                // call creates and registers a fresh receiver.
                timeTickReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册屏幕状态与时间变化监听器，管理天气部件的刷新
     */
    private void registerScreenReceiver() {
        // There is no duplicate guard here, so registering only once depends on the constructor
        // running once.
        screenReceiver = new ScreenTimeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 监听亮屏/熄屏/解锁/日期变化/时间变化/时区变化事件
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        try {
            AppContextProvider.getContext().registerReceiver(screenReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 屏幕状态广播接收器内部类
    private class ScreenTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing intent or empty action is ignored, because the switch below needs a
            // non-null string.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            Trace.log(TAG, "action：" + intent.getAction());
            // 根据不同的状态判断事件
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    // After this, registerTimeTickReceiver still refuses to register until
                    // isScreenOn reports true again.
                    unregisterTimeTickReceiver();
                    break;

                case Intent.ACTION_SCREEN_ON:
                case Intent.ACTION_USER_PRESENT:
                    // When both SCREEN_ON and USER_PRESENT arrive, registration happens once but
                    // refreshWidgets runs for each event.
                    registerTimeTickReceiver();
                    refreshWidgets();
                    break;

                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_DATE_CHANGED:
                    refreshWidgets();

                    // 存在4x2时钟插件时通知其更新状态
                    if (WidgetStateHelper.isEnabled() && WidgetHelper.isWidgetAdded("Widget4x2Clock")) {
                        Intent refreshIntent = new Intent(context, WidgetProcessReceiver.class);
                        refreshIntent.setAction("com.zalrevio.widget.managerAlphaStatus");
                        refreshIntent.putExtra("WIDGET_STYLE", "Widget4x2Clock");
                        context.sendBroadcast(refreshIntent);
                    }

                    // 日期/时间/时区变化 刷新天气
                    refreshWidget(intent.getAction(), null, false);
                    break;
                default:
                    break;
            }
        }
    }

    // 时间变化广播接收器内部类
    private class TimeTickReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // 仅处理时间变化（每分钟）且屏幕亮起时执行刷新
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && isScreenOn()) {
                // 立即刷新时钟
                refreshWidgets();

                // 延迟0-15秒刷新（错峰刷新）
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // nextInt(15000) gives 0–14999 ms, so each tick posts one data refresh that lands
                // within 15 seconds. The midnight window does not apply to this path.
                long delay = new SecureRandom().nextInt(15000);
                handler.postDelayed(() -> {
                    WidgetManager.getInstance(WidgetStateHelper.isEnabled())
                            .sendWidgetStyleDataRefresh(Intent.ACTION_TIME_TICK, null, false);
                }, delay);
            }
        }
    }

    /**
     * 需要时立即刷新时钟小部件
     */
    public void refreshWidgets() {
        // The date text is refreshed only while such a widget is active, so ticks with none active
        // cost only this check.
        if (WidgetHelper.isAreasOrToolsWidgetActive()) {
            WidgetManager.getInstance(WidgetStateHelper.isEnabled())
                    .sendLocalDateTextRefresh();
        }
    }

    /**
     * 计算零点附近的随机延迟
     * 避免所有设备同时请求网络，减轻服务器压力
     * @return 随机延迟毫秒数（0-120秒内），非零点附近返回0
     */
    private long computeMidnightDelay() {
        Calendar calendar = Calendar.getInstance();

        // 只有在0点0分到0点2分之间才随机延迟
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) <= MIDNIGHT_WINDOW_MINUTES) {
            // nextInt(121) gives 0–120; adding 0 and multiplying by 1000L gives 0–120000 ms. For
            // example, a draw of 37 gives 37000 ms.
            return (new SecureRandom().nextInt(MAX_DELAY_SECONDS - MIN_DELAY_SECONDS + 1) + MIN_DELAY_SECONDS) * 1000L;
        }

        return 0;
    }

    /**
     * 检查屏幕是否亮起
     * @return true表示亮屏状态，false表示熄屏
     */
    private boolean isScreenOn() {
        // The service is fetched once and cached; later calls reuse it.
        if (powerManager == null) {
            try{
                // 获取系统电源服务
                powerManager = (PowerManager) AppContextProvider.getContext()
                        .getSystemService(Context.POWER_SERVICE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // 关键空值检查
        if (powerManager == null) {
            return false; // 服务获取失败视为熄屏
        }
        return powerManager.isScreenOn();
    }

    /**
     * 检查是否需要每分钟刷新时钟小部件
     * 需满足：1. 屏幕亮起；2. 当前有需要每分钟刷新的插件
     */
    private boolean canShowClockWidget() {
        // The screen is checked first, so the widget query is skipped entirely while the screen is
        // off.
        if (isScreenOn()) {
            return WidgetHelper.isAreasOrToolsWidgetActive();
        }
        return false;
    }
}
