/*
 * Builds the privacy notice text for a dialog, turning up to four bracketed document titles into
 * clickable links. buildPrivacyText formats a string resource with the app name from getAppName,
 * or takes the content from a PrivacyUiConfig. It replaces successive placeholders with the four
 * titles in a fixed order, then marks each title with a PrivacyClickableSpan carrying the link
 * type, color and callback. Any exception leaves the builder empty or partly built and is only
 * printed.
 */
package renbenia.privacy;

import sdk.epermission.privacy.ui.config.PrivacyUiConfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.ui.dialog.PrivacyClickableSpan;

/**
 * 构建带可点击协议链接的隐私政策文案
 */
public class PrivacyTextBuilder {

    /**
     * 构建隐私政策的SpannableStringBuilder
     *
     * @param context
     * @param messageResId
     * @param config
     * @param mCallback
     * @return
     */
    public static SpannableStringBuilder buildPrivacyText(Context context, int messageResId, PrivacyUiConfig config, OnConfirmClickListener mCallback) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null context yields an empty builder.
        if (context == null) {
            return ssb;
        }
        InnerPrivacyCallback callback = null;
        // Only an InnerPrivacyCallback is handed to the spans; any other listener type gives them
        // a null callback.
        if (mCallback instanceof InnerPrivacyCallback) {
            callback = (InnerPrivacyCallback)mCallback;
        }
        try {
            String appName = getAppName(context);
            // The app name is supplied three times as format arguments to the resource string.
            String defaultContent = context.getString(messageResId, appName, appName, appName);
            String content = defaultContent;
            String policyContent = privacyPolicyLabel;
            String agreementContent = userAgreementLabel;
            String protectionContent = childProtectionLabel;
            String summaryContent = privacySummaryLabel;
            String holder = holderPlaceholder;
            int color = Color.parseColor("#3097FD");
            if (config != null) {
                // Custom content is used only together with its own placeholder, so a config that
                // gives just one of the two keeps the resource text and "#HOLDER#".
                if (!TextUtils.isEmpty(config.content) && !TextUtils.isEmpty(config.holderPlaceholder)) {
                    content = config.content;
                    holder = config.holderPlaceholder;
                }
                // A color of 0 counts as unset and keeps the default blue.
                if (config.color != 0) {
                    color = config.color;
                }
                if (!TextUtils.isEmpty(config.privacyPolicyLabel)) {
                    policyContent = config.privacyPolicyLabel;
                }
                if (!TextUtils.isEmpty(config.userAgreementLabel)) {
                    agreementContent = config.userAgreementLabel;
                }
                if (!TextUtils.isEmpty(config.childProtectionLabel)) {
                    protectionContent = config.childProtectionLabel;
                }
                if (!TextUtils.isEmpty(config.privacySummaryLabel)) {
                    summaryContent = config.privacySummaryLabel;
                }
            }
            // Placeholders are filled in order: the first becomes the policy title, the second the
            // agreement, the third the child protection title, the fourth the summary; any extra
            // stay in the text. replaceFirst treats the placeholder as a regular expression.
            // Example: "读#HOLDER#和#HOLDER#" becomes "读《示例隐私政策》和《用户协议》", with privacyIndex 1 and
            // userAgreement 10.
            if (content.indexOf(holder) != -1) {
                content = content.replaceFirst(holder, policyContent);
            }
            // indexOf finds the first occurrence of the title anywhere in the text, and that is
            // where its span starts.
            int privacyIndex = content.indexOf(policyContent);
            if (content.indexOf(holder) != -1) {
                content = content.replaceFirst(holder, agreementContent);
            }
            int userAgreement = content.indexOf(agreementContent);
            if (content.indexOf(holder) != -1) {
                content = content.replaceFirst(holder, protectionContent);
            }
            int childProtection = content.indexOf(protectionContent);
            if (content.indexOf(holder) != -1) {
                content = content.replaceFirst(holder, summaryContent);
            }
            int privacySummary = content.indexOf(summaryContent);
            ssb.append(content);
            // Each span covers exactly the title's length, and a title missing from the text gets
            // no span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
            // link.
            if (privacyIndex != -1) {
                ClickableSpan clickSpan = new PrivacyClickableSpan(PrivacyClickableSpan.TYPE_PRIVACY_POLICY, color, callback);
                ssb.setSpan(clickSpan, privacyIndex, privacyIndex + policyContent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (userAgreement != -1) {
                ClickableSpan clickSpan = new PrivacyClickableSpan(PrivacyClickableSpan.TYPE_USER_PROTOCOL, color, callback);
                ssb.setSpan(clickSpan, userAgreement, userAgreement + agreementContent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (childProtection != -1) {
                ClickableSpan clickSpan = new PrivacyClickableSpan(PrivacyClickableSpan.TYPE_TEENAGER_PROTOCOL, color, callback);
                ssb.setSpan(clickSpan, childProtection, childProtection + protectionContent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (privacySummary != -1) {
                ClickableSpan clickSpan = new PrivacyClickableSpan(PrivacyClickableSpan.TYPE_PRIVACY_SUMMARY, color, callback);
                ssb.setSpan(clickSpan, privacySummary, privacySummary + summaryContent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }

    /**
     * 获取应用名称
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Returns null for a null context or when the package lookup fails; otherwise returns the
        // PackageManager's application label.
        if (context == null) {
            return null;
        }
        String appName = null;
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    // 默认配置
    private static final String holderPlaceholder = "#HOLDER#";
    /**
     * Default titles used when the config leaves a label empty; holderPlaceholder above is the
     * default marker they replace.
     */
    private static final String privacyPolicyLabel = "《示例隐私政策》";
    private static final String userAgreementLabel = "《用户协议》";
    private static final String childProtectionLabel = "《青少年信息保护协议》";
    private static final String privacySummaryLabel = "《隐私政策摘要》";
}
