/*
 * Stand-in for the app's backend (the server YbApi talks to), which can't be had. A small HTTP server
 * on 127.0.0.1 (JDK com.sun.net.httpserver, JSON in and out by Gson) that does the work of each call:
 * registers users by oaid, answers the ad switches, block-area modes and revenue window from
 * backend-data.json in its data folder, records block reports, revenue, LTV users and feedback in
 * memory, serves the HTML pages of <data folder>/pages, and keeps a log of the requests it got.
 * Start: java -cp <classes>:<gson.jar> backend.YbBackendServer [port] [data folder]
 * (defaults 18923 and stubs/backend); the tests start it in-process with start(port, folder).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class YbBackendServer {
    public static final int DEFAULT_PORT = 18923;

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One registered user of the app, kept by oaid. */
    private static final class User {
        final String planId;
        final String regTime;
        double revenue;
        Double ltv;

        User(String planId, String regTime) {
            this.planId = planId;
            this.regTime = regTime;
        }
    }

    private final File dataDir;
    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> blockReports = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> refused = Collections.synchronizedSet(new HashSet<>());
    private volatile PrintStream echo;

    private YbBackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = GSON.fromJson(Files.readString(new File(dataDir, "backend-data.json").toPath()), JsonObject.class);
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts the server on 127.0.0.1:port with the data file and pages of dataDir. */
    public static YbBackendServer start(int port, File dataDir) throws IOException {
        YbBackendServer server = new YbBackendServer(port, dataDir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received so far, one line each: method, path with query, and the JSON body if any. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Prints each request as it arrives (the started program does this). */
    public void echoTo(PrintStream out) {
        echo = out;
    }

    /** From now on the call at this path is answered with a service error, as a backend under maintenance would. */
    public void refuse(String path) {
        refused.add(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " /" + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body);
        requests.add(line);
        PrintStream out = echo;
        if (out != null) out.println("backend: " + line);

        if (path.startsWith("pages/")) {
            servePage(exchange, path.substring("pages/".length()));
            return;
        }
        JsonObject in = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                in.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        Map<String, Object> answer;
        try {
            if (refused.contains(path)) {
                answer = answer("500", "service unavailable", null);
            } else {
                synchronized (this) {
                    answer = call(path, in);
                }
            }
        } catch (IllegalArgumentException e) {
            answer = answer("1", e.getMessage(), null);
        }
        if (answer == null) {
            send(exchange, 404, "application/json", GSON.toJson(answer("404", "no such call: /" + path, null)));
        } else {
            send(exchange, 200, "application/json", GSON.toJson(answer));
        }
    }

    private Map<String, Object> call(String path, JsonObject in) {
        switch (path) {
            case "user/saveAppUserInfo": {
                String oaid = text(in, "oaid");
                User user = users.get(oaid);
                if (user == null) {
                    user = new User("plan-" + text(in, "platform") + "-" + (users.size() + 1), now());
                    users.put(oaid, user);
                }
                return answer("0", "ok", Map.of("regTime", user.regTime, "planId", user.planId));
            }
            case "ad/getAdConfig":
                text(in, "weishiAppId");
                text(in, "oaid");
                return answer("0", "ok", data.getAsJsonObject("adSwitches"));
            case "block/queryBlockArea":
                text(in, "weishiAppId");
                text(in, "channel");
                return answer("0", "ok", data.getAsJsonObject("blockArea"));
            case "block/blockUpUser": {
                String oaid = text(in, "oaid");
                JsonArray types = in.has("blockType") && in.get("blockType").isJsonArray()
                        ? in.getAsJsonArray("blockType") : new JsonArray();
                if (types.size() == 0) throw new IllegalArgumentException("missing blockType");
                Set<String> reported = blockReports.computeIfAbsent(oaid, k -> new TreeSet<>());
                for (JsonElement type : types) reported.add(type.getAsString());
                return answer("0", "ok", reported);
            }
            case "revenue/saveOaIdInfo": {
                User user = registered(in);
                user.revenue += number(in, "publisherRevenue");
                JsonObject window = data.getAsJsonObject("revenue");
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("hour", window.get("hour").getAsInt());
                result.put("ltvValue", window.get("ltvValue").getAsDouble());
                result.put("systemDate", now());
                result.put("revenue", user.revenue);
                return answer("0", "ok", result);
            }
            case "ltv/upLtvUser": {
                User user = registered(in);
                text(in, "planId");
                text(in, "regTime");
                boolean first = user.ltv == null;
                if (first) user.ltv = number(in, "ltv");
                return answer("0", first ? "ok" : "already recorded", first);
            }
            case "feedback/addFeedback": {
                String oaid = text(in, "oaid");
                String content = in.has("feedbackContent") ? in.get("feedbackContent").getAsString().trim() : "";
                if (content.isEmpty()) return answer("1", "empty feedback", false);
                feedback.add(oaid + ": " + content);
                return answer("0", "ok", true);
            }
            default:
                return null;
        }
    }

    private User registered(JsonObject in) {
        User user = users.get(text(in, "oaid"));
        if (user == null) throw new IllegalArgumentException("user not registered");
        return user;
    }

    private static String text(JsonObject in, String key) {
        JsonElement value = in.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value.getAsString();
    }

    private static double number(JsonObject in, String key) {
        try {
            return Double.parseDouble(text(in, key));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + key);
        }
    }

    private static Map<String, Object> answer(String code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void servePage(HttpExchange exchange, String name) throws IOException {
        File page = new File(new File(dataDir, "pages"), name);
        if (!name.matches("[\\w-]+\\.html") || !page.isFile()) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
        } else {
            send(exchange, 200, "text/html", Files.readString(page.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/backend");
        YbBackendServer server = start(port, dataDir);
        server.echoTo(System.out);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ (data " + dataDir + ")");
    }
}
