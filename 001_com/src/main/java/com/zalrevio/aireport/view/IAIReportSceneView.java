/*
 * Contract for AI report scene views: click handling, show and hide animations, data binding, and
 * a shared style for broadcast text.
 */
package com.zalrevio.aireport.view;

import android.util.TypedValue;
import android.widget.TextView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aireport.bean.DTOAIReportModel;

public interface IAIReportSceneView {
    default void adjustBroadcastUI(TextView broadcastContent) {
        // The text size is in dip, and the shadow radius and y offset are both 3dp converted to
        // pixels.
        broadcastContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
        broadcastContent.setShadowLayer(DensityUtil.dp2px(3)
                , 0, DensityUtil.dp2px(3)
                , ColorUtil.parseColor("#80000000"));
    }

    void handleViewClick();

    void startShowAnim();

    void startHideAnim();

    void setData(DTOAIReportModel sceneData, String resetData, String locationName, int reportVersion, String subTitle, boolean autoStart);
}
