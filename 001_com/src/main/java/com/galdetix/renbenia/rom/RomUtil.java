/*
 * Identifies the device ROM and its version by reading system properties through a getprop
 * subprocess, caching both in static fields on first use. isRom runs the detection chain once and
 * afterwards answers by substring match against the cached name. All the is* helpers except
 * is360UI, as well as getRomName and getRomVersion, go through isRom. is360UI instead uses its own
 * lazily read UI-version property.
 */
package com.galdetix.renbenia.rom;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

public class RomUtil {
    private static final String TAG = "RomUtil";

    /**
     * 小米
     */
    public static final String ROM_XIAOMI = "XIAOMI";
    /**
     * 华为
     */
    public static final String ROM_HUAWEI = "HUAWEI";
    /**
     * 魅族
     */
    public static final String ROM_MEIZU = "MEIZU";

    /**
     * vivo
     */
    public static final String ROM_VIVO = "VIVO";

    /**
     * oppo
     */
    public static final String ROM_OPPO = "OPPO";

    /**
     * 奇酷（360）
     */
    public static final String ROM_QIKU = "QIKU";

    /**
     * 锤子 (Smartisan)
     */
    public static final String ROM_SMARTISAN = "SMARTISAN";

    public static final String ROM_SONY = "SONY";
    public static final String ROM_LETV = "LETV";
    public static final String ROM_ZTE = "ZTE";

    public static final String ROM_LENOVO = "LENOVO";

    /**
     * 酷派
     */
    public static final String ROM_YULONG = "YULONG";

    /**
     * LG
     */
    public static final String ROM_LG = "LG";

    public static final String ROM_GIONEE = "GIONEE";

    public static final String ROM_SAMSUNG = "SAMSUNG";

    public static final String ROM_ONEPLUS = "ONEPLUS";

    /**
     * 小米
     */
    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";

    private static final String PROP_GN_SV_VERSION = "ro.gn.sv.version";

    private static final String PROP_OPPO_ROM_VERSION = "ro.build.version.opporom";

    /**
     * 华为
     */
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";

    /**
     * 锤子
     */
    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";

    /**
     * VIVO
     */
    private static final String PROP_VIVO_OS_VERSION = "ro.vivo.os.version";

    private static final String PROP_BUILD_DISPLAY_ID = "ro.build.display.id";

    /**
     * 联想
     */
    private static final String PROP_LENOVO_VERSION = "ro.lenovo.lvp.version";

    /**
     * 乐视
     */
    private static final String PROP_LETV_VERSION = "ro.letv.release.version";

    /**
     * UI 版本，用于判断 360 UI
     */
    private static final String PROP_UI_VERSION = "ro.build.uiversion";

    /** 金立*/
    private static final String PROP_GN_ROM_VERSION = "ro.gn.gnromvernumber";

    /**
     * Filled lazily from ro.build.uiversion. Because emptiness rather than null is tested, a
     * missing property is queried again with a fresh subprocess on each call.
     */
    private static String cachedUiVersion;

    private static String romVersion;

    /**
     * Null means detection has not run. Only isRom assigns it, and only while it is null, so
     * properties are read at most once for ROM detection.
     */
    private static String detectedRom;

    /**
     * No detection branch assigns ROM_GIONEE, so this matches only when the upper-cased
     * manufacturer name contains GIONEE.
     */
    public static boolean isGionee() {
        return isRom(ROM_GIONEE);
    }

