/*
 * Builds a 3D slide-up guide view for a dynamic layout and passes hand-animation start and stop to
 * it. The constructor wraps the context, keeps the parent widget and layout value, then calls
 * initView, which creates the view from them. The animation methods and getInteractView all use
 * that view, so they rely on initView having run.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicLayoutNativeValue;
import com.bytedance.sdk.component.adexpress.utils.ScreenUtils;
import com.bytedance.sdk.component.adexpress.widget.SlideUp3DView;

public class SlideUp3DInteract implements IInteract<SlideUp3DView> {
    private DynamicLayoutNativeValue mBrickValue;
    private Context mContext;
    private SlideUp3DView mInteractView;
    private DynamicBaseWidget mParentView;

    public SlideUp3DInteract(Context context, DynamicBaseWidget dynamicBaseWidget, DynamicLayoutNativeValue dynamicLayoutNativeValue) {
        // The context is wrapped twice for "com.bykv.vk", first as a parameter and then as a
        // context, and initView builds the view from the result.
        this.mContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
        this.mContext = ZeusTransformUtils.wrapperContext(this.mContext, "com.bykv.vk");
        this.mParentView = dynamicBaseWidget;
        this.mBrickValue = dynamicLayoutNativeValue;
        initView();
    }

    /**
     * Each call replaces mInteractView with a fresh view; mContext and mBrickValue must already be
     * set, as the constructor ensures.
     */
    public void initView() {
        this.mInteractView = new SlideUp3DView(this.mContext);
        // Full width and a fixed 250 dp height, converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dip2Px(this.mContext, 250.0f));
        // Bottom-centred (Gravity.BOTTOM 80 | CENTER_HORIZONTAL 1) and raised a fixed 120 dp,
        // whatever the layout value holds.
        layoutParams.gravity = 81;
        layoutParams.bottomMargin = (int) ScreenUtils.dip2Px(this.mContext, 120.0f);
        this.mInteractView.setLayoutParams(layoutParams);
        this.mInteractView.setGuideText(this.mBrickValue.getInteractText());
    }

    @Override // com.bytedance.sdk.component.adexpress.dynamic.interact.IInteract
    public void playAnimation() {
        // No null check here, unlike the brush-mask variant; this relies on the constructor having
        // run initView.
        this.mInteractView.startHandAnimation();
    }

    @Override // com.bytedance.sdk.component.adexpress.dynamic.interact.IInteract
    public void cancelAnimation() {
        this.mInteractView.cancelHandAnimation();
    }

    @Override // com.bytedance.sdk.component.adexpress.dynamic.interact.IInteract
    public SlideUp3DView getInteractView() {
        return this.mInteractView;
    }
}
