/*
 * Identifies the device ROM and its version from system properties and Build fields. There are two
 * property readers: getSystemProperty calls the hidden SystemProperties.get through reflection,
 * and getPropByShell runs the getprop command and reads its first output line. getRomInfo,
 * getRomName and getRomVersion each test the brand property against the same brand constants in
 * the same order, and the first match wins. The matched version property goes through
 * extractVersionNumber. The version-name checks that take a Context cache their shell result in
 * PrefsHelper, so later calls skip the command.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.repository.prefs.PrefsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 各种Rom 属性、配置信息的一个工具类
 */
public class RomUtils {

    private static final String AndroidName = "Android";
    /**
     * Key read by isBrandMatch. Each ROM branch compares its value, ignoring case, with one brand
     * constant.
     */
    private static final String brandProp = "ro.product.brand";

    //小米
    private static final String xiaomiBrand = "Xiaomi";
    private static final String miuiName = "MIUI";
    private static final String incrementalProp = "ro.build.version.incremental";
    private static final String miuiVersionNameProp = "ro.miui.ui.version.name";
    private static final String miOsVersionNameProp = "ro.mi.os.version.name";

    //华为
    private static final String huaweiBrand = "huawei";
    private static final String honorBrand = "honor";
    private static final String emuiName = "EMUI";
    /**
     * Same text as the preceding constant. getRomInfo returns this label, while getRomName returns
     * the name.
     */
    private static final String emuiLabel = "EMUI";
    private static final String emuiProp = "ro.build.version.emui";
    /**
     * Same key as the preceding constant, so both brand branches read one property.
     */
    private static final String honorEmuiProp = "ro.build.version.emui";

    //金立
    private static final String gioneeBrand = "gionee";
    private static final String amigoName = "Amigo";
    private static final String displayIdProp = "ro.build.display.id";

    //魅族
    private static final String meizuBrand = "Meizu";
    private static final String flymeOsName = "Flyme OS";
    /**
     * Same key as displayIdProp.
     */
    private static final String buildDisplayIdProp = "ro.build.display.id";

    //酷比
    private static final String koobeeBrand = "koobee";
    private static final String didoName = "Dido";
    private static final String systemVersionProp = "ro.product.system.version";

    //小辣椒：
    private static final String lephoneBrand = "lephone";
    private static final String le360UiName = "LE_360UI";
    private static final String uiVersionProp = "ro.build.uiversion";

    //乐视：
    private static final String letvBrand = "letv";
    private static final String euiName = "EUI";
    private static final String letvVersionProp = "ro.letv.release.version";

    //酷派：
    private static final String coolpadBrand = "coolpad";
    private static final String coolUiName = "CoolUI";

    //vivo:
    private static final String vivoBrand = "vivo";
    private static final String funtouchOsName = "Funtouch OS";
    private static final String vivoDisplayIdProp = "ro.vivo.os.build.display.id";

    //oppo:
    private static final String oppoBrand = "oppo";
    private static final String colorOsName = "Color OS";
    private static final String opporomProp = "ro.build.version.opporom";
    private static final String oplusDisplayProp = "ro.build.version.oplusrom.display";

