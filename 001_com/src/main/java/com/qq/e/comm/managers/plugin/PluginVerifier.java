/*
 * Verifies a plugin file against a meta file holding its version and checksum, and keeps those
 * values once verification succeeds. verifyPlugin reads and splits the meta text, has HashVerifier
 * match the checksum to the plugin file, and then may require the plugin file to be read-only.
 * getVersion and getChecksum hold 0 and null until a verifyPlugin call passes the hash check.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

class PluginVerifier {
    private final File pluginFile;
    private final File metaFile;
    private int version;
    private String checksum;
    private String content;

    /**
     * Any parse failure yields def, so a non-numeric version such as "abc" becomes 0 instead of
     * failing verification.
     */
    private int parseIntOrDefault(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Throwable e) {
            return def;
        }
    }

    String getChecksum() {
        return checksum;
    }

    boolean verifyPlugin(Context context, boolean verifyPermission) {
        try {
            if (!metaFile.exists() || !pluginFile.exists()) {
                return false;
            }
            this.content = FileHelper.readFileContent(metaFile);
            if (TextUtils.isEmpty(this.content)) {
                return false;
            }
            // Meta file content is "<version>#####<checksum>"
            String[] parts = this.content.split("#####");
            // Inputs with a missing or repeated separator give a part count other than two and
            // fail.
            if (parts.length != 2) return false;
            String checksum = parts[1];
            int version = parseIntOrDefault(parts[0], 0);
            if (!HashVerifier.getInstance().verify(checksum, pluginFile)) {
                return false;
            }
            // Fields are set only after the hash matches, so a failed check leaves earlier values
            // unchanged.
            this.checksum = checksum;
            this.version = version;
            // The permission rule applies only when device SDK, app target SDK and
            // verifyPermission all qualify. Otherwise the method returns true. When it applies, a
            // file that is neither writable nor executable must be readable. Any other file passes
            // only if setReadOnly succeeds.
            int sdk = Build.VERSION.SDK_INT;
            // On Android 14+ targets the plugin file must not be writable
            return !(sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null && context.getApplicationInfo() != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && verifyPermission) ||
                    (!pluginFile.canWrite() && !pluginFile.canExecute() ? pluginFile.canRead() : pluginFile.setReadOnly());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Each side passes if it equals the tracked file or FileHelper.transferFile returns true. The
     * plugin transfer runs only if the archive differs, and the meta transfer only if the first
     * side passed.
     */
    boolean matchesFiles(File archive, File hash, Context context) {
        return archive != null && hash != null &&
                (archive.equals(pluginFile) || FileHelper.transferFile(pluginFile, archive, context, true)) &&
                (hash.equals(metaFile) || FileHelper.transferFile(metaFile, hash, context, false));
    }

    public PluginVerifier(File plugin, File meta) {
        this.pluginFile = plugin;
        this.metaFile = meta;
    }

    int getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
