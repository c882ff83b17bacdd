/*
 * Decides whether the app holds runtime permissions, in two ways. hasPermissions asks the platform
 * and stops at the first failing entry. It runs the ordinary permission check first. On Android 6
 * and later it then checks the matching app-op, and on Android 4.3 to 5.1 it checks a fixed set of
 * app-ops through AppOpsHelper. checkStrictPermission first consults the whitelist from RenbeNia,
 * then tests the resource itself: camera, microphone, location, phone state, contacts or external
 * storage. Each strict failure is reported through DeviceReporter, and the private probes may
 * throw, since checkStrictPermission catches every Throwable and turns it into false.
 */
package com.galdetix.renbenia.check;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.Permissions;
import com.galdetix.renbenia.rom.AppOpsHelper;
import com.galdetix.renbenia.rom.DeviceReporter;
import com.galdetix.renbenia.rom.PermissionLog;
import com.galdetix.renbenia.rom.RomUtil;

import java.io.File;
import java.util.List;

public class PermissionChecker {

    /**
     * Returns true only if every entry passes. A null context or array gives false, and an array
     * that PermissionUtils reports as needing no runtime check gives true without looking at any
     * entry. An empty array returns true either way.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if(context == null || permissions == null) {
            return false;
        }

        if (!PermissionUtils.isRuntimePermissionSupported(permissions)) {
            return true;
        }


        boolean hasPermission = true;

        for (String perm : permissions) {
            if(TextUtils.isEmpty(perm)) {
                hasPermission = false;
                break;
            }
            // Checks against this process's own pid and uid. A denial ends the loop at once, so
            // the outcome reflects the first failing entry and later entries are never examined.
            int checkPermission = context.checkPermission(perm, Process.myPid(), Process.myUid());
            PermissionLog.logInfo("checkPermission:" + checkPermission + ":" + perm);
            if (checkPermission == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The break leaves the whole loop, not just this entry, so any permissions listed
                // after this location permission go unchecked and the method returns true.
                if (RomUtil.isMeizu() && Permissions.isLocationPermission(perm)) {
                    // 结束检查，视为已授权
                    break;
                }

                String op = AppOpsManager.permissionToOp(perm);
                // A permission with no app-op mapping (null or empty op) is decided by
                // checkPermission alone.
                if (!TextUtils.isEmpty(op)) {
                    AppOpsManager appOperationManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    String pkg = context.getPackageName();
                    // When the context gives no package name, the first package registered for
                    // this uid is used. A uid with no packages counts as denied.
                    if (pkg == null) {
                        PackageManager pm = context.getPackageManager();
                        if (pm != null) {
                            String[] packageNames = pm.getPackagesForUid(Process.myUid());
                            if (packageNames == null || packageNames.length <= 0) {
                                hasPermission = false;
                                break;
                            }
                            pkg = packageNames[0];
                        }
                    }

                    // checkOp starts as checkPermission, which is PERMISSION_GRANTED (0) at this
                    // point. MODE_ALLOWED is also 0, so when no AppOpsManager is available the op
                    // test below passes.
                    int checkOp = checkPermission;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if(AppOpsManager.OPSTR_FINE_LOCATION.equals(op)
                                || AppOpsManager.OPSTR_COARSE_LOCATION.equals(op)
                                || AppOpsManager.OPSTR_RECORD_AUDIO.equals(op))
                        {
                            // Android 10 及以上，定位和录音权限改用 checkSelfPermission 判断
                            checkOp = ContextCompat.checkSelfPermission(context, perm);
                            PermissionLog.logInfo("ContextCompat.checkSelfPermission:" + checkOp + ":" + perm);
                        } else if (appOperationManager != null) {
                            // checkOpNoThrow reports the op's mode for this uid and package
                            // instead of throwing.
                            checkOp = appOperationManager.checkOpNoThrow(op, Process.myUid(), pkg);
                        }
                    } else if (appOperationManager != null) {
                        checkOp = appOperationManager.checkOpNoThrow(op, Process.myUid(), pkg);
                    }
                    PermissionLog.logInfo("checkOpNoThrow:" + checkOp + ":" + perm);
                    // Any mode other than MODE_ALLOWED counts as denied and is reported. On
                    // Android 10 and later, a checkSelfPermission result of PERMISSION_DENIED (-1)
                    // is not 0, so it fails here as well.
                    if (checkOp != AppOpsManager.MODE_ALLOWED) {
                        DeviceReporter.reportCheckPermissionOp(context);
                        hasPermission = false;
                        break;
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                boolean checkOp = true;

                if (Manifest.permission.READ_PHONE_STATE.equals(perm)) {
                    checkOp = AppOpsHelper.isOpAllowed(context, "OP_READ_PHONE_STATE");
                } else if (Manifest.permission.CAMERA.equals(perm)) {
                    checkOp = AppOpsHelper.isOpAllowed(context, "OP_CAMERA");
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(perm)) {
                    checkOp = AppOpsHelper.isOpAllowed(context, "OP_FINE_LOCATION");
                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(perm)) {
                    checkOp = AppOpsHelper.isOpAllowed(context, "OP_COARSE_LOCATION");
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm)) {
                    checkOp = AppOpsHelper.isOpAllowed(context, "OP_READ_EXTERNAL_STORAGE");
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm)) {
                    checkOp = AppOpsHelper.isOpAllowed(context, "OP_WRITE_EXTERNAL_STORAGE");
                }

                if (!checkOp) {
                    hasPermission = false;
                    break;
                }
            }
        }

        return hasPermission;
    }

    /**严格模式的权限检查**/
    public static boolean checkStrictPermission(Context context, String permission) {
        // An empty name is false.
        try {
            if (TextUtils.isEmpty(permission)) {
                return false;
            }

            // The whitelist is read on every call. An entry "ALL" exempts every permission;
            // otherwise only an exact name match is exempt.
            List<String> strictPermissionWhite = RenbeNia.getStrictPermissionWhite();
            if(!strictPermissionWhite.isEmpty()) {
                if(strictPermissionWhite.contains("ALL")) {
                    PermissionLog.logInfo("strictCheckPermission All 豁免:" + permission);
                    return true;
                } else if(strictPermissionWhite.contains(permission)) {
                    PermissionLog.logInfo("strictCheckPermission 豁免:" + permission);
                    return true;
                }
            }

            // A permission without a case below keeps true, so strict checking can only fail for
            // the permissions listed in the switch.
            boolean result = true;

            switch (permission) {
                case Manifest.permission.CAMERA:
                    result = checkCamera(context);
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    result = checkLocation(context, permission);
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    result = checkPhoneState(context);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    result = checkExternalStorage();
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    result = checkWriteExternalStorage();
                    break;
                case Manifest.permission.READ_CONTACTS:
                    result = checkContacts(context);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    result = checkWriteContacts(context);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    result = checkRecordAudio();
                    break;
            }

            // Only a false result is reported; a passing probe is just logged.
            PermissionLog.logInfo("strictChecker:" + result + "_" + permission);
            if (!result) {
                DeviceReporter.reportStrictCheckFailed(context, permission);
            }
            return result;
        } catch (Throwable th) {
            // Any Throwable from a probe, including exceptions from content-provider inserts,
            // lands here and counts as denied. The reported string is the permission name followed
            // directly by the message.
            DeviceReporter.reportStrictCheckFailed(context, permission + th.getMessage());
            PermissionLog.logInfo("strictChecker:false" + "_" + permission + th.toString());
            return false;
        }
    }