    /**
     * 得到Rom名称，版本，没有获取到就返回 “”
     *
     * @return
     */
    public static Pair<String, String> getRomInfo() {
        // Each isBrandMatch call reads the brand property again, so an unlisted brand costs eleven
        // reflective reads before the method returns ("", "").
        if (isBrandMatch(vivoBrand)) {
            String versionName = getSystemProperty(vivoDisplayIdProp);
            return new Pair<>(funtouchOsName, extractVersionNumber(versionName));

        } else if (isBrandMatch(oppoBrand)) {
            String romVersion = getSystemProperty(opporomProp);
            if (!StringUtils.isEmpty(romVersion)) {
                romVersion = getSystemProperty(oplusDisplayProp);
            }
            return new Pair<>(colorOsName, extractVersionNumber(romVersion));

        } else if (isBrandMatch(huaweiBrand)) {
            String romVersion = getSystemProperty(emuiProp);
            return new Pair<>(emuiLabel, extractVersionNumber(romVersion));

        } else if (isBrandMatch(honorBrand)) {
            String romVersion = getSystemProperty(honorEmuiProp);
            return new Pair<>(emuiLabel, extractVersionNumber(romVersion));

        } else if (isBrandMatch(xiaomiBrand)) {
            String versionName = getSystemProperty(incrementalProp);
            return new Pair<>(miuiName, extractVersionNumber(versionName));

        } else if (isBrandMatch(gioneeBrand)) {
            String versionName = getSystemProperty(displayIdProp);
            return new Pair<>(amigoName, extractVersionNumber(versionName));

        } else if (isBrandMatch(meizuBrand)) {
            String versionName = getSystemProperty(buildDisplayIdProp);
            return new Pair<>(flymeOsName, extractVersionNumber(versionName));

        } else if (isBrandMatch(koobeeBrand)) {
            String versionName = getSystemProperty(systemVersionProp);
            return new Pair<>(didoName, extractVersionNumber(versionName));

        } else if (isBrandMatch(lephoneBrand)) {
            String versionName = getSystemProperty(uiVersionProp);
            return new Pair<>(le360UiName, extractVersionNumber(versionName));

        } else if (isBrandMatch(letvBrand)) {
            String versionName = getSystemProperty(letvVersionProp);
            return new Pair<>(euiName, extractVersionNumber(versionName));

        } else if (isBrandMatch(coolpadBrand)) {
            // No version property is read for this brand, so its version is always "".
            return new Pair<>(coolUiName, "");
        }
        return new Pair<>("", "");
    }

    /**
     * 得到手机品牌
     *
     * @return
     */
    public static String getBrand() {
        // Uses Build.BRAND, while the ROM checks in this class read the brand system property
        // directly.
        return Build.BRAND;
    }

    /**
     * 获取华为emui版本
     */
    public static String getEmuiVersion() {
        // When the property is set, getprop runs twice: once inside isEmui and once for the value.
        // Otherwise the result is "".
        if (isEmui()) {
            return getPropByShell(emuiProp, "");
        }
        return "";
    }

    /**
     * 获取小米OS版本
     */
    public static String getMiuiVersionName(Context context) {
        // Returns the cached or freshly read version name, or the sentinel "NULL" when there is
        // none. The isMiui checks compare against that sentinel.
        String propName = null;
        if (context != null) {
            // The cache is keyed by the property name and is used only with a non-null context.
            propName = PrefsHelper.getInstance().getString(miuiVersionNameProp);
        }
        if (TextUtils.isEmpty(propName)) {
            // The "NULL" default means a missing property is stored too, so later calls read
            // "NULL" from prefs and skip the shell.
            propName = getPropByShell(miuiVersionNameProp, "NULL");
            if (context != null) {
                PrefsHelper.getInstance().saveString(miuiVersionNameProp, propName);
            }
        }
        if (!TextUtils.isEmpty(propName)) {
            return propName;
        } else {
            return "NULL";
        }
    }


    /**
     * 获得Android 的系统名称
     *
     * @return
     */
    public static String getOsName() {
        return AndroidName;
    }

