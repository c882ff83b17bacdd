/*
 * Part of the weather server stand-in (see WeatherServer): the pictures and pages the weather
 * answers link to. /static/bg/<code>_<night>.png is a plain background in a colour for the weather
 * code (blue sky, grey cloud, dark rain; darker at night), /static/map/<type>_<frame>.png a
 * small map frame, and /h5/<page> a short page naming what was asked for.
 */
package weatherserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class StaticEndpoints implements WeatherServer.EndpointGroup {

    @Override
    public void register(WeatherServer server) {
        server.registerRaw("/static/bg/", StaticEndpoints::background);
        server.registerRaw("/static/map/", StaticEndpoints::mapFrame);
        server.registerRaw("/h5/", rest -> new WeatherServer.RawAnswer("text/html; charset=utf-8",
                ("<html><body><h1>" + rest + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private static WeatherServer.RawAnswer background(String name) {
        String[] parts = name.replace(".png", "").split("_");
        if (parts.length != 2) {
            return null;
        }
        Color color;
        switch (parts[0]) {
            case Climate.SUNNY:
                color = new Color(0x4A90E2);
                break;
            case Climate.CLOUDY:
                color = new Color(0x7FA7C9);
                break;
            case Climate.OVERCAST:
                color = new Color(0x8A939C);
                break;
            case Climate.LIGHT_RAIN:
                color = new Color(0x51606E);
                break;
            default:
                return null;
        }
        if ("1".equals(parts[1])) {
            color = color.darker().darker();
        }
        return png(360, 640, color, null);
    }

    private static WeatherServer.RawAnswer mapFrame(String name) {
        String[] parts = name.replace(".png", "").split("_");
        if (parts.length != 2) {
            return null;
        }
        int frame;
        try {
            frame = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        Color base = "rain".equals(parts[0]) ? new Color(0x2E7D32) : "temp".equals(parts[0]) ? new Color(0xEF6C00) : new Color(0x6A1B9A);
        // Each frame moves a band across the map, so the frames tell apart.
        return png(320, 180, new Color(0xE0E6EB), g -> {
            g.setColor(base);
            g.fillRect(40 + frame * 60, 40, 80, 100);
        });
    }

    private interface Painter {
        void paint(Graphics2D g);
    }

    private static WeatherServer.RawAnswer png(int width, int height, Color color, Painter painter) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        if (painter != null) {
            painter.paint(g);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return new WeatherServer.RawAnswer("image/png", out.toByteArray());
    }
}
