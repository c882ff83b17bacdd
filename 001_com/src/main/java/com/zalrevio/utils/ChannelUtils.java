package com.zalrevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;

import com.leon.channel.helper.ChannelReaderUtil;

/**
 * 渠道号：the distribution channel written into the package (VasDolly), or the default channel
 * of a package that carries none.
 */
public class ChannelUtils {

    public static final String DEFAULT_CHANNEL = "default";

    private static String channel;

    public static String getChannel(Context context) {
        if (channel == null) {
            channel = readPackageChannel(context);
        }
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    /**
     * True when the package carries a channel of its own, so channel-bound switches apply.
     */
    public static boolean isChannelSwitchOn() {
        return !TextUtils.equals(getChannel(AppContextProvider.getContext()), DEFAULT_CHANNEL);
    }

    /**
     * Whether the statistics report custom errors: only packages out in a channel do.
     */
    public static boolean getStatisticOption() {
        return isChannelSwitchOn();
    }

    private static String readPackageChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return ChannelReaderUtil.getChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
