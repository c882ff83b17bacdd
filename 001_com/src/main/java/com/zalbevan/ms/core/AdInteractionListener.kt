package com.zalbevan.ms.core

import com.meishu.sdk.core.loader.InteractionListener

/**
 * Hands a Meishu splash's events to the splash: click, exposure, and close as dismiss.
 */
class AdInteractionListener(private val splash: MsSplash) : InteractionListener {

    override fun onAdClicked() {
        splash.onClick(splash.splashView)
    }

    override fun onAdExposure() {
        splash.onShow(splash.splashView)
    }

    override fun onAdClosed() {
        splash.onDismiss()
    }
}
