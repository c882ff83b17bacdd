/*
 * Keeps the permission SDK's persistent flags and counters in one private SharedPreferences file
 * and copies them once from older preference files into it. Every public getter, putter and
 * removeKey targets permissionSpName and opens the file through the Application returned by
 * RenbeNia.getApplication(). When that Application is null or the key is empty, reads return a
 * fixed zero-like value and writes do nothing. migrateOldData checks and clears a one-time flag in
 * the new file and picks old source files from the app's package name. It hands each file to
 * migrateSpFile, which copies a fixed set of SpKeys entries through contains, getValue and
 * putValue.
 */
package renbenia.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.rom.PermissionLog;

/**
 * des: 用于存储和获取配置的sharepreferences信息
 */
public class PermissionSpStore {
    /**
     * All members are static, so no instance is ever needed.
     */
    private PermissionSpStore() {

    }

    /**
     * Name of the target file that every public getter, putter and removeKey uses, and that
     * migration copies into.
     */
    private static final String permissionSpName = "com_light2345_permissionlibrary";
    /**
     * Old source files read by migrateOldData: defaultSpName for type 0, planetSdkSpName for types
     * 1, 2, 4 and 5, popnewsSpName for type 3.
     */
    private static final String defaultSpName = "planetLight";
    private static final String popnewsSpName = "popnews";
    private static final String planetSdkSpName = "planetSdk";
    /**
     * Package names compared with the running app's package name in migrateOldData; each maps to a
     * type number that selects the old file to copy.
     */
    private static final String planetLightPackageName = "com.planet.light2345";
    private static final String browserPackageName = "com.browser2345";
    private static final String marketPackageName = "com.market2345";
    private static final String popnewsPackageName = "com.popnews2345";
    private static final String browserLlqhzPackageName = "com.browser_llqhz";
    private static final String daohangPackageName = "com.daohang2345";


    /**
     * 获取默认sp名称为 packageName + "_sp"
     *
     * @return
     */
    private static String getDefaultSpName() {
        // Builds the per-app legacy file name by appending "_sp" to the package name, so "a.b"
        // gives "a.b_sp". A null result makes migrateSpFile return at once.
        if (RenbeNia.getApplication() != null) {
            return RenbeNia.getApplication().getPackageName() + "_sp";
        }
        return null;
    }

