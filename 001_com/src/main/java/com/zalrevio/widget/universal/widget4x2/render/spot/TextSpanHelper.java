/*
 * Turns display text containing one angle-bracket highlight into styled text, and checks whether a
 * value is the "--" placeholder. parseHighlight strips the markers and records the highlight
 * range. normalizeHighlight pads that range with spaces, and styleText applies size, color and
 * optional bold spans over it.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;

import com.zalrevio.widget.helper.WidgetResourceHelper;

/** 4x2 微件推荐卡共享样式判断和文案高亮方法。 */
final class TextSpanHelper {
    private TextSpanHelper() {
    }

    static boolean isValueShown(@Nullable CharSequence value) {
        // A value counts as shown unless its trimmed text, after passing through valueOrDash,
        // equals "--".
        return value != null && !"--".equals(cleanText(value.toString()));
    }

    static CharSequence styleText(@Nullable String text, int sizeSp, int color, boolean bold) {
        SpannedText spanned = normalizeHighlight(text);
        // A start of -1 means there is no highlight, so the plain text is returned without spans.
        if (spanned.start < 0) {
            return spanned.text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned.text);
        int start = spanned.start;
        int end = spanned.end;
        // The true flag makes AbsoluteSizeSpan treat the size as density-independent pixels.
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    static SpannedText parseHighlight(@Nullable String text) {
        if (text == null) {
            return new SpannedText("", -1, -1);
        }
        // Only the first '<' and the first '>' after it mark the highlight; stray brackets
        // elsewhere are removed.
        int left = text.indexOf('<');
        int right = left < 0 ? -1 : text.indexOf('>', left + 1);
        if (left < 0 || right < 0) {
            return new SpannedText(stripBrackets(text), -1, -1);
        }
        String prefix = stripBrackets(text.substring(0, left));
        String value = text.substring(left + 1, right);
        String suffix = stripBrackets(text.substring(right + 1));
        // An empty pair such as "a<>b" gives "ab" with no highlight. "Temp <25> now" gives "Temp
        // 25 now" with start 5 and end 7.
        if (value.isEmpty()) {
            return new SpannedText(prefix + suffix, -1, -1);
        }
        return new SpannedText(prefix + value + suffix, prefix.length(), prefix.length() + value.length());
    }

    static SpannedText normalizeHighlight(@Nullable String text) {
        SpannedText spanned = parseHighlight(text);
        if (spanned.start < 0) {
            return spanned;
        }
        StringBuilder builder = new StringBuilder(spanned.text);
        int start = spanned.start;
        int end = spanned.end;
        // The space after the highlight is inserted first so start stays valid. For example,
        // "Max<25>C" parses to "Max25C" (3..5), then becomes "Max25 C", then "Max 25 C" with range
        // 4..6.
        if (end < builder.length() && !Character.isWhitespace(builder.charAt(end))) {
            builder.insert(end, ' ');
        }
        if (start > 0 && !Character.isWhitespace(builder.charAt(start - 1))) {
            builder.insert(start, ' ');
            start++;
            end++;
        }
        return new SpannedText(builder.toString(), start, end);
    }

    static String cleanText(@Nullable String text) {
        // Trimming happens before valueOrDash, so whitespace-only text is handled as blank input.
        return WidgetResourceHelper.valueOrDash(text == null ? null : text.trim());
    }

    private static String stripBrackets(String text) {
        return text.replace("<", "").replace(">", "");
    }

    /**
     * start and end are -1 when there is no highlight; end is exclusive.
     */
    static final class SpannedText {
        final String text;
        final int start;
        final int end;

        SpannedText(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }
}
