/*
 * Base FragmentActivity for the feedback screens. It applies the configured theme before creation
 * and listens for a broadcast that finishes every live instance. It owns a Handler that forwards
 * messages to the overridable dispatchMessage through a soft reference, and delayed tasks and
 * delayed toasts are queued on that same handler. onDestroy clears the handler's queue and
 * unregisters the receiver, so nothing queued there runs after destruction. The status-bar helpers
 * make the bar transparent, recolour it, switch its icon shade, and pad a view by the measured
 * status-bar height.
 */
package com.welvalor.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.welvalor.sdk.FeedbackConfig;
import com.welvalor.sdk.utils.ResourceHelper;
import com.welvalor.sdk.utils.StatusBarUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

/**
 * 基本的Activity，持有 SoftReference Handler，并监听关闭全部反馈页面的广播<br/>
 * 子类可重写dispatchMessage方法处理消息
 */
public class BaseActivity2 extends FragmentActivity {
    /**
     * 关闭全部反馈页面的广播
     */
    private static final String ACTION_FINISH_ALL_FEEDBACK_ACTIVITY = "action_finish_all_feedback_activity";
    /**
     * ActivityHandler 内部handler操作
     */
    protected ActivityHandler handler = new ActivityHandler(this);
    protected final String className = this.getClass().getName();
    /**
     * Only setTranslucentStatusBar creates this helper, and only on API 19-20; everywhere else it
     * stays null, which setStatusBarColor checks before using it.
     */
    protected StatusBarHelper statusBarHelper;
    /**
     * Every instance registers this receiver in onCreate, so a single broadcast of the action
     * finishes all instances alive at that moment.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), ACTION_FINISH_ALL_FEEDBACK_ACTIVITY)) {
                finish();
            }
        }
    };

    /**
     * Tries up to three sources and returns the first that gives a value: the top of the window's
     * visible frame, then the internal framework dimen read by reflection, then the public
     * status_bar_height system dimen. The third is reached only when the reflection path throws,
     * and 0 comes back when every source fails.
     */
    private int getStatusBarHeight() {
        int result = 0;  // 状态栏高度
        Rect frame = new Rect();
        // 测量可见区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        result = frame.top;
        // A top of 0 means the visible frame gives no status-bar inset, so the height has to come
        // from resources instead.
        if (result == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // A parse failure yields 0, which is not a valid resource id, so the lookup below
                // throws Resources.NotFoundException and control moves to the system-resource
                // fallback.
                int dimenId = ResourceHelper.parseIntOrDefault(field.get(obj).toString(), 0);
                result = getResources().getDimensionPixelSize(dimenId);
            } catch (Throwable e1) {
                e1.printStackTrace();
                try {
                    int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        // 应用资源与系统资源中的状态栏高度
                        int appSize = getResources().getDimensionPixelSize(resourceId);
                        int systemSize = Resources.getSystem().getDimensionPixelSize(resourceId);
                        // When the app's resources report a larger size than the system's, the app
                        // size is rescaled by the density ratio; e.g. appSize 72 with app density
                        // 3.0 and system density 2.625 gives round(72 * 2.625 / 3.0) = 63.
                        if (systemSize < appSize) {
                            // 按设备密度换算
                            float appDensity = getResources().getDisplayMetrics().density;
                            float systemDensity = Resources.getSystem().getDisplayMetrics().density;
                            result = Math.round(appSize * systemDensity / appDensity);
                        } else {
                            result = systemSize;
                        }
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Registration errors are only logged, and the matching unregister in onDestroy is wrapped the
     * same way, so a receiver that never registered does not crash the activity when it is
     * destroyed.
     */
    private void registerFinishReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_FINISH_ALL_FEEDBACK_ACTIVITY);
            registerReceiver(finishReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterFinishReceiver() {
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * delay run task
     *
     * @param r     Runnable
     * @param delay Unit:millisecond
     */
    protected void postTask(Runnable r, long delay) {
        // A null runnable is ignored; a delay of 0 or less still posts to the queue, so the task
        // runs after the current message and not inside this call.
        if (r != null) {
            if (delay > 0) {
                handler.postDelayed(r, delay);
            } else {
                handler.post(r);
            }
        }
    }

    /**
     * show toast
     *
     * @param res toast message
     */
    protected void showToast(final String res) {
        showToast(res, 0);
    }

    /**
     * show toast
     *
     * @param res   toast message
     * @param delay Unit:millisecond
     */
    protected void showToast(final String res, long delay) {
        if (TextUtils.isEmpty(res)) {
            return;
        }
        // A delayed toast goes through the handler and is dropped if the activity is destroyed
        // first, because onDestroy clears the queue; an undelayed toast is shown at once on the
        // calling thread.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity2.this, res, Toast.LENGTH_SHORT).show();
                }
            }, delay);
        } else {
            Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分发消息<br/>
     * 子类可重写该方法，handler 收到消息时会调用该方法
     *
     * @param msg msg
     */
    protected void dispatchMessage(Message msg) {
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param isLight true 时状态栏图标为浅色，false 时为深色
     */
    public void setLightStatusBar(boolean isLight) {
        // The vendor calls take the inverted flag, so they are asked for dark mode exactly when
        // light icons are not wanted.
        final boolean isUnLight = !isLight;
        //miui
        StatusBarUtils.setDarkModeMiui(this, isUnLight);
        //flyme
        StatusBarUtils.setDarkModeMeizu(this, isUnLight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = null;
            if (getWindow() != null) {
                decor = getWindow().getDecorView();
            }
            if (decor != null) {
                // This replaces the whole visibility flag set: true leaves only LAYOUT_FULLSCREEN,
                // false adds LIGHT_STATUS_BAR for dark icons, and LAYOUT_STABLE set by
                // setTranslucentStatusBar is not kept.
                decor.setSystemUiVisibility(isLight ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方
     */
    protected void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS added because
            // setStatusBarColor takes effect only under those window flags; the layout flags let
            // content extend beneath the bar.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // case API_21
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // case API_19
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // API 19-20 has no setStatusBarColor, so the translucent flag is set and a helper is
            // kept in the field for later setStatusBarColor calls.
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(layoutParams);
            statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setTranslucent(true);
            statusBarHelper.setColor(Color.TRANSPARENT);
        }
    }

    /**
     * Colours the status bar (on API 19-20 through the tint view of setTranslucentStatusBar).
     */
    protected void setStatusBarColor(int color) {
        // Below API 19, or on API 19-20 when setTranslucentStatusBar was never called, this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        } else if (statusBarHelper != null) {
            statusBarHelper.setColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置当前主题
        int themeId = FeedbackConfig.getInstance().getTheme();
        // The theme has to be set before super.onCreate so the window and any views inflated
        // afterwards use it.
        setTheme(themeId);
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message, including delayed toasts and
        // tasks from postTask.
        handler.removeCallbacksAndMessages(null);
        unregisterFinishReceiver();
    }

    /**
     * 给view顶部加上状态栏高度的padding
     *
     * @param view 目标View
     */
    public void setClipPaddingView(View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight();
            if (statusBarHeight > 0) {
                view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
                // For a fixed height the padding is added to the height so the content area keeps
                // its size: 48 px high with a 24 px bar becomes top padding 24 and height 72. The
                // old top padding is replaced, not added to, and each further call grows the
                // height again. WRAP_CONTENT already grows with the padding, and FILL_PARENT views
                // are left at their size.
                if (view.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT && view.getLayoutParams().height != ViewGroup.LayoutParams.FILL_PARENT) {
                    view.getLayoutParams().height += statusBarHeight;
                }
            }
        }
    }

    /**
     * 防止内存泄露的 SoftReference Handler
     */
    private static class ActivityHandler extends Handler {
        /**
         * The soft reference lets the activity be reclaimed while messages are still queued; the
         * handler is created during field initialisation, so it uses the looper of the thread that
         * constructs the activity.
         */
        private final SoftReference<BaseActivity2> mSoftReference;

        ActivityHandler(BaseActivity2 activity) {
            mSoftReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been reclaimed the message is silently dropped.
            BaseActivity2 activity = mSoftReference.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }
    }
}
