package com.zalbevan.protocol.core;

import android.content.Context;

/**
 * One ad request as an ad network sees it: where to load, which slot of that network, the extra
 * JSON (accepted_img_width, accepted_express_width ... in dp) and the time allowed in ms.
 */
public interface ICloudLoadParam {

    Context getContext();

    String getSlotId();

    String getExpandParam();

    int getTimeout();
}
