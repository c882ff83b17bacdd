/*
 * Compares an MD5 digest of the installed app's signature with one expected digest chosen by build
 * flavour, and on a mismatch reports tampering and then kills the current process.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.statistic.tamper.TamperHandler;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.SignatureUtils;

/**
 * 签名校验应用守护
 */
public class AppSignatureGuard {

    /**
     * 检查签名是否合法
     */
    public static void checkSignature(Context app) {
        // A null context or an empty signature string skips the check, so neither case ends the
        // process.
        if (null == app) {
            return;
        }

        String signatureChars = AppUtils.getSignatureChars(app);
        if (TextUtils.isEmpty(signatureChars)) {
            return;
        }
        String signatureMd5 = SignatureUtils.md5(signatureChars);
        // Each branch overwrites this flag. The lite, pro and channel tests run in that order, so
        // the first flavour that matches picks the digest, and any other build falls through to
        // the last one.
        boolean isFakeApk = true;
        if (TQPlatform.isLiteApp()) {
            isFakeApk = !TextUtils.equals("295761cbc9ae71ea0efda88baf87f6c1", signatureMd5);
        } else if (TQPlatform.isProApp()) {
            isFakeApk = !TextUtils.equals("8fcf5b39902c14de525d6ec5fe372f52", signatureMd5);
        } else if (TQPlatform.isChannelApp()) {
            isFakeApk = !TextUtils.equals("ef555bd3687887dac962855bbab7f248", signatureMd5);
        } else {
            isFakeApk = !TextUtils.equals("06ba4867231365a6d4a0cc728d4e7229", signatureMd5);
        }
        if (isFakeApk) {
            // Tampering is reported before the kill, since nothing after killProcess on the own
            // pid runs.
            TamperHandler.onTampered(app);
            // 退出应用
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }
}
