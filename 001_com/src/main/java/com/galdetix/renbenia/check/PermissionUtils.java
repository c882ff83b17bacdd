/*
 * Static checks on the API level, on the ROM reported by RomUtil and on the device model, used to
 * choose a request strategy, plus two process-wide flags.
 */
package com.galdetix.renbenia.check;

import android.os.Build;
import android.text.TextUtils;

import com.galdetix.renbenia.rom.RomUtil;

/**
 * 工具类 权限相关判定
 */
public class PermissionUtils {

    /**
     * Mutable static flags shared across the process; setStrictCheck writes strictCheck.
     */
    public static boolean strictCheck = true;
    public static boolean specialCaseEnabled = false;

    /**
     * 部分系统这里需要实际直接发起请求来确定权限有没有被禁止
     *
     * @return
     */
    public static boolean needsSpecialRequest(String... permissions) {
        // Ignores its arguments: true on one ROM flagged by RomUtil at API 24, and at API 25
        // unless isBlockedModel matches; false everywhere else.
        if (RomUtil.isVivo()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt == 24) {
                return true;
            }
            if (sdkInt == 25) {
                return !isBlockedModel(Build.MODEL);
            }
        }
        return false;
    }


    /**
     * 是否支持运行时权限申请
     *
     * @param permissions
     * @return
     */
    public static boolean isRuntimePermissionSupported(String... permissions) {
        // Below API 21 the answer is false. On API 21–22 it is true only on one ROM flagged by
        // RomUtil, and from API 23 it is always true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//面对21以下版本，不理睬
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtil.isXiaomi()) {
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * 部分系统系统运行时发起权限申请会收到限制
     *
     * @param permission
     * @return
     */
    public static boolean isRomRestricted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        // True only from API 21 through 25, on any of three ROMs flagged by RomUtil; the
        // permission argument is not read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return RomUtil.isVivo()
                    || RomUtil.isOppo()
                    || RomUtil.isMeizu();
        }

        return false;
    }

    private static boolean isBlockedModel(String model) {
        // Case-insensitive substring match against two model tokens; a null or empty model never
        // matches.
        return !TextUtils.isEmpty(model) && (model.toLowerCase().contains("x9s") || model.toLowerCase().contains("y75a"));
    }


    public static void setStrictCheck(boolean strictCheck) {
        PermissionUtils.strictCheck = strictCheck;
    }
}
