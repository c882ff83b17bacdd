/*
 * Builds a brush-mask interaction view for a dynamic layout and forwards animation start and stop
 * to it. The constructor creates the view, anchors it at the bottom centre with a margin taken
 * from the layout value, and sets its text. playAnimation and cancelAnimation then act on that
 * same view, which getInteractView hands to the caller for placement.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.sdk.component.adexpress.ExpressRuntime;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicLayoutNativeValue;
import com.bytedance.sdk.component.adexpress.utils.ScreenUtils;
import com.bytedance.sdk.component.adexpress.widget.DynamicBrushMaskView;

public class BrushMaskInteract implements IInteract<DynamicBrushMaskView> {
    private DynamicBrushMaskView mInteractView;

    public BrushMaskInteract(Context context, DynamicBaseWidget dynamicBaseWidget, DynamicLayoutNativeValue dynamicLayoutNativeValue) {
        // The context is wrapped for the "com.bykv.vk" package first, and the view below is built
        // from the wrapped context.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.bykv.vk");
        this.mInteractView = new DynamicBrushMaskView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 81 is Gravity.BOTTOM (80) combined with Gravity.CENTER_HORIZONTAL (1).
        layoutParams.gravity = 81;
        // A positive wriggle bottom distance wins; otherwise the margin is 0 dp when
        // ExpressRuntime.isGlobal() is true and 120 dp when not. For example, a distance of 0 on a
        // non-global runtime gives dip2Px(context, 120).
        layoutParams.bottomMargin = (int) ScreenUtils.dip2Px(context, dynamicLayoutNativeValue.getWriggleBottomDistance() > 0 ? dynamicLayoutNativeValue.getWriggleBottomDistance() : ExpressRuntime.isGlobal() ? 0 : 120);
        this.mInteractView.setLayoutParams(layoutParams);
        // Lets child content draw outside this view's bounds.
        this.mInteractView.setClipChildren(false);
        this.mInteractView.setBrushText(dynamicLayoutNativeValue.getInteractText());
    }

    @Override // com.bytedance.sdk.component.adexpress.dynamic.interact.IInteract
    public void playAnimation() {
        DynamicBrushMaskView dynamicBrushMaskView = this.mInteractView;
        if (dynamicBrushMaskView != null) {
            // Only the view's first animation is started here.
            dynamicBrushMaskView.playFirstAnimation();
        }
    }

    @Override // com.bytedance.sdk.component.adexpress.dynamic.interact.IInteract
    public void cancelAnimation() {
        DynamicBrushMaskView dynamicBrushMaskView = this.mInteractView;
        if (dynamicBrushMaskView != null) {
            dynamicBrushMaskView.cancelAnimation();
        }
    }

    @Override // com.bytedance.sdk.component.adexpress.dynamic.interact.IInteract
    public DynamicBrushMaskView getInteractView() {
        return this.mInteractView;
    }
}
