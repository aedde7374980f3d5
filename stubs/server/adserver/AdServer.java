// Stand-in for the ad server: runs on loopback (127.0.0.1, a free port) and answers the ad library.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<>();
    private volatile String bannersBody;

    private AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServer start() throws IOException {
        return new AdServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies posted to a path, oldest first. */
    public synchronized List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    /** Answers the banner request with this body instead of a banner list; null restores the list. */
    public void setBannersBody(String body) {
        bannersBody = body;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
        int status = 200;
        String type = "application/json";
        String answer;
        switch (path) {
            // No geography database: every caller (only loopback ones reach it) gets "ZZ",
            // ISO 3166's code for an unknown country.
            case "/params.php" -> answer = "{\"ip\":\"" + ex.getRemoteAddress().getAddress().getHostAddress()
                    + "\",\"cntr\":\"ZZ\"}";
            case "/banners.php", "/test/banners.php" -> {
                String override = bannersBody;
                answer = override != null ? override : banners(form(body).getOrDefault("app_id", "0"));
            }
            case "/req", "/imp", "/click" -> answer = "{\"status\":\"ok\"}";
            case "/banner" -> {
                type = "text/html";
                answer = "<html><body>Banner for app " + form(ex.getRequestURI().getRawQuery()).get("app") + "</body></html>";
            }
            default -> {
                status = 404;
                answer = "";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    /** Two banners for the app (ids app*10+1 and +2) and a backfill; the second links to this server. */
    private String banners(String appId) {
        String banner = """
                {"refresh_rate":30,"name":"%s","company":"%s","base_url":"%s","text_type":%d,"id":%d,\
                "weight":%s,"use_vp":false,"text":"%s","api_text":"","c_load_type":0}""";
        long id = Long.parseLong(appId) * 10;
        String site = url() + "/banner?app=" + appId;
        String html = "<p>App " + appId + " on {package} {app_version}</p>";
        return "{\"banner_active\":true,\"statistics\":true,\"banners_update_rate\":3600,\"cbs\":1,"
                + "\"cbm\":3,\"stat_prob\":100,\"backfill\":"
                + banner.formatted("backfill", "House", site, 0, id, "1", html)
                + ",\"banners\":[" + banner.formatted("html-" + appId, "Acme", site, 0, id + 1, "0.4", html) + ","
                + banner.formatted("url-" + appId, "Acme", site, 1, id + 2, "0.6",
                        url() + "/banner?app=" + appId + "&aid={android_id}&lat={lat}&lon={lon}") + "]}";
    }
}
