package com.melvinex.repository.api.areaupgrade;

import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaDatabase;

import java.io.File;

/**
 * Swaps in a downloaded area database ({@link AreaUpgradeHelper}) before the database is opened.
 */
public final class AreaUpgradeChecker {

    private static final String TAG = "AreaUpgradeChecker";

    private AreaUpgradeChecker() {
    }

    static File downloadedFile(int version) {
        return new File(AreaDatabase.getCityDownloadDir(), version + ".db");
    }

    /**
     * Replaces dbFile with the newest downloaded database newer than the one in use and records its
     * version. Returns true if it did.
     */
    public static boolean checkAndUpgrade(File dbFile) {
        File[] files = new File(AreaDatabase.getCityDownloadDir()).listFiles();
        if (files == null || dbFile == null) {
            return false;
        }
        int best = AreaDatabase.getLastUsedVersion();
        File bestFile = null;
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".db")) {
                continue;
            }
            try {
                int version = Integer.parseInt(name.substring(0, name.length() - 3));
                if (version > best) {
                    best = version;
                    bestFile = file;
                }
            } catch (NumberFormatException ignored) {
                // not a downloaded database
            }
        }
        if (bestFile == null) {
            return false;
        }
        File previous = new File(dbFile.getPath() + ".old");
        if (dbFile.exists() && !dbFile.renameTo(previous)) {
            return false;
        }
        if (!bestFile.renameTo(dbFile)) {
            previous.renameTo(dbFile);
            Trace.w(TAG, "upgrade to " + best + " failed");
            return false;
        }
        previous.delete();
        AreaDatabase.saveLastUsedVersion(best);
        Trace.d(TAG, "upgraded to " + best);
        return true;
    }
}
