package com.zalrevio.module.weather.map.redblackpic.renderer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;

/**
 * Turns a red-black data picture into the coloured picture the map shows: the red channel of a
 * pixel carries the value between the config's valueMin (0) and valueMax (255); the value picks
 * the colour of the layer's scale (the same steps as the legend). A fully transparent pixel has no
 * data and stays transparent.
 */
public final class RedBlackPicColorizer {

    private RedBlackPicColorizer() {
    }

    /**
     * The value a pixel stands for.
     */
    public static float valueOf(int pixel, DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        float ratio = Color.red(pixel) / 255f;
        return config.getValueMin() + (config.getValueMax() - config.getValueMin()) * ratio;
    }

    public static Bitmap colorize(Bitmap data, DTOWeatherMapRBPic.DTOMapRBPicConfig config, String type, int alpha) {
        int width = data.getWidth();
        int height = data.getHeight();
        int[] pixels = new int[width * height];
        data.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            int color = colorOf(type, valueOf(pixel, config));
            pixels[i] = color == Color.TRANSPARENT ? color
                    : Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The colour of a value on the layer's scale; no colour where a rain-like layer has nothing.
     */
    public static int colorOf(String type, float value) {
        switch (type == null ? "" : type) {
            case "mapRain":
            case "mapSnow":
            case "mapThunderstorm":
                return step(value, new float[]{0.1f, 2.5f, 8f, 16f, 30f},
                        new int[]{0xFFA6F28F, 0xFF3DBA3D, 0xFF61B8FF, 0xFF0000FF, 0xFFFA00FA}, Color.TRANSPARENT);
            case "mapTemperature":
                return step(value, new float[]{-20f, -10f, 0f, 10f, 20f, 30f, 35f},
                        new int[]{0xFF2C2CD0, 0xFF4F8DF2, 0xFF8FD3F7, 0xFFB5E8A0, 0xFFF6E27A, 0xFFF5A04E, 0xFFE5402E},
                        0xFF1A1A8C);
            case "mapWind":
                return step(value, new float[]{1.6f, 5.5f, 10.8f, 17.2f, 24.5f},
                        new int[]{0xFF9ED8F5, 0xFF7CC68C, 0xFFF0D65A, 0xFFF08A3C, 0xFFD8352B}, 0xFFE3F1FA);
            case "mapAqi":
                return step(value, new float[]{50f, 100f, 150f, 200f, 300f},
                        new int[]{0xFFF5E94A, 0xFFF59A2E, 0xFFE53935, 0xFF8E3DB8, 0xFF7E0023}, 0xFF4CC552);
            case "mapVisibility":
                return step(value, new float[]{1f, 5f, 10f, 20f},
                        new int[]{0xFFB08FCC, 0xFFCFC0E0, 0xFFE6E6E6, 0x00000000}, 0xFF7A4FA0);
            case "mapPressure":
                return step(value, new float[]{990f, 1000f, 1010f, 1020f},
                        new int[]{0xFF8FC3F0, 0xFFC6E4D0, 0xFFF4E3A0, 0xFFF2B27A}, 0xFF5C8FD6);
            default:
                // humidity and cloud, in %
                return step(value, new float[]{20f, 40f, 60f, 80f},
                        new int[]{0xFFD0E4F5, 0xFFA8CCEB, 0xFF7AB0DF, 0xFF4A8FD0}, 0x00000000);
        }
    }

    private static int step(float value, float[] bounds, int[] colors, int below) {
        int color = below;
        for (int i = 0; i < bounds.length; i++) {
            if (value >= bounds[i]) {
                color = colors[i];
            }
        }
        return color;
    }
}
