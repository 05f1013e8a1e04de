// Part of the stand-in for the organisation's REST server (see StubServer): everything the server
// knows, in memory. Loaded at start from the data file, path given by system property
// stub.server.data, default "stubs/server/data.json" relative to the working directory (the
// project root under mvn test and mvn exec). Its collections are arrays of JSON objects named as
// the app's data classes name their fields; its "files" map holds served files (base64). Uploads
// are kept here too and served back at the path store() returns.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubnim.ImCloud;

public final class State {

    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    /** token → {token, teacher (membership id), organisation}. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** phone → the code the SMS gateway last sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phones whose SMS code was verified and not yet used. */
    final Set<String> smsVerified = new HashSet<>();

    private State(JsonObject db) {
        this.db = db;
        JsonObject served = db.has("files") ? db.remove("files").getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, JsonElement> f : served.entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
    }

    static State load() {
        Path path = Paths.get(System.getProperty("stub.server.data", "stubs/server/data.json"));
        try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            State state = new State(JsonParser.parseReader(in).getAsJsonObject());
            // The IM cloud knows the IM accounts and tokens this server has issued.
            ImCloud.reset();
            for (JsonObject account : state.all("accounts")) {
                ImCloud.register(string(account, "imAccount"), string(account, "imToken"));
            }
            return state;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read " + path.toAbsolutePath(), e);
        }
    }

    /** The objects of a collection (live: changes to them change the state). */
    public synchronized List<JsonObject> all(String collection) {
        List<JsonObject> items = new ArrayList<>();
        if (db.has(collection)) {
            for (JsonElement e : db.getAsJsonArray(collection)) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    /** The objects of a collection whose field, read as a string, equals value. */
    public synchronized List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : all(collection)) {
            if (value != null && value.equals(string(o, field))) {
                items.add(o);
            }
        }
        return items;
    }

    /** The first object whose field equals value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        List<JsonObject> items = where(collection, field, value);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The account of a teacher (one organisation's membership); null when teacher is null. */
    JsonObject account(JsonObject teacher) {
        return find("accounts", "id", string(teacher, "account"));
    }

    /** Adds an object to a collection, giving it the next numeric "id" when it has none. */
    public synchronized JsonObject add(String collection, JsonObject item) {
        if (!db.has(collection)) {
            db.add(collection, new JsonArray());
        }
        if (!item.has("id")) {
            long max = 0;
            for (JsonObject o : all(collection)) {
                try {
                    max = Math.max(max, Long.parseLong(string(o, "id")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not count
                }
            }
            item.addProperty("id", String.valueOf(max + 1));
        }
        db.getAsJsonArray(collection).add(item);
        return item;
    }

    /** Stores a file and returns the path it is served at ("/uploaded/..."). */
    public synchronized String store(String name, byte[] bytes) {
        String path = "/uploaded/" + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + "-"
                + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, bytes);
        return path;
    }

    /** A stored or data-file file by the path it is served at, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Sorts the objects by a number field, largest (newest) first; returns them. */
    static List<JsonObject> newestFirst(List<JsonObject> items, String field) {
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get(field).getAsLong()).reversed());
        return items;
    }

    /** A field read as a string; null when absent or JSON null. */
    public static String string(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
