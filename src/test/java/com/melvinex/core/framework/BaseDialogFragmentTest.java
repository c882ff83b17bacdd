/*
 * Checks that BaseDialogFragment creates its view binding through createBinding before it calls
 * initView, setupViews and bindClickListeners, in that order. Dialog records each call. initView
 * adds isBindingReady(), and bindClickListeners adds whether mBinding and binding are the same
 * object. show() only queues the fragment transaction, so the main looper is idled before anything
 * is checked.
 */
package com.melvinex.core.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.databinding.ViewToastTipLoadingBinding;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Dialogs get their binding before any set-up hook runs, and the hooks run in a fixed order.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    public static class Dialog extends BaseDialogFragment<ViewToastTipLoadingBinding> {
        final List<String> calls = new ArrayList<>();

        @Override
        protected ViewToastTipLoadingBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
            // false leaves attaching the root to the caller instead of adding it to the container
            // here.
            return ViewToastTipLoadingBinding.inflate(inflater, container, false);
        }

        @Override
        protected void initView() {
            calls.add("initView:" + isBindingReady());
        }

        @Override
        protected void setupViews() {
            calls.add("setupViews");
        }

        @Override
        protected void bindClickListeners() {
            // Compares the two binding fields by identity. true means both refer to the one
            // binding when the hooks run.
            calls.add("bindClickListeners:" + (mBinding == binding));
        }
    }

    @Test
    public void hooksRunAfterTheBindingInOrder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = new Dialog();
        dialog.show(host.getSupportFragmentManager(), "test");
        // The paused looper holds the queued transaction; without idle() the dialog would have no
        // view, and the binding and calls would be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog.binding);
        assertEquals("[initView:true, setupViews, bindClickListeners:true]", dialog.calls.toString());
    }
}
