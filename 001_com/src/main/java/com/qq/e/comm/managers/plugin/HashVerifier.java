/*
 * Checks a file against an expected checksum: it streams the file through MD5, writes the digest
 * as lowercase hex and compares it to the expected value without regard to case or surrounding
 * spaces.
 */
package com.qq.e.comm.managers.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a plugin file against the checksum of its meta file: the file's MD5 as hex.
 */
final class HashVerifier {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final HashVerifier INSTANCE = new HashVerifier();

    private HashVerifier() {
    }

    static HashVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * A null checksum, a null file or a path that is not a regular file fails at once.
     */
    boolean verify(String checksum, File file) {
        if (checksum == null || file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff gives 0 to 255, so each byte becomes exactly two digits, e.g.
                // byte -1 becomes "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            // An expected value in upper case or with spaces around it still matches.
            return hex.toString().equalsIgnoreCase(checksum.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure or a missing digest algorithm counts as a mismatch.
            return false;
        }
    }
}
