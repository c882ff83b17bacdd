/*
 * Stand-in for the app's weather server, which cannot be had: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver) that answers the endpoints the app calls, in the JSON form
 * its DTOs read. Every answer is computed from the request (city id, date...), the same request
 * giving the same answer; nothing is a fixed reply.
 *
 * Start it with WeatherServer.start(): it listens on a free port of the loopback interface,
 * points the app at itself (the system property "weather.api.baseUrl", which the app's HostConstant
 * reads as its API base URL) and returns that URL. Starting it again returns the running one.
 *
 * Adding endpoints: write one small class per area implementing EndpointGroup, register your
 * paths in it (server.register("/tq-go/api/...", request -> answer)) and add the class to
 * GROUPS below. Images and pages go through server.registerRaw(prefix, ...). An endpoint returns the answer object (a Map/List tree or any Gson-serialisable
 * bean); null answers 404. The answer is sent as JSON wrapped by envelope().
 */
package weatherserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class WeatherServer {

    /**
     * System property naming the server the app talks to (HostConstant.PROP_API_BASE_URL).
     */
    public static final String URL_PROPERTY = "weather.api.baseUrl";

    /**
     * System property: the weather map version the app config hands out (unset: 0).
     */
    public static final String MAP_VERSION_PROPERTY = "weather.api.mapVersion";

    /**
     * The areas of endpoints. Add yours here.
     */
    private static final List<EndpointGroup> GROUPS = Arrays.asList(
            new AreaWeatherEndpoints(),
            new AreaEndpoints(),
            new CalendarEndpoints(),
            new HomeEndpoints(),
            new NotifyEndpoints(),
            new StaticEndpoints(),
            new TyphoonEndpoints(),
            new DailyDetailEndpoints(),
            new FortyEndpoints(),
            new LifeAqiEndpoints(),
            new PhotoFeedbackEndpoints(),
            new WidgetEndpoints(),
            new MemberEndpoints(),
            new AiPlantEndpoints(),
            new CommuteEndpoints(),
            new HikingEndpoints(),
            new WeatherMapEndpoints(),
            new AiReportEndpoints(),
            new StartEndpoints(),
            new ToolsEndpoints());

    private static WeatherServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private WeatherServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "weather-server");
            thread.setDaemon(true);
            return thread;
        }));
        for (EndpointGroup group : GROUPS) {
            group.register(this);
        }
    }

    /**
     * Starts the server if it is not running and returns its base URL ("http://host:port/").
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new WeatherServer();
            } catch (IOException e) {
                throw new IllegalStateException("weather server stand-in could not listen", e);
            }
            running.http.start();
        }
        String url = running.getUrl();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /**
     * The running server, for adding endpoints from a test; null before start().
     */
    public static synchronized WeatherServer get() {
        return running;
    }

    public String getUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/";
    }

    /**
     * Answers requests to the path (without query) with the endpoint, for any method.
     */
    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * Answers every path under the prefix ("/static/") with the raw endpoint (images, pages).
     */
    public void registerRaw(String prefix, RawEndpoint endpoint) {
        rawEndpoints.put(prefix, endpoint);
    }

    /**
     * The body sent for an answer: the server's usual wrapper around the data.
     */
    static Map<String, Object> envelope(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 200);
        body.put("msg", "success");
        body.put("data", data);
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Map.Entry<String, RawEndpoint> raw : rawEndpoints.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    RawAnswer answer = raw.getValue().answer(path.substring(raw.getKey().length()));
                    if (answer == null) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, answer.contentType, answer.bytes);
                    }
                    return;
                }
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null && path.endsWith("/")) {
                endpoint = endpoints.get(path.substring(0, path.length() - 1));
            }
            Object answer = null;
            if (endpoint != null) {
                ServerRequest request = new ServerRequest(exchange.getRequestMethod(), path,
                        exchange.getRequestURI().getRawQuery(), readBody(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Content-Type"),
                        exchange.getRemoteAddress().getAddress().getHostAddress());
                answer = endpoint.answer(request);
            }
            if (answer == null) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"no such endpoint: " + path + "\"}");
            } else {
                send(exchange, 200, gson.toJson(envelope(answer)));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One endpoint: builds the answer of a request, or null for "not found".
     */
    public interface Endpoint {
        Object answer(ServerRequest request);
    }

    /**
     * A raw endpoint: the bytes for the rest of the path after its prefix, or null.
     */
    public interface RawEndpoint {
        RawAnswer answer(String rest);
    }

    public static final class RawAnswer {
        final String contentType;
        final byte[] bytes;

        public RawAnswer(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * The endpoints of one area of the app; registers them on the server.
     */
    public interface EndpointGroup {
        void register(WeatherServer server);
    }
}
