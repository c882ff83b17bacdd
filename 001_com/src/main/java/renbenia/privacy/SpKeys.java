/*
 * Holds the key names used in the permission preference file. PermissionSpStore migration copies
 * seven of them from older files, and spNeedReloadDataKey marks whether that one-time copy is
 * still pending.
 */
package renbenia.privacy;

/**
 * Description: 定义sharepreferences中的key
 */
public class SpKeys {
    /**
     * sp中保存的sdk版本号
     */
    public static final String sdkVersionKey = "sp_sdk_version_key";
    /**
     * 是否是第一次展示
     */
    public static final String isFirstShowKey = "is_first_show";

    /**
     * 组装的key
     * @return
     */
    public static String buildFunctionKey(String key) {
        // Prefixes the given key, so "camera" gives "function_camera"; a null key yields
        // "function_null".
        return "function_" + key;
    }

    /**
     * 是否展示过隐私政策弹框
     */
    public static final String showPrivacyAgreementKey = "show_privacy_agreement_key";
    /**
     * 是否第一次弹出过权限自动弹出的引导
     */
    public static final String showPermissionGuideKey = "show_permission_guide_key";
    /**
     * 用户是否是第一次向系统弹权限
     */
    public static final String showResultAfterRequestKey = "show_result_after_request_key";
    /**
     * 是否是第一次展示权限引导
     */
    public static final String permissionDialogFirstShowKey = "permission_dialog_first_show_key";
    /**
     * 用户请求权限的次数
     */
    public static final String requestPermissionCountKey = "request_permission_count_key";
    /**
     * 是否是从系统授权界面返回后弹出的第一次权限引导
     */
    public static final String permissionDialogFromSettingFirstShowKey = "permission_dialog_from_setting_first_show_key";

    //是否需要从老的sp中输出重新写入到新sp中

    public static final String spNeedReloadDataKey = "sp_need_reload_data";
}
