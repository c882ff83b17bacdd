/*
 * Wraps one PictureTextExpressAd from the HnAds SDK as a BaseNativeExpress, translating between
 * the SDK's callbacks and the cloud listener types. Bidding results from the caller are forwarded
 * as win or loss notifications, with prices parsed from strings in the extras map.
 * setNativeExpressInteractionListener stores the listener and registers an AdListener that relays
 * click, close, impression and impression-failure events. render reports through that same stored
 * listener, so it does nothing unless the listener was set first. Video events are relayed
 * separately, through setVideoListener.
 */
package com.zalbevan.honor.core

import android.content.Context
import android.view.View
import com.zalbevan.common.base.BaseNativeExpress
import com.zalbevan.common.util.MapUtil
import com.zalbevan.common.util.NumberUtil
import com.zalbevan.honor.HonorLoadManager
import com.zalbevan.protocol.core.CloudAppDownloadListener
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudVideoListener
import com.zalbevan.protocol.core.ICloudNativeExpress.CloudNativeExpressInteractionListener
import com.zalbevan.protocol.core.SdkChannel
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.callback.AdListener
import com.hihonor.adsdk.common.video.OnVideoPlayListener

class HonorNativeExpress(expressAd: PictureTextExpressAd): BaseNativeExpress() {
    private var mExpressAd: PictureTextExpressAd? = expressAd
    private var mInteractionListener: CloudNativeExpressInteractionListener? = null

    override fun biddingSuccess(extras: Map<String?, Any?>?) {
        super.biddingSuccess(extras)
        // On a win, the ad's own ecpm is sent as the winning price, together with the extras'
        // lossPrice converted to a long.
        val lossPrice = MapUtil.optString(extras, "lossPrice")
        try {
            mExpressAd?.let {
                it.sendWinNotification(it.ecpm, NumberUtil.str2long(lossPrice))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun biddingFailed(extras: Map<String?, Any?>?) {
        super.biddingFailed(extras)
        // The winning channel id is mapped to the SDK's bidding source by
        // HonorLoadManager.mapBiddingSource, and the last argument is always an empty string.
        val price = MapUtil.optString(extras, "winPrice")
        val winChannel = MapUtil.optInt(extras, "winChannel")
        val code = MapUtil.optInt(extras, "code")
        try {
            mExpressAd?.let {
                it.sendLossNotification(NumberUtil.str2long(price), code,
                    HonorLoadManager.mapBiddingSource(winChannel), "")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun destroy() {
        mExpressAd?.release()
    }

    /**
     * Returns the ecpm as text, or "0" when no ad is held or its ecpm is null.
     */
    override fun getECPMLevel(): String = mExpressAd.let {
        it?.ecpm?.toString() ?: "0"
    }

    /**
     * A promotionPurpose of 0 maps to interaction type 4; any other value, or no ad at all, gives
     * -1.
     */
    override fun getInteractionType(): Int = mExpressAd?.let {
        if (it.promotionPurpose == 0) {
            4
        } else {
            -1
        }
    } ?: -1

    override fun getNativeExpressView(context: Context?): View? = mExpressAd?.expressAdView


    override fun getSdkChannelId(): Int = SdkChannel.HONOR

    override fun isVideo(): Boolean {
        return mExpressAd?.hasVideo() ?: false
    }

    override fun render() {
        // Nothing is drawn here: with a listener set, success is reported when an ad is held and
        // failure otherwise.
        mInteractionListener?.let {
            mExpressAd?.also { _ ->
                it.onRenderSuccess()
            } ?: it.onRenderFail()
        }
    }

    override fun setDownloadListener(appDownloadListener: CloudAppDownloadListener?) {}

    override fun setNativeExpressInteractionListener(
        context: Context?,
        listener: CloudNativeExpressInteractionListener?) {
        mInteractionListener = listener
        mExpressAd?.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                // Click and show are forwarded with a null view.
                mInteractionListener?.onClick(null)
            }

            override fun onAdClosed() {
                mInteractionListener?.onClose()
            }

            override fun onAdImpression() {
                mInteractionListener?.onShow(null)
            }

            // An impression failure is reported as a render failure, and its code and message are
            // dropped.
            override fun onAdImpressionFailed(errCode: Int, errMsg: String?) {
                mInteractionListener?.onRenderFail()
            }
        })
    }

    override fun setVideoListener(listener: CloudVideoListener?) {
        mExpressAd?.let {
            // If the ad has no adVideo, no video listener is attached and the cloud listener never
            // receives video callbacks.
            it.adVideo?.setVideoListener(object : OnVideoPlayListener() {
                override fun onProgressUpdate(
                    currentPosition: Long,
                    bufferedPosition: Long,
                    duration: Long) {
                    // Only the position and duration are forwarded; the buffered position is
                    // dropped.
                    listener?.onVideoProgressUpdate(currentPosition, duration)
                }

                override fun onVideoEnd() {
                    listener?.onVideoCompleted()
                }

                override fun onVideoError(code: Int, msg: String?) {
                    listener?.onVideoError(CloudError.obtain(code, msg))
                }

                override fun onVideoPause() {
                    listener?.onVideoPause()
                }

                // Prepared maps to onVideoLoad, and resume maps to onVideoContinuePlay.
                override fun onVideoPrepared() {
                    listener?.onVideoLoad()
                }

                override fun onVideoResume() {
                    listener?.onVideoContinuePlay()
                }

                override fun onVideoStart() {
                    listener?.onVideoStart()
                }

            })
        }
    }
}
