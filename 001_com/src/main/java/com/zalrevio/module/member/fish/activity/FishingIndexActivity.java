/*
 * Hosts the fish index screen opened through the ARouter path below. After ARouter fills the
 * autowired fields, it uses the passed area, or resolves one from the separate id, type and name
 * extras. It then places a TabFishIndexFragment built from that area, the date and the target item
 * into the container layout, and removes it again on destroy.
 */
package com.zalrevio.module.member.fish.activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.fish.fragment.TabFishIndexFragment;

@Route(path = "/ar/activity/fishIndexDetail")
public class FishingIndexActivity extends BaseActivity {
    @Autowired(name = "area")
    public DBMenuArea area;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "aoiId")
    public String aoiId;

    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "aoiName")
    public String aoiName;

    @Autowired(name = "date")
    public String selectDate;

    /**
     * -1 means no target. The fragment posts a target item only for other values, and it shows the
     * full day only for 3.
     */
    @Autowired(name = "targetItem")
    public int targetItem = -1;

    private BaseFragment fragment;


    @Override
    protected void onDestroy() {
        removeFragment(fragment);
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onViewInitialized() {
        // The autowired fields read below are only filled by this call, so it has to run first.
        ARouter.getInstance().inject(this);
        if (area == null){
            AreaModel.AreaBuilder builder = new AreaModel.AreaBuilder()
                    .setAreaId(areaId)
                    .setAreaType(areaType)
                    .setAoiId(aoiId)
                    .setAoiName(aoiName);
            area = AreaModel.getInstance().resolveArea(builder);
        }
        fragment = TabFishIndexFragment.newInstance(area,selectDate,targetItem);
        startFragment(fragment,R.id.activity_container);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void performDataRequest() {

    }
}
