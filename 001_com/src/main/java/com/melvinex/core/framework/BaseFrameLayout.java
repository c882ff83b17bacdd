package com.melvinex.core.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's custom views. The constructor builds the content at once: initAttrs, then
 * getInflatedLayout (always asked, since views set their style flags there), then the binding
 * from inflateBinding or createBinding, which inflate into this view themselves; only without a
 * binding is the layout id inflated. The inflated root then goes to onInitializeCompleted,
 * initView and bindViews.
 */
public abstract class BaseFrameLayout<VB extends ViewBinding> extends FrameLayout {

    protected VB binding;
    protected VB mBinding;
    protected VB viewBinding;

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        int layoutId = getInflatedLayout();
        VB created = inflateBinding();
        if (created == null) {
            created = createBinding();
        }
        binding = created;
        mBinding = created;
        viewBinding = created;
        View root = null;
        if (created != null) {
            root = created.getRoot();
        } else if (layoutId != 0) {
            root = getLayoutInflater().inflate(layoutId, this, false);
            addView(root);
        }
        onInitializeCompleted(root);
        initView(root);
        bindViews(root);
    }

    protected void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * The layout to inflate when no binding is given; 0 for none.
     */
    protected abstract int getInflatedLayout();

    /**
     * A binding inflated into this view (attached), or null.
     */
    protected VB inflateBinding() {
        return null;
    }

    protected VB createBinding() {
        return null;
    }

    protected void onInitializeCompleted(View root) {
    }

    protected void initView(View root) {
    }

    protected void bindViews(View root) {
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }
}
