/*
 * Shows one category of diagnostic details (app build and channel data, device hardware,
 * identifiers, saved areas, membership state or usage statistics) as a tappable list of
 * label/value rows. start() passes the category string as an intent extra. performDataRequest()
 * reads it into infoType before bindTitle() and setupRecyclerView() run, since both read that
 * field. setupRecyclerView() asks buildInfoList() for rows, and buildInfoList() picks one builder
 * by matching infoType against the InfoType constants. Tapping a row copies its value to the
 * clipboard.
 */
package com.zalrevio.module.assist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.sdk.getui.GetuiHelper;
import com.melvinex.core.sdk.umeng.UmengHelper;
import com.melvinex.core.utils.ActivityUtils;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.RomUtils;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.light2345.commonlib.utils.ClipboardUtils;
import com.statistic2345.WlbInfoUtils;
import com.statistic2345.util.WlbOAIDUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAssistInfoBinding;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.bean.DTOBaseUserInfo;
import com.zalrevio.module.user.bean.DTOLoginUserInfo;
import com.zalrevio.module.user.bean.DTOUserPrivilege;
import com.zalrevio.sdkmanager.ToutiaoSdkManager;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.utils.ChannelUtils;
import com.zalrevio.utils.ClientIdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is an android.util.Pair whose first element is the label and whose second is the value;
 * the adapter and the click handler read the same list.
 */
public class AssistInfoActivity extends BaseActivity<ActivityAssistInfoBinding> {

    /**
     * Intent extra key written by start() and read back in performDataRequest(); both sides must
     * use this same constant.
     */
    private static final String EXTRA_INFO_TYPE = "extra_info_type";
    /**
     * Stays null until performDataRequest() runs; it is then both the screen title and the switch
     * key in buildInfoList().
     */
    private String infoType;

    /**
     * Each constant is both the visible title and the selector for buildInfoList(). A non-empty
     * string that matches none of them still becomes the title, but buildInfoList() returns null,
     * so the list stays without an adapter.
     */
    public interface InfoType {

        String BASE_INFO = "基础信息";

        String DEVICE_INFO = "手机信息";

        String IDENTIFY_INFO = "标识信息";

        String AREA_INFO = "已添加地区信息";

        String MEMBER_INFO = "会员信息";

        String USER_ACTION_INFO = "用户活跃信息";
    }

    private void onBackClicked(final View view) {
        finish();
    }

    /**
     * The list is the same instance handed to the adapter, so position indexes the tapped row;
     * only the value (second) is copied, never the label.
     */
    private void onItemClicked(final List<Pair<String, String>> list, final BaseQuickAdapter adapter, final View view, final int position) {
        ClipboardUtils.clipboard(this, list.get(position).second);
        showToast("已拷贝到剪贴板");
    }

    private void bindTitle() {
        binding.tvTitle.setText(infoType);
    }