    /**
     * 判断当前 ROM 名称是否包含指定字符，首次调用时检测并缓存 ROM 名称和版本
     *
     * @param target 要在 ROM 名称中查找的字符
     * @return 是否是指定的 ROM
     */
    public static boolean isRom(String target) {
        // After the first detection this is a plain substring test, so isRom("") is always true;
        // getRomName and getRomVersion call it only to trigger detection.
        if (detectedRom != null) {
            return detectedRom.contains(target);
        }
        // Properties are tried in a fixed order: MIUI, EMUI, OPPO, vivo, Smartisan. The first
        // non-empty one sets both name and version, so a device exposing several is classified by
        // the earliest.
        romVersion = getSystemProperty(PROP_MIUI_VERSION);
        if (!TextUtils.isEmpty(romVersion)) {
            detectedRom = ROM_XIAOMI;
        } else {
            romVersion = getSystemProperty(PROP_EMUI_VERSION);
            if (!TextUtils.isEmpty(romVersion)) {
                detectedRom = ROM_HUAWEI;
            } else {
                romVersion = getSystemProperty(PROP_OPPO_ROM_VERSION);
                if (!TextUtils.isEmpty(romVersion)) {
                    detectedRom = ROM_OPPO;
                } else {
                    romVersion = getSystemProperty(PROP_VIVO_OS_VERSION);
                    if (!TextUtils.isEmpty(romVersion)) {
                        detectedRom = ROM_VIVO;
                    } else {
                        romVersion = getSystemProperty(PROP_SMARTISAN_VERSION);
                        if (!TextUtils.isEmpty(romVersion)) {
                            detectedRom = ROM_SMARTISAN;
                        } else {
                            // Meizu has no dedicated property here. It is recognised by MEIZU
                            // appearing in Build.DISPLAY, which then also serves as the version
                            // string.
                            romVersion = Build.DISPLAY;
                            if (romVersion.toUpperCase(Locale.ROOT).contains(ROM_MEIZU)) {
                                detectedRom = ROM_MEIZU;
                            } else {
                                romVersion = "unknown";
                                // The fallback stores the upper-cased manufacturer. For example,
                                // "samsung" becomes "SAMSUNG", so isSamsung can match although no
                                // property is checked for it. Locale.ROOT keeps the casing
                                // independent of the device language.
                                detectedRom = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
                            }
                        }
                    }
                }
            }
        }
        // Matching is by substring. For example, isQiku's isRom("360") is true for any detected
        // name that contains 360 anywhere.
        return detectedRom.contains(target);
    }

    private static boolean matchesUiVersion(String version) {
        if (TextUtils.isEmpty(cachedUiVersion)) {
            cachedUiVersion = getSystemProperty(PROP_UI_VERSION);
        }
        if (TextUtils.isEmpty(cachedUiVersion)) {
            return false;
        }
        return cachedUiVersion.contains(version);
    }

    public static String getRomName() {
        // Every completed detection path assigns detectedRom, so detection is triggered at most
        // once here.
        if (detectedRom == null) {
            isRom("");
        }
        return detectedRom;
    }

    /**
     * Runs getprop and returns only the first output line. If exec or reading throws, the
     * exception is printed and the result stays null; callers test with TextUtils.isEmpty, so null
     * and an empty line are treated alike.
     */
    public static String getSystemProperty(String propName) {
        String line = null;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The reader and the process are released in finally, so a failed read does not leave
            // the subprocess open.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static boolean is360UI() {
        return matchesUiVersion("360UI");
    }

    /**
     * 返回检测到的 ROM 版本：小米、华为、OPPO、vivo、锤子为对应系统属性的值，
     * 魅族为 Build.DISPLAY，其他为 unknown。
     *
     * @return Rom version
     */
    public static String getRomVersion() {
        // Every completed detection path assigns a non-null version, such as a property value,
        // Build.DISPLAY or "unknown", so this triggers detection at most once.
        if (romVersion == null) {
            isRom("");
        }
        return romVersion;
    }

    public static boolean isHuawei() {
        return isRom(ROM_HUAWEI);
    }

    public static boolean isMeizu() {
        return isRom(ROM_MEIZU);
    }

    public static boolean isYulong() {
        return isRom(ROM_YULONG);
    }

    public static boolean isLg() {
        return isRom(ROM_LG);
    }

    public static boolean isLenovo() {
        return isRom(ROM_LENOVO);
    }

    public static boolean isXiaomi() {
        return isRom(ROM_XIAOMI);
    }

    public static boolean isLetv() {
        return isRom(ROM_LETV);
    }

    public static boolean isOnePlus() {
        return isRom(ROM_ONEPLUS);
    }

    public static boolean isOppo() {
        return isRom(ROM_OPPO);
    }

    public static boolean isSamsung() {
        return isRom(ROM_SAMSUNG);
    }

    public static boolean isQiku() {
        // Detection yields only ROM constants for the property branches, or otherwise the
        // manufacturer name. Both tests here can therefore match only through the manufacturer
        // fallback.
        return isRom(ROM_QIKU) || isRom("360");
    }

    public static boolean isSmartisan() {
        return isRom(ROM_SMARTISAN);
    }

    public static boolean isVivo() {
        return isRom(ROM_VIVO);
    }

    public static boolean isSony() {
        return isRom(ROM_SONY);
    }

    public static boolean isZte() {
        return isRom(ROM_ZTE);
    }

    /**
     * ROMs whose location strict check may accept a cell location when no last passive fix is
     * known. Meizu is not among them: its location checks end before the strict probe.
     */
    public static boolean supportsCellLocationFallback() {
        // vivo and OPPO are each detected either by their own property or by the manufacturer
        // fallback, so either route enables this.
        return isVivo() || isOppo();
    }
}
