package com.zalbevan.zy.core

import com.zalbevan.common.util.LogUtil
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
            // A null or non-integer price such as "12.5" is reported as 0.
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
            // Only codes 1 and 2 have specific reasons; every other code reports "1006".
            val lossReason = when (code) {
                1 -> LOSS_REASON_EQUAL_OR_LOWER_PRICE
                2 -> LOSS_REASON_EXCEEDED_THE_TIME_LIMIT
                else -> LOSS_REASON_OTHER
            }
            // Null or malformed JSON, or a missing key, gives 0, which maps to "OTHER".
            val winChannelId = try {
                JSONObject(extraParams).optInt("winChannelId", 0)
            } catch (t: Throwable) {
                0
            }
            // 10044 and 10001 both map to "BAIDU"; any unlisted id reports "OTHER".
            val channel = when (winChannelId) {
                10036, 10039 -> "JD"
                10024 -> "SIGMOB"
                10002, 10012, 10033, 10034 -> "GDT"
                10044 -> "BAIDU"
                10009, 10019, 10056, 10032, 10049 -> "CSJ"
                10047, 10048 -> "QM"
                10016, 10026 -> "KUAISHOU"
                10041, 10042 -> "HUAWEI"
                10001 -> "BAIDU"
                else -> "OTHER"
            }
            bidding?.sendLossNotice(ecpm, lossReason, channel)
        }
    }
}
