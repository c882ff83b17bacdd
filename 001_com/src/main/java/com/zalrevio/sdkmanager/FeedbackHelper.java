/*
 * Wraps a feedback SDK. A lazy one-time setup supplies app credentials, input hints, theme and
 * link handling, and both public entry points run it first. openFeedbackPage passes saved GPS
 * coordinates and the pass id, then opens the problem screen with a diagnostic string built from
 * ids, channels, the city list, the push id, active experiments and user info. feedbackInitialized
 * is set inside a synchronized method, so setup happens once per process.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.StringUtils;
import com.welvalor.sdk.FeedbackConfigApplier;
import com.welvalor.sdk.FeedbackManager;
import com.welvalor.sdk.callback.GetAppendContactCallback;
import com.statistic2345.util.WlbOAIDUtils;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.notification.push.PushRegistrationManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfig;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.utils.ChannelUtils;
import com.zalrevio.utils.ClientIdUtils;
import com.talrelin.locate.helper.LocationHelper;

import java.util.List;

public class FeedbackHelper {

    /**
     * True once initFeedbackManager has passed its null check; it is never reset.
     */
    private static boolean feedbackInitialized = false;

    /**
     * Cheap unsynchronized check; initFeedbackManager rechecks the flag under its lock.
     */
    private static void ensureFeedbackInitialized(Application application) {
        if (!feedbackInitialized) {
            initFeedbackManager(application);
        }
    }

    /**
     * 打开意见反馈页面
     */
    public static void openFeedbackPage() {
        ensureFeedbackInitialized(AppContextProvider.getContext());
        String currentLat = LocationHelper.getSavedLatitude();
        String currentLng = LocationHelper.getSavedLongitude();
        // GPS is passed only when both saved latitude and longitude are non-empty; the SDK call
        // takes longitude before latitude.
        if (StringUtils.isNotEmpty(currentLat, currentLng)) {
            FeedbackConfigApplier.APPLIER().provideGpsInformation(LocationHelper.getLocationDesc(),
                    TemperatureParser.parseDouble(currentLng), TemperatureParser.parseDouble(currentLat));
        }

        String passId = UserManager.getInstance().getPassId();
        // A missing or empty pass id is sent as "0".
        passId = TextUtils.isEmpty(passId) ? "0" : passId;
        FeedbackConfigApplier.APPLIER().providePassId(passId);
        FeedbackManager.enterProblemActivity(AppContextProvider.getContext(), AppUtils.getAppName(AppContextProvider.getContext()), buildDiagnosticInfo(), null, null);
    }

    public static void getAppendContact(Context context, int sourceType, int count, GetAppendContactCallback callback) {
        ensureFeedbackInitialized(AppContextProvider.getContext());
        FeedbackManager.getAppendContact(context, sourceType, count, callback);
    }

    /**
     * 拼接反馈附带的设备信息
     */
    public static String buildDiagnosticInfo() {
        // Any exception while collecting fields drops the partial text and returns an empty
        // string; fields follow one another separated by full-width commas, each as a label, a
        // full-width colon and a value.
        try {
            StringBuilder deviceInfoBuilder = new StringBuilder();
            deviceInfoBuilder.append("打包时间：").append("20261127_1851");
            //统计id
            deviceInfoBuilder.append("，移动武林榜Uid：")
                    .append(ClientIdUtils.getUid(AppContextProvider.getContext(), "unknown"));
            deviceInfoBuilder.append("，OAID：").append(WlbOAIDUtils.getOaid());
            //已添加城市列表
            deviceInfoBuilder.append("，已添加城市：")
                    .append(AreaModel.getInstance().toDebugString(AppContextProvider.getContext()));
            //包渠道
            deviceInfoBuilder.append("，包渠道：").append(ChannelUtils.getChannel(AppContextProvider.getContext()));
            //归因渠道
            deviceInfoBuilder.append("，归因渠道：")
                    .append(AppConfigManager.getInstance().getAppConfig().getAttrChannel());
            // The push id is appended only when registration has produced a non-empty id.
            String pushId = PushRegistrationManager.getInstance().getRegistrationId();
            if (!TextUtils.isEmpty(pushId)) {
                //推送设备id
                deviceInfoBuilder.append("，推送设备id：").append(pushId);
            }
            // Each non-null active experiment adds its description and group joined by a colon, so
            // description d in group g appends d:g.
            List<AbConfigEntity> abTestList = AbTestManager.getActiveExperiments();
            if (abTestList != null && !abTestList.isEmpty()) {
                for (AbConfigEntity abConfigEntity : abTestList) {
                    if (abConfigEntity != null) {
                        deviceInfoBuilder.append("，AbTest方案：").append(abConfigEntity.abDesc).append(":")
                                .append(AbTestManager.getExperimentGroup(abConfigEntity));
                    }
                }
            }
            // User info is appended last, after a separator, with no label.
            deviceInfoBuilder.append("，").append(UserManager.getInstance().getUserInfoDesc());
            return deviceInfoBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private synchronized static void initFeedbackManager(Application application) {
        if (application == null) {
            return;
        }
        if (feedbackInitialized) {
            return;
        }
        // The flag is set before configuration; device-info permission is taken from the privacy
        // state at this moment only, and later consent changes do not update it here.
        feedbackInitialized = true;
        //设置是否允许获取设备信息
        FeedbackManager.setAllowedGetDeviceInfo(PrivacyStateManager.isPrivacyAgreed());

        FeedbackManager.initFeedbackManager(application, false);

        // Feedback text must reach at least 3 characters before it can be submitted.
        FeedbackConfigApplier.APPLIER()
                //设置 appId和appKey
                .provideAppKey(SdkConfig.getInstance().get2345FeedBackAppId(), SdkConfig.getInstance().get2345FeedBackAppKey())
                //输入框默认的提示文案
                .provideFeedbackContentHint("如需更快帮助，请在下方留下您的联系方式哦！\n\n请您详细说说遇到的问题或建议，我们将尽快回复。")
                //设置输入文字触发提交的最少字数
                .provideFeedbackContentMinInputLength(3)
                //设置反馈页面主题
                .provideFeedbackTheme(R.style.feedbackCustomTheme, true)
                //设置上传图片区域标题
                .provideUploadPictureSectionTitleString(0, "上传图片有助于更快地解决您的问题（选填)")
                //设置联系方式标题
                .provideContactUsSectionTitleString(0, "为便于沟通，请您留下有效的联系方式（选填）")
                //设置联系方式输入框提示文字
                .provideContactHint("留下您的手机号、微信、QQ等信息，以便及时联系")
                //设置是否请求拍照和相册权限
                .provideRequestPermission(true);
        // Empty links return false; any other link returns true even when link jumping is
        // disabled, in which case nothing opens. http and https links go to the in-app web view
        // and all other links to the deep-link router.
        FeedbackManager.setProblemLinkHandleListener((context, link) -> {
            if (TextUtils.isEmpty(link)) {
                return false;
            }
            if (UserManager.getInstance().isLinkJumpEnabled()) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    WebViewActivity.start(context, link);
                } else {
                    WeatherRouter.openDeepLinkWithContext(context, link);
                }
            }
            return true;
        });
    }

    /**
     * Fixed source type 2, meant to be passed as the sourceType argument of getAppendContact.
     */
    public static int getFeedbackSourceType() {
        return 2;
    }
}
