/*
 * Shows a play or replay button whose two texts appear only in replay mode. getInflatedLayout
 * returns 0, and createBinding inflates the layout into this view. initView copies the needed
 * views out of mBinding, so it relies on the binding already existing. setButtonStyle then
 * switches the icon size, the icon image and the text visibility.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewAiReportPlayButtonBinding;

public class AIReportPlayButtonView extends BaseFrameLayout<ViewAiReportPlayButtonBinding> {

    private TextView outlinedText;
    private TextView secondaryText;
    private ImageView playIcon;

    public AIReportPlayButtonView(Context context) {
        super(context);
    }

    public AIReportPlayButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIReportPlayButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void initView(View itemView) {
        outlinedText = mBinding.outlinedText;
        secondaryText = mBinding.secondaryText;
        playIcon = mBinding.playIcon;
        if(outlinedText != null){
            // Drawing with a 4dp stroke style renders outlinedText as the outline of its glyphs
            // instead of filled text.
            TextPaint textPaint = outlinedText.getPaint();
            if (textPaint != null) {
                textPaint.setStrokeWidth(DensityUtil.dp2px(4f));
                textPaint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    @Override
    protected  ViewAiReportPlayButtonBinding createBinding() {
        return ViewAiReportPlayButtonBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Style 0 gives a 70dp square play icon with both texts gone; any other value gives a 50dp
     * square replay icon with both texts shown.
     */
    public void setButtonStyle(int style) {
        // 样式定义：
        // 0 - 播放按钮
        // 其他 - 重新播放按钮

        if (playIcon != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = DensityUtil.dp2px( style == 0 ? 70f : 50f);
                layoutParams.height = DensityUtil.dp2px( style == 0 ? 70f : 50f);
            }
            playIcon.setLayoutParams(layoutParams);

            playIcon.setImageResource(style == 0 ?
                    R.drawable.ic_ai_report_tool_play :
                    R.drawable.ic_ai_report_tool_replay);
        }

        // 根据样式设置文本可见性
        if (style == 0) {
            // Unlike the icon, the texts are not null-checked here, so initView must have run
            // before this call.
            outlinedText.setVisibility(View.GONE);
            secondaryText.setVisibility(View.GONE);
        } else {
            outlinedText.setVisibility(View.VISIBLE);
            secondaryText.setVisibility(View.VISIBLE);
        }
    }
}
