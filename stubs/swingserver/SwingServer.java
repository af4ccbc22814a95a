/*
 * Stand-in for the Swing server: the context server (an app's web server URL), the app's web
 * server (build data from apps.properties) and the API server (login, logout, push).
 * Form posts in, JSON out; an error reply is status 400.
 * Start: java -cp target/classes swingserver.SwingServer PORT
 */
package swingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SwingServer {

    public static final String APPS = "stubs/swingserver/apps.properties";

    private final Properties apps = new Properties();
    /** app id -> user id -> user db id */
    private final Map<String, Map<String, String>> userDbIds = new HashMap<>();
    private int lastUserDbId;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), APPS);
        System.out.println("Swing server stand-in on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        SwingServer swing = new SwingServer();
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            swing.apps.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", swing::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], URLDecoder.decode(nameValue[nameValue.length - 1], StandardCharsets.UTF_8));
        }
        String answer = answer(exchange.getRequestURI().getPath(), params, exchange.getRequestHeaders().getFirst("Host"));
        byte[] body = (answer == null ? "{\"error\":\"refused\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The JSON answer, or null for an error reply. */
    private String answer(String path, Map<String, String> params, String host) {
        String app = params.getOrDefault("app_id", "");
        String userId = params.getOrDefault("user_id", "");
        Map<String, String> users = userDbIds.computeIfAbsent(app, k -> new HashMap<>());
        if (apps.getProperty(app + ".app_url") == null) {
            return null;
        } else if (path.equals("/mobile/mobile_context_path")) {
            return json("server_url", "http://" + host);
        } else if (path.equals("/build_data")) {
            return json("app_name", apps.getProperty(app + ".app_name"), "app_url", apps.getProperty(app + ".app_url"),
                    "admin_image_url", apps.getProperty(app + ".admin_image_url"));
        } else if (path.equals("/login") && !userId.isEmpty()) {
            return json("user_db_id", users.computeIfAbsent(userId, k -> String.valueOf(++lastUserDbId)));
        } else if (path.equals("/logout") && !userId.isEmpty()) {
            return json("user_id", userId);
        }
        List<String> targets = Arrays.asList(params.getOrDefault("target_db_ids", "").replaceAll("\\W+", " ").trim().split(" "));
        if (!path.equals("/push") || !users.values().containsAll(targets)) {
            return null;
        }
        System.out.println("push from " + params.get("sender_db_id") + " to " + targets + ": " + params.get("message")
                + " " + params.get("image_url") + " " + params.get("link"));
        return json("sent", String.valueOf(targets.size()));
    }

    private static String json(String... namesAndValues) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.append(i == 0 ? "{\"" : ",\"").append(namesAndValues[i]).append("\":\"")
                    .append(namesAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }
}
