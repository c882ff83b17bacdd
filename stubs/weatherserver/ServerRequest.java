/*
 * Part of the weather server stand-in (see WeatherServer): one request, with its query and form
 * parameters decoded and the day it is answered for.
 */
package weatherserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerRequest {

    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<String>> repeated = new LinkedHashMap<>();
    private final String body;
    private final String remoteAddress;
    private final byte[] bodyBytes;

    ServerRequest(String method, String path, String rawQuery, byte[] body, String contentType, String remoteAddress) {
        this.method = method;
        this.remoteAddress = remoteAddress;
        this.path = path;
        this.body = new String(body, StandardCharsets.UTF_8);
        this.bodyBytes = body;
        parse(rawQuery);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(this.body);
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            repeated.computeIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public String getBody() {
        return body;
    }

    /**
     * The caller's IP address.
     */
    public String getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * The body as sent, for uploads.
     */
    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public String param(String name) {
        return params.get(name);
    }

    /**
     * Every value of a parameter sent more than once (areaId=1&areaId=2), in order; empty if absent.
     */
    public List<String> params(String name) {
        List<String> values = repeated.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    /**
     * The first of the named parameters that is present, parsed as an int; def otherwise.
     */
    public int intParam(int def, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value != null && !value.isEmpty()) {
                try {
                    return Integer.parseInt(value.trim());
                } catch (NumberFormatException ignored) {
                    // try the next name
                }
            }
        }
        return def;
    }

    /**
     * The first of the named parameters that is present, parsed as a double; def otherwise.
     */
    public double doubleParam(double def, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value != null && !value.isEmpty()) {
                try {
                    return Double.parseDouble(value.trim());
                } catch (NumberFormatException ignored) {
                    // try the next name
                }
            }
        }
        return def;
    }

    /**
     * The day asked about: the "date" parameter (yyyyMMdd or yyyy-MM-dd) when given, else the
     * server's today.
     */
    public LocalDate day() {
        String date = params.get("date");
        if (date != null) {
            try {
                if (date.matches("\\d{8}")) {
                    return LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
                }
                if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return LocalDate.parse(date);
                }
            } catch (RuntimeException ignored) {
                // fall back to today
            }
        }
        return LocalDate.now(ZoneId.systemDefault());
    }
}