    /**
     * Probes the microphone by opening a 44.1 kHz stereo 16-bit PCM recorder and starting it. The
     * check passes only if the recorder then reports RECORDSTATE_RECORDING, and any Exception
     * during setup or start is printed and gives false.
     */
    private static boolean checkRecordAudio() throws Throwable{
        AudioRecord audioRecord = null;
        try {
            // If getMinBufferSize returns an error code instead of a size, the AudioRecord
            // constructor throws, and the catch turns that into false.
            int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, size);

            audioRecord.startRecording();
            int recordingState = audioRecord.getRecordingState();
            if(recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            audioRecord.stop();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Release runs on every path, including the early false return, so the recorder is
            // freed after each probe.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return true;
    }

    /**
     * Opening the default camera and starting a preview counts as access. The finally block stops
     * the preview, clears the callback and releases the camera, even after return true has been
     * chosen.
     */
    private static boolean checkCamera(Context context) throws Throwable{
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {

                }
            });
            camera.startPreview();

            return true;
        } catch (Throwable th) {
            // 相机不可用，继续判断设备是否有相机硬件
        } finally {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            }
        }

        // A failed open counts as denied only on devices that declare FEATURE_CAMERA. Without that
        // feature the check passes.
        PackageManager packageManager = context.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    private static boolean checkLocation(Context context, String permission) throws Throwable {
        // With PermissionUtils.strictCheck off, location always passes without touching
        // LocationManager.
        if (!PermissionUtils.strictCheck) {
            return true;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providerList = (manager == null) ? null : manager.getProviders(true);
        // With at least one enabled provider, the result is true unless the passive provider is
        // enabled and the permission is ROM-restricted. In that case it needs evidence: a last
        // known passive location, or, where RomUtil allows the fallback, a non-null cell location.
        // Otherwise the result is false.
        if (providerList != null && providerList.size() > 0) {
            boolean result = false;
            if (providerList.contains(LocationManager.PASSIVE_PROVIDER)) {
                Location location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if(PermissionUtils.isRomRestricted(permission)) {
                    if (location != null) {
                        result = true;
                    } else if (RomUtil.supportsCellLocationFallback()) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        CellLocation cellLocation = telephonyManager == null ? null : telephonyManager.getCellLocation();
                        result = (cellLocation != null);
                    }
                } else {
                    result = true;
                }
            } else {
                result = true;
            }

            return result;
        } else {
            // With no LocationManager or no enabled provider, the check passes only if the device
            // declares network-location hardware.
            PackageManager packageManager = context.getPackageManager();
            boolean networkHardware = packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_NETWORK);
            if (networkHardware) {
                PermissionLog.logInfo("checkLocation networkHardware:" + networkHardware);
            }
            return networkHardware;
        }
    }

    @SuppressLint("MissingPermission")
    private static boolean checkPhoneState(Context context) throws Throwable {
        boolean result = true;
        PackageManager packageManager = context.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return true;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return true;
        }

        int phoneType = telephonyManager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            result = true;
        } else if(PermissionUtils.isRomRestricted(Manifest.permission.READ_PHONE_STATE)){
            // 不读取真实的设备标识，只使用固定文本
            String deviceId = "telephonyManager.getDeviceId()";
            String subscriberId = "telephonyManager.getSubscriberId()";
            PermissionLog.logInfo("deviceId:" + deviceId + "_subscriberId:" + subscriberId);
            // Both strings are non-empty literals, so this expression evaluates to true.
            result = !TextUtils.isEmpty(deviceId) || !TextUtils.isEmpty(subscriberId);
        }

        return result;
    }

    /**
     * A mounted or read-only-mounted state passes. Otherwise the storage root decides: if it
     * exists, a lastModified of 0 fails, since File returns 0 when the time cannot be read. A root
     * that does not exist passes.
     */
    private static boolean checkExternalStorage() throws Throwable {
        boolean result = true;
        if (!TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())
                && !TextUtils.equals(Environment.MEDIA_MOUNTED_READ_ONLY, Environment.getExternalStorageState())) {
            File external = Environment.getExternalStorageDirectory();
            if (external.exists()) {
                long lastModified = external.lastModified();
                result = lastModified > 0;
            }
        }

        return result;
    }

    /**
     * Queries phone-number rows, and a null cursor gives false. On a ROM-restricted device the
     * cursor must also hold at least one row, so an empty contact list fails there; elsewhere a
     * non-null cursor is enough.
     */
    private static boolean checkContacts(Context context) throws Throwable {
        ContentResolver contentResolver = context.getContentResolver();
        String[] columns = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            try {
                if (PermissionUtils.isRomRestricted(Manifest.permission.READ_CONTACTS)) {
                    return cursor.getCount() > 0;
                }
                return true;
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Tests write access by inserting a structured-name data row whose display and given names are
     * PERMISSION. If a raw contact already has that display name, the row is attached to the first
     * match; otherwise an empty raw contact is inserted first and the row goes to it. Each
     * successful call therefore adds a row to the contacts store. The result is true when the
     * returned Uri parses to an id above 0.
     */
    private static boolean checkWriteContacts(Context context) throws Throwable {
        long rawContactId;
        ContentValues values;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {
                ContactsContract.Data.RAW_CONTACT_ID
        }, ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME + "=?",
                new String[] {
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                    , "PERMISSION"
        }, null);
        // With a null cursor nothing is written and the check fails. Exceptions from the inserts
        // propagate to checkStrictPermission's catch.
        if(cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    values = new ContentValues();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
                    values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "PERMISSION");
                    values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "PERMISSION");
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    Uri resUri = resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                    long newRawContactId = ContentUris.parseId(resUri);
                    return newRawContactId > 0;
                }

                values = new ContentValues();
                Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
                rawContactId = ContentUris.parseId(rawContactUri);

                values = new ContentValues();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "PERMISSION");
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "PERMISSION");
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                Uri resUri = resolver.insert(ContactsContract.Data.CONTENT_URI, values);
                long newRawContactId = ContentUris.parseId(resUri);
                return newRawContactId > 0;
            } finally {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * A mounted volume, or a storage root that does not exist, passes at once. Otherwise write
     * access is tested by ensuring a RenbeNia directory exists under the root and then toggling
     * PERMISSION.TEST inside it. An existing file is deleted and a missing one created, so
     * consecutive calls alternate, and the result is whether that file operation succeeded.
     */
    private static boolean checkWriteExternalStorage() throws Throwable {

        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            return true;
        }
        File external = Environment.getExternalStorageDirectory();
        if (!external.exists()) {
            return true;
        }


        // A regular file named RenbeNia would block mkdirs, so it is deleted first. If it
        // cannot be deleted, the check fails.
        File directory = new File(external, "RenbeNia");
        if (directory.exists()) {
            boolean result = true;
            if (directory.isFile()) {
                result = directory.delete();
                if (!result) {
                    return false;
                }
            }
        }
        if (!directory.exists()) {
            // If mkdirs fails, the directory cannot be created and the check fails before any file
            // is touched.
            boolean result = directory.mkdirs();
            if (!result) {
                return false;
            }
        }

        File file = new File(directory, "PERMISSION.TEST");
        return file.exists() ? file.delete() : file.createNewFile();
    }
}