    /**
     * 从老的sp中迁移数据到新的sp中
     *
     * @param fromFileKey
     */
    private static void migrateSpFile(String fromFileKey) {
        // An empty or null source name means there is nothing to copy.
        if (TextUtils.isEmpty(fromFileKey)) {
            return;
        }
        // Each of the seven keys is copied only when present in the old file. Absent keys leave
        // the new file's value as it was, while present ones overwrite it. All keys share one try,
        // so an exception on one key, such as a ClassCastException when the stored type differs
        // from the expected one, skips every key after it.
        try {
            //是否是第一次展示
            if (contains(fromFileKey, SpKeys.isFirstShowKey)) {
                // contains has already proved the key exists, so the default is never returned
                // here; its Boolean type only picks which typed getter getValue calls.
                Object isFirstShow = getValue(fromFileKey, SpKeys.isFirstShowKey, false);
                putValue(permissionSpName, SpKeys.isFirstShowKey, isFirstShow);
                PermissionLog.logDebug(fromFileKey + " contains spkey IS_FIRST_SHOW " + "value=" + isFirstShow + " put to new file com_light2345_permissionsdk");
            }

            //是否展示过隐私政策弹框
            if (contains(fromFileKey, SpKeys.showPrivacyAgreementKey)) {
                Object showPrivacyAgreement = getValue(fromFileKey, SpKeys.showPrivacyAgreementKey, false);
                putValue(permissionSpName, SpKeys.showPrivacyAgreementKey, showPrivacyAgreement);
                PermissionLog.logDebug(fromFileKey + " contains spkey SHOW_PRIVACY_AGREEMENT_KEY " + "value=" + showPrivacyAgreement + " put to new file com_light2345_permissionsdk");
            }

            //是否展示过权限自动弹出的引导
            if (contains(fromFileKey, SpKeys.showPermissionGuideKey)) {
                Object showPermissionGuide = getValue(fromFileKey, SpKeys.showPermissionGuideKey, false);
                putValue(permissionSpName, SpKeys.showPermissionGuideKey, showPermissionGuide);
                PermissionLog.logDebug(fromFileKey + " contains spkey SHOW_PERMISSION_GUIDE_KEY " + "value=" + showPermissionGuide + " put to new file com_light2345_permissionsdk");
            }

            //是否第一次向系统弹权限
            if (contains(fromFileKey, SpKeys.showResultAfterRequestKey)) {
                // An Integer default makes getValue read with getInt, so this key and the request
                // count are copied as ints.
                Object showResultAfterRequest = getValue(fromFileKey, SpKeys.showResultAfterRequestKey, 0);
                putValue(permissionSpName, SpKeys.showResultAfterRequestKey, showResultAfterRequest);
                PermissionLog.logDebug(fromFileKey + " contains spkey SHOW_RESULT_AFTER_REQUEST_KEY " + "value=" + showResultAfterRequest + " put to new file com_light2345_permissionsdk");
            }

            //请求权限的次数
            if (contains(fromFileKey, SpKeys.requestPermissionCountKey)) {
                Object requestPermissionCount = getValue(fromFileKey, SpKeys.requestPermissionCountKey, 0);
                putValue(permissionSpName, SpKeys.requestPermissionCountKey, requestPermissionCount);
                PermissionLog.logDebug(fromFileKey + " contains spkey REQUEST_PERMISSION_COUNT_KEY " + "value=" + requestPermissionCount + " put to new file com_light2345_permissionsdk");
            }

            //是否是第一次展示权限弹框
            if (contains(fromFileKey, SpKeys.permissionDialogFirstShowKey)) {
                Object permissionDialogFirstShow = getValue(fromFileKey, SpKeys.permissionDialogFirstShowKey, false);
                putValue(permissionSpName, SpKeys.permissionDialogFirstShowKey, permissionDialogFirstShow);
                PermissionLog.logDebug(fromFileKey + " contains spkey PERMISSION_DIALOG_FIRST_SHOW_KEY " + "value=" + permissionDialogFirstShow + " put to new file com_light2345_permissionsdk");
            }

            //是否是从系统授权界面返回后弹出的第一次权限引导
            if (contains(fromFileKey, SpKeys.permissionDialogFromSettingFirstShowKey)) {
                Object permissionDialogFromSettingFirstShowKey = getValue(fromFileKey, SpKeys.permissionDialogFromSettingFirstShowKey, false);
                putValue(permissionSpName, SpKeys.permissionDialogFromSettingFirstShowKey, permissionDialogFromSettingFirstShowKey);
                PermissionLog.logDebug(fromFileKey + " contains spkey PERMISSION_DIALOG_FROM_SETTING_FIRST_SHOW_KEY " + "value=" + permissionDialogFromSettingFirstShowKey + " put to new file com_light2345_permissionsdk");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 从老的sp中获取value
     *
     * @param fromFileKey
     * @param key
     * @param defaultVaule
     * @return
     */
    private static Object getValue(String fromFileKey, String key, Object defaultVaule) {
        // Returns null for an empty file name or key; putValue treats null as nothing to write.
        if (TextUtils.isEmpty(fromFileKey) || TextUtils.isEmpty(key)) {
            return null;
        }
        Object o = null;
        SharedPreferences sharedPrefs = sharedPrefs(fromFileKey);
        if (sharedPrefs != null) {
            // The runtime type of the default chooses the typed SharedPreferences getter; a
            // default of any other type, or null, leaves o as null. Reading a key stored under
            // another type makes the typed getter throw ClassCastException, which reaches the
            // caller.
            if (defaultVaule instanceof String) {
                o = sharedPrefs.getString(key, (String) defaultVaule);
            } else if (defaultVaule instanceof Integer) {
                o = sharedPrefs.getInt(key, (int) defaultVaule);
            } else if (defaultVaule instanceof Boolean) {
                o = sharedPrefs.getBoolean(key, (boolean) defaultVaule);
            } else if (defaultVaule instanceof Float) {
                o = sharedPrefs.getFloat(key, (float) defaultVaule);
            } else if (defaultVaule instanceof Long) {
                o = sharedPrefs.getLong(key, (long) defaultVaule);
            }
        }
        return o;

    }

    /**
     * 获取key为boolean的value
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        // An empty key returns false, not defaultValue.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean result = false;
        SharedPreferences sp = sharedPrefs(permissionSpName);
        // With no Application, sharedPrefs returns null and the method returns false even when
        // defaultValue is true; migrateOldData then sees false and returns early.
        if (sp != null) {
            result = sp.getBoolean(key, defaultValue);
        }
        return result;
    }

    /**
     * 获取key为String的value
     */
    public static String getString(String key, String defaultValue) {
        // As in getBoolean, an empty key or a missing Application yields "" instead of
        // defaultValue; getFloat, getInt and getLong follow the same pattern with 0.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String result = "";
        SharedPreferences sp = sharedPrefs(permissionSpName);
        if (sp != null) {
            result = sp.getString(key, defaultValue);
        }
        return result;
    }

    /**
     * 获取key为float的value
     */
    public static float getFloat(String key, float defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return 0.0f;
        }
        float result = 0.0f;
        SharedPreferences sp = sharedPrefs(permissionSpName);
        if (sp != null) {
            result = sp.getFloat(key, defaultValue);
        }
        return result;
    }

    /**
     * 获取key为int的value
     */
    public static int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int result = 0;
        SharedPreferences sp = sharedPrefs(permissionSpName);
        if (sp != null) {
            result = sp.getInt(key, defaultValue);
        }
        return result;
    }

    /**
     * 获取key为long的value
     */
    public static long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        long result = 0L;
        SharedPreferences sp = sharedPrefs(permissionSpName);
        if (sp != null) {
            result = sp.getLong(key, defaultValue);
        }
        return result;
    }

