package com.melvinex.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Picker and server texts carry units; the number in them is what the pages work with.
 */
public class TemperatureParserTest {

    @Test
    public void valuesComeOutOfLabelledTexts() {
        assertEquals(2024, TemperatureParser.parseValue("2024年"));
        assertEquals(3, TemperatureParser.parseValue("3月"));
        assertEquals(-3, TemperatureParser.parseTemperature("-3℃"));
        assertEquals(0, TemperatureParser.parseValue("--"));
        assertEquals(12, TemperatureParser.parseInt("12"));
        assertEquals(0, TemperatureParser.parseInt("abc"));
    }
}
