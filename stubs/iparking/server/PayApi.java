// Stand-in of the app's back end: parking records (notes), arrears, settlement, payments by balance, card and third parties.
package iparking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static iparking.server.Api.*;

final class PayApi {

    private PayApi() {
    }

    static final int BALANCE = 1, CARD = 5;
    private static final long HOUR = 3600 * 1000L;

    static void register(Map<String, Route> r) {
        r.put("/mobile/payment/owe_num.do", c -> {
            // the app reads the count from an rs 0 answer
            JsonObject o = empty("欠费信息");
            o.addProperty("owe_num", arrears(c.store, c.userId()).size());
            o.addProperty("limit", (int) c.store.setting("owe_limit"));
            return o;
        });
        r.put("/mobile/payment/arrearageList.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject note : c.i("type", 0) == 1 ? running(c.store, c.userId()) : arrears(c.store, c.userId())) rows.add(noteView(c.store, note));
            return list(rows);
        });
        r.put("/mobile/payment/paymentList.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject note : c.store.where("notes", "user_id", c.userId())) {
                if (str(note, "payment_status").equals("1")) rows.add(noteView(c.store, note));
            }
            return page(ParkingApi.newestFirst(rows, "start_time"), c);
        });
        r.put("/mobile/payment/paymentDetail.do", c -> ok(noteView(c.store, note(c.store, c.s("notes_id")))));
        r.put("/mobile/payment/payByQrcode.do", c -> {
            JsonObject note = note(c.store, c.s("notes_id"));
            c.user().addProperty("settling_notes_id", str(note, "notes_id"));
            c.user().remove("settling_month");
            JsonObject detail = noteView(c.store, note);
            if (detail.get("end_time").getAsString().isEmpty()) detail.addProperty("end_time", Store.now());
            JsonObject o = detail.deepCopy();
            o.addProperty("flag", integer(note, "payment_status", 0));
            o.add("detail", detail);
            return ok(o);
        });
        r.put("/mobile/payment/appeal.do", c -> {
            JsonObject note = c.store.owned("notes", "notes_id", c.s("notes_id"), c.userId(), "停车记录不存在");
            if (c.store.find("appeals", "notes_id", str(note, "notes_id")) != null) throw refuse("该记录已申诉");
            c.store.insert("appeals", "appeal_id", obj("user_id", c.userId(), "notes_id", str(note, "notes_id"),
                    "headstock", c.need("headstock", "请上传车头照片"), "tailstock", c.need("tailstock", "请上传车尾照片"),
                    "driving_license", c.need("driving_license", "请上传行驶证照片"), "create_time", Store.now()));
            note.addProperty("appeal_status", 1);
            return done();
        });
        // payments of parking records
        r.put("/mobile/payment/remaining_balance_payment.do", c -> payNotes(c, notesOf(c), BALANCE));
        r.put("/mobile/payment/ordersPay.do", c -> payNotes(c, notesOf(c), c.i("pay_type", BALANCE)));
        r.put("/mobile/payment/arrearsPay.do", c -> payNotes(c, payable(c.store, c.userId()), c.i("pay_type", BALANCE)));
        r.put("/mobile/payment/recharge.do", c -> {
            if (c.d("money") <= 0) throw refuse("请输入充值金额");
            if (c.i("pay_type", BALANCE) == BALANCE) throw refuse("请选择支付方式");
            return charge(c, "recharge", c.d("money"), c.i("pay_type", 0), new JsonObject());
        });
        r.put("/mobile/payment/voicePayment.do", c -> buyVoice(c, c.i("pay_type", BALANCE)));
        r.put("/mobile/payment/voiceBalancePayment.do", c -> buyVoice(c, BALANCE));
        // the app's report after a third-party SDK answered: the payment counts only once the provider marked it paid
        Route report = c -> {
            JsonObject payment = c.store.owned("payments", "payment_id", c.s("payment_id"), c.userId(), "支付记录不存在");
            if (!str(payment, "status").equals("1")) throw refuse("支付未完成");
            return ok(payment);
        };
        r.put("/mobile/payment/alipay.do", report);
        r.put("/mobile/payment/unionpay.do", report);
        r.put("/mobile/payment/weixinpay.do", report);
        // bank card payments, confirmed by an SMS code
        r.put("/mobile/bindingCard/sendcode.do", c -> {
            c.store.owned("cards", "card_id", c.s("card_id"), c.userId(), "请选择银行卡");
            c.store.issueCode(str(c.user(), "mobile"), CARD);
            return done();
        });
        r.put("/mobile/bindingCard/consume.do", c -> {
            c.store.owned("cards", "card_id", c.s("card_id"), c.userId(), "请选择银行卡");
            String mobile = str(c.user(), "mobile");
            if (!c.store.codeMatches(mobile, CARD, c.s("smsCode"))) throw refuse("验证码错误");
            c.store.codes.remove(mobile + "/" + CARD);
            int type = c.i("type", 1);
            if (type == 1 && c.d("money") <= 0) throw refuse("请输入充值金额");
            if (type == 1) return charge(c, "recharge", c.d("money"), CARD, new JsonObject());
            if (type == 2 && c.user().has("settling_month")) return BookingApi.payMonthByCard(c);
            List<JsonObject> notes = type == 2 ? only(note(c.store, str(c.user(), "settling_notes_id"))) : payable(c.store, c.userId());
            return payNotes(c, notes, CARD);
        });
        // the stand-in's own calls: the provider's notice of a paid payment, and a car park's records of a parked car
        r.put("/stub/markPaid", c -> {
            JsonObject payment = c.store.find("payments", "payment_id", c.s("payment_id"));
            if (payment == null || !str(payment, "status").equals("0")) throw refuse("没有待支付的该笔支付");
            apply(c.store, payment);
            return ok(payment);
        });
        r.put("/stub/parkCar", PayApi::parkCar);
        // self-service roadside parking: the user binds the car a berth's sensor detected to a plate, and billing starts
        r.put("/mobile/parking/spacesMark.do", c -> {
            JsonObject park = ParkingApi.park(c.store, c.s("parking_id"));
            JsonObject space = null;
            for (JsonObject b : c.store.where("spaces", "parking_id", str(park, "parking_id"))) if (str(b, "spaces_number").equals(c.s("spaces_mark"))) space = b;
            if (space == null) throw refuse("泊位不存在");
            if (integer(space, "detected", 0) != 1) throw refuse("该泊位没有检测到车辆");
            space.remove("detected");
            newNote(c.store, c.userId(), c.need("carNo", "请先绑定车辆"), park, str(space, "spaces_id"), System.currentTimeMillis(), 0);
            return done();
        });
    }

    // ---- parking records ----

    static JsonObject note(Store s, String notesId) {
        JsonObject note = s.find("notes", "notes_id", notesId);
        if (note == null) throw refuse("停车记录不存在");
        return note;
    }

    static List<JsonObject> arrears(Store s, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.where("notes", "user_id", userId)) if (str(n, "status").equals("2") && str(n, "payment_status").equals("0")) out.add(n);
        return out;
    }

    /** The arrears paid all at once: those under appeal wait for its outcome. */
    private static List<JsonObject> payable(Store s, String userId) {
        List<JsonObject> out = arrears(s, userId);
        out.removeIf(n -> integer(n, "appeal_status", 0) == 1);
        return out;
    }

    static List<JsonObject> running(Store s, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.where("notes", "user_id", userId)) if (str(n, "status").equals("1")) out.add(n);
        return out;
    }

    private static List<JsonObject> notesOf(Call c) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonElement id : c.array("notes")) notes.add(note(c.store, id.getAsString()));
        if (c.has("notes_id")) notes.add(note(c.store, c.s("notes_id")));
        return notes;
    }

    private static List<JsonObject> only(JsonObject one) {
        List<JsonObject> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    /** The fee so far: whole hours started, at the park's hourly price. */
    static double fee(Store s, JsonObject note) {
        if (!str(note, "status").equals("1")) return number(note, "fee");
        long minutes = (System.currentTimeMillis() - startMillis(note)) / 60000;
        return Math.max(1, (minutes + 59) / 60) * number(ParkingApi.park(s, str(note, "parking_id")), "price");
    }

    private static long startMillis(JsonObject note) {
        return (long) number(note, "start_millis");
    }

    /** A record as the arrears, records and settlement screens read it. */
    static JsonObject noteView(Store s, JsonObject note) {
        JsonObject v = view(note);
        double fee = cents(fee(s, note));
        long end = str(note, "status").equals("1") ? System.currentTimeMillis() : (long) number(note, "end_millis");
        long minutes = (end - startMillis(note)) / 60000;
        v.addProperty("fee", String.format("%.2f", fee));
        v.addProperty("toll_cost", String.format("%.2f", fee));
        v.addProperty("timeStr", minutes / 60 + "小时" + minutes % 60 + "分钟");
        v.addProperty("priceStr", "￥" + str(ParkingApi.park(s, str(note, "parking_id")), "price") + "/小时");
        v.addProperty("flag", integer(note, "payment_status", 0));
        // the arrears screens read an unpaid record's payment_status as 0 parking now, 1 under appeal, 2 owed
        if (str(note, "payment_status").equals("0")) {
            v.addProperty("payment_status", str(note, "status").equals("1") ? "0" : integer(note, "appeal_status", 0) == 1 ? "1" : "2");
        }
        return v;
    }

    /** Creates the records of one parked car: two unpaid finished, one running, two paid. */
    private static JsonObject parkCar(Call c) {
        JsonObject user = c.store.find("users", "mobile", c.s("mobile"));
        if (user == null) throw refuse("该手机号未注册");
        JsonObject car = c.store.find("cars", "user_id", str(user, "user_id"));
        String mobile = str(user, "mobile");
        String carNo = car != null ? str(car, "car_no") : "粤B" + mobile.substring(Math.max(0, mobile.length() - 5));
        long now = System.currentTimeMillis();
        Object[][] plan = {{"103", "s1031", 72, 2, "0"}, {"101", "s1011", 48, 3, "0"}, {"103", "s1032", 1, 0, "0"},
                {"102", "", 120, 2, "1"}, {"101", "s1012", 96, 1, "1"}};
        List<JsonObject> made = new ArrayList<>();
        for (Object[] p : plan) {
            JsonObject park = ParkingApi.park(c.store, (String) p[0]);
            long start = now - (Integer) p[2] * HOUR - 10 * 60000L;
            JsonObject note = newNote(c.store, str(user, "user_id"), carNo, park, (String) p[1], start, (Integer) p[3] == 0 ? 0 : start + (Integer) p[3] * HOUR);
            note.addProperty("payment_status", (String) p[4]);
            if (p[4].equals("1")) note.addProperty("integral", (int) number(note, "fee"));
            made.add(note);
        }
        return Api.list(made);
    }

    /** A record of the car carNo on the park's berth spaceId ("" for none), finished at end, or running when end is 0. */
    private static JsonObject newNote(Store s, String userId, String carNo, JsonObject park, String spaceId, long start, long end) {
        boolean runs = end == 0;
        JsonObject note = s.insert("notes", "notes_id", obj("user_id", userId, "car_no", carNo,
                "parking_id", str(park, "parking_id"), "parking_name", str(park, "parking_name"), "parking_address", str(park, "parking_address"),
                "spaces_id", spaceId, "spaces_mark", spaceId.equals("") ? "" : str(s.find("spaces", "spaces_id", spaceId), "spaces_number"),
                "car_no_imgUrl", "img1", "start_millis", start, "end_millis", end,
                "start_time", Store.format(new Date(start), "yyyy-MM-dd HH:mm:ss"), "end_time", runs ? "" : Store.format(new Date(end), "yyyy-MM-dd HH:mm:ss"),
                "status", runs ? "1" : "2", "payment_status", "0", "integral", 0, "isEvaluated", 0));
        note.addProperty("fee", runs ? 0 : (end - start) / HOUR * number(park, "price"));
        return note;
    }

    // ---- payments ----

    /** Pays records, less a coupon the user holds. */
    private static JsonObject payNotes(Call c, List<JsonObject> notes, int payType) {
        if (notes.isEmpty()) throw refuse("没有需要缴费的记录");
        double due = 0;
        JsonArray ids = new JsonArray();
        for (JsonObject note : notes) {
            if (str(note, "payment_status").equals("1")) throw refuse("该记录已缴费");
            due += fee(c.store, note);
            ids.add(str(note, "notes_id"));
        }
        JsonObject extra = obj("notes", ids);
        if (c.has("coupon_id")) {
            JsonObject coupon = c.store.owned("coupons", "coupon_id", c.s("coupon_id"), c.userId(), "优惠券不可用");
            if (integer(coupon, "status", 0) != 1 || number(coupon, "min_fee") > due) throw refuse("优惠券不可用");
            due -= number(coupon, "amount");
            extra.addProperty("coupon_id", c.s("coupon_id"));
        }
        return charge(c, "notes", due, payType, extra);
    }

    private static JsonObject buyVoice(Call c, int payType) {
        if (c.d("money") <= 0) throw refuse("金额有误");
        return charge(c, "voice", c.d("money"), payType, obj("voice_type", c.i("type", 0)));
    }

    /**
     * Records a payment of amount. By balance (refused when it doesn't cover it) or card it is applied at once;
     * by Alipay (2), WeChat (3) or UnionPay (4) it stays pending with the payment_param the app hands to the SDK.
     */
    static JsonObject charge(Call c, String kind, double amount, int payType, JsonObject extra) {
        JsonObject user = c.user();
        amount = cents(Math.max(0, amount));
        if (payType == BALANCE && number(user, "balance") < amount) throw refuse("余额不足，请先充值");
        if (payType != BALANCE && payType != CARD && (payType < 2 || payType > 4)) throw refuse("请选择支付方式");
        JsonObject payment = c.store.insert("payments", "payment_id", obj("user_id", c.userId(), "kind", kind, "amount", amount,
                "pay_type", payType, "status", "0", "create_time", Store.now()));
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) payment.add(e.getKey(), e.getValue());
        String id = str(payment, "payment_id");
        if (payType == BALANCE || payType == CARD || amount == 0) {
            if (payType == BALANCE) user.addProperty("balance", cents(number(user, "balance") - amount));
            apply(c.store, payment);
            return ok(obj("type", 0, "payment_id", id, "balance", number(user, "balance")));
        }
        return ok(obj("type", payType, "payment_id", id, "payment_param", param(payType, id, amount)));
    }

    private static String param(int payType, String id, double amount) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // This Alipay order string has no sign or sign_type, which the Alipay SDK expects on an
        // order string built by the merchant's server.
        if (payType == 2) return "partner=\"iparking\"&out_trade_no=\"" + id + "\"&subject=\"iparking\"&total_fee=\"" + String.format("%.2f", amount) + "\"";
        // The sign here is the hex of String.hashCode over the id and time. WeChat Pay's sign is
        // instead an MD5 or HMAC-SHA256 digest of the sorted parameters with the merchant key. The
        // package field of a WeChat app payment request is also not sent.
        if (payType == 3) return "<xml><appid>wxiparking</appid><noncestr>" + id + time + "</noncestr><partnerid>iparking</partnerid><prepayid>"
                + id + "</prepayid><sign>" + Integer.toHexString((id + time).hashCode()) + "</sign><timestamp>" + time + "</timestamp></xml>";
        return id;
    }

    /** What a paid payment does: credits a top-up, settles records (and its coupon), starts or extends a monthly pass, or unlocks the voice pack. */
    static void apply(Store s, JsonObject payment) {
        JsonObject user = s.find("users", "user_id", str(payment, "user_id"));
        double amount = number(payment, "amount");
        String kind = str(payment, "kind");
        if (kind.equals("recharge")) {
            user.addProperty("balance", cents(number(user, "balance") + amount));
            s.insert("charges", "charge_id", obj("user_id", str(user, "user_id"), "amount", amount, "type", 2, "charge_time", Store.now()));
        } else if (kind.equals("notes")) {
            for (JsonElement id : payment.getAsJsonArray("notes")) {
                JsonObject note = note(s, id.getAsString());
                if (str(note, "status").equals("1")) {
                    note.addProperty("fee", fee(s, note));
                    note.addProperty("end_millis", System.currentTimeMillis());
                    note.addProperty("end_time", Store.now());
                    note.addProperty("status", "2");
                }
                note.addProperty("payment_status", "1");
                note.addProperty("integral", (int) number(note, "fee"));
            }
            JsonObject coupon = s.find("coupons", "coupon_id", str(payment, "coupon_id"));
            if (coupon != null) coupon.addProperty("status", 2);
            AccountApi.addPoints(s, user, "integral2", (int) amount);
        } else if (kind.equals("month")) {
            BookingApi.startMonth(s, payment);
        } else if (kind.equals("voice")) {
            user.addProperty("voice_paid", 1);
            user.addProperty("voice_status", 1);
        }
        payment.addProperty("status", "1");
    }
}
