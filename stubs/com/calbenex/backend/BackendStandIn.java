// Stand-in for the app's REST back end and the other servers it calls (chat token, push tokens,
// weather, reverse geocoding), for runs and tests here: a JDK HTTP server on
// 127.0.0.1. The app's clients reach it when the system property backend.url holds the base URL
// that start() returns or main() prints (see BaseRetrofitClient and the README).
package com.calbenex.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    static final String BACKEND = "/public/api/on-app-api/", EVENT_LOG = "/public/api/event-log-api/", PUSH = "/public/api/push-api/";

    private static HttpServer server;
    private static BackendState state;

    private BackendStandIn() {
    }

    /** java com.calbenex.backend.BackendStandIn [port]: port 8089 unless given, 0 for a free one. */
    public static void main(String[] args) throws IOException {
        System.out.println("Back-end stand-in listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    /** Starts (or restarts) the server with fresh state from the seed; returns e.g. http://127.0.0.1:8089 */
    public static synchronized String start(int port) throws IOException {
        stop();
        state = new BackendState(JsonParser.parseReader(new InputStreamReader(seed(), StandardCharsets.UTF_8)).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendStandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // Test hooks: what the app has posted, and tokens issued as a login would.

    public static synchronized List<JsonObject> prechecks() { return new ArrayList<>(state.prechecks.values()); }
    public static synchronized List<JsonObject> checkins() { return new ArrayList<>(state.checkins); }
    public static synchronized List<JsonObject> damageReports() { return new ArrayList<>(state.damageReports.values()); }
    public static synchronized Map<Integer, String> acceptedTerms() { return new LinkedHashMap<>(state.acceptedTerms); }
    public static synchronized Map<String, JsonObject> pushTokens() { return new LinkedHashMap<>(state.pushTokens); }
    public static synchronized List<String> resetRequests() { return new ArrayList<>(state.resetRequests); }
    public static synchronized Map<String, byte[]> images() { return new LinkedHashMap<>(state.images); }
    public static synchronized String tokenFor(String username) { return state.tokenFor(state.userNamed(username)); }

    /** The seed: -Dbackend.seed=FILE, else seed.json on the class path, else the one in stubs/. */
    private static InputStream seed() throws IOException {
        String file = System.getProperty("backend.seed");
        InputStream in = file == null ? BackendStandIn.class.getResourceAsStream("seed.json") : null;
        return in != null ? in : Files.newInputStream(Paths.get(file != null ? file : "stubs/com/calbenex/backend/seed.json"));
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
        try {
            if (path.startsWith("/images/") && method.equals("GET")) {
                byte[] bytes = state.image(path.substring(8));
                x.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                x.sendResponseHeaders(200, bytes.length);
                x.getResponseBody().write(bytes);
            } else {
                send(x, 200, route(x, method, path));
            }
        } catch (BackendState.HttpError e) {
            send(x, e.status, e.body);
        } catch (RuntimeException e) {
            send(x, 400, BackendState.o("message", "Bad request: " + e));
        } finally {
            x.close();
        }
    }

    private static JsonObject route(HttpExchange x, String method, String path) throws IOException {
        String call = method + " " + path;
        Matcher m;
        if (path.startsWith(BACKEND)) {
            call = method + " " + path.substring(BACKEND.length());
            if (call.equals("POST authenticate")) return state.authenticate(body(x));
            if (call.equals("PUT reset_password")) return state.resetPassword(body(x));
            JsonObject user = state.session(x.getRequestHeaders().getFirst("Authorization"));
            switch (call) {
                case "GET machines": return state.machines(user);
                case "GET machines/log": return state.machineLog(user);
                case "POST machines/checkin_checkout": return state.postCheckins(user, body(x));
                case "GET prechecks/templates": return state.templates();
                case "GET prechecks": return state.precheckHistory(user);
                case "POST prechecks": return state.postPrechecks(user, body(x));
                case "GET damage_reports": return state.damageReports(user);
                case "POST damage_reports": return state.postDamageReport(user, body(x));
                case "GET terms_and_conditions": return state.terms();
            }
            if ((m = match("GET machines/([^/]+)/timeline", call)) != null) return state.unit(user, m.group(1));
            if ((m = match("POST machines/([^/]+)/image", call)) != null) return state.postMachineImage(user, m.group(1), body(x));
            if ((m = match("POST damage_reports/([^/]+)/image", call)) != null) return state.postDamageReportImage(user, m.group(1), body(x));
            if ((m = match("PUT damage_reports/([^/]+)", call)) != null) return state.putDamageReport(user, m.group(1), body(x));
            if ((m = match("POST terms_and_conditions/([^/]+)/accept", call)) != null) return state.acceptTerms(user, m.group(1));
        } else if (call.equals("POST " + EVENT_LOG + "chat/token")) {
            return state.chatToken(state.session(x.getRequestHeaders().getFirst("Authorization")), body(x));
        } else if (call.equals("POST " + PUSH + "devices")) {
            return state.registerPush(state.session(x.getRequestHeaders().getFirst("Authorization")), body(x));
        } else if ((m = match("PATCH " + PUSH + "devices/([^/]+)", call)) != null) {
            return state.unregisterPush(state.session(x.getRequestHeaders().getFirst("Authorization")), m.group(1));
        } else if ((m = match("GET /forecast/[^/]+/([-0-9.]+),([-0-9.]+)", call)) != null) {
            return state.weather(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
        } else if (call.equals("GET /maps/api/geocode/json")) {
            // Only latlng is read from the query. A missing or wrong key parameter is ignored
            // here, whereas the public geocoding service denies such a request.
            m = Pattern.compile("latlng=([-0-9.]+),([-0-9.]+)").matcher("" + x.getRequestURI().getQuery());
            if (!m.find()) return BackendState.o("results", new com.google.gson.JsonArray(), "status", "INVALID_REQUEST");
            return state.geocode(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
        }
        throw new BackendState.HttpError(404, "message", "No such call: " + method + " " + path);
    }

    private static Matcher match(String regex, String call) {
        Matcher m = Pattern.compile(regex).matcher(call);
        return m.matches() ? m : null;
    }

    private static JsonObject body(HttpExchange x) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Image paths are kept as /images/NAME and sent as URLs on the host the client called. */
    private static void send(HttpExchange x, int status, JsonObject body) throws IOException {
        String host = "\"http://" + x.getRequestHeaders().getFirst("Host") + "/images/";
        byte[] bytes = body.toString().replace("\"/images/", host).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }
}
