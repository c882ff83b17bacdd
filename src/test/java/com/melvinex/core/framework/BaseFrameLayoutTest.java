/*
 * Checks the content set-up that BaseFrameLayout does in its constructor, for two kinds of
 * subclass. BindingView supplies both a layout id and a binding that attaches itself, and notes
 * whether getInflatedLayout was called before inflateBinding. LayoutView supplies only the id.
 * Both must end with exactly one child and pass that root to onInitializeCompleted.
 */
package com.melvinex.core.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import com.zalrevio.R;
import com.melvinex.core.databinding.ViewToastTipLoadingBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Custom views build their content in the constructor: the layout id is asked first (views set
 * style flags there), a binding that inflates itself wins over the id, so the content exists once,
 * and the inflated root reaches onInitializeCompleted.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFrameLayoutTest {

    /**
     * These fields are written by hooks that run inside super(context). They have no initialisers,
     * so the values written there are not reset after the base constructor returns.
     */
    static class BindingView extends BaseFrameLayout<ViewToastTipLoadingBinding> {
        boolean layoutAskedBeforeBinding;
        boolean layoutAsked;
        View initializedRoot;

        BindingView(Context context) {
            super(context);
        }

        @Override
        protected int getInflatedLayout() {
            layoutAsked = true;
            return R.layout.view_toast_tip_loading;
        }

        @Override
        protected ViewToastTipLoadingBinding inflateBinding() {
            layoutAskedBeforeBinding = layoutAsked;
            // true attaches the inflated root to this view. If the base class also inflated the
            // layout id, there would be two children, which the child-count check rules out.
            return ViewToastTipLoadingBinding.inflate(getLayoutInflater(), this, true);
        }

        @Override
        protected void onInitializeCompleted(View root) {
            initializedRoot = root;
        }
    }

    /**
     * A raw BaseFrameLayout with no binding override, so its content comes from the layout id
     * alone.
     */
    static class LayoutView extends BaseFrameLayout {
        View initializedRoot;

        LayoutView(Context context) {
            super(context);
        }

        @Override
        protected int getInflatedLayout() {
            return R.layout.view_toast_tip_loading;
        }

        @Override
        protected void onInitializeCompleted(View root) {
            initializedRoot = root;
        }
    }

    @Test
    public void bindingOrLayoutInflatesTheContentOnce() {
        Context context = RuntimeEnvironment.getApplication();
        BindingView withBinding = new BindingView(context);
        assertEquals(true, withBinding.layoutAskedBeforeBinding);
        // One child proves the layout id was not inflated in addition to the binding.
        assertEquals(1, withBinding.getChildCount());
        // Same object: the root passed to onInitializeCompleted is the binding's root.
        assertSame(withBinding.binding.getRoot(), withBinding.initializedRoot);

        LayoutView withLayout = new LayoutView(context);
        assertEquals(1, withLayout.getChildCount());
        // Without a binding, the root passed on is the single child inflated from the layout id.
        assertSame(withLayout.getChildAt(0), withLayout.initializedRoot);
    }
}
