package com.zendevan.library1.util;

import android.util.Base64;

import com.zendevan.library1.UserCenterConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the request data of the 3.0 protocol: AES (ECB, PKCS5 padding) under the MD5 of
 * the app's key, sent as Base64.
 */
public class AesEncrypterV3 {

    /**
     * The encrypted text; the plain text when it cannot be encrypted.
     */
    public static String encrypt(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(UserCenterConfig.AES_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            UcLog.d("AesEncrypterV3", "encrypt failed: " + e.getMessage());
            return content;
        }
    }
}
