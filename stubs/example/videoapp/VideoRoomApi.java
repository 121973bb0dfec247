package example.videoapp;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video_room API at https://www.videoapp.example/api/video_room/, which can't be had
 * here: a loopback HTTP server that answers as the API does, {"status":"success"} when action, join_id
 * and csrf_token are given and {"status":"error","errors":"..."} otherwise. install() points
 * https://www.videoapp.example at it for this JVM; other https hosts are unknown there.
 */
public final class VideoRoomApi implements HttpHandler {
    private static final String HOST = "www.videoapp.example";
    private static VideoRoomApi installed;

    /** The form of each request, in the order they came. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private VideoRoomApi() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/api/video_room/", this);
        this.server.start();
    }

    /**
     * Starts the server once and routes the API's host to it (Java takes one URL handler factory a JVM).
     */
    public static synchronized VideoRoomApi install() throws IOException {
        if (installed == null) {
            installed = new VideoRoomApi();
            final int port = installed.server.getAddress().getPort();
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().equals(HOST)) {
                        throw new UnknownHostException(url.getHost());
                    }
                    return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, url.getFile()).openConnection();
                }
            });
        }
        return installed;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
            }
        }
        this.requests.add(form);

        List<String> missing = new ArrayList<>();
        for (String key : new String[]{"action", "join_id", "csrf_token"}) {
            if (form.getOrDefault(key, "").isEmpty()) {
                missing.add(key);
            }
        }
        String answer = missing.isEmpty() ? "{\"status\":\"success\"}"
                : "{\"status\":\"error\",\"errors\":\"missing " + String.join(", ", missing) + "\"}";

        byte[] body = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
