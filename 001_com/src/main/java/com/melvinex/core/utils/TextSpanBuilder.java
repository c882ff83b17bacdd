/*
 * Narrows the return type of append so chained calls keep the TextSpanBuilder type.
 */
package com.melvinex.core.utils;

public class TextSpanBuilder extends SpanTextBuilder {

    @Override
    public TextSpanBuilder append(String text, int sizeDp, String color) {
        super.append(text, sizeDp, color);
        return this;
    }
}
