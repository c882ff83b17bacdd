/*
 * Draws six rounded vertical bars whose heights are redrawn at random every 200 ms to suggest a
 * live voice level. Attaching to a window schedules the first redraw after 300 ms; run then
 * invalidates the view and reposts itself, and detaching removes the pending callback.
 * setCurrentVolume caps the random heights while the user speaks, and setMute fixes every bar at
 * 35% of the usable height; both take effect on the next draw. onSizeChanged records the size that
 * onDraw spreads the bars across.
 */
package com.zalrevio.aiassist.view.actionbar;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.ColorUtils;
import com.melvinex.core.utils.DensityUtils;

import java.util.Random;

public class StreamVoiceWaveView extends View implements Runnable {

    /**
     * Shared by all instances; onDraw takes a fresh fraction for each bar on every frame.
     */
    private static final Random random = new Random();
    /**
     * Used by onMeasure when the parent does not impose an exact size.
     */
    private static final int DEFAULT_WIDTH = DensityUtils.dpToPx(28.0F);
    private static final int DEFAULT_HEIGHT = DensityUtils.dpToPx(16.0F);

    /**
     * view 高度
     */
    private int viewHeight;

    /**
     * view 宽度
     */
    private int viewWidth;

    /**
     * 竖线个数
     */
    private int barCount = 6;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 当前音量，音量变化范围
     */
    private float currentVolume = 0.3f;

    /**
     * 线条颜色
     */
    private int barColor = ColorUtils.parseColor("#555555");

    /**
     * 线条宽度
     */
    private float barWidth = DensityUtils.dpToPx(3.0F);

    /**
     * 动画插值计算器
     */
    private FloatEvaluator evaluator;

    /**
     * 是否静音，默认为false；true：静音，false：说话
     */
    private boolean mute;

    public StreamVoiceWaveView(Context context) {
        this(context, null);
    }

    public StreamVoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the paint and evaluator exist before any draw.
     */
    public StreamVoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(barColor);
        paint.setStrokeWidth(barWidth);
        paint.setStyle(Paint.Style.FILL);
        // A round cap extends each bar by half the stroke width beyond both ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        evaluator = new FloatEvaluator();
    }

    private void stopUpdates() {
        // Removes the pending self-post, which ends the redraw loop started by startUpdates.
        this.removeCallbacks(this);
    }

    public void startUpdates() {
        this.postDelayed(this, 300);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdates();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //线条最大高度
        float maxHeight = viewHeight - getPaddingBottom() - getPaddingTop();
        //竖线之间水平x轴距离
        float partX = viewWidth * 1f / barCount;
        //竖线距离底部间隔
        float spaceY = getPaddingBottom();
        //画笔宽度的一半
        float fixSpaceX = barWidth / 2;

        //倒置Y轴
        canvas.rotate(180, viewWidth / 2.0F, viewHeight / 2.0F);
        //保存画布状态
        canvas.save();

        // Example: on an 84 px wide view partX is 14 px, so the six bars sit 14 px apart starting
        // half a stroke in from the edge.
        for (int i = 1; i <= barCount; i++) {
            //获取随机高度百分比
            float randomScale;
            // A new fraction on every frame makes the heights jump. In mute it is drawn but not
            // used.
            randomScale = random.nextFloat();
            //竖线高度,静音状态固定为35%
            float maxPartHeight = maxHeight * 0.35f;
            if (!mute) {
                //正常状态在20%与当前音量之间随机取值
                maxPartHeight = maxHeight * evaluator.evaluate(randomScale, 0.2f, currentVolume);
            }

            //第一根直线直接画
            if (i == 1) {
                // After the 180° rotation, y grows upward from the bottom and x from the right
                // edge. The first bar therefore rises from the bottom padding, inset by half its
                // stroke so it is not clipped at the side.
                canvas.drawLine(fixSpaceX, spaceY, fixSpaceX, spaceY + maxPartHeight, paint);
            } else {
                // Translations add up, so bar i lands (i − 1) × partX from the first.
                canvas.translate(partX, 0);
                canvas.drawLine(fixSpaceX, spaceY, fixSpaceX, spaceY + maxPartHeight, paint);
            }

        }
        //恢复画布状态
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            // AT_MOST can shrink the default size but never enlarges it. UNSPECIFIED keeps the
            // default.
            width = Math.min(width, widthSpecSize);
        }
        
        if(heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSpecSize);
        }


        setMeasuredDimension(width, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reads these stored values, which stay 0 until the first layout.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void run() {
        //通过invalidate不断的调用onDraw方法来达到动画的效果
        invalidate();
        // Reposting keeps the loop going until stopUpdates removes it on detach, so redraws
        // continue even when the volume does not change.
        this.postDelayed(this, 200);
    }

    /**
     * 设置音量大小
     *
     * @param currentVolume
     */
    public void setCurrentVolume(float currentVolume) {
        // Clamps to the range 0.3 to 1: 0.1 becomes 0.3 and 1.5 becomes 1.
        if (currentVolume < 0.3f) {
            this.currentVolume = 0.3f;
        } else {
            this.currentVolume = Math.min(currentVolume, 1f);
        }
    }

    /**
     * 是否处于静音状态
     *
     * @param mute
     */
    public void setMute(boolean mute) {
        // Only sets a flag and does not invalidate, so the change shows on the next scheduled
        // frame.
        this.mute = mute;
    }
}
