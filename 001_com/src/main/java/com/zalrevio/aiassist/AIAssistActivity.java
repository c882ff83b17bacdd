/*
 * Hosts AIAssistFragment for one area. It is reached either through the ARouter path or through
 * start(). ARouter fills the annotated fields from the intent extras. If no area object arrives,
 * one is resolved from the id and type fields. Back presses go to the fragment's own history first
 * and close the activity only when the fragment cannot go back.
 */
package com.zalrevio.aiassist;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.utils.WeatherRouter;

@Route(path = "/ar/activity/aiAssist")
public class AIAssistActivity extends BaseActivity {
    private BaseFragment fragment;

    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "area")
    public DBMenuArea area;

    @Autowired(name = "aoiName")
    public String aoiName;

    @Autowired(name = "aoiId")
    public String aoiId;

    @Autowired(name = "showDefaultCity")
    public boolean showDefaultCity = false;

    /**
     * Only the area extra is set here, so the id fields keep their defaults and the resolve step
     * is skipped.
     */
    public static void start(DBMenuArea area) {
        Intent intent = new Intent(AppContextProvider.getContext(), AIAssistActivity.class);
        intent.putExtra("area", area);
        WeatherRouter.startIntent(AppContextProvider.getContext(), intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        // Injection must come before the null check, because it is what fills area and the id
        // fields from the extras.
        ARouter.getInstance().inject(this);
        if (area==null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder().setAreaId(areaId)
                    .setAreaType(areaType).setAoiId(aoiId).setAoiName(aoiName));
        }
        fragment = AIAssistFragment.newInstance(area);
        // If newInstance returns null, the container stays empty.
        if (fragment!=null) {
            startFragment(fragment, R.id.activity_container);
        }
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    public void onBackPressed() {
        // Lets the fragment consume back presses while it has history.
        if (fragment!=null && fragment.canGoBack()) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