    /**
     * 得到手机型号
     *
     * @return
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 得到手机生产厂商
     *
     * @return
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 得到android版本号
     *
     * @return
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取系统属性值
     */
    public static String getSystemProperty(String propName) {
        // Static reflective call on the hidden android.os.SystemProperties.get(String), with a
        // null receiver. It returns null only when reflection or the invocation fails; callers
        // guard with TextUtils.isEmpty.
        String value = null;
        Class<?> cType = null;
        try {
            cType = Class.forName("android.os.SystemProperties");
            Method method = cType.getMethod("get", String.class);
            value = (String) method.invoke(null, propName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取 Rom Name
     *
     * @return
     */
    public static String getRomName() {
        // Uses the same brand order as getRomInfo and getRomVersion, so the three methods stay
        // consistent when a brand is added or reordered.
        if (isBrandMatch(vivoBrand)) {
            return funtouchOsName;
        } else if (isBrandMatch(oppoBrand)) {
            return colorOsName;
        } else if (isBrandMatch(huaweiBrand)) {
            return emuiName;
        } else if (isBrandMatch(honorBrand)) {
            return emuiName;
        } else if (isBrandMatch(xiaomiBrand)) {
            return miuiName;
        } else if (isBrandMatch(gioneeBrand)) {
            return amigoName;
        } else if (isBrandMatch(meizuBrand)) {
            return flymeOsName;
        } else if (isBrandMatch(koobeeBrand)) {
            return didoName;
        } else if (isBrandMatch(lephoneBrand)) {
            return le360UiName;
        } else if (isBrandMatch(letvBrand)) {
            return euiName;
        } else if (isBrandMatch(coolpadBrand)) {
            return coolUiName;
        }

        return "";
    }

    /**
     * 获取 Rom 版本
     *
     * @return
     */
    public static String getRomVersion() {
        // The version half of getRomInfo, reading the same property for each brand.
        if (isBrandMatch(vivoBrand)) {
            String versionName = getSystemProperty(vivoDisplayIdProp);
            return extractVersionNumber(versionName);

        } else if (isBrandMatch(oppoBrand)) {
            String romVersion = getSystemProperty(opporomProp);
            if (!StringUtils.isEmpty(romVersion)) {
                romVersion = getSystemProperty(oplusDisplayProp);
            }
            return extractVersionNumber(romVersion);

        } else if (isBrandMatch(huaweiBrand)) {
            String romVersion = getSystemProperty(emuiProp);
            return extractVersionNumber(romVersion);


        } else if (isBrandMatch(honorBrand)) {
            String romVersion = getSystemProperty(honorEmuiProp);
            return extractVersionNumber(romVersion);


        } else if (isBrandMatch(xiaomiBrand)) {
            String versionName = getSystemProperty(incrementalProp);
            return extractVersionNumber(versionName);


        } else if (isBrandMatch(gioneeBrand)) {
            String versionName = getSystemProperty(displayIdProp);
            return extractVersionNumber(versionName);


        } else if (isBrandMatch(meizuBrand)) {
            String versionName = getSystemProperty(buildDisplayIdProp);
            return extractVersionNumber(versionName);


        } else if (isBrandMatch(koobeeBrand)) {
            String versionName = getSystemProperty(systemVersionProp);
            return extractVersionNumber(versionName);


        } else if (isBrandMatch(lephoneBrand)) {
            String versionName = getSystemProperty(uiVersionProp);
            return extractVersionNumber(versionName);


        } else if (isBrandMatch(letvBrand)) {
            String versionName = getSystemProperty(letvVersionProp);
            return extractVersionNumber(versionName);


        } else if (isBrandMatch(coolpadBrand)) {
            return "";
        }
        return "";
    }

    /**
     * Drops leading non-digit characters, so "V12.5.1" gives "12.5.1". When no digit exists,
     * startOffSet stays 0 and the whole text is returned, so "abc" stays "abc". Null or empty
     * input gives "".
     */
    private static String extractVersionNumber(String osVersion) {
        if (!TextUtils.isEmpty(osVersion)) {
            try {
                int startOffSet = 0;
                //跳过开头的非数字字符
                for (int i = 0; i < osVersion.length(); i++) {
                    char letter = osVersion.charAt(i);
                    if (Character.isDigit(letter)) {
                        startOffSet = i;
                        break;
                    }
                }
                // Everything from the first digit on is kept, including later letters:
                // "V8.1.2_beta" gives "8.1.2_beta".
                return osVersion.substring(startOffSet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 通过调用shell命令读取属性信息
     *
     * @param prop         属性值
     * @param defaultValue 默认值
     * @return 返回属性值，正常情况返回属性值，异常情况返回参数默认值
     */
    private static String getPropByShell(String prop, String defaultValue) {
        // Returns defaultValue when the command throws IOException or prints an empty first line.
        // Only the first line of output is used.
        String value = defaultValue;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        Process process = null;
        try {
            // getprop with a key prints that property's value, or an empty line when it is unset.
            process = Runtime.getRuntime().exec("getprop " + prop);
            inputStream = process.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader, 1024);
            String temp = bufferedReader.readLine();
            if (!TextUtils.isEmpty(temp)) {
                value = temp;
            }
        } catch (IOException ex) {
        } finally {
            // Each close has its own guard, so one failure does not skip the later ones.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
            // The process is destroyed after its first line is read, without waiting for it to
            // exit.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 判断是否华为手机（emui）
     */
    public static boolean isEmui() {
        // Reads through the shell rather than reflection; any non-empty value of the property
        // counts.
        String emuiSystem = getPropByShell(emuiProp, "");
        return !TextUtils.isEmpty(emuiSystem);
    }

    /**
     * 根据系统属性中的品牌判断是否与给定品牌一致
     *
     * @return
     */
    private static boolean isBrandMatch(String brand) {
        // The comparison ignores case, so an upper-case property value still matches a lower-case
        // constant. A null value from a reflection failure gives false.
        String manufacturer = getSystemProperty(brandProp);
        return (!TextUtils.isEmpty(manufacturer)) && manufacturer.equalsIgnoreCase(brand);
    }

    /**
     * 是否安装的EMUI3.0 版本
     *
     * @return
     */
    public static boolean isEmotionUi30() {
        // True when the raw property value contains the 3.0 marker anywhere. getEmuiVersion gives
        // "" when the property is unset, so the check is false then.
        return getEmuiVersion().contains("EmotionUI_3.0");
    }

    /**
     * 是否安装的EMUI3.1 版本
     *
     * @return
     */
    public static boolean isEmotionUi31() {
        String emuiVersion = getEmuiVersion();
        // Matches either the exact value "EmotionUI 3" or any value containing the 3.1 marker.
        return "EmotionUI 3".equals(emuiVersion) || emuiVersion.contains("EmotionUI_3.1");
    }

    public static boolean isMiOs() {
        // Any non-empty value of this property counts; a null from a reflection failure gives
        // false.
        String miOsName = getSystemProperty(miOsVersionNameProp);
        return !TextUtils.isEmpty(miOsName);
    }

    /**
     * 是否安装了emuiversion
     *
     * @return
     */
    public static boolean isEmotionUi() {
        // Other versions of the same family give false.
        return isEmotionUi30() || isEmotionUi31();
    }

    /**
     * 是否安装了MIUIV5版本
     *
     * @param context
     * @return
     */
    public static boolean isMiuiV5(Context context) {
        // Exact comparison ignoring case, so "v5" matches but "V5.1" does not.
        return getMiuiVersionName(context).equalsIgnoreCase("V5");
    }

    public static boolean isMiuiV7(Context context) {
        // Same exact, case-insensitive comparison as the V5 check.
        return getMiuiVersionName(context).equalsIgnoreCase("V7");
    }

    /**
     * 是否安装了MIUIV6版本
     *
     * @param context
     * @return
     */
    public static boolean isMiuiV6(Context context) {
        return getMiuiVersionName(context).equalsIgnoreCase("V6");
    }

    /**
     * 是否安装了MIUI
     *
     * @param context
     * @return
     */
    public static boolean isMiui(Context context) {
        // Anything other than the "NULL" sentinel counts, so any stored or read value returns
        // true.
        return !getMiuiVersionName(context).equalsIgnoreCase("NULL");
    }

    /**
     * Whether the ROM shows the resident weather notification properly; the EMUI 3.0 and 3.1
     * releases do not.
     */
    public static boolean isNotificationBarRom() {
        return !isEmotionUi();
    }
}
