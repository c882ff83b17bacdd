package com.melvinex.core.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's fragments. onCreate hands the arguments (or an empty bundle) to
 * onHandleArguments. The view comes from the first binding hook that returns one
 * (createViewBinding, createBinding, inflateBinding), else from the layout of
 * provideContentView; onInitializeView then gets the root. The binding is released with the view.
 * <p>
 * Hosts ask interceptBackPressed (or its aliases) before handling a back press and, on true, let
 * handleBackPressed do it.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    protected VB binding;
    protected VB viewBinding;
    protected VB mBinding;
    protected StatusBarBuilder mStatusBarBuilder;
    protected StatusBarBuilder statusBarHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusBarBuilder = new StatusBarBuilder(this);
        statusBarHelper = mStatusBarBuilder;
        Bundle arguments = getArguments();
        onHandleArguments(arguments != null ? arguments : new Bundle());
    }

    protected void onHandleArguments(@NonNull Bundle arguments) {
    }

    protected VB createViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected VB createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected VB inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected int provideContentView() {
        return 0;
    }

    protected void onInitializeView(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        VB created = createViewBinding(inflater, container);
        if (created == null) {
            created = createBinding(inflater, container);
        }
        if (created == null) {
            created = inflateBinding(inflater, container);
        }
        binding = created;
        viewBinding = created;
        mBinding = created;
        if (created != null) {
            return created.getRoot();
        }
        int layoutId = provideContentView();
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitializeView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        viewBinding = null;
        mBinding = null;
    }

    /**
     * Added to an activity and holding its view.
     */
    public boolean isReady() {
        return isAdded() && !isDetached() && getView() != null && getActivity() != null;
    }

    /**
     * Whether this fragment handles the next back press itself.
     */
    public boolean interceptBackPressed() {
        return false;
    }

    public boolean canGoBack() {
        return interceptBackPressed();
    }

    public boolean shouldInterceptBackPress() {
        return interceptBackPressed();
    }

    public void handleBackPressed() {
        performBack();
    }

    public void goBack() {
        handleBackPressed();
    }

    public void onInterceptBackPress() {
        handleBackPressed();
    }

    /**
     * Steps back: pops this fragment's back stack entry if it has one, else closes the page.
     */
    protected void performBack() {
        if (!isAdded()) {
            return;
        }
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            finishPage();
        }
    }

    /**
     * Shows the child fragment in the container of this fragment's view, replacing what it held.
     */
    protected void replaceChildFragment(int containerId, Fragment child) {
        if (!isAdded() || child == null) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(containerId, child).commitNowAllowingStateLoss();
    }

    /**
     * Removes the child fragment shown in the container, if any.
     */
    protected void removeChildFragment(int containerId) {
        if (!isAdded()) {
            return;
        }
        Fragment child = getChildFragmentManager().findFragmentById(containerId);
        if (child != null) {
            getChildFragmentManager().beginTransaction().remove(child).commitNowAllowingStateLoss();
        }
    }

    protected void finishPage() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
