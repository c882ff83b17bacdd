package com.zalrevio.module.settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;

/**
 * The settings page on its own (the main page shows the same fragment as a tab). Its extras are
 * the fragment's arguments.
 */
@Route(path = "/ar/activity/setting")
public class SettingActivity extends BaseActivity {

    private SettingFragment fragment;

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        fragment = SettingFragment.newInstance(getIntent().getExtras());
        startFragment(fragment, R.id.activity_container);
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onDestroy() {
        removeFragment(fragment);
        fragment = null;
        super.onDestroy();
    }
}
