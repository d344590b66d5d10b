// Stand-in of the app's back end: top-up records, bank cards, pay password, coupons, points and invoices.
package iparking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static iparking.server.Api.*;

final class WalletApi {

    private WalletApi() {
    }

    private static final int PAY_PASSWORD = 4;

    static void register(Map<String, Route> r) {
        r.put("/mobile/user/chargeList.do", c -> {
            List<JsonObject> rows = ParkingApi.newestFirst(c.store.where("charges", "user_id", c.userId()), "charge_time");
            double sum = 0;
            for (JsonObject row : rows) sum += number(row, "amount");
            JsonObject o = page(rows, c);
            o.addProperty("total", String.format("%.2f", sum));
            return o;
        });
        // bank cards: the bank's page binds a card through the stand-in's own /stub/bindCard; the app masks all but
        // the last four digits itself
        r.put("/mobile/user/bankCardList.do", c -> page(c.store.where("cards", "user_id", c.userId()), c));
        r.put("/mobile/bindingCard/openCard.do", c -> {
            String bank = c.need("bank_name", "请选择银行");
            if (c.store.find("banks", "bank_name", bank) == null) throw refuse("暂不支持该银行");
            String page = "<html><body><h3>" + bank + " 快捷支付开通</h3><form method=\"get\" action=\"" + c.store.root + "/stub/bindCard\">"
                    + "<input type=\"hidden\" name=\"sign_id\" value=\"" + c.s("sign_id") + "\"><input type=\"hidden\" name=\"bank_name\" value=\"" + bank + "\">"
                    + "卡号 <input name=\"card_number\"> <input type=\"submit\" value=\"开通\"></form></body></html>";
            return ok(obj("result", page));
        });
        r.put("/stub/bindCard", c -> {
            String number = c.need("card_number", "请输入卡号");
            if (!number.matches("\\d{12,19}")) throw refuse("卡号有误");
            return ok(c.store.insert("cards", "card_id", obj("user_id", c.userId(), "bank_name", c.need("bank_name", "请选择银行"),
                    "card_number", number.substring(number.length() - 4))));
        });
        r.put("/mobile/bindingCard/deleteCard.do", c -> {
            c.store.table("cards").remove(c.store.owned("cards", "card_id", c.s("card_id"), c.userId(), "银行卡不存在"));
            return done();
        });
        // pay password: set with an SMS code (fun_type 4), change knowing the old one, or reset after a checked code
        r.put("/mobile/user/cardPassword.do", c -> {
            String stored = str(c.user(), "bank_password");
            if (!c.has("password")) return ok(obj("has_password", stored.isEmpty() ? 0 : 1));
            if (stored.isEmpty()) throw refuse("请先设置支付密码");
            if (!matches(stored, c.s("password"))) throw refuse("支付密码错误");
            return done();
        });
        r.put("/mobile/user/checkCode.do", c -> {
            if (!c.store.codeMatches(str(c.user(), "mobile"), PAY_PASSWORD, c.s("valCode"))) throw refuse("验证码错误");
            c.user().addProperty("pay_code_checked", 1);
            return done();
        });
        r.put("/mobile/user/addCardPassword.do", c -> {
            String mobile = str(c.user(), "mobile");
            if (!c.store.codeMatches(mobile, PAY_PASSWORD, c.s("valCode"))) throw refuse("验证码错误");
            setPayPassword(c, c.s("password"));
            c.store.codes.remove(mobile + "/" + PAY_PASSWORD);
            return done();
        });
        r.put("/mobile/user/changeCardPassword.do", c -> {
            JsonObject user = c.user();
            if (c.i("type", 1) == 2) {
                if (integer(user, "pay_code_checked", 0) != 1) throw refuse("请先验证短信验证码");
                c.store.codes.remove(str(user, "mobile") + "/" + PAY_PASSWORD);
            } else if (!matches(str(user, "bank_password"), c.s("old_pd"))) {
                throw refuse("原支付密码错误");
            }
            setPayPassword(c, c.s("new_pd"));
            return done();
        });
        // coupons
        r.put("/mobile/user/myCouponList.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coupon : c.store.where("coupons", "user_id", c.userId())) {
                if (c.i("status", 4) == 4 || c.i("status", 4) == integer(coupon, "status", 0)) rows.add(coupon);
            }
            return page(rows, c);
        });
        r.put("/mobile/user/myAvailableCouponList.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coupon : c.store.where("coupons", "user_id", c.userId())) {
                if (integer(coupon, "status", 0) == 1 && number(coupon, "min_fee") <= c.d("fee")) rows.add(coupon);
            }
            JsonObject o = list(rows);
            // the settlement screen shows rs as the number of coupons that fit
            o.addProperty("rs", rows.size());
            return o;
        });
        r.put("/mobile/user/updateAutomaticUse.do", c -> {
            for (JsonElement e : c.array("coupon_list")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject coupon = c.store.owned("coupons", "coupon_id", str(item, "coupon_id"), c.userId(), "优惠券不存在");
                coupon.addProperty("is_automatic_use", integer(item, "is_automatic_use", 0));
            }
            return done();
        });
        // points
        r.put("/mobile/integral/integralList.do", c -> {
            JsonObject user = c.user();
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_MONTH, 1 - c.i("days", 30));
            String first = Store.format(from.getTime(), "yyyy-MM-dd");
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject day : c.store.where("integrals", "user_id", c.userId())) if (str(day, "day").compareTo(first) >= 0) days.add(day);
            JsonObject o = list(ParkingApi.newestFirst(days, "day"));
            o.addProperty("day", days.size());
            o.addProperty("is_sign", AccountApi.signedToday(c.store, c.userId()) ? 1 : 0);
            o.addProperty("integral", integer(user, "integral", 0));
            o.addProperty("sign_days", signDays(c.store, c.userId()));
            o.addProperty("user_img", str(user, "user_img"));
            return o;
        });
        r.put("/mobile/integral/signOn.do", c -> {
            if (AccountApi.signedToday(c.store, c.userId())) throw refuse("今天已经签到过了");
            AccountApi.addPoints(c.store, c.user(), "integral3", (int) c.store.setting("sign_points"));
            return ok(view(c.user(), "integral"));
        });
        // invoices
        r.put("/mobile/user/invoiceStat.do", c -> {
            double consumed = consumed(c.store, c.userId());
            return ok(obj("consumption_money", String.format("%.2f", consumed),
                    "invoice_money", String.format("%.2f", consumed - invoiced(c.store, c.userId())),
                    "invoice_limit_money", String.format("%.0f", c.store.setting("invoice_limit_money"))));
        });
        r.put("/mobile/user/invoiceContent.do", c -> {
            JsonObject o = done();
            o.add("list", c.store.settings.get("invoice_contents"));
            return o;
        });
        r.put("/mobile/user/invoiceList.do", c -> page(ParkingApi.newestFirst(c.store.where("invoices", "user_id", c.userId()), "create_time"), c));
        r.put("/mobile/user/invoiceAdd.do", WalletApi::saveInvoice);
        r.put("/mobile/user/invoiceUpdate.do", WalletApi::saveInvoice);
        r.put("/stub/sendInvoice", c -> {
            JsonObject invoice = c.store.find("invoices", "invoice_id", c.s("invoice_id"));
            if (invoice == null) throw refuse("发票不存在");
            invoice.addProperty("status", 2);
            invoice.addProperty("express_name", "顺丰速运");
            invoice.addProperty("express_no", "SF" + str(invoice, "invoice_id") + "0001");
            return ok(invoice);
        });
    }

    /** Adds an invoice request, or changes one still in progress (status 1) when invoice_id is given. */
    private static JsonObject saveInvoice(Call c) {
        JsonObject invoice = c.has("invoice_id") ? c.store.owned("invoices", "invoice_id", c.s("invoice_id"), c.userId(), "发票不存在") : null;
        if (invoice != null && integer(invoice, "status", 1) == 2) throw refuse("发票已开具，不能修改");
        int type = c.i("invoice_type", 2);
        if (type == 1) c.need("invoice_title", "请填写公司名称");
        JsonObject fields = obj("invoice_type", type, "invoice_title", c.s("invoice_title"),
                "invoice_content", c.need("invoice_content", "请选择发票内容"), "linkman", c.need("linkman", "请填写联系人"),
                "phone", c.need("phone", "请填写联系电话"), "address", c.need("address", "请选择地址"), "money", c.d("money"));
        double limit = c.store.setting("invoice_limit_money");
        double available = consumed(c.store, c.userId()) - invoiced(c.store, c.userId()) + (invoice == null ? 0 : number(invoice, "money"));
        if (c.d("money") < limit) throw refuse("满" + String.format("%.0f", limit) + "元可开具发票");
        if (c.d("money") > available + 0.001) throw refuse("开票金额超出可开票金额");
        if (invoice == null) {
            invoice = c.store.insert("invoices", "invoice_id", obj("user_id", c.userId(), "status", 1, "create_time", Store.now()));
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) invoice.add(e.getKey(), e.getValue());
        return ok(invoice);
    }

    /** What the user paid for parking and the voice pack. */
    private static double consumed(Store s, String userId) {
        double sum = 0;
        for (JsonObject p : s.where("payments", "user_id", userId)) {
            if (str(p, "status").equals("1") && !str(p, "kind").equals("recharge")) sum += number(p, "amount");
        }
        return sum;
    }

    private static double invoiced(Store s, String userId) {
        double sum = 0;
        for (JsonObject i : s.where("invoices", "user_id", userId)) sum += number(i, "money");
        return sum;
    }

    /** Days signed in a row, up to today (or yesterday while today is not signed yet). */
    private static int signDays(Store s, String userId) {
        Calendar day = Calendar.getInstance();
        if (!AccountApi.signedToday(s, userId)) day.add(Calendar.DAY_OF_MONTH, -1);
        int count = 0;
        for (; AccountApi.signedOn(s, userId, Store.format(day.getTime(), "yyyy-MM-dd")); day.add(Calendar.DAY_OF_MONTH, -1)) count++;
        return count;
    }

    private static void setPayPassword(Call c, String password) {
        if (!password.matches("\\d{6}")) throw refuse("请输入6位数字支付密码");
        c.user().addProperty("bank_password", md5(password));
        c.user().remove("pay_code_checked");
    }

    private static boolean matches(String stored, String given) {
        return !stored.isEmpty() && (stored.equals(given) || stored.equals(md5(given)));
    }

    /** Lower-case hex MD5, as the app compares the profile's bank_password. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
