/*
 * Part of the weather server stand-in (see WeatherServer): sky-photo weather feedback. The upload
 * address (/tq-go/api/file/upload/url) points at /tq-go/api/file/upload/put on this server, which
 * keeps the uploaded picture; recognition (/tq-go/api/activity/aiFeedback/recognize) reads the
 * weather off the picture's colours (bright and blue: sunny, bright grey: cloudy, dull grey:
 * overcast, dark: rain); feedback (/tq-go/api/activity/aiFeedback/feedback) thanks the sender and
 * rewards a feedback that agrees with what was recognized.
 */
package weatherserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Uploads are kept in the static UPLOADS map under clientTime_fileName, so a later upload with the
 * same key replaces the earlier one, and recognition finds a picture by the name= part of its
 * address. Classification samples every step-th pixel, step being the shorter side over 32. It
 * tests darkness first, then blue over red, then brightness, and caps the confidence at 0.99.
 */
final class PhotoFeedbackEndpoints implements WeatherServer.EndpointGroup {

    private static final String PUT_PATH = "tq-go/api/file/upload/put";
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    @Override
    public void register(WeatherServer server) {
        server.register("/tq-go/api/file/upload/url", PhotoFeedbackEndpoints::uploadUrl);
        server.register("/" + PUT_PATH, PhotoFeedbackEndpoints::put);
        server.register("/tq-go/api/activity/aiFeedback/recognize", PhotoFeedbackEndpoints::recognize);
        server.register("/tq-go/api/activity/aiFeedback/feedback", PhotoFeedbackEndpoints::feedback);
    }

    private static Object uploadUrl(ServerRequest request) {
        String name = request.param("fileName");
        if (name == null || name.isEmpty()) {
            return null;
        }
        String key = request.intParam(0, "clientTime") + "_" + name;
        return ModuleWeather.map("url", WeatherServer.get().getUrl() + PUT_PATH + "?name=" + key, "notice", "");
    }

    private static Object put(ServerRequest request) {
        String name = request.param("name");
        if (name == null || request.getBodyBytes().length == 0) {
            return null;
        }
        UPLOADS.put(name, request.getBodyBytes());
        return ModuleWeather.map("size", request.getBodyBytes().length);
    }

    /**
     * The uploaded picture an image address names, or null.
     */
    static byte[] imageOf(String url) {
        if (url == null) {
            return null;
        }
        int at = url.indexOf("name=");
        if (at < 0) {
            return null;
        }
        return UPLOADS.get(URLDecoder.decode(url.substring(at + 5), StandardCharsets.UTF_8));
    }

    /**
     * The weather code and name the picture's colours show, with a confidence, or null.
     */
    private static String[] classify(byte[] bytes) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        long r = 0;
        long g = 0;
        long b = 0;
        int count = 0;
        int step = Math.max(1, Math.min(image.getWidth(), image.getHeight()) / 32);
        for (int y = 0; y < image.getHeight(); y += step) {
            for (int x = 0; x < image.getWidth(); x += step) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xFF;
                g += (rgb >> 8) & 0xFF;
                b += rgb & 0xFF;
                count++;
            }
        }
        float red = r / (float) count;
        float green = g / (float) count;
        float blue = b / (float) count;
        float brightness = (red + green + blue) / 3;
        String code;
        if (brightness < 80) {
            code = Climate.LIGHT_RAIN;
        } else if (blue - red > 30 && brightness >= 120) {
            code = Climate.SUNNY;
        } else if (brightness >= 170) {
            code = Climate.CLOUDY;
        } else {
            code = Climate.OVERCAST;
        }
        float confidence = Math.min(0.99f, 0.5f + Math.abs(blue - red) / 255f + Math.abs(brightness - 128) / 512f);
        return new String[]{code, Climate.weatherName(code), String.format("%.2f", confidence)};
    }

    private static Object recognize(ServerRequest request) {
        byte[] bytes = imageOf(request.param("image"));
        String[] result = bytes == null ? null : classify(bytes);
        if (result == null) {
            return null;
        }
        return ModuleWeather.map("weatherCode", result[0], "weatherName", result[1], "confidence", result[2]);
    }

    private static Object feedback(ServerRequest request) {
        String selected = request.param("selectedWeather");
        if (selected == null || selected.isEmpty()) {
            return null;
        }
        boolean agrees = selected.equals(request.param("recognizeWeather"));
        return ModuleWeather.map("message", "感谢您的反馈",
                "reward", agrees ? "天气达人徽章" : "");
    }
}
