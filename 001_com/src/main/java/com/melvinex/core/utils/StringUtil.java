/*
 * Text and number helpers for the UI layer: null-tolerant parsing, formatting and defaults, HTML
 * to Spanned conversion, text width measurement and dp-to-px conversion. Decimal formatting goes
 * through formatDecimal, which rounds half away from zero by adding a sign-matched half unit and
 * then truncating. Parsing and formatting methods catch their own exceptions and return a fallback
 * (0, null, the input or an empty string) instead of throwing. The empty and default checks
 * further down forward to StringUtils.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.AppContextProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

    /**
     * 保留两位小数格式化 Double，传入 null 时返回 null
     */
    public static String formatDoubleTwoDecimals(Double d) {
        // For example, 1.235 gives "1.24" and 2.0 gives "2.00", since trailing zeros are kept.
        return StringUtil.formatDouble(d, 2);
    }

    public static int measureTextWidth(String text, final TextView tv) {
        int result = 0;
        try {
            Paint paint = new Paint();
            float textSizePx = tv.getTextSize();
            paint.setTextSize(textSizePx);
            // Uses a fresh Paint carrying only the view's text size, so typeface and letter
            // spacing set on the view are not applied.
            result = (int) paint.measureText(text);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, e.g. a null TextView, yields a fixed 50 dp width converted through
            // the application context.
            result = dpToPx(AppContextProvider.getContext(), 50);
        }
        return result;
    }

    public static int compareDoubles(double doubleOne, double doubleTwo) {
        // The BigDecimal(double) constructor keeps the exact binary value, so no decimal rounding
        // occurs; NaN or infinite arguments make it throw NumberFormatException.
        BigDecimal decimal1 = new BigDecimal(doubleOne);
        BigDecimal decimal2 = new BigDecimal(doubleTwo);
        return decimal1.compareTo(decimal2);
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int signum(double d) {
        BigDecimal big = new BigDecimal(d);
        // Returns -1, 0 or 1 like Math.signum, but as an int; NaN or infinity throws from the
        // BigDecimal constructor.
        return big.compareTo(BigDecimal.ZERO);
    }

    private static String formatDecimal(double d, int newScale, boolean isStripTrailingZeros) {
        // BigDecimal.valueOf(5, newScale + 1) is half a unit of the target scale, e.g. 0.005 for
        // scale 2.
        BigDecimal add = BigDecimal.valueOf(5, newScale + 1);
        if (d < 0) {
            add = add.negate();
        }
        // valueOf(double) goes through Double.toString, so 1.235 stays exactly 1.235; adding 0.005
        // gives 1.240, and -1.235 gets -0.005 for -1.240.
        BigDecimal bd = BigDecimal.valueOf(d).add(add);
        // Truncating toward zero after the sign-matched addition yields half-up rounding away from
        // zero: 1.240 becomes 1.24, and 1.234 + 0.005 = 1.239 becomes 1.23.
        bd = bd.setScale(newScale, RoundingMode.DOWN);
        if (isStripTrailingZeros) {
            // Stripping turns 1.50 into "1.5" and 0.00 into "0"; toPlainString avoids exponent
            // notation in both branches.
            return bd.stripTrailingZeros().toPlainString();
        }
        return bd.toPlainString();
    }

    /**
     * 使用 String.format() 格式化字符串，格式化失败时返回原字符串
     * @param format   字符串格式
     * @param args     可变参数
     * @return 替换后的字符串
     */
    public static String format(@NonNull String format, @Nullable Object... args) {
        // With no arguments the pattern is returned untouched, so "%d items" stays as is instead
        // of throwing or collapsing "%%".
        if (TextUtils.isEmpty(format) || args == null || args.length <= 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            e.printStackTrace();
            // A mismatched pattern or argument type falls back to the raw pattern.
            return format;
        }
    }

    public static CharSequence fromHtml(String text) {
        try {
            return Html.fromHtml(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the result is an empty String, not a Spanned.
        return "";
    }

    public static String concat(String... strings) {
        StringBuilder builder = new StringBuilder();
        for (String str : strings) {
            // A null element is appended as the text "null" by StringBuilder.
            builder.append(str);
        }
        return builder.toString();
    }

    public static String formatDouble(Double d, int newScale) {
        if (d != null) {
            try {
                // A null input or a failing format both give null, so callers must handle null.
                return formatDecimal(d, newScale, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 比如 0D : stripTrailingZeros --> 0, !0D : stripTrailingZeros --> 0.00
     */
    public static String formatDoubleStrip(Double d, boolean stripTrailingZeros) {
        // Unlike formatDouble this catches nothing, so a null d fails on unboxing.
        return formatDecimal(d, 2, stripTrailingZeros);
    }

    public static CharSequence or(CharSequence val, String defValRes) {
        // null or ""
        if (StringUtil.isAllNotEmpty(val)) {
            return val;
        } else if (defValRes != null) {
            return defValRes;
        }
        return "";
    }

    public static String or(String val, String defValRes) {
        if (StringUtil.isAllNotEmpty(val)) {
            return val;
        } else if (defValRes != null) {
            return defValRes;
        }
        return "";
    }

    public static String or(String val) {
        return or(val, "");
    }

    /**
     * return true if all empty.
     */
    public static boolean allEmpty(String... args) {
        // With no arguments the loop never runs and the result is true.
        for (String str : args) {
            if (!TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * return true if any empty.
     **/
    public static boolean anyEmpty(String... args) {
        // With no arguments the result is false, the opposite of allEmpty.
        for (String str : args) {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否是以"http://"或者"https://"开头
     */
    public static boolean isHttpUrl(String url) {
        if (null == url) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isBlank(String str) {
        // Null and "" count as not blank; only non-empty strings made entirely of whitespace, e.g.
        // "  \t", return true.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllNotEmpty(CharSequence... args) {
        // Only an explicitly null array is rejected here; an empty array returns true.
        if (args == null) {
            return false;
        }
        for (CharSequence str : args) {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static Spanned toSpanned(String html) {
        Spanned result = null;
        if (!TextUtils.isEmpty(html)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FROM_HTML_MODE_LEGACY matches the older single-argument overload used below
                    // API level N, so both branches parse the same way.
                    result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    result = Html.fromHtml(html);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //当 HTML 为空或者 Html.fromHtml 报错时, 返回一个空串避免程序 crash
        if (result == null) {
            result = new SpannableString("");
        }
        return result;
    }

    public static double parseDoubleOrZero(String s) {
        double t = 0;
        try {
            // Any parse failure, e.g. "abc" or "1,5", leaves 0.
            t = StringUtil.isAllNotEmpty(s) ? Double.parseDouble(s) : 0;
        } catch (Exception e) {
            //do nothing
        }
        return t;
    }

    public static Double parseDouble(String s) {
        Double t = 0.0;
        try {
            // The int 0 in the conditional widens to double, so empty input gives 0.0, and a parse
            // failure also returns 0.0; the result is never null.
            t = StringUtil.isAllNotEmpty(s) ? Double.parseDouble(s) : 0;
        } catch (Exception e) {
            return 0.0;
        }
        return t;
    }

    public static String joinColumns(String[] columns, String defVal) {
        String str = defVal;
        if (columns != null && columns.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                sb.append(columns[i]);
                // No separator after the last element, e.g. {"a", "b"} gives "a,b"; a null or
                // empty array gives defVal unchanged.
                if (i != columns.length - 1) {
                    sb.append(",");
                }
            }
            str = sb.toString();
        }

        return str;
    }

    public static int parseIntOrZero(String s) {
        int r = 0;
        try {
            // Integer.parseInt rejects decimals and surrounding spaces, so "12.5" or " 7" give 0.
            r = isAllNotEmpty(s) ? Integer.parseInt(s) : 0;
        } catch (Exception e) {
            // do nothing
        }
        return r;
    }

    /**
     * 将全角wchar转换为对应的半角wchar
     */
    public static String toHalfWidth(String str) {
        if (allEmpty(str)) {
            return "";
        }
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Full-width space is a special case because it lies outside the block shifted below.
            if (c[i] == 12288) {//全角空格
                c[i] = (char) 32;//半角空格
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                // Shifts the full-width ASCII block down by 65248, e.g. 65313 (full-width A)
                // becomes 65 ("A") and 65281 becomes 33 ("!").
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    //解决精度丢失的问题
    public static double subtractPrecise(double d1, double d2) {
        // Going through String.valueOf uses the short decimal form, so 0.3 - 0.1 gives 0.2 instead
        // of 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(String.valueOf(d1));
        BigDecimal b2 = new BigDecimal(String.valueOf(d2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 截去第一个 ":" 及其之后的内容（如端口号），不含 ":" 时原样返回
     */
    public static String stripPort(final String baseUrl) {
        if (isAllNotEmpty(baseUrl) && baseUrl.contains(":")) {
            // Cuts at the first colon, e.g. "host:8080" gives "host"; null or empty input is
            // returned as given.
            return baseUrl.substring(0, baseUrl.indexOf(":"));
        } else {
            return baseUrl;
        }
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtils.isNotEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence first, CharSequence second, CharSequence... more) {
        return StringUtils.isNotEmpty(first, second, more);
    }

    /**
     * nullToEmpty, emptyIfNull, orEmpty, safeString, toSafeString and getNonNull all forward to
     * the same StringUtils.nullToEmpty call, and defaultIfEmpty, getOrDefault and orDefault share
     * StringUtils.defaultIfEmpty, so each group behaves identically.
     */
    public static String nullToEmpty(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String emptyIfNull(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String orEmpty(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String safeString(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String toSafeString(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String defaultIfEmpty(String s, String defaultValue) {
        return StringUtils.defaultIfEmpty(s, defaultValue);
    }

    public static String getOrDefault(String s, String defaultValue) {
        return StringUtils.defaultIfEmpty(s, defaultValue);
    }

    public static String orDefault(String s, String defaultValue) {
        return StringUtils.defaultIfEmpty(s, defaultValue);
    }

    public static String valueOrDefault(String s, String defaultValue) {
        return StringUtils.valueOrDefault(s, defaultValue);
    }

    public static String getNonNull(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String firstNonEmpty(String first, String second) {
        return StringUtils.firstNotEmpty(first, second);
    }
}
