package com.zalbevan.ms.core

import com.meishu.sdk.core.loader.InteractionListener

/**
 * Events of a shown Meishu interstitial: click, exposure and close.
 */
interface InterstitialAdInteractionListener : InteractionListener
