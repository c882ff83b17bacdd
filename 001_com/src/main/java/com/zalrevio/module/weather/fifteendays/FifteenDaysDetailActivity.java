/*
 * Routed screen that shows one day's detail by hosting a single TabFifteenDaysFragment in the
 * shared fragment container. ARouter fills the date, default-city flag and scroll position. The
 * date is normalised and packed with any area or AOI extras from the launching intent into the
 * fragment's arguments. Back presses go to the fragment first whenever it asks to intercept them.
 */
package com.zalrevio.module.weather.fifteendays;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;

@Route(path = "/ar/activity/fifteenDaysDetail")
public class FifteenDaysDetailActivity extends BaseActivity {

    @Autowired
    public String date;

    @Autowired(name = "showDefaultCity")
    public boolean showDefaultCity = false;
    private BaseFragment contentFragment;

    @Autowired(name = "scrollPosition")
    public int initScrollPosition = 0;

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        // Injection has to run before the fields are read, otherwise date, showDefaultCity and
        // initScrollPosition keep their declared defaults.
        ARouter.getInstance().inject(this);
        try {
            // An empty or missing date falls back to today, and any dashes are then stripped, so a
            // value in the form yyyy-MM-dd reaches the fragment as yyyyMMdd.
            if (TextUtils.isEmpty(date)) {
                date = DateUtil.formatDate(System.currentTimeMillis());
            }
            date = date.replace("-", "");
            Bundle bundle = BundleBuilder.create().putString("date", date)
                    .putBoolean("base_area_default_city_key", showDefaultCity)
                    .putInt("init_scroll_position", initScrollPosition)
                    .build();
            // Each area or AOI extra is copied only when the intent carries it, so the fragment
            // can tell an absent key from a default value; areaType reads as 0 if the extra is not
            // an int.
            if (getIntent().hasExtra("areaId")) {
                bundle.putString("areaId", getIntent().getStringExtra("areaId"));
            }
            if (getIntent().hasExtra("aoiId")) {
                bundle.putString("aoiId", getIntent().getStringExtra("aoiId"));
            }
            if (getIntent().hasExtra("aoiName")) {
                bundle.putString("aoiName", getIntent().getStringExtra("aoiName"));
            }
            if (getIntent().hasExtra("areaType")) {
                bundle.putInt("areaType", getIntent().getIntExtra("areaType", 0));
            }
            contentFragment = (BaseFragment) Fragment.instantiate(
                    this,
                    TabFifteenDaysFragment.class.getName(),
                    bundle
            );
        } catch (Exception e) {
            // An exception here leaves contentFragment null, so no fragment is attached and back
            // presses fall through to the default handling.
            e.printStackTrace();
        }

        if (contentFragment != null) {
            startFragment(contentFragment, R.id.activity_container);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the back press; the activity only finishes
        // normally when the fragment declines it or was never created.
        if (contentFragment != null && contentFragment.shouldInterceptBackPress()) {
            contentFragment.onInterceptBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void performDataRequest() {
    }
}
