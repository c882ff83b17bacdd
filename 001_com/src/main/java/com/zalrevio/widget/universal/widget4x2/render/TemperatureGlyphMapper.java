/*
 * Turns a temperature string into an ordered list of drawable ids, one image per character, so the
 * reading can be drawn with digit artwork. The input has a trailing unit mark stripped, must parse
 * as a plain signed number, is cut to its integer part and loses leading zeros before each
 * character is mapped; anything unusable yields an empty array.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetResourceHelper;

final class TemperatureGlyphMapper {

    /**
     * Indexed by digit value, so entry k must be the glyph for digit k; the order 0 to 9 is relied
     * on by the lookup below.
     */
    private static final int[] DIGIT_GLYPHS = {
            R.drawable.universal_widget_guofeng_temp_0,
            R.drawable.universal_widget_guofeng_temp_1,
            R.drawable.universal_widget_guofeng_temp_2,
            R.drawable.universal_widget_guofeng_temp_3,
            R.drawable.universal_widget_guofeng_temp_4,
            R.drawable.universal_widget_guofeng_temp_5,
            R.drawable.universal_widget_guofeng_temp_6,
            R.drawable.universal_widget_guofeng_temp_7,
            R.drawable.universal_widget_guofeng_temp_8,
            R.drawable.universal_widget_guofeng_temp_9
    };

    private TemperatureGlyphMapper() {
    }

    static int[] toGlyphIds(String value) {
        String temperature = WidgetResourceHelper.valueOrDash(value);
        // A "--" result means no usable value; the empty array leaves the temperature container
        // with no glyphs.
        if ("--".equals(temperature)) {
            return new int[0];
        }
        // Removes one trailing unit marker, so "23℃", "23°C", "23°" and "23C" all become "23".
        String numberText = temperature.trim().replaceFirst("(?:℃|°[Cc]?|[Cc])$", "").trim();
        // Anything other than an optional sign, digits and an optional decimal part, such as "abc"
        // or "2.", yields no glyphs.
        if (!numberText.matches("[+-]?\\d+(?:\\.\\d+)?")) {
            return new int[0];
        }
        boolean negative = numberText.startsWith("-");
        String unsignedText = numberText.replaceFirst("^[+-]", "");
        int decimalIndex = unsignedText.indexOf('.');
        String digits = decimalIndex >= 0
                ? unsignedText.substring(0, decimalIndex)
                : unsignedText;
        // Leading zeros go but a lone zero stays: "007" becomes "7", "000" becomes "0". The
        // decimal part is already dropped, so "-3.6" draws minus, 3, degree.
        digits = digits.replaceFirst("^0+(?!$)", "");
        // Keeps "-0.4" from drawing as "-0".
        if (negative && "0".equals(digits)) {
            negative = false;
        }
        // Optional minus, one per digit, plus the trailing degree glyph: "-12" gives 1 + 2 + 1 = 4
        // entries.
        int glyphCount = digits.length() + (negative ? 1 : 0) + 1;
        int[] result = new int[glyphCount];
        int index = 0;
        if (negative) {
            result[index++] = R.drawable.universal_widget_guofeng_temp_minus;
        }
        for (int i = 0; i < digits.length(); i++) {
            result[index++] = DIGIT_GLYPHS[digits.charAt(i) - '0'];
        }
        result[index] = R.drawable.universal_widget_guofeng_temp_degree;
        return result;
    }
}
