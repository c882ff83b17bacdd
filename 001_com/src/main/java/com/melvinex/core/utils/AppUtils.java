/*
 * Static helpers that ask the platform PackageManager about this app, another package or an APK
 * file, and start activities to install or launch packages. Most lookups catch every exception and
 * fall back to null, "", 0 or false, so callers test for those values rather than handle errors.
 * The version, install-time and signature helpers share getPackageInfoWithFlags, which returns
 * null on failure. The ABI list comes from scanning the lib/ folders of the installed base and
 * split APKs. Several methods take their context from AppContextHolder or AppContextProvider
 * instead of a parameter.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.melvinex.core.framework.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

    private AppUtils() {}

    /**
     * Flags 0 fetch only the basic package fields, such as version and install times; the result
     * is null when the lookup fails.
     */
    public static PackageInfo getPackageInfo2(final Context pContext) {
        return getPackageInfoWithFlags(pContext, 0);
    }

    /**
     * Adds to abiSet the folder name under lib/ of each native-library entry in the APK at
     * apkPath, so lib/arm64-v8a/libx.so adds arm64-v8a. An empty path is skipped, and a read error
     * is printed while keeping whatever was already added.
     */
    private static void collectAbis(String apkPath, Set<String> abiSet) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        ZipFile file = null;
        try {
            file = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (!name.startsWith("lib/")) {
                    continue;
                }

                // The search starts at index 4, just past "lib/". endIndex > 4 drops entries with
                // no second slash (-1) and entries with an empty folder name ("lib//...").
                int endIndex = name.indexOf('/', 4);
                if (endIndex > 4) {
                    abiSet.add(name.substring(4, endIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip is closed here even after a partial read or a failed open.
            try {
                if (file != null) {
                    file.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getAppName(Context context) {
        // Label taken from the app's own ApplicationInfo; any failure leaves "".
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static int getAppUid(Context context) {
        // A null context or a missing ApplicationInfo gives 0.
        if (context == null) {
            return 0;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        return appInfo != null ? appInfo.uid : 0;
    }

    /**
     * 首次安装时间
     *
     * @param context
     * @return
     */
    public static long getFirstInstallTime(Context context) {
        // 0 when the context is not available or the package lookup fails; otherwise the install
        // time in epoch milliseconds.
        long firstInstallTime = 0l;
        if (AppContextProvider.isAvailable(context)) {
            PackageInfo info = getPackageInfo2(context);
            if (info != null) {
                firstInstallTime = info.firstInstallTime;
            }
        }
        return firstInstallTime;
    }

    /**
     * 更新时间
     *
     * @param context
     * @return
     */
    public static long getLastUpdateTime(Context context) {
        // 0 under the same conditions as getFirstInstallTime.
        long lastUpdateTime = 0L;
        if (AppContextProvider.isAvailable(context)) {
            PackageInfo info = getPackageInfo2(context);
            if (info != null) {
                lastUpdateTime = info.lastUpdateTime;
            }
        }
        return lastUpdateTime;
    }

    public static List<String> getSupportedAbis(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }

        // LinkedHashSet removes duplicate ABIs across the base and split APKs while keeping
        // first-seen order.
        Set<String> set = new LinkedHashSet<>();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        collectAbis(applicationInfo.sourceDir, set);
        // Split APKs can carry native libraries apart from the base APK, so each one is scanned
        // too.
        if (applicationInfo.splitSourceDirs != null) {
            for (String path : applicationInfo.splitSourceDirs) {
                collectAbis(path, set);
            }
        }

        if (set.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> result = new ArrayList<>();
        // Known ABIs move to the front in this fixed order, and the others follow in first-seen
        // order. Found {x86, arm64-v8a, mips} gives [arm64-v8a, x86, mips].
        String[] sortAbis = new String[]{"armeabi-v7a", "arm64-v8a", "armeabi", "x86", "x86_64"};
        for (String sort : Arrays.asList(sortAbis)) {
            // remove is true only when the ABI was found, so each ABI is added once and only
            // unknown ones stay in the set for addAll.
            if (set.remove(sort)) {
                result.add(sort);
            }
        }
        result.addAll(set);
        return result;
    }

    public static String getSignatureHash(Context context) {
        String signHash = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signer is used. The hashed input is the hex form of its certificate
            // bytes. Any failure leaves the result null, not "".
            signHash = SignatureUtils.hashText(packageInfo.signatures[0].toCharsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signHash;
    }

    public static String getMetaDataValue(Context context, String key) {

        // Reads a meta-data entry from this app's manifest as text. A null context, an empty key,
        // a failed lookup or an absent key each give "".
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }

        Bundle bundle;
        ApplicationInfo appInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageName2 returns "" on failure, which makes this lookup throw and the method
            // return "".
            appInfo = packageManager.getApplicationInfo(getPackageName2(context), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }

        bundle = appInfo.metaData;

        if (bundle == null || !bundle.containsKey(key)) {
            return "";
        }

        // Bundle.getString gives null when the stored value is not a String. A manifest value of
        // 123 is stored as an Integer, so it falls through to getInt and gives "123". An empty
        // string, or a value of any other type, ends up as "0".
        String value = appInfo.metaData.getString(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        return "" + appInfo.metaData.getInt(key);
    }

    /**
     * Shared lookup for this app's PackageInfo with the given flags. Every exception becomes null,
     * which callers must check.
     */
    private static PackageInfo getPackageInfoWithFlags(Context pContext, int pFlag) {
        PackageInfo pi = null;
        try {
            PackageManager pm = pContext.getPackageManager();
            pi = pm.getPackageInfo(pContext.getPackageName(), pFlag);
        } catch (Exception pe) {
        }

        return pi;
    }

    public static String getPackageName2(Context ctx) {
        // Goes through PackageManager rather than returning the context name directly, so a null
        // context or a failed lookup gives "".
        if (null == ctx) {
            return "";
        }
        String packName;
        try {
            PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            packName = packInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            packName = "";
        }
        return packName;
    }

    public static String getArchivePackageName(Context ctx, String apkPath) {
        // Parses an APK file that need not be installed. An unparsable archive, a null context or
        // any error gives "".
        String packName;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                packName = pi.packageName;
            } else {
                packName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            packName = "";
        }
        return packName;
    }

    public static String getSignatureDigest(Context ctx) {
        // Digest of the raw certificate bytes of the first signer, computed by SignatureUtils; ""
        // when the package info can't be read.
        String signatureDigest = "";
        PackageInfo packageInfo = getPackageInfoWithFlags(ctx, PackageManager.GET_SIGNATURES);
        if (packageInfo != null) {
            signatureDigest = SignatureUtils.computeDigest(packageInfo.signatures[0].toByteArray());
        }
        return signatureDigest;
    }

    public static String getSignatureChars(Context ctx) {
        // Joins the hex form of every signer certificate with no separator, so two signers give
        // the two strings back to back. A null context or any failure gives "".
        if (ctx == null) {
            return "";
        }
        String packageName = ctx.getPackageName();
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            StringBuffer builder = new StringBuffer();
            for (Signature signature : signatures) {
                builder.append(signature.toCharsString());
            }
            return builder.toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static Drawable getArchiveIcon(Context ctx, String apkPath) {
        // Icon of an APK file that need not be installed, or null when the archive can't be
        // parsed. Unlike getArchivePackageName, this method lets exceptions propagate.
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (pi == null || pi.applicationInfo == null) {
            return null;
        }
        // loadIcon resolves the icon from the app's source paths, so both paths are set to the
        // archive before loading.
        pi.applicationInfo.sourceDir = apkPath;
        pi.applicationInfo.publicSourceDir = apkPath;
        return pi.applicationInfo.loadIcon(pm);
    }

    public static int getVersionCode() {
        // Reads from the holder's app context; 0 when the lookup fails.
        PackageInfo info = getPackageInfo2(AppContextHolder.getContext());
        if (info != null) {
            return info.versionCode;
        } else {
            return 0;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo2(AppContextHolder.getContext());
        if (info != null) {
            return info.versionName;
        } else {
            return "";
        }
    }

    /**
     * Maps 0 to "", so a failed lookup and a real versionCode of 0 look the same; 120 becomes
     * "120".
     */
    public static String getVersionCodeString() {
        int code = getVersionCode();
        return code == 0 ? "" : String.valueOf(code);
    }

    public static void installApk(Context context, File apkFile) {
        // A null or missing file does nothing. Any failure, such as no matching provider or no
        // activity to handle the intent, is printed rather than thrown.
        if (apkFile != null && apkFile.exists()) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String pid = AppContextProvider.getAppContext().getPackageName();
                    // The authority is the app's package name plus ".android7.fileprovider".
                    // FileProvider throws IllegalArgumentException unless a provider with that
                    // authority covers the file's path, and the catch absorbs that.
                    Uri uri = FileProvider.getUriForFile(context, pid + ".android7.fileprovider", apkFile);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // The installer needs these grants to open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                // NEW_TASK lets a non-Activity context start the installer.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断这个apk 是否已经安装（这个不同其他通过名字判断，这个会去查看packagemanager）
     *
     * @param context
     * @param pkg
     * @return
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        // True only when the returned info has the same name as pkg. An unknown package throws
        // NameNotFoundException, which is printed and gives false.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(pkg, 0);
            String name = packageInfo.packageName;
            if (!TextUtils.isEmpty(name) && name.equals(pkg)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 安装apk
     *
     * @param context
     * @param path
     */
    public static void installApkFromPath(Context context, String path) {
        // The existence check on the file happens in installApk.
        if (context != null && !TextUtils.isEmpty(path)) {
            installApk(context, new File(path));
        }
    }

    /**
     * 判断package 是否能获取到包信息
     *
     * @param pkg
     * @param context
     * @return
     */
    public static boolean isPackageAvailable(String pkg, Context context) {
        // Unlike isPackageInstalled, any successful lookup counts: there is no name comparison and
        // no logging.
        if (TextUtils.isEmpty(pkg) || context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(pkg,
                    PackageManager.GET_ACTIVITIES);
            // its package info can be got
            return true;
        } catch (Exception e) {
            // its package info cannot be got
            return false;
        }
    }

    /**
     * 应用是否安装在外部存储
     */
    public static boolean hasApplicationFlag(Context context, String packageName) {
        // Tests only the FLAG_EXTERNAL_STORAGE bit. An unknown package or a null context throws
        // inside the try and gives false.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if ((ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void launchApp(Context context, String packagename) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity, and nothing is started then.
        if (context == null || TextUtils.isEmpty(packagename)) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packagename);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens what a WeChat mini program hands over when it launches the app: a link (deeplink or
     * web address) is opened inside this app; anything else just brings the app up.
     */
    public static void handleWechatExtInfo(String extInfo) {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(extInfo) && extInfo.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extInfo.trim()));
            // Limiting the intent to this package keeps the link from opening in another app. If
            // no activity here handles it, the intent is dropped.
            intent.setPackage(context.getPackageName());
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        // Used both for text that is not a link and for links nothing here handles: it brings up
        // the app's launcher activity.
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