    /**
     * A null or empty result returns before any adapter or decoration is attached. For example,
     * AREA_INFO with no saved areas yields an empty list, so the RecyclerView stays blank.
     */
    private void setupRecyclerView() {
        final List<Pair<String, String>> list = buildInfoList();
        if (list == null || list.isEmpty()) {
            return;
        }
        final BaseQuickAdapter adapter = new BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.common_view_item_device_info, list) {

            @Override
            protected void convert(final BaseViewHolder helper, final Pair<String, String> item) {
                helper.setText(R.id.tv_name, item.first);
                helper.setText(R.id.tv_info, item.second);
            }
        };
        // The lambda captures the local list so onItemClicked can resolve position without going
        // back to the adapter.
        adapter.setOnItemClickListener((a, view, position) ->
                onItemClicked(list, a, view, position));
        // This decoration is added once per setupRecyclerView() call, and performDataRequest() is
        // the only caller in this class.
        binding.rvInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 1px gap below each item acts as a divider
                outRect.set(0, 0, 0, 1);
            }
        });
        binding.rvInfo.setLayoutManager(new LinearLayoutManager(AssistInfoActivity.this));
        binding.rvInfo.setAdapter(adapter);
    }

    /**
     * Each case returns a newly built list. Unmatched types fall through to null, which
     * setupRecyclerView() treats as "nothing to show".
     */
    private List<Pair<String, String>> buildInfoList() {
        switch (infoType) {
            case InfoType.DEVICE_INFO:
                return buildDeviceInfo();
            case InfoType.BASE_INFO:
                return buildAppInfo();
            case InfoType.IDENTIFY_INFO:
                return buildIdentifyInfo();
            case InfoType.AREA_INFO:
                return buildAreaInfo();
            case InfoType.MEMBER_INFO:
                return buildMemberInfo();
            case InfoType.USER_ACTION_INFO:
                return buildUserActivityInfo();
        }
        return null;
    }

    /**
     * Install, first-open and last-update times go straight to DateUtil.format. The
     * current-version first start first passes through DateUtil.toMillis. Active-day and daily
     * counts are shown as plain numbers.
     */
    private List<Pair<String, String>> buildUserActivityInfo() {
        List<Pair<String, String>> list = new ArrayList<>();
        list.add(new Pair<>("首次安装版本", AppUsageStats.getFirstInstallVersionName()));
        list.add(new Pair<>("首次安装时间", DateUtil.format(AppUtils.getFirstInstallTime(AssistInfoActivity.this), "yyyy年M月d日 HH:mm:ss")));
        list.add(new Pair<>("首次打开时间", DateUtil.format(AppUsageStats.getFirstOpenTime(), "yyyy年M月d日 HH:mm:ss")));
        list.add(new Pair<>("上次更新时间", DateUtil.format(AppUtils.getLastUpdateTime(AssistInfoActivity.this), "yyyy年M月d日 HH:mm:ss")));
        list.add(new Pair<>("当前版本首次打开时间", DateUtil.format(DateUtil.toMillis(AppUsageStats.getCurrentVersionFirstStart()), "yyyy年M月d日 HH:mm:ss")));
        list.add(new Pair<>("活跃天数", String.valueOf(AppUsageStats.getCumulativeActiveDays())));
        list.add(new Pair<>("今日活跃次数", String.valueOf(AppUsageStats.getDailyActiveCount())));
        return list;
    }

    /**
     * The row set depends on state. Identity rows appear only when logged in, and the status row
     * always appears. The subscription row needs a senior but not shared VIP. The privilege row
     * appears only when isNoAd() is true.
     */
    private List<Pair<String, String>> buildMemberInfo() {
        final List<Pair<String, String>> list = new ArrayList<>();

        final UserManager userManager = UserManager.getInstance();
        final DTOBaseUserInfo userInfo = userManager.getBaseUserInfo();
        // Null when the base info is not a login subtype; the user name, phone and weather-member
        // id rows then show empty strings instead of calling into it.
        final DTOLoginUserInfo loginUserInfo = (userInfo instanceof DTOLoginUserInfo) ?
                (DTOLoginUserInfo) userInfo : null;
        if (userManager.isLoggedIn()) {
            list.add(new Pair<>("是否登录", "是"));

            final String pid = userManager.getNickname();
            final String ticket = userManager.getTicket();
            list.add(new Pair<>("用户中心passId", pid));
            list.add(new Pair<>("用户中心ticket", ticket));

            // The UC_V3 row is the passid/ticket map serialised to JSON and then passed through
            // WeatherCryptHelper.encrypt; the two plain values are listed above it.
            final Map<String, String> params = new HashMap<>();
            params.put("passid", pid);
            params.put("ticket", ticket);
            final String uc = WeatherCryptHelper.encrypt(JsonUtils.toJson(params));
            list.add(new Pair<>("用户中心UC_V3", uc));

            list.add(new Pair<>("用户名", loginUserInfo == null ? "" : StringUtils.defaultIfEmpty(loginUserInfo.getUsername(), "")));
            list.add(new Pair<>("手机号", loginUserInfo == null ? "" : StringUtils.defaultIfEmpty(loginUserInfo.getPhone(), "")));
            list.add(new Pair<>("天气会员id", loginUserInfo == null ? "" : String.valueOf(loginUserInfo.getTqUid())));
        } else {
            list.add(new Pair<>("是否登录", "否"));
        }

        list.add(new Pair<>("会员状态", buildMemberStatus(userManager, userInfo)));

        if (userManager.isSeniorVip() && !userManager.isSharedVip()) {
            list.add(new Pair<>("是否订阅会员", userManager.isSubscribed() ? "是" : "否"));
        }

        if (userManager.isNoAd()) {
            list.add(new Pair<>("会员权益", buildPrivilegeText(userInfo == null ? null : userInfo.getPrivilege())));
        }
        return list;
    }

    /**
     * Builds two lines: the no-ad flag, then the open functions joined with "、". For example, noAd
     * true with functions [A, B] gives "无广告：是\n开放功能：A、B". An empty function list gives "开放功能：无",
     * and a null privilege gives "".
     */
    private String buildPrivilegeText(DTOUserPrivilege privilege) {
        if (privilege == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("无广告：").append(privilege.isNoAd() ? "是" : "否");
        if (CollectionUtil.isNotEmpty(privilege.getOpenMemberFuncList())) {
            sb.append("\n开放功能：").append(TextUtils.join("、", privilege.getOpenMemberFuncList()));
        } else {
            sb.append("\n开放功能：无");
        }
        return sb.toString();
    }

    /**
     * When isNoAd() is true, a shared VIP returns a fixed label at once. Otherwise the ternary
     * chain tests normal, then senior trial, then senior, so the first flag that matches wins. It
     * falls back to the user's vipType and then to "会员", and appends a second line of two
     * formatted timestamps joined by " ~ ".
     */
    private String buildMemberStatus(UserManager userManager, DTOBaseUserInfo userInfo) {
        if (userManager.isNoAd()) {
            if (userManager.isSharedVip()) {
                return "尊享会员";
            }
            String prefix = userManager.isNormalVip() ? "普通会员" :
                    userManager.isSeniorTrialVip() ? "高级体验会员" :
                            userManager.isSeniorVip() ? "高级会员" :
                                    StringUtils.defaultIfEmpty(userInfo == null ? "" : userInfo.getVipType(), "会员");
            String suffix = formatTimestamp(userManager.getUserIdLong()) + " ~ " +
                    formatTimestamp(userManager.getUpdateTime());
            return prefix + "\n" + suffix;
        }
        // Reached only when isNoAd() is false. The three active checks run in this order, and
        // "非会员" is returned when none matches.
        if (userManager.isSeniorTrialVipActive()) {
            return "已过期高级会员";
        }
        if (userManager.isSeniorVipActive()) {
            return "已过期高级体验会员";
        }
        return userManager.isSpecialVipActive() ? "已过期普通会员" : "非会员";
    }

    /**
     * Each identifier call is given "获取失败" as its second argument. The row count varies: the last
     * row appears only when GetuiHelper.isAvailable().
     */
    private List<Pair<String, String>> buildIdentifyInfo() {
        final List<Pair<String, String>> list = new ArrayList<>();

        list.add(new Pair<>("Wlb Uid", ClientIdUtils.getUid(this, "获取失败")));
        list.add(new Pair<>("Wlb encrypt Uid", ClientIdUtils.getEncryptedUid(this, "获取失败")));

        list.add(new Pair<>("Wlb AndroidID", WlbInfoUtils.getAndroidID(this, "获取失败")));
        list.add(new Pair<>("Wlb Mac", WlbInfoUtils.getMAC(this, "获取失败")));
        // The OAID is queried only on API 29 (Android 10) and above. Older systems get a fixed
        // note, and an empty OAID is shown as "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final String oaid = WlbOAIDUtils.getOaid();
            list.add(new Pair<>("Wlb Oaid", TextUtils.isEmpty(oaid) ? "" : oaid));
        } else {
            list.add(new Pair<>("Wlb Oaid", "仅支持Android10以及以上系统"));
        }

        list.add(new Pair<>("友盟Umid", UmengHelper.getUmid(AssistInfoActivity.this)));
        if (GetuiHelper.isAvailable()) {
            list.add(new Pair<>("个推gtcid", GetuiHelper.getClientId()));
        }
        return list;
    }

    /**
     * One row per saved area, labelled with its displayed full name. The value is a multi-line
     * block whose heading is chosen in this order: location area, then a non-empty aoiName
     * (searched), then plain manual.
     */
    private List<Pair<String, String>> buildAreaInfo() {
        List<Pair<String, String>> list = new ArrayList<>();

        final List<DBMenuArea> menuAreas = AreaModel.getInstance().getAreas();
        for (DBMenuArea menuArea : menuAreas) {
            StringBuilder info = new StringBuilder();
            if (menuArea.isLocation()) {
                info.append("定位城市").append("\n");
            } else if (StringUtils.isNotEmpty(menuArea.getAoiName())) {
                info.append("手动搜索添加城市").append("\n");
            } else {
                info.append("手动添加城市").append("\n");
            }
            info.append("id：").append(menuArea.getNetAreaId()).append("\n");
            info.append("类型：").append(menuArea.getNetAreaType()).append(" ")
                    .append(menuArea.getAreaTypeDesc()).append("\n");
            info.append("简称：").append(menuArea.getAreaName()).append("\n");
            info.append("全称：").append(StringUtils.defaultIfEmpty(menuArea.getAreaFullName(), "无")).append("\n");
            info.append("显示名称：").append(menuArea.getDisplayedFullAreaName());
            // The newline that separates blocks is appended only when the next block is written. A
            // location area with null LocationInfo therefore ends right after the corrected-type
            // line.
            if (menuArea.isLocation()) {
                info.append("\n");
                info.append("纠偏id：").append(menuArea.getRealNetAreaId()).append("\n");
                info.append("纠偏类型：").append(menuArea.getRealNetAreaType()).append("\n");

                final LocationInfo locationInfo = menuArea.getLocationInfo();
                if (locationInfo != null) {
                    info.append("经度：").append(locationInfo.getLongitude()).append("\n");
                    info.append("纬度：").append(locationInfo.getLatitude()).append("\n");

                    info.append("路名：").append(locationInfo.getRoad()).append("\n");
                    info.append("aoiName：").append(locationInfo.getAoiName()).append("\n");

                    info.append("原始地址：").append(locationInfo.getAddress());

                    final String correctedAddress = menuArea.getCorrectedAddress();
                    if (StringUtils.isNotEmpty(correctedAddress)) {
                        info.append("\n");
                        info.append("补充地址：").append(correctedAddress);
                    }
                }
            } else {
                // Non-location areas show coordinates only when they carry an aoiName; they read
                // them from the area itself rather than from a LocationInfo.
                if (StringUtils.isNotEmpty(menuArea.getAoiName())) {
                    info.append("\n");
                    info.append("经度：").append(menuArea.getLongitude()).append("\n");
                    info.append("纬度：").append(menuArea.getLatitude()).append("\n");

                    info.append("aoiName：").append(menuArea.getAoiName());
                }
            }
            list.add(new Pair<>(menuArea.getDisplayedFullAreaName(), info.toString()));
        }
        return list;
    }

    /**
     * Values come from android.os.Build and the display metrics. The ROM row is left out entirely
     * when RomUtils.getRomInfo() returns null.
     */
    private List<Pair<String, String>> buildDeviceInfo() {
        List<Pair<String, String>> list = new ArrayList<>();

        list.add(new Pair<>("手机品牌", Build.BRAND));
        list.add(new Pair<>("手机制造商", Build.MANUFACTURER));
        list.add(new Pair<>("手机型号", Build.MODEL));

        final String[] supportedAbis = Build.SUPPORTED_ABIS;
        // A null or empty ABI array shows "获取失败"; otherwise the ABIs are joined with commas, e.g.
        // "arm64-v8a,armeabi-v7a".
        if (supportedAbis != null && supportedAbis.length > 0) {
            list.add(new Pair<>("手机支持架构", TextUtils.join(",", supportedAbis)));
        } else {
            list.add(new Pair<>("手机支持架构", "获取失败"));
        }

        final Pair<String, String> romInfo = RomUtils.getRomInfo();
        if (romInfo != null) {
            list.add(new Pair<>("手机操作系统", romInfo.first + " " + romInfo.second));
        }

        list.add(new Pair<>("系统版本", Build.VERSION.RELEASE));

        list.add(new Pair<>("屏幕宽度", String.valueOf(ScreenUtil.getScreenWidth(AssistInfoActivity.this))));
        list.add(new Pair<>("屏幕高度", String.valueOf(ScreenUtil.getScreenHeight(AssistInfoActivity.this))));
        list.add(new Pair<>("屏幕宽高比", String.valueOf(ScreenUtil.getScreenAspectRatio(AssistInfoActivity.this))));
        list.add(new Pair<>("屏幕密度", String.valueOf(getResources().getDisplayMetrics().density)));

        return list;
    }

    /**
     * Zero or negative timestamps give "" so unset times show blank. Positive values go through
     * DateUtil.toMillis and then the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private String formatTimestamp(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        return DateUtil.format(DateUtil.toMillis(timestamp), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Lists package, version, several channel values, signature digest, ABIs and two fixed
     * build-description strings; most values pass through StringUtils.defaultIfEmpty with an empty
     * default.
     */
    private List<Pair<String, String>> buildAppInfo() {
        List<Pair<String, String>> list = new ArrayList<>();

        list.add(new Pair<>("包名", AppUtils.getPackageName2(AssistInfoActivity.this)));

        list.add(new Pair<>("内部版本号versionCode", AppUtils.getVersionCodeString()));
        list.add(new Pair<>("外部版本号versionName", AppUtils.getVersionName()));
        list.add(new Pair<>("强制渠道", StringUtils.defaultIfEmpty("", "")));

        String wlbChannelTT;
        // The split channel is read only when ToutiaoSdkManager.isEnabled(); otherwise the row
        // shows "不支持".
        if (ToutiaoSdkManager.isEnabled()) {
            wlbChannelTT = com.leon.channel.helper.ChannelReaderUtil.getToutiaoSplitChannel(AssistInfoActivity.this);
        } else {
            wlbChannelTT = "不支持";
        }
        list.add(new Pair<>("头条分包渠道", StringUtils.defaultIfEmpty(wlbChannelTT, "")));
        // Three channel sources are listed side by side: the raw value read by ChannelReaderUtil,
        // the value ChannelUtils resolves, and the attribution channel from the app config.
        String originalChannel = com.leon.channel.helper.ChannelReaderUtil.getChannel(AssistInfoActivity.this);
        list.add(new Pair<>("原始渠道", StringUtils.defaultIfEmpty(originalChannel, "")));

        String channel = ChannelUtils.getChannel(AssistInfoActivity.this);
        list.add(new Pair<>("最终使用渠道", StringUtils.defaultIfEmpty(channel, "")));

        final String attrChannel = AppConfigManager.getInstance().getAppConfig().getAttrChannel();
        list.add(new Pair<>("归因渠道", StringUtils.defaultIfEmpty(attrChannel, "")));

        String digest = AppUtils.getSignatureDigest(AssistInfoActivity.this);
        list.add(new Pair<>("签名", digest));

        List<String> supportedABIs = AppUtils.getSupportedAbis(AssistInfoActivity.this);
        // The list of supported ABIs is assumed non-null here; an empty list shows "获取失败",
        // otherwise the ABIs are joined with "、".
        list.add(new Pair<>("支持架构", supportedABIs.isEmpty() ? "获取失败" : TextUtils.join("、", supportedABIs)));

        list.add(new Pair<>("当前包构建时间", "20261127_1851"));
        list.add(new Pair<>("当前包构建分支或tag", "wptq_v1.7_gray_20261127"));

        return list;
    }

    /**
     * Does nothing when the caller activity is no longer alive or the type is empty. Any other
     * string is forwarded as is, so only InfoType constants produce rows.
     */
    public static void start(Activity activity, String infoType) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        if (TextUtils.isEmpty(infoType)) {
            return;
        }
        Intent intent = new Intent(activity, AssistInfoActivity.class);
        intent.putExtra(EXTRA_INFO_TYPE, infoType);
        activity.startActivity(intent);
    }

    @Override
    protected ActivityAssistInfoBinding inflateBinding() {
        return ActivityAssistInfoBinding.inflate(getLayoutInflater());
    }

    /**
     * overridePendingTransition(0, 0) right after super.finish() turns off the exit animation,
     * both for the back button and for any other finish() call.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_assist_info;
    }

    /**
     * Sets the status bar with the title bar and light (non-dark) font, then wires the back arrow
     * to finish().
     */
    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.layoutTitleBar)
                .setDarkFont(false)
                .apply();
        binding.ivBack.setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * The extra is read here rather than in onViewInitialized(). An empty value leaves the title
     * unset and the list empty, which also keeps a null infoType out of the switch in
     * buildInfoList().
     */
    @Override
    protected void performDataRequest() {
        infoType = getIntent().getStringExtra(EXTRA_INFO_TYPE);
        if (TextUtils.isEmpty(infoType)) {
            return;
        }
        // bindTitle() and setupRecyclerView() both depend on infoType, so they must run after it
        // is assigned above.
        bindTitle();
        setupRecyclerView();
    }
}
