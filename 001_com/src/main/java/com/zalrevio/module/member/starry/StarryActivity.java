/*
 * Hosts the starry-sky page at the route /ar/activity/starry by placing a TabStarryFragment into
 * the container layout. Route extras are injected into the public fields when the view is
 * initialized. When no area object was passed, one is resolved through AreaModel from the separate
 * id, type and aoi extras. The fragment is kept in a field so it can be removed on destroy.
 */
package com.zalrevio.module.member.starry;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.starry.fragment.TabStarryFragment;

@Route(path = "/ar/activity/starry")
public class StarryActivity extends BaseActivity {

    /**
     * These fields are filled by ARouter's inject call, which is why they are non-private.
     */
    @Autowired(name = "area")
    public DBMenuArea area;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "aoiId")
    public String aoiId;

    @Autowired(name = "aoiName")
    public String aoiName;

    private BaseFragment fragment;  // 主页面fragment

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        // Injection must run before area is read, or the null check below would always see the
        // default value.
        ARouter.getInstance().inject(this);
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(
                    new AreaModel.AreaBuilder()
                            .setAreaId(areaId)
                            .setAreaType(areaType)
                            .setAoiId(aoiId)
                            .setAoiName(aoiName)
            );
        }
        // The fragment is created with the resolved area and kept in the field for removal later.
        fragment = TabStarryFragment.newInstance(area);
        startFragment(fragment, R.id.activity_container);
    }

    @Override
    protected void performDataRequest() {

    }

    @Override
    protected void onDestroy() {
        // The fragment is removed and the reference cleared before the superclass finishes
        // destroying the activity.
        removeFragment(fragment);
        fragment = null;

        super.onDestroy();
    }
}
