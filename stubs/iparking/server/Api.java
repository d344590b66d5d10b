// Stand-in of the app's back end: the request, the envelope and the helpers its endpoints share.
package iparking.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Api {

    private Api() {
    }

    static final Gson GSON = new Gson();

    /** One endpoint: reads the call and answers the envelope. */
    public interface Route {
        JsonObject answer(Call call);
    }

    /** An answer with rs -1, its errCode and msg. */
    public static class Refused extends RuntimeException {
        final String code;

        public Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request: the JSON body (or the form fields and query), the uploaded files and the signed-in user. */
    public static class Call {
        final Store store;
        final JsonObject in;
        final Map<String, byte[]> files;
        final Map<String, String> fileTypes;
        JsonObject user;

        Call(Store store, JsonObject in, Map<String, byte[]> files, Map<String, String> fileTypes) {
            this.store = store;
            this.in = in;
            this.files = files;
            this.fileTypes = fileTypes;
            String sign = s("sign_id");
            if (!sign.isEmpty()) {
                String userId = store.sessions.get(sign);
                if (userId == null) throw new Refused("U009", "登录已失效，请重新登录");
                user = store.find("users", "user_id", userId);
            }
        }

        /** The signed-in user; a call without a valid sign_id answers U009. */
        JsonObject user() {
            if (user == null) throw new Refused("U009", "请先登录");
            return user;
        }

        String userId() {
            return str(user(), "user_id");
        }

        String s(String key) {
            return str(in, key);
        }

        int i(String key, int otherwise) {
            return integer(in, key, otherwise);
        }

        double d(String key) {
            return number(in, key);
        }

        boolean has(String key) {
            return !s(key).isEmpty();
        }

        JsonArray array(String key) {
            JsonElement e = in.get(key);
            if (e != null && e.isJsonPrimitive()) e = Api.GSON.fromJson(e.getAsString(), JsonElement.class);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** Text that must be there, else refused with msg. */
        String need(String key, String msg) {
            String v = s(key);
            if (v.isEmpty()) throw new Refused("E001", msg);
            return v;
        }
    }

    // ---- envelopes ----

    static JsonObject done() {
        return obj("rs", 1, "errCode", "", "msg", "操作成功");
    }

    static JsonObject ok(JsonElement object) {
        JsonObject o = done();
        o.add("object", object == null ? JsonNull.INSTANCE : object);
        return o;
    }

    static JsonObject empty(String msg) {
        JsonObject o = obj("rs", 0, "errCode", "", "msg", msg, "total", 0);
        o.add("list", new JsonArray());
        return o;
    }

    static JsonObject error(String code, String msg) {
        return obj("rs", -1, "errCode", code, "msg", msg);
    }

    static Refused refuse(String msg) {
        return new Refused("E001", msg);
    }

    /** All rows at once; rs 0 when there are none. */
    static JsonObject list(Collection<JsonObject> rows) {
        if (rows.isEmpty()) return empty("暂无数据");
        JsonObject o = done();
        o.add("list", array(rows));
        o.addProperty("total", rows.size());
        return o;
    }

    /** The page currentPage (from 1) of pageSize rows (all rows without a pageSize); rs 0 when the page is empty. */
    static JsonObject page(List<JsonObject> rows, Call call) {
        int size = call.i("pageSize", 0);
        int from = Math.max(0, (call.i("currentPage", 1) - 1) * size);
        List<JsonObject> part = size <= 0 ? rows : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        JsonObject o = list(part);
        o.addProperty("total", rows.size());
        return o;
    }

    // ---- JSON values ----

    /** An object from key, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < pairs.length; k += 2) o.add((String) pairs[k], json(pairs[k + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray array(Collection<JsonObject> rows) {
        return (JsonArray) json(rows);
    }

    /** A copy of row with only the given keys (all keys when none are given). */
    static JsonObject view(JsonObject row, String... keys) {
        if (keys.length == 0) return row.deepCopy();
        JsonObject o = new JsonObject();
        for (String k : keys) if (row.has(k)) o.add(k, row.get(k).deepCopy());
        return o;
    }

    static List<JsonObject> views(Collection<JsonObject> rows, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(view(r, keys));
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String key, int otherwise) {
        String v = str(o, key);
        try {
            return v.isEmpty() ? otherwise : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static double number(JsonObject o, String key) {
        String v = str(o, key);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money rounded to cents. */
    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
