// Stand-in of the app's back end: an HTTP JSON server on 127.0.0.1 answering IParkingUrl's paths under /iparking.
package iparking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IParkingServer {

    static final String ROOT = "/iparking";
    private static IParkingServer current;

    final Store store = new Store();
    final Map<String, Api.Route> routes = new HashMap<>();
    private final HttpServer http;

    private IParkingServer(int port) throws IOException {
        AccountApi.register(routes);
        AccountApi.registerExtras(routes);
        ParkingApi.register(routes);
        PayApi.register(routes);
        WalletApi.register(routes);
        BookingApi.register(routes);
        CarApi.register(routes);
        BookingApi.seed(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        store.root = "http://127.0.0.1:" + getPort() + ROOT;
        // the news and ads link to their pages under this server's root
        for (String table : new String[]{"news", "ads"}) {
            for (JsonObject item : store.table(table)) item.addProperty("url", store.root + Api.str(item, "url"));
        }
    }

    /** Starts a server with fresh seeded state on port (0 picks a free one). */
    public static synchronized IParkingServer start(int port) throws IOException {
        current = new IParkingServer(port);
        return current;
    }

    public void stop() {
        http.stop(0);
        synchronized (IParkingServer.class) {
            if (current == this) current = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Port from the argument or the property iparking.port (default 6080). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("iparking.port", "6080"));
        start(port);
        System.out.println("[iparking] server stand-in on http://127.0.0.1:" + port + ROOT);
    }

    // ---- the stand-in's own calls (tests and people trying the app) ----

    /** The last SMS code issued for mobile, or null. */
    public static String lastCode(String mobile) {
        Store s = running().store;
        synchronized (s) {
            return s.lastCodes.get(mobile);
        }
    }

    /** Marks a pending third-party payment paid and applies it, as the payment provider's notice would. */
    public static void markPaid(String paymentId) {
        own("/stub/markPaid", Api.obj("payment_id", paymentId));
    }

    /**
     * Parks a car of the user with this mobile: two finished unpaid records (arrears), one running and two
     * paid ones. Answers their notes_id in that order.
     */
    public static List<String> parkCar(String mobile) {
        JsonObject answer = own("/stub/parkCar", Api.obj("mobile", mobile));
        List<String> ids = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("list")) ids.add(Api.str(e.getAsJsonObject(), "notes_id"));
        return ids;
    }

    /** Binds a bank card for the signed-in user, as the bank's page of openCard does. Answers its card_id. */
    public static String bindCard(String signId, String bankName, String cardNumber) {
        return Api.str(own("/stub/bindCard", Api.obj("sign_id", signId, "bank_name", bankName, "card_number", cardNumber))
                .getAsJsonObject("object"), "card_id");
    }

    /** Marks an invoice request sent (status 2) with its courier number, as the back office does. */
    public static void sendInvoice(String invoiceId) {
        own("/stub/sendInvoice", Api.obj("invoice_id", invoiceId));
    }

    private static synchronized IParkingServer running() {
        if (current == null) throw new IllegalStateException("IParkingServer is not started");
        return current;
    }

    private static JsonObject own(String path, JsonObject in) {
        IParkingServer server = running();
        JsonObject answer = server.dispatch(path, in, new HashMap<>(), new HashMap<>());
        if (Api.integer(answer, "rs", -1) < 0) throw new IllegalStateException(Api.str(answer, "msg"));
        return answer;
    }

    // ---- HTTP ----

    JsonObject dispatch(String path, JsonObject in, Map<String, byte[]> files, Map<String, String> fileTypes) {
        synchronized (store) {
            try {
                return routes.get(path).answer(new Api.Call(store, in, files, fileTypes));
            } catch (Api.Refused e) {
                return Api.error(e.code, e.getMessage());
            }
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String rest = path.startsWith(ROOT) ? path.substring(ROOT.length()) : path;
            JsonObject in = new JsonObject();
            String query = x.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    in.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            if (rest.equals("/mobile/file/getUrl.do")) {
                serveFile(x, Api.str(in, "file_id"));
                return;
            }
            if (rest.startsWith("/h5/") || rest.endsWith(".html")) {
                String html;
                synchronized (store) {
                    html = page(rest, Api.str(in, "sign_id"));
                }
                send(x, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? "no such page: " + path : html);
                return;
            }
            if (!routes.containsKey(rest)) {
                send(x, 404, "text/plain", "no such path: " + path);
                return;
            }
            byte[] body = readAll(x.getRequestBody());
            String type = x.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new TreeMap<>();
            Map<String, String> fileTypes = new HashMap<>();
            if (type != null && type.startsWith("multipart/")) {
                readParts(body, type, in, files, fileTypes);
            } else if (body.length > 0) {
                JsonElement json = Api.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
                if (json != null && json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) in.add(e.getKey(), e.getValue());
                }
            }
            JsonObject answer = dispatch(rest, in, files, fileTypes);
            System.out.println("[iparking] " + rest + " -> rs " + Api.str(answer, "rs") + " " + Api.str(answer, "msg"));
            send(x, 200, "application/json;charset=UTF-8", Api.GSON.toJson(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The web pages the app shows: the seed's pages, news and ads, and the signed-in user's coupons. */
    private String page(String rest, String signId) {
        StringBuilder body = new StringBuilder();
        String title;
        if (rest.equals("/h5/mobile/couponList.do")) {
            title = "我的优惠券";
            String userId = store.sessions.get(signId);
            for (JsonObject coupon : store.where("coupons", "user_id", userId == null ? "" : userId)) {
                body.append("<p>￥").append(Api.str(coupon, "amount")).append(" ").append(Api.str(coupon, "coupon_name"))
                        .append(" 满").append(Api.str(coupon, "min_fee")).append("元可用 有效期至").append(Api.str(coupon, "valid_date_String"))
                        .append(Api.integer(coupon, "status", 0) == 1 ? "" : " (已使用)").append("</p>");
            }
            if (userId == null) body.append("<p>请先登录</p>");
        } else {
            JsonObject page = store.find("pages", "path", rest);
            if (page == null) page = store.find("news", "url", store.root + rest);
            if (page == null) page = store.find("ads", "url", store.root + rest);
            if (page == null) return null;
            title = Api.str(page, "title");
            body.append("<p>").append(Api.str(page, "body")).append("</p>");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private void serveFile(HttpExchange x, String fileId) throws IOException {
        byte[] data;
        String type;
        synchronized (store) {
            data = store.files.get(fileId);
            type = store.fileTypes.get(fileId);
        }
        if (data == null) {
            send(x, 404, "text/plain", "no such file: " + fileId);
            return;
        }
        x.getResponseHeaders().set("Content-Type", type == null || type.isEmpty() ? "application/octet-stream" : type);
        x.sendResponseHeaders(200, data.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(data);
        }
    }

    private static void send(HttpExchange x, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, data.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    /** Splits a multipart/form-data body into text fields (into in) and files by part name. */
    private static void readParts(byte[] body, String type, JsonObject in, Map<String, byte[]> files, Map<String, String> fileTypes) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps each byte as one char, so file bytes survive the split
        String whole = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : whole.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                Matcher t = PART_TYPE.matcher(head);
                files.put(name.group(1), bytes);
                fileTypes.put(name.group(1), t.find() ? t.group(1) : "application/octet-stream");
            } else {
                in.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
