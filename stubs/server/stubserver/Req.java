// Part of the stand-in for the organisation's REST server (see StubServer): one request as
// Retrofit sends it (query, form-urlencoded fields, multipart parts, JSON body, header "token").
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    /** Path with repeated slashes folded ("//uploaded/x" is "/uploaded/x"). */
    public final String path;
    /** Id of the organisation whose URL the call came through. */
    public final String organisation;
    /** That organisation's base URL. */
    public final String baseUrl;
    public final byte[] body;
    final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, List<String>> params = new HashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private final String token;
    private final State state;

    Req(HttpExchange exchange, String organisation, String baseUrl, State state) throws IOException {
        this.method = exchange.getRequestMethod().toUpperCase();
        // Read from the raw target: java.net.URI would take "//uploaded/x" for a host name.
        String target = exchange.getRequestURI().toString();
        int q = target.indexOf('?');
        this.path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"),
                StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
        this.organisation = organisation;
        this.baseUrl = baseUrl;
        this.state = state;
        this.token = exchange.getRequestHeaders().getFirst("token");
        try (InputStream in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        decode(q < 0 ? null : target.substring(q + 1));
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                splitParts(m.group(1));
            }
        }
    }

    /** A query parameter, form field or text part; null when absent. */
    public String param(String name) {
        List<String> values = params(name);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a repeated query parameter, form field or text part. */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** Parts with this name that carry a file name (uploads). */
    public List<Part> files(String name) {
        List<Part> files = new ArrayList<>();
        for (Part p : parts) {
            if (p.name.equals(name) && p.filename != null) {
                files.add(p);
            }
        }
        return files;
    }

    /** The JSON body (an @Body object). */
    public JsonObject json() {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The "token" header: after teacher() succeeded, the caller's login token. */
    public String token() {
        return token;
    }

    /** The teacher (one organisation's membership) calling; fails unless logged in here. */
    public JsonObject teacher() {
        JsonObject session = token == null ? null : state.sessions.get(token);
        if (session == null || !organisation.equals(session.get("organisation").getAsString())) {
            throw new StubServer.Fail(401, "登录已失效，请重新登录");
        }
        return state.find("teachers", "id", session.get("teacher").getAsString());
    }

    private void decode(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private void splitParts(String boundary) {
        // ISO-8859-1 maps each byte to one char, so indexes in the string are byte offsets.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = all.indexOf("\r\n\r\n", start);
            String headers = all.substring(start, headersEnd);
            String name = header(headers, "name");
            String filename = header(headers, "filename");
            byte[] bytes = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
            Part part = new Part(name == null ? "" : name, filename, bytes);
            parts.add(part);
            if (filename == null) {
                params.computeIfAbsent(part.name, k -> new ArrayList<>()).add(part.text());
            }
            at = next + 2;
        }
    }

    private static String header(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
