/*
 * Turns auction outcomes into win and loss notices on an Octopus IBidding, and sends nothing when
 * the bidding is null. Prices arrive as strings and are parsed to Int, with 0 used when parsing
 * fails. For a loss, a numeric code becomes a loss-reason string. The winning channel id, read
 * from a JSON string, becomes a channel name.
 */
package com.zalbevan.zy.core

import com.zalbevan.common.util.LogUtil
import com.zalbevan.protocol.core.SdkChannel
import com.octopus.ad.IBidding
import org.json.JSONObject

class ZyBiddingRet {

    companion object {
        private const val TAG = "ZyBiddingRet"
        private const val LOSS_REASON_EQUAL_OR_LOWER_PRICE = "1002"
        private const val LOSS_REASON_EXCEEDED_THE_TIME_LIMIT = "1005"
        private const val LOSS_REASON_OTHER = "1006"

        fun biddingSuccess(bidding: IBidding?, bidEcpm: String?) {
            LogUtil.d(TAG, "biddingSuccess: win price: $bidEcpm")
            // A null, decimal or non-numeric price such as "12.5" throws here and is sent as 0.
            val ecpm = try {
                Integer.parseInt(bidEcpm)
            } catch (t: Throwable) {
                0
            }
            bidding?.sendWinNotice(ecpm)
        }

        fun biddingFailed(bidding: IBidding?, code: Int, winEcpm: String?, extraParams: String?) {
            LogUtil.d(TAG, "biddingFailed: win price: $winEcpm, ext: $extraParams")
            val ecpm = try {
                Integer.parseInt(winEcpm)
            } catch (t: Throwable) {
                0
            }
            // Code 1 maps to the equal-or-lower-price reason and 2 to the time-limit reason; any
            // other code gets the other reason.
            val lossReason = when (code) {
                1 -> LOSS_REASON_EQUAL_OR_LOWER_PRICE
                2 -> LOSS_REASON_EXCEEDED_THE_TIME_LIMIT
                else -> LOSS_REASON_OTHER
            }
            // Null or malformed extraParams, or a missing winChannelId key, gives channel id 0.
            val winChannelId = try {
                JSONObject(extraParams).optInt("winChannelId", 0)
            } catch (t: Throwable) {
                0
            }
            // Several SdkChannel versions of one network share a name; both BD and BD_V2 give
            // "BAIDU".
            val channel = when (winChannelId) {
                SdkChannel.JD, SdkChannel.JD_V2 -> "JD"
                SdkChannel.SIG_MOB -> "SIGMOB"
                SdkChannel.GDT, SdkChannel.GDT_V2, SdkChannel.GDT_V3, SdkChannel.GDT_V4 -> "GDT"
                SdkChannel.BD_V2 -> "BAIDU"
                SdkChannel.CSJ, SdkChannel.CSJ_V2, SdkChannel.CSJ_V5, SdkChannel.CSJ_V3, SdkChannel.CSJ_V4 -> "CSJ"
                SdkChannel.QUMENG_V2, SdkChannel.QUMENG -> "QM"
                SdkChannel.KS, SdkChannel.KS_V2 -> "KUAISHOU"
                SdkChannel.HUAWEI, SdkChannel.HUAWEI_V2 -> "HUAWEI"
                SdkChannel.BD -> "BAIDU"
                else -> "OTHER"
            }
            bidding?.sendLossNotice(ecpm, lossReason, channel)
        }
    }
}
