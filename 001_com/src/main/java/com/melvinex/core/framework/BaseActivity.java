package com.melvinex.core.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.utils.ToastUtil;

/**
 * Base of the app's pages. onCreate runs, in this order: onConfigWindowFeatureAndStatusBar,
 * onHandleArguments (with the intent extras, or an empty bundle), the content (the binding from
 * inflateBinding, else the layout from provideContentView), onViewInitialized and
 * performDataRequest. The later steps run even when an earlier one finished the page, so each
 * checks isFinishing itself where it matters.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    private static final String ACTION_CLOSE_PAGE = "com.melvinex.core.action.CLOSE_PAGE";
    private static final String EXTRA_PAGE_CLASS = "page_class";

    protected VB binding;
    protected Context mContext;
    protected StatusBarBuilder mStatusBarBuilder;
    /**
     * When the page last came to the front; 0 while it is not resumed.
     */
    protected long resumeTimestamp;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mStatusBarBuilder = new StatusBarBuilder(this);
        onConfigWindowFeatureAndStatusBar();
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        onHandleArguments(extras != null ? extras : new Bundle());
        binding = inflateBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            int layoutId = provideContentView();
            if (layoutId != 0) {
                setContentView(layoutId);
            }
        }
        onViewInitialized();
        performDataRequest();
    }

    /**
     * Window features and flags that must be set before the content view.
     */
    protected void onConfigWindowFeatureAndStatusBar() {
    }

    protected void onHandleArguments(@NonNull Bundle arguments) {
    }

    /**
     * The page's view binding; null makes the page use provideContentView.
     */
    protected VB inflateBinding() {
        return null;
    }

    protected abstract int provideContentView();

    protected abstract void onViewInitialized();

    protected abstract void performDataRequest();

    /**
     * How long the page was in front, reported each time it leaves the front.
     */
    protected void onPageShowTime(long duration) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumeTimestamp > 0) {
            long duration = System.currentTimeMillis() - resumeTimestamp;
            resumeTimestamp = 0;
            if (duration > 0) {
                onPageShowTime(duration);
            }
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Posts to the main thread; pending posts are dropped when the page is destroyed.
     */
    public void handlerPost(Runnable task) {
        handler.post(task);
    }

    public void handlerPostDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    protected void showToast(String text) {
        ToastUtil.show(text);
    }

    /**
     * Shows the fragment in the container, replacing what it held.
     */
    protected void startFragment(Fragment fragment, int containerId) {
        FragmentManager fm = getSupportFragmentManager();
        if (fragment == null || fm.isDestroyed()) {
            return;
        }
        fm.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (fragment == null || !fragment.isAdded() || fm.isDestroyed()) {
            return;
        }
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Makes this page finish when closePageIfExisted is called for the given page class.
     */
    protected void registerFinishWhenBroadcast(Class<? extends Activity> pageClass) {
        if (pageClass == null || closeReceiver != null) {
            return;
        }
        final String className = pageClass.getName();
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (className.equals(intent.getStringExtra(EXTRA_PAGE_CLASS)) && !isFinishing()) {
                    finish();
                }
            }
        };
        ContextCompat.registerReceiver(this, closeReceiver, new IntentFilter(ACTION_CLOSE_PAGE),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Finishes every open page of the class that registered with registerFinishWhenBroadcast.
     */
    public static void closePageIfExisted(Context context, Class<? extends Activity> pageClass) {
        if (context == null || pageClass == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CLOSE_PAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAGE_CLASS, pageClass.getName());
        context.sendBroadcast(intent);
    }
}
