/*
 * Reads permission states from vendor-specific sources on a few phone models, returning one
 * boolean per requested permission in the same order. The model string picks the source. Listed
 * vivo models go through a reflective call into a vivo system class. The Lenovo K50-T5 goes
 * through a content provider of per-app permission settings. A null return means no vendor answer:
 * either the model is not listed or the lookup failed.
 */
package com.galdetix.renbenia.check;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.renbenia.rom.RomUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**可用于检测某些手机的不正确返回权限**/
public class VendorPermissionChecker {

    /**
     * An empty model returns null before any vendor test, and the vivo match is tried before the
     * Lenovo one.
     */
    public static boolean[] checkVendorPermissions(Context context, String... permissions) {
        String model = Build.MODEL;

        if (TextUtils.isEmpty(model)) {
            return null;
        }

        if (RomUtil.isVivo() && isSpecialVivoModel(model)) {
            return checkVivoPermissions(permissions);
        } else if (RomUtil.isLenovo() && isK50T5Model(model)) {
            return checkLenovoPermissions(context, permissions);
        }

        return null;
    }

    /*****获取已返回授权结果的权限状态数组******/

    private static boolean[] checkLenovoPermissions(Context context, String... permissions) {
        // 联想 K50-T5
        if(context == null || permissions == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return null;
        }
        // Maps each permission name found in this package's rows to its status. A later row for
        // the same name overwrites an earlier one, and any query failure returns null instead of a
        // partial array.
        Map<String, Boolean> results = new HashMap<>();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.lenovo.lsf.bwprovider/app_permissions_user_settings");
            cursor = contentResolver.query(uri, null, "package=?", new String[]{context.getPackageName()}, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String permission = cursor.getString(cursor.getColumnIndexOrThrow("permission"));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("permission_status"));
                    // 1权限可用
                    results.put(permission, status == 1);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        boolean[] status = new boolean[permissions.length];
        // An empty entry, or one absent from the provider, counts as granted, so only an explicit
        // status other than 1 gives false. For example, rows CAMERA=1 and READ_CONTACTS=0 with a
        // request for CAMERA, READ_CONTACTS and RECORD_AUDIO give true, false, true.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            if (TextUtils.isEmpty(permission)) {
                status[i] = true;
                continue;
            }

            if (results.containsKey(permission)) {
                status[i] = results.get(permission);
            } else {
                status[i] = true;
            }
        }

        return status;
    }

    /**
     * The method is found by name and invoked with a null receiver, so it is called as a static
     * method. Any failure, a null array included, returns null rather than a partial array.
     */
    private static boolean[] checkVivoPermissions(String... permissions) {
        try {
            Class<?> clazz = null;
            Method method = null;
            clazz = Class.forName("com.vivo.services.security.client.VivoPermissionManager");

            method = clazz.getDeclaredMethod("checkCallingVivoPermission", new Class<?>[]{String.class});
            method.setAccessible(true);



            boolean[] status = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.isEmpty(permissions[i])) {
                    status[i] = true;
                } else {
                    status[i] = (boolean) method.invoke(null, permissions[i]);
                }
            }

            return status;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    private static boolean isK50T5Model(String model) {
        return !TextUtils.isEmpty(model) &&  model.toLowerCase().contains("k50-t5");
    }

    /**
     * Matching is a substring test on the lower-cased Build.MODEL, so case in the reported model
     * does not matter.
     */
    private static boolean isSpecialVivoModel(String model) {
        return !TextUtils.isEmpty(model) &&  (model.toLowerCase().contains("xplay5a")
                || model.toLowerCase().contains("x6s a")
                || model.toLowerCase().contains("y67l")
                || model.toLowerCase().contains("y66"));
    }
}
