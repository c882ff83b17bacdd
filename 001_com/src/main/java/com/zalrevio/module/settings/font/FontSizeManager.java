/*
 * Keeps the app-wide font size choice, STANDARD or BIG, as a lazily loaded static cache backed by
 * the "setting_user_font_size" preference. Reads go through loadFontSize, which fills the cache
 * once, or again when asked to reload. setFontSize persists a new value, updates the cache and
 * then notifies the registered listeners on the main thread. When isFontSizeFeatureEnabled is
 * false, reads always yield STANDARD, and writes and notifications do nothing.
 */
package com.zalrevio.module.settings.font;

import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.ThreadUtils;
import com.zalrevio.midware.config.AbTestManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FontSizeManager {

    public enum FontSize {
        STANDARD("标准"),
        BIG("大字");

        public final String desc;

        FontSize(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    public interface FontSizeChangeListener {
        void onFontSizeChanged(FontSize newFontSize);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while a notification loop is
     * iterating. Registering the same listener twice keeps one entry.
     */
    private static final Set<FontSizeChangeListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Null means "not loaded yet"; loadFontSize fills it on the next read.
     */
    private static FontSize currentFontSize;

    public static boolean isFontSizeFeatureEnabled() {
        return TQPlatform.isFontSizeSupported();
    }

    public static void addListener(FontSizeChangeListener changeListener) {
        if (changeListener != null) {
            listeners.add(changeListener);
        }
    }

    /**
     * Forces a reload from preferences and notifies only if the result differs from the size the
     * caller assumed; e.g. passing STANDARD while BIG is stored notifies BIG.
     */
    public static void refreshFontSize(FontSize defaultSize) {
        if (defaultSize == null) {
            return;
        }

        FontSize newFontSize = loadFontSize(true);
        if (newFontSize != defaultSize) {
            notifyListeners(newFontSize);
        }
    }

    public static FontSize getFontSize() {
        return loadFontSize(false);
    }

    /**
     * With reget false this returns the cached value once loaded; true discards the cache so the
     * preference is read again.
     */
    public static FontSize loadFontSize(boolean reget) {
        if (reget) {
            currentFontSize = null;
        }

        if (currentFontSize == null) {
            // Any stored string other than exactly "BIG", including an unknown name, falls back to
            // STANDARD.
            currentFontSize = FontSize.STANDARD;
            if (isFontSizeFeatureEnabled()) {
                // With nothing stored, the A/B-derived default from getDefaultFontSize is used
                // instead of a fixed default.
                String savedFontSize = PrefsHelper.getInstance().getString(
                        "setting_user_font_size", getDefaultFontSize().name());
                if (TextUtils.equals(savedFontSize, FontSize.BIG.name())) {
                    currentFontSize = FontSize.BIG;
                }
            }
        }

        return currentFontSize;
    }

    public static FontSize getDefaultFontSize() {
        return AbTestManager.isQxbFontSizeGroupA() ? FontSize.BIG : FontSize.STANDARD;
    }

    public static String getFontSizeDesc() {
        return FontSizeManager.getFontSize().getDesc();
    }

    public static boolean isBigFontSize() {
        return getFontSize() == FontSize.BIG;
    }

    public static boolean isLargeFont() {
        return isBigFontSize();
    }

    public static boolean isLargeFontMode() {
        return isBigFontSize();
    }

    public static boolean isLargeFontSize() {
        return isBigFontSize();
    }

    public static boolean isFontEnlarged() {
        return isBigFontSize();
    }

    public static boolean isStandardFontSize() {
        return getFontSize() == FontSize.STANDARD;
    }

    public static void notifyListeners(FontSize newFontSize) {
        if (!isFontSizeFeatureEnabled()) {
            return;
        }

        // The loop sees a snapshot of the set taken when it starts, so listeners added during the
        // loop are not called this round.
        Runnable notifyInvocation = () -> {
            for (FontSizeChangeListener listener : listeners) {
                listener.onFontSizeChanged(newFontSize);
            }
        };

        // Listeners are always invoked on the main thread
        if (ThreadUtils.isMainThread()) {
            notifyInvocation.run();
        } else {
            ThreadUtils.getMainHandler().post(notifyInvocation);
        }
    }

    public static void removeListener(FontSizeChangeListener changeListener) {
        if (changeListener != null) {
            listeners.remove(changeListener);
        }
    }

    public static void setFontSize(FontSize newFontSize) {
        // Skips the write when the size is null or already in effect, so callers may pass an
        // unchanged value without triggering a save or a notification.
        if (!isFontSizeFeatureEnabled() || newFontSize == null || getFontSize() == newFontSize) {
            return;
        }

        PrefsHelper.getInstance().saveString(
                "setting_user_font_size", newFontSize.name());
        // Setting the cache after the save lets later getFontSize calls skip the preference read.
        currentFontSize = newFontSize;
        notifyListeners(newFontSize);
    }
}
