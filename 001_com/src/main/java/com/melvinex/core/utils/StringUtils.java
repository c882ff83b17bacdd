package com.melvinex.core.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Null-safe string checks and fallbacks.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when any of the values is empty.
     */
    public static boolean isEmpty(CharSequence first, CharSequence second, CharSequence... more) {
        return !isNotEmpty(first, second, more);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True only when every value is non-empty.
     */
    public static boolean isNotEmpty(CharSequence first, CharSequence second, CharSequence... more) {
        if (isEmpty(first) || isEmpty(second)) {
            return false;
        }
        if (more != null) {
            for (CharSequence s : more) {
                if (isEmpty(s)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isAllNotEmpty(CharSequence first, CharSequence second, CharSequence... more) {
        return isNotEmpty(first, second, more);
    }

    public static boolean areAllNotEmpty(CharSequence first, CharSequence second, CharSequence... more) {
        return isNotEmpty(first, second, more);
    }

    public static boolean isAnyEmpty(CharSequence first, CharSequence second, CharSequence... more) {
        return !isNotEmpty(first, second, more);
    }

    /**
     * True only when every value is empty.
     */
    public static boolean isAllEmpty(CharSequence first, CharSequence second, CharSequence... more) {
        if (!isEmpty(first) || !isEmpty(second)) {
            return false;
        }
        if (more != null) {
            for (CharSequence s : more) {
                if (!isEmpty(s)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Null, empty or whitespace only.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * Has at least one non-whitespace character.
     */
    public static boolean hasText(CharSequence s) {
        return isNotBlank(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String nonNull(String s) {
        return nullToEmpty(s);
    }

    public static String safeText(String s) {
        return nullToEmpty(s);
    }

    public static String defaultIfEmpty(String s, String defaultValue) {
        return isEmpty(s) ? defaultValue : s;
    }

    public static String orDefault(String s, String defaultValue) {
        return defaultIfEmpty(s, defaultValue);
    }

    public static String getOrDefault(String s, String defaultValue) {
        return defaultIfEmpty(s, defaultValue);
    }

    public static String getNotEmpty(String s, String fallback) {
        return defaultIfEmpty(s, fallback);
    }

    public static String firstNotEmpty(String first, String second) {
        return defaultIfEmpty(first, second);
    }

    /**
     * Blank values (empty or whitespace only) are replaced by the default.
     */
    public static String valueOrDefault(String s, String defaultValue) {
        return isBlank(s) ? defaultValue : s;
    }

    public static boolean isSameString(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * An area needs both its area id and its aoi id.
     */
    public static boolean isValidArea(String areaId, String aoiId) {
        return isNotEmpty(areaId, aoiId);
    }

    /**
     * Server text may carry escaped line breaks ("\\n"); they become real ones and the ends are
     * trimmed.
     */
    public static String normalizeText(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\r\\n", "\n").replace("\\n", "\n").trim();
    }

    public static String toDisplayText(String s) {
        return normalizeText(s);
    }

    public static String formatLevel(String level) {
        return level == null ? "" : level.trim();
    }

    /**
     * The text itself, or the fallback when the text is empty.
     */
    public static String formatText(String text, String fallback) {
        return isNotBlank(text) ? text : nullToEmpty(fallback);
    }

    /**
     * True when the value holds characters that are not safe in a URL as they are (anything but
     * letters, digits and "-_.~%").
     */
    public static boolean needsEncoding(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean safe = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~' || c == '%';
            if (!safe) {
                return true;
            }
        }
        return false;
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(nullToEmpty(html), Html.FROM_HTML_MODE_LEGACY);
    }
}
