package com.zalrevio.ende;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求加密：AES/ECB/PKCS5Padding whose 128-bit key is the MD5 digest of the key string (UTF-8).
 * {@link #encrypt(String, String)} takes the key of the request; the one-argument forms use the
 * client's own key and give Base64 text (no line breaks) for headers and parameters.
 */
public class WeatherCryptHelper {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String CLIENT_KEY = "weather-client";

    public static byte[] encrypt(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptToString(String content) {
        byte[] bytes = encrypt(CLIENT_KEY, content);
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encrypt(String content) {
        return encryptToString(content);
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
