/*
 * The start methods bundle the extras and launch this activity. On creation, the same extras
 * bundle becomes the arguments of WebViewFragment, which does the loading. The activity keeps the
 * fragment only to ask it to go back within the page.
 */
package com.zalrevio.module.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;

/**
 * 内置浏览器：shows {@link WebViewFragment} with the extras it was opened with (url, title,
 * showTitleBar, titleBarColor, titleColor). Back first goes back in the page's history, unless
 * finishOnBack is set.
 */
@Route(path = "/ar/activity/webview")
public class WebViewActivity extends BaseActivity {

    private WebViewFragment fragment;
    private boolean finishOnBack;

    public static void start(Context context, String url) {
        start(context, url, false);
    }

    /**
     * @param addTopActivity open from the activity on top when the given context is no activity
     */
    public static void start(Context context, String url, boolean addTopActivity) {
        // Only the url is set, so title and bar options keep the fragment's defaults.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        start(context, addTopActivity, bundle);
    }

    public static void start(Context context, boolean addTopActivity, Bundle bundle) {
        // The top activity is used only when one exists; otherwise the original context stays, and
        // the NEW_TASK flag below applies.
        if (addTopActivity && !(context instanceof Activity)) {
            Activity top = AppStateMonitor.getInstance().getCurrentActivity();
            if (top != null) {
                context = top;
            }
        }
        // A null context with no top activity found ends here, without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onViewInitialized() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null) {
            // Empty extras still give the fragment a bundle, so it runs with its defaults and
            // loads nothing without a url.
            extras = new Bundle();
        }
        finishOnBack = extras.getBoolean("finishOnBack", false);
        fragment = WebViewFragment.newInstance(extras);
        // commitAllowingStateLoss lets the fragment be added even after the activity's state was
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_view_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    public void onBackPressed() {
        // With finishOnBack set, back leaves at once; otherwise it leaves only when the page has
        // no history left.
        if (!finishOnBack && fragment != null && fragment.goBackInPage()) {
            return;
        }
        super.onBackPressed();
    }
}
