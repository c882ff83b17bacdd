// Stand-in for part of the CSJ/Pangle ads SDK (com.bytedance.sdk / com.bykv.vk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bykv.vk.openvk.core.widget;

import android.content.Context;
import android.widget.ImageView;

/** Shows an image of an ad (a GIF plays when its drawable is animated). */
public class GifView extends ImageView {
    public GifView(Context context) {
        super(context);
    }
}
