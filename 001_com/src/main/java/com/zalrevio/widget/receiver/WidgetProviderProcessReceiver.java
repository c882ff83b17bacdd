package com.zalrevio.widget.receiver;

/**
 * 主界面未运行时小组件广播的接收方（见 WidgetIntentHelper.getReceiverClass）。与父类处理相同的动作，
 * 但不接管万能 4x2 的刷新，统计改由 WidgetEventReporter 直接上报。
 */
public class WidgetProviderProcessReceiver extends WidgetProcessReceiver {

    @Override
    protected boolean isWidgetEnabled() {
        return false;
    }
}
