/*
 * Converts between dp and px using the display density and builds rounded button backgrounds that
 * darken while pressed. It also sets background resources on image and text views, ignoring a null
 * view or a resource id of 0. createButtonBackground calls dpToPx for its default radius and
 * stroke width.
 */
package renbenia.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ViewStyleUtils {

    /**
     * 将dp转换为px
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(@NonNull Context context , float dp) {
        // Returns 0 for a null context despite the annotation. Adding 0.5 before the int cast
        // rounds positive values to the nearest pixel: 18 dp at density 2.75 gives 49.5 + 0.5 = 50
        // px.
        if (context == null) {
            return 0;
        }
        // 获取设备的像素密度
        final float scale = context.getResources().getDisplayMetrics().density;
        // 计算并返回对应的像素值
        return (int) (dp * scale + 0.5f);
    }


    /**
     * 将px值转换为dp值。
     *
     * @param context 上下文
     * @param px 像素值
     * @return 返回对应的dp值
     */
    public static int pxToDp(@NonNull Context context , float px) {
        // The same rounding in reverse: 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33
        // dp.
        if (context == null) {
            return 0;
        }
        // 获取设备的像素密度
        final float scale = context.getResources().getDisplayMetrics().density;
        // 计算并返回对应的dp值
        return (int) (px / scale + 0.5f);
    }

    /**
     * 创建一个带有背景色、圆角和边框的按钮背景Drawable，支持按下状态。
     *
     * @param context 上下文
     * @param bgColor 背景颜色
     * @param radius 圆角半径
     * @param isStroke 是否添加边框
     * @return 返回创建的StateListDrawable
     */
    public static Drawable createButtonBackground(Context context, int bgColor, int radius, boolean isStroke){
        if (context == null) {
            return null;
        }

        // 如果未指定圆角半径，使用默认值
        if (radius <= 0) {
            // radius is in pixels; 0 or a negative value falls back to 18 dp.
            radius = dpToPx(context ,18);
        }

        // 默认边框宽度和颜色
        int defaultStrokeWidth = dpToPx(context , 1);
        String defaultStrokeColor = "#FFD9D9D9";

        // 创建正常状态的Drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColor(bgColor);
        if (isStroke) {
            normalDrawable.setStroke(defaultStrokeWidth, Color.parseColor(defaultStrokeColor));
        }

        // 创建按下状态的Drawable，设置约10%透明度的黑色遮罩
        int pressColor = Color.parseColor("#1A000000");
        // The pressed layer is a roughly 10% black fill drawn over the normal drawable, so the
        // background color shows through darkened. With a stroke, its border uses the same
        // translucent black.
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setColor(pressColor);
        if (isStroke) {
            pressDrawable.setStroke(defaultStrokeWidth, pressColor);
        }

        // 将按下状态和正常状态的Drawable组合到LayerList中
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { normalDrawable , pressDrawable });

        // 创建StateListDrawable，用于根据按钮状态返回不同的Drawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and an empty set matches every
        // state, so the pressed entry must be added first.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, layerDrawable); // 按下状态
        stateListDrawable.addState(new int[] { }, normalDrawable); // 默认状态

        return stateListDrawable;

    }

    /**
     * 设置ImageView的背景资源
     *
     * @param imageView 要设置背景的ImageView
     * @param resid 背景资源的ResID
     */
    public static void setImageBackground(ImageView imageView, int resid) {
        // 检查imageView是否为null且resid是否为0
        if (imageView != null && resid != 0) {
            // Failures from setBackgroundResource, such as an unknown resource id, are caught and
            // printed instead of thrown.
            try {
                // 设置背景资源
                imageView.setBackgroundResource(resid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置TextView的背景资源。
     *
     * @param tv TextView对象，需要设置背景的文本视图。
     * @param resid 背景资源的ID，如果为0，则不进行设置。
     */
    public static void setTextBackground(TextView tv, int resid) {
        // 检查TextView是否为null，背景资源ID是否为0
        if (tv != null && resid != 0) {
            // As with ImageView, failures from setBackgroundResource are caught and printed.
            try {
                // 设置TextView的背景为指定的资源ID
                tv.setBackgroundResource(resid);
            } catch (Exception e) {
                // 打印异常信息
                e.printStackTrace();
            }
        }
    }
}