    /**
     * 获取可写的SharedPreferences.Editor
     *
     * @return
     */
    private static SharedPreferences.Editor editorOf(String spName) {
        // Returns a fresh Editor per call, so each public put method writes and commits only its
        // single key.
        SharedPreferences prefs = sharedPrefs(spName);
        if (prefs != null) {
            return prefs.edit();
        } else {
            return null;
        }
    }

    /**
     * 获取SharedPreferences
     *
     * @return
     */
    private static SharedPreferences sharedPrefs(String spName) {
        // getSharedPreferences returns the same cached instance for a given name within a process,
        // so repeated calls do not reload the file; MODE_PRIVATE limits access to this app.
        if (RenbeNia.getApplication() != null && !TextUtils.isEmpty(spName)) {
            return RenbeNia.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * 判断sp中key对应key是否存在
     *
     * @param spName 表名
     * @param key key
     * @return
     */
    private static boolean contains(String spName, String key) {
        // False when the name or key is empty or no Application is available; migrateSpFile uses
        // the result to decide whether to copy a key.
        boolean result = false;
        if (!TextUtils.isEmpty(spName) && !TextUtils.isEmpty(key)) {
            SharedPreferences prefs = sharedPrefs(spName);
            if (prefs != null) {
                result = prefs.contains(key);
            }
        }
        return result;
    }

    /**
     * 提交可写的SharedPreferences.Editor
     *
     * @param editor
     */
    private static void commitEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            // apply updates memory at once and writes to disk in the background without a result.
            // commit, used only below API 14, writes synchronously and returns success, which is
            // ignored here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * 往新的sp中更新保存值
     *
     * @param spkey
     * @param key
     * @param value
     */
    private static void putValue(String spkey, String key, Object value) {
        // Null values and empty names are skipped, so a getValue that produced null never writes a
        // key.
        if (TextUtils.isEmpty(spkey) || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences.Editor editor = editorOf(spkey);
        if (editor != null) {
            // Dispatches on the boxed type produced by getValue; any type not listed is stored as
            // a string through its toString form.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            commitEditor(editor);
        }
    }

    /**
     * 迁移老的sdk数据
     */
    public static void migrateOldData() {
        try {
            //默认只复制一次数据
            boolean spNeedReloadData = getBoolean(SpKeys.spNeedReloadDataKey, true);
            if (!spNeedReloadData) {
                return;
            }
            // The flag is cleared before any copying, so an exception later in this method does
            // not cause another attempt on the next call.
            putBoolean(SpKeys.spNeedReloadDataKey, false);

            String applicationId = RenbeNia.getApplication().getPackageName();
            if (!TextUtils.isEmpty(applicationId)) {
                // -1 stands for a package with no package-specific legacy file; the second switch
                // then copies nothing before the shared per-app step.
                int type = -1;
                //根据package name来确认从哪个老sp中复制数据
                switch (applicationId) {
                    case planetLightPackageName:
                        type = 0;
                        break;
                    case browserPackageName:
                        type = 1;
                        break;
                    case marketPackageName:
                        type = 2;
                        break;
                    case popnewsPackageName:
                        type = 3;
                        break;
                    case browserLlqhzPackageName:
                        type = 4;
                        break;
                    case daohangPackageName:
                        type = 5;
                        break;
                    default:
                        break;
                }

                // Example: a package name equal to marketPackageName gives type 2, so
                // planetSdkSpName is copied here and the per-app "_sp" file is copied after the
                // switch.
                switch (type) {
                    case 0:
                        PermissionLog.logDebug("application id = " + applicationId + " copy data from SP_NAME_WANZHUANXINGQIU");
                        migrateSpFile(defaultSpName);
                        break;
                    case 1:
                    case 4:
                    case 5:
                        //复制planetSdk中的配置数据
                        PermissionLog.logDebug("application id = " + applicationId + " copy data from SP_NAME_XINGQIUSDK");
                        migrateSpFile(planetSdkSpName);
                        break;
                    case 2:
                        //复制planetSdk中的配置数据和默认配置数据
                        PermissionLog.logDebug("application id = " + applicationId + " copy data from SP_NAME_XINGQIUSDK and SP_NAME_DEFAULE_NAME");
                        migrateSpFile(planetSdkSpName);
                        break;
                    case 3:
                        //复制popnews中的配置数据
                        PermissionLog.logDebug("application id = " + applicationId + " copy data from SP_NAME_QUKANKAN");
                        migrateSpFile(popnewsSpName);
                        break;
                    default:
                        break;
                }
            }
            //复制默认名称的sp文件中配置到永久保存配置sp中
            PermissionLog.logDebug("application id = " + applicationId + " copy data from SP_NAME_DEFAULE_NAME");
            // Runs for every package, including type -1, after any package-specific copy. When
            // both old files hold the same key, the per-app file's value overwrites the one just
            // copied.
            migrateSpFile(getDefaultSpName());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 保存key为boolean的value
     */
    public static void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Every put method writes to permissionSpName with its own editor and persists it through
        // commitEditor.
        SharedPreferences.Editor editor = PermissionSpStore.editorOf(permissionSpName);
        if (editor != null) {
            editor.putBoolean(key, value);
            commitEditor(editor);
        }
    }

    /**
     * 保存key为float的value
     */
    public static void putFloat(String key, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = PermissionSpStore.editorOf(permissionSpName);
        if (editor != null) {
            editor.putFloat(key, value);
            commitEditor(editor);
        }
    }

    /**
     * 保存key为long的value
     */
    public static void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = PermissionSpStore.editorOf(permissionSpName);
        if (editor != null) {
            editor.putLong(key, value);
            commitEditor(editor);
        }
    }


    /**
     * 保存key为int的value
     */
    public static void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = PermissionSpStore.editorOf(permissionSpName);
        if (editor != null) {
            editor.putInt(key, value);
            commitEditor(editor);
        }
    }

    /**
     * 保存key为String的value
     */
    public static void putString(String key, String value) {
        // A null String is rejected, so this cannot clear a key; removeKey does that.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences.Editor editor = PermissionSpStore.editorOf(permissionSpName);
        if (editor != null) {
            editor.putString(key, value);
            commitEditor(editor);
        }
    }


    /**
     * 移除key对应的值
     *
     * @param key
     */
    public static void removeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = PermissionSpStore.editorOf(permissionSpName);
        if (editor != null) {
            editor.remove(key);
            commitEditor(editor);
        }
    }
}
