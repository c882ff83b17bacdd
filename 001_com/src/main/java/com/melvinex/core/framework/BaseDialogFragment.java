package com.melvinex.core.framework;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.utils.WindowCallbacks;

/**
 * Base of the app's dialogs. The view comes from createBinding or inflateBinding, else from the
 * first non-zero layout id of getLayoutId, getLayoutRes, getLayoutResId and provideLayoutId. Once
 * the view exists the set-up hooks run in this order: initView, initViews, setupViews, initData,
 * bindClickListeners, onViewInitialized. A dialog whose code configured its window calls
 * onShownCallback (or windowHelper.onWindowReady); otherwise onStart gives the window a
 * transparent background so the layout draws its own card.
 */
public abstract class BaseDialogFragment<VB extends ViewBinding> extends DialogFragment {

    protected VB binding;
    protected VB mBinding;
    protected final WindowHelper windowHelper = new WindowHelper();
    protected final WindowCallbacks.Callback onShownCallback = windowHelper::onWindowReady;

    protected VB createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected VB inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int provideLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initData() {
    }

    protected void bindClickListeners() {
    }

    protected void onViewInitialized() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        VB created = createBinding(inflater, container);
        if (created == null) {
            created = inflateBinding(inflater, container);
        }
        binding = created;
        mBinding = created;
        if (created != null) {
            return created.getRoot();
        }
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getLayoutRes();
        }
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId == 0) {
            layoutId = provideLayoutId();
        }
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        setupViews();
        initData();
        bindClickListeners();
        onViewInitialized();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!windowHelper.isWindowReady()) {
            Dialog dialog = getDialog();
            Window window = dialog == null ? null : dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        mBinding = null;
    }

    /**
     * The binding exists and the view has not been destroyed.
     */
    protected boolean isBindingReady() {
        return binding != null && getView() != null;
    }

    protected boolean isBindingValid() {
        return isBindingReady();
    }

    /**
     * Remembers that the dialog's own code has configured the window.
     */
    public static final class WindowHelper {

        private boolean windowReady;

        public void onWindowReady() {
            windowReady = true;
        }

        public boolean isWindowReady() {
            return windowReady;
        }
    }
}
