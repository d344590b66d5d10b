// Stand-in of the app's back end: its state in memory, seeded from seed.json on the class path.
package iparking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    /** Rows by table name; a row's keys are the JSON keys the app reads. */
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Settings of the seed (limits, prices, version). */
    final JsonObject settings;
    /** sign_id to user_id; one session per user. */
    final Map<String, String> sessions = new HashMap<>();
    /** SMS codes by mobile + "/" + fun_type, and the last code issued per mobile. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** The server's own address, http://127.0.0.1:port/iparking. */
    String root;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    Store() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("iparking/server/seed.json is not on the class path (pom.xml lists stubs/ as a resource root)");
        JsonObject seed = Api.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        settings = seed.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
        }
        for (JsonObject f : table("files")) {
            files.put(Api.str(f, "file_id"), Base64.getDecoder().decode(Api.str(f, "base64")));
            fileTypes.put(Api.str(f, "file_id"), Api.str(f, "type"));
        }
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) if (Api.str(row, key).equals(value)) return row;
        return null;
    }

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (Api.str(row, key).equals(value)) out.add(row);
        return out;
    }

    /** The row of table whose key is value and that belongs to user, else refused with msg. */
    JsonObject owned(String table, String key, String value, String userId, String msg) {
        JsonObject row = find(table, key, value);
        if (row == null || !Api.str(row, "user_id").equals(userId)) throw Api.refuse(msg);
        return row;
    }

    JsonObject insert(String table, String idKey, JsonObject row) {
        row.addProperty(idKey, newId());
        table(table).add(row);
        return row;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    double setting(String key) {
        return Api.number(settings, key);
    }

    // ---- SMS codes ----

    String issueCode(String mobile, int funType) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(mobile + "/" + funType, code);
        lastCodes.put(mobile, code);
        System.out.println("[iparking] SMS code for " + mobile + " (fun_type " + funType + "): " + code);
        return code;
    }

    boolean codeMatches(String mobile, int funType, String given) {
        return !given.isEmpty() && given.equals(codes.get(mobile + "/" + funType));
    }

    // ---- time ----

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    static String now() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }
}
