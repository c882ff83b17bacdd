/*
 * Computes MD5 digests of byte arrays, UTF-8 text and file contents and renders them as lower-case
 * hex. Every failure path returns an empty string instead of throwing.
 */
package com.melvinex.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class SignatureUtils {

    private SignatureUtils() {
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives its high nibble first. The & 0xF masks the sign extension of
            // negative bytes, so byte 0xAF (-81) gives 'a' then 'f'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /**
     * MD5 of the bytes, or "" for null input.
     */
    public static String computeDigest(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            // An MD5 digest is 16 bytes, so a successful result is 32 hex characters.
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the UTF-8 text, or "" for null input.
     */
    public static String md5(String text) {
        return text == null ? "" : computeDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String hashText(String text) {
        return md5(text);
    }

    /**
     * MD5 of the file's content, or "" when it cannot be read.
     */
    public static String getFileMd5(File file) {
        // A missing path or a directory returns "" before any stream is opened.
        if (file == null || !file.isFile()) {
            return "";
        }
        // The file is read in 8 KB chunks, so a large file is not held in memory at once, and
        // try-with-resources closes the stream on every path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
