/*
 * A debug assist hub screen that routes to separate diagnostic screens. onViewInitialized attaches
 * a click handler to each row. Most rows start a dedicated activity. The info rows share
 * AssistInfoActivity and differ only by the label string they pass. Other rows open the news feed
 * or switch the environment in place. Window transition animations are suppressed on both entry
 * and exit, and the member info row appears only when UserManager reports SDK support.
 */
package com.zalrevio.module.assist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvinex.core.env.EnvManager;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAssistBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.netdiagnostic.ui.activity.DebugNetworkDiagnosticActivity;
import com.zalrevio.news.NewsNavigator;

public class AssistActivity extends BaseActivity<ActivityAssistBinding> {
    
    @Override
    protected ActivityAssistBinding inflateBinding() {
        return ActivityAssistBinding.inflate(getLayoutInflater());
    }
    
    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow super.finish() so that the exit animation is
        // replaced with none; calling it earlier would leave the default close animation.
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero resource ids mean no enter animation, so the screen appears instantly instead of
        // sliding in.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected int provideContentView() {
        return R.layout.activity_assist;
    }
    
    @Override
    protected void onViewInitialized() {
        // The status bar is anchored to the title bar with light (non-dark) text, presumably to
        // suit a dark header background.
        mStatusBarBuilder.setTopView(binding.rlSettingTitle).setDarkText(false).apply();
        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.llBaseInfo.setOnClickListener(this::onBasicInfoClick);
        // Row ids and handler names do not line up: the device row opens the 手机信息 section, while
        // the identity row uses onDeviceInfoClick to open 标识信息. Each handler is named after what
        // it opens, not after the row it is attached to.
        binding.llDeviceInfo.setOnClickListener(this::onPhoneInfoClick);
        binding.llIdentityInfo.setOnClickListener(this::onDeviceInfoClick);
        binding.llMemberInfo.setOnClickListener(this::onMemberInfoClick);
        binding.llUserActionInfo.setOnClickListener(this::onUserActivityInfoClick);
        binding.llAreaInfo.setOnClickListener(this::onAddedRegionInfoClick);
        binding.llIpInfo.setOnClickListener(this::onIpInfoClick);
        binding.rlPushInfo.setOnClickListener(this::onPushInfoClick);
        binding.rlLogSetting.setOnClickListener(this::onLogSettingClick);
        // Environment switching happens right away, without opening a screen or asking for
        // confirmation; what switchEnvironment changes is left to EnvManager.
        binding.switchEnvironment.setOnClickListener(v -> EnvManager.switchEnvironment());
        binding.rlWebDebug.setOnClickListener(this::onWebViewTestClick);
        binding.rlAbConfig.setOnClickListener(this::onAbConfigClick);
        binding.rlAdInfo.setOnClickListener(this::onAdConfigClick);
        binding.rlMapAssist.setOnClickListener(this::onMapAssistClick);
        binding.rlEncryptAssist.setOnClickListener(this::onEncryptAssistClick);
        binding.rlNetworkDiagnostic.setOnClickListener(this::onNetworkDiagnosticClick);
        binding.rlNewsFeed.setOnClickListener(this::onNewsClick);
        
        // The push row is forced visible whatever visibility the layout gives it.
        binding.rlPushInfo.setVisibility(View.VISIBLE);
        boolean isSdkSupport = UserManager.getInstance().isSdkSupported();
        // The divider follows the member row's visibility, so when the SDK is unsupported no stray
        // separator is left behind.
        binding.llMemberInfo.setVisibility(isSdkSupport ? View.VISIBLE : View.GONE);
        binding.vMemberInfoDivider.setVisibility(isSdkSupport ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 关闭按钮
     */
    private void onCloseClick(View view) {
        finish();
    }
    
    /**
     * 基础信息
     */
    private void onBasicInfoClick(View view) {
        // Every info section reuses AssistInfoActivity, and only this label string tells them
        // apart; the same pattern holds for the other AssistInfoActivity.start calls below.
        AssistInfoActivity.start(this, "基础信息");
    }
    
    /**
     * WebView测试页面
     */
    private void onWebViewTestClick(View view) {
        startActivity(new Intent(this, WebViewTestActivity.class));
    }
    
    /**
     * ab配置页面
     */
    private void onAbConfigClick(View view) {
        startActivity(new Intent(this, AbConfigActivity.class));
    }
    
    /**
     * 广告配置
     */
    private void onAdConfigClick(View view) {
        startActivity(new Intent(this, AdConfigInfoActivity.class));
    }
    
    /**
     * 地图相关调试
     */
    private void onMapAssistClick(View view) {
        startActivity(new Intent(this, MapAssistActivity.class));
    }
    
    /**
     * 加密调试
     */
    private void onEncryptAssistClick(View view) {
        startActivity(new Intent(this, EncryptAssistActivity.class));
    }
    
    /**
     * 网络诊断调试
     */
    private void onNetworkDiagnosticClick(View view) {
        startActivity(new Intent(this, DebugNetworkDiagnosticActivity.class));
    }
    
    /**
     * 标识信息
     */
    private void onDeviceInfoClick(View view) {
        AssistInfoActivity.start(this, "标识信息");
    }
    
    /**
     * 新闻Feed流
     */
    private void onNewsClick(View view) {
        // Unlike the other entries, the news feed opens through NewsNavigator rather than an
        // explicit Intent, so its target screen is decided there.
        NewsNavigator.openNewsFeed(this);
    }
    
    /**
     * 手机信息
     */
    private void onPhoneInfoClick(View view) {
        AssistInfoActivity.start(this, "手机信息");
    }
    
    /**
     * 会员信息
     */
    private void onMemberInfoClick(View view) {
        AssistInfoActivity.start(this, "会员信息");
    }
    
    /**
     * 用户活跃信息
     */
    private void onUserActivityInfoClick(View view) {
        AssistInfoActivity.start(this, "用户活跃信息");
    }
    
    /**
     * 已添加地区信息
     */
    private void onAddedRegionInfoClick(View view) {
        AssistInfoActivity.start(this, "已添加地区信息");
    }
    
    /**
     * ip相关数据
     */
    private void onIpInfoClick(View view) {
        // IP data has its own screen instead of an AssistInfoActivity label.
        startActivity(new Intent(this, IpInfoActivity.class));
    }
    
    /**
     * 推送信息
     */
    private void onPushInfoClick(View view) {
        startActivity(new Intent(this, PushInfoActivity.class));
    }
    
    /**
     * 日志设置
     */
    private void onLogSettingClick(View view) {
        startActivity(new Intent(this, LogSettingActivity.class));
    }
    
    @Override
    protected void performDataRequest() {
    
    }
}
