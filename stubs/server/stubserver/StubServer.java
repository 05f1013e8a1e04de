// Stands in for the organisation's REST server that com.mellelia.teacher.services.WebRestApi
// (and SMSApi) talk to: plain JDK HttpServer + Gson, state in memory (State, loaded from
// stubs/server/data.json), every answer computed from that state.
//
// Each organisation has its own base URL, as the real organisations have their own servers: the
// first one is url() ("http://127.0.0.1:<port>/"), each further one listens on a port of its own
// (organisationUrl(id)). WebRestApi's paths start with "/", so Retrofit keeps only the host and
// port of a base URL; a path prefix could not tell the organisations apart.
// Callers are known by the HTTP header "token": login issues one token per organisation, valid
// at that organisation's URL only.
//
// Adding a route: in an install(StubServer) method (see Accounts) write
//     s.post("/mobile/some/path", req -> { ... return data; });
// The returned value is the "data" of the BaseResult envelope {status: 0, message, data};
// throw new StubServer.Fail(code, message) for a failure envelope; return StubServer.raw(x) for
// methods without envelope. "{name}" in a path matches one segment (req.pathParam("name")).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** One REST method: returns the envelope's data (or raw(...)), or throws Fail. */
    public interface Route {
        Object answer(Req req) throws Exception;
    }

    /** A failure answer: envelope {status, message, data: null}. */
    public static final class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An answer sent as bare JSON, without the BaseResult envelope. */
    public static Object raw(Object value) {
        return new Raw(value);
    }

    private static final class Raw {
        final Object value;

        Raw(Object value) {
            this.value = value;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final State state;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<HttpServer> listeners = new ArrayList<>();
    private final Map<String, String> organisationUrls = new LinkedHashMap<>();
    private final Map<String, String> lastOrganisation = new HashMap<>();

    private StubServer(State state) {
        this.state = state;
        Accounts.install(this);
        CorrectRoutes.install(this);
        HomeRoutes.install(this);
        SettingRoutes.install(this);
        HomeworkRoutes.install(this);
        QaRoutes.install(this);
    }

    /** Loads the data file and listens on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        StubServer server = new StubServer(State.load());
        try {
            boolean first = true;
            for (JsonObject org : server.state.all("organisations")) {
                server.listen(org.get("id").getAsString(), first ? port : 0);
                first = false;
            }
        } catch (IOException e) {
            server.stop();
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /** Runs the server alone, on the port of system property stub.server.port (default 8099). */
    public static void main(String[] args) {
        StubServer server = start(Integer.getInteger("stub.server.port", 8099));
        for (Map.Entry<String, String> org : server.organisationUrls.entrySet()) {
            System.out.println("organisation " + org.getKey() + ": " + org.getValue());
        }
    }

    /** Base URL of the first organisation, "http://127.0.0.1:<port>/". */
    public String url() {
        return organisationUrls.values().iterator().next();
    }

    /** Base URL of an organisation (the url login returns for it). */
    public String organisationUrl(String organisationId) {
        return organisationUrls.get(organisationId);
    }

    /** Id of the organisation through whose URL the latest call of this path came, or null. */
    public synchronized String lastOrganisation(String path) {
        return lastOrganisation.get(path);
    }

    public State state() {
        return state;
    }

    /** The verification code the SMS gateway last sent to this phone (its inbox), or null. */
    public String smsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** Publishes a new app version with its APK, served at the versionUrl getVersion answers. */
    public void publishVersion(int versionCode, String versionName, byte[] apk) {
        synchronized (state) {
            JsonObject v = new JsonObject();
            v.addProperty("versionCode", versionCode);
            v.addProperty("versionName", versionName);
            v.addProperty("versionUrl", state.store("teacher-" + versionName + ".apk", apk));
            v.addProperty("enable", true);
            v.addProperty("createTime", System.currentTimeMillis());
            state.add("versions", v);
        }
    }

    public void stop() {
        for (HttpServer listener : listeners) {
            listener.stop(0);
        }
        listeners.clear();
    }

    public void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    public void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    public void delete(String path, Route route) {
        routes.put("DELETE " + path, route);
    }

    private void listen(String organisationId, int port) throws IOException {
        HttpServer listener = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        listener.createContext("/", exchange -> handle(exchange, organisationId));
        listener.start();
        listeners.add(listener);
        organisationUrls.put(organisationId, "http://127.0.0.1:" + listener.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange, String organisationId) throws IOException {
        try {
            Req req = new Req(exchange, organisationId, organisationUrls.get(organisationId), state);
            synchronized (this) {
                lastOrganisation.put(req.path, organisationId);
            }
            byte[] file = req.method.equals("GET") ? state.file(req.path) : null;
            if (file != null) {
                send(exchange, 200, contentType(req.path), file);
                return;
            }
            Route route = find(req);
            if (route == null) {
                send(exchange, 404, "application/json; charset=UTF-8",
                        envelope(404, "no such route: " + req.method + " " + req.path, null));
                return;
            }
            Object answer;
            synchronized (state) {
                try {
                    answer = route.answer(req);
                } catch (Fail f) {
                    send(exchange, 200, "application/json; charset=UTF-8", envelope(f.status, f.getMessage(), null));
                    return;
                }
            }
            byte[] body = answer instanceof Raw
                    ? GSON.toJson(((Raw) answer).value).getBytes(StandardCharsets.UTF_8)
                    : envelope(0, "success", answer);
            send(exchange, 200, "application/json; charset=UTF-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=UTF-8", envelope(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private Route find(Req req) {
        Route exact = routes.get(req.method + " " + req.path);
        if (exact != null) {
            return exact;
        }
        String[] segments = req.path.split("/");
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String[] key = entry.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(req.method) || pattern.length != segments.length || !key[1].contains("{")) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    match = pattern[i].equals(segments[i]);
                }
            }
            if (match) {
                req.pathParams.putAll(params);
                return entry.getValue();
            }
        }
        return null;
    }

    private static byte[] envelope(int status, String message, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("message", message);
        result.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".amr")) {
            return "audio/amr";
        } else if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
