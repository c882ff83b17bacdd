/*
 * Builds a fixed list of ad rows from AdManager and the user's ad eligibility, each shown as a
 * name and a yes/no answer. The strings passed to AdManager are the config keys being read. Two
 * rows add detail: the control type for the splash switch and the ad id for the interstitial
 * switch.
 */
package com.zalrevio.module.assist;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAssistInfoBinding;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.module.account.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug page: the ad switches and ids this device got from the ad config, and whether the user
 * is shown ads at all.
 */
public class AdConfigInfoActivity extends BaseActivity<ActivityAssistInfoBinding> {

    @Override
    protected ActivityAssistInfoBinding inflateBinding() {
        return ActivityAssistInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_assist_info;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.layoutTitleBar).setDarkFont(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvTitle.setText("广告配置");
    }

    private static String yesNo(boolean value) {
        return value ? "是" : "否";
    }

    @Override
    protected void performDataRequest() {
        AdManager adManager = AdManager.getInstance();
        // Rows appear on screen in the order they are added.
        List<Pair<String, String>> rows = new ArrayList<>();
        rows.add(new Pair<>("用户展示广告", yesNo(UserManager.getInstance().shouldShowAd())));
        rows.add(new Pair<>("开屏广告", yesNo(adManager.isSplashAdEnabled())));
        // Example: an open switch with control type 2 reads "是，控制类型：2".
        rows.add(new Pair<>("开屏开关(openScreen)", yesNo(adManager.isAdSwitchOpen("openScreen"))
                + "，控制类型：" + adManager.getControlType("openScreen")));
        rows.add(new Pair<>("插屏开关(screen)", yesNo(adManager.isAdSwitchOpen("screen"))
                + "，广告位：" + adManager.getAdId("screen")));
        rows.add(new Pair<>("标题栏广告(newTitleBarAd)", yesNo(adManager.isAdSwitchOpen("newTitleBarAd"))));
        // The module, plain-switch and boolean lookups differ from the ad-switch check above; the
        // boolean lookup passes false as its fallback.
        rows.add(new Pair<>("首页资讯广告(moduleHomeNewsAd)", yesNo(adManager.isModuleOpen("moduleHomeNewsAd"))));
        rows.add(new Pair<>("推送广告(cloudSdkPushAd)", yesNo(adManager.isSwitchOpen("cloudSdkPushAd"))));
        rows.add(new Pair<>("安装监听(packageInstallMonitor)", yesNo(adManager.getBoolean("packageInstallMonitor", false))));
        binding.rvInfo.setLayoutManager(new LinearLayoutManager(this));
        // Same binding as the other debug pages: the name goes into the name view and the value
        // into the info view.
        binding.rvInfo.setAdapter(new BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.common_view_item_device_info, rows) {
            @Override
            protected void convert(BaseViewHolder helper, Pair<String, String> item) {
                helper.setText(R.id.tv_name, item.first);
                helper.setText(R.id.tv_info, item.second);
            }
        });
    }
}
