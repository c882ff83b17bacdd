/*
 * Hosts a single fragment named by class in the intent. start packs the class name and arguments,
 * onHandleArguments reads them back, onViewInitialized builds a bare container, and
 * performDataRequest instantiates the fragment into it under a tag. Back presses go to the
 * fragment first when it is a BaseFragment.
 */
package com.melvinex.core.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.melvinex.core.utils.Trace;
import com.zalrevio.R;

/**
 * A page that shows one fragment, given by class and arguments.
 */
public class FragmentContainerActivity extends BaseActivity {

    private static final String TAG = "FragmentContainer";
    private static final String EXTRA_FRAGMENT_CLASS = "fragment_container_class";
    private static final String EXTRA_FRAGMENT_ARGS = "fragment_container_args";

    /**
     * Null when the intent carried no class name, which makes performDataRequest close the page.
     */
    private String fragmentClassName;
    private Bundle fragmentArgs;
    private Fragment fragment;

    /**
     * Opens the page with a new instance of the fragment class, given the arguments (may be
     * null). From a non-activity context the page starts in a new task.
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        if (context == null || fragmentClass == null) {
            return;
        }
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            // Null args are left out, so getBundle in onHandleArguments returns null and the
            // fragment gets null arguments.
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        fragmentClassName = arguments.getString(EXTRA_FRAGMENT_CLASS);
        fragmentArgs = arguments.getBundle(EXTRA_FRAGMENT_ARGS);
    }

    @Override
    protected int provideContentView() {
        // 0 makes BaseActivity skip setContentView; the container is set in onViewInitialized
        // instead, which runs before performDataRequest needs it.
        return 0;
    }

    @Override
    protected void onViewInitialized() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.core_fragment_container);
        setContentView(container);
    }

    /**
     * Restores the fragment the system kept, or creates it; a missing or unknown class closes the
     * page.
     */
    @Override
    protected void performDataRequest() {
        // After recreation the fragment manager has re-added the fragment under TAG, so creating
        // another would add a second copy.
        fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            return;
        }
        if (fragmentClassName == null) {
            finish();
            return;
        }
        try {
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClassName);
        } catch (RuntimeException e) {
            Trace.e(TAG, "cannot create " + fragmentClassName, e);
            finish();
            return;
        }
        fragment.setArguments(fragmentArgs);
        // commitNow attaches the fragment before onCreate returns, so the fragment and back
        // handling are ready at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.core_fragment_container, fragment, TAG).commitNow();
    }

    @Override
    public void onBackPressed() {
        // A fragment that is not a BaseFragment, or is null, falls through to the default back
        // handling.
        if (fragment instanceof BaseFragment && ((BaseFragment<?>) fragment).interceptBackPressed()) {
            ((BaseFragment<?>) fragment).handleBackPressed();
            return;
        }
        super.onBackPressed();
    }
}
