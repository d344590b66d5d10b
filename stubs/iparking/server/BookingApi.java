// Stand-in of the app's back end: bookings of public parks, days leased on private spaces, renting out one's own space, and monthly passes.
package iparking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static iparking.server.Api.*;

final class BookingApi {

    private BookingApi() {
    }

    /** Leases the seed's private spaces for their lease_days from today, 08:00 to 20:00 at their price. */
    static void seed(Store s) {
        for (JsonObject space : s.table("spaces")) {
            for (int d = 0; d < integer(space, "lease_days", 0); d++) {
                String day = day(d);
                s.insert("leases", "lease_id", obj("spaces_id", str(space, "spaces_id"), "parking_id", str(space, "parking_id"),
                        "start_time", day + " 08:00:00", "end_time", day + " 20:00:00", "price", integer(space, "price", 0), "status", "1"));
            }
        }
    }

    static void register(Map<String, Route> r) {
        // bookings of public parks: each day freezes the park's forzen_cost from the balance
        r.put("/mobile/bespeak/bespeakDays.do", c -> {
            JsonObject o = done();
            o.add("list", json(offeredDays(c, bookable(c))));
            return o;
        });
        r.put("/mobile/bespeak/bespeakAdd.do", c -> {
            JsonObject park = bookable(c);
            List<String> offered = offeredDays(c, park);
            List<String> days = new ArrayList<>();
            for (JsonElement e : c.array("bespeak_days")) {
                String day = e.getAsString();
                if (!offered.contains(day.substring(0, 10) + " 00:00:00")) throw refuse(day.substring(0, 10) + " 不可预约");
                days.add(day.length() == 16 ? day + ":00" : day);
            }
            if (days.isEmpty()) throw refuse("请选择预约日期");
            double frozen = number(park, "forzen_cost");
            JsonObject shortfall = shortfall(c, frozen * days.size());
            if (shortfall != null) return shortfall;
            JsonObject user = c.user();
            user.addProperty("balance", cents(number(user, "balance") - frozen * days.size()));
            user.addProperty("frozen_cost", cents(number(user, "frozen_cost") + frozen * days.size()));
            for (String day : days) book(c, park, day, frozen, "");
            return done();
        });
        r.put("/mobile/bespeak/bespeakList.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : c.store.where("bespeaks", "user_id", c.userId())) {
                if (c.i("status", 5) == 5 || c.s("status").equals(str(b, "status"))) rows.add(b);
            }
            return page(ParkingApi.newestFirst(rows, "start_time"), c);
        });
        r.put("/mobile/bespeak/bespeakCancelOrDelete.do", c -> {
            JsonObject b = c.store.owned("bespeaks", "bespeak_id", c.s("bespeak_id"), c.userId(), "预约不存在");
            boolean active = str(b, "status").equals("1");
            if (c.s("type").equals("1")) {
                if (!active) throw refuse("该预约不能取消");
                cancel(c.store, c.user(), b);
            } else {
                if (active) throw refuse("请先取消预约");
                c.store.table("bespeaks").remove(b);
            }
            return done();
        });
        r.put("/mobile/bespeak/bespeakInfro.do", c -> {
            JsonObject last = null;
            for (JsonObject b : ParkingApi.newestFirst(c.store.where("bespeaks", "user_id", c.userId()), "start_time")) {
                if (str(b, "status").equals("1")) last = b;
            }
            return last == null ? empty("暂无预约") : ok(last);
        });
        // days leased on a private space
        r.put("/mobile/myBespeak/bespeakUI.do", c -> {
            JsonObject space = space(c.store, c.has("spaces_id") ? c.s("spaces_id") : c.s("paces_id"));
            JsonObject park = ParkingApi.park(c.store, str(space, "parking_id"));
            JsonArray pictures = space.has("pictures") ? space.getAsJsonArray("pictures") : park.getAsJsonArray("headFigures");
            return ok(obj("spaces_id", str(space, "spaces_id"), "spaces_number", str(space, "spaces_number"),
                    "headFigureList", pictures, "beaspeakList", leasesFrom(c.store, str(space, "spaces_id"), day(0))));
        });
        r.put("/mobile/myBespeak/addLeaseBespeak.do", c -> {
            List<JsonObject> leases = new ArrayList<>();
            double total = 0;
            for (JsonElement e : c.array("lease_ids")) {
                JsonObject lease = c.store.find("leases", "lease_id", str(e.getAsJsonObject(), "lease_id"));
                if (lease == null || !str(lease, "status").equals("1")) throw refuse("所选日期已被预约");
                leases.add(lease);
                total += number(lease, "price");
            }
            if (leases.isEmpty()) throw refuse("请添加预约时间");
            JsonObject shortfall = shortfall(c, total);
            if (shortfall != null) return shortfall;
            JsonObject user = c.user();
            user.addProperty("balance", cents(number(user, "balance") - total));
            for (JsonObject lease : leases) {
                lease.addProperty("status", "2");
                lease.addProperty("user_id", c.userId());
                lease.addProperty("mobile", str(user, "mobile"));
                lease.addProperty("settle_fee", String.format("%.2f", number(lease, "price")));
                book(c, ParkingApi.park(c.store, str(lease, "parking_id")), str(lease, "start_time"), 0, str(lease, "lease_id"));
            }
            c.store.insert("payments", "payment_id", obj("user_id", c.userId(), "kind", "lease", "amount", total, "pay_type", PayApi.BALANCE,
                    "status", "1", "create_time", Store.now()));
            return done();
        });
        // renting out the spaces the property registry lists under the user's mobile
        r.put("/mobile/spaceslease/villagesOfUser.do", c -> {
            Map<String, JsonObject> villages = new LinkedHashMap<>();
            for (JsonObject space : mySpaces(c)) {
                JsonObject park = ParkingApi.park(c.store, str(space, "parking_id"));
                JsonObject village = villages.computeIfAbsent(str(park, "parking_id"), k -> obj("parking_id", k,
                        "parking_name", str(park, "parking_name"), "userSpaceList", new JsonArray()));
                village.getAsJsonArray("userSpaceList").add(obj("spaces_id", str(space, "spaces_id"), "spaces_number",
                        str(space, "spaces_number"), "leaseList", leasesFrom(c.store, str(space, "spaces_id"), day(0))));
            }
            return list(villages.values());
        });
        r.put("/mobile/spaceslease/mySpacesList.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject space : mySpaces(c)) {
                JsonObject park = ParkingApi.park(c.store, str(space, "parking_id"));
                JsonObject row = view(space, "spaces_id", "parking_id", "spaces_number", "status");
                for (String key : new String[]{"parking_name", "parking_address", "property_phone"}) row.add(key, park.get(key));
                int leased = 0;
                for (JsonObject lease : c.store.where("leases", "spaces_id", str(space, "spaces_id"))) leased += str(lease, "status").equals("2") ? 1 : 0;
                row.addProperty("leaseCount", leased);
                row.add("list", space.has("pictures") ? space.get("pictures") : new JsonArray());
                rows.add(row);
            }
            return list(rows);
        });
        r.put("/mobile/spaceslease/mySpacesLeaseList.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject space : mySpaces(c)) {
                if (!c.has("spaces_id") || c.s("spaces_id").equals(str(space, "spaces_id"))) rows.addAll(leasesFrom(c.store, str(space, "spaces_id"), day(0)));
            }
            return list(rows);
        });
        r.put("/mobile/spaceslease/addLease.do", c -> {
            for (JsonElement e : c.array("spaces_leases")) {
                JsonObject day = e.getAsJsonObject();
                JsonObject space = mySpace(c, str(day, "spaces_id"));
                String start = full(str(day, "start_time"));
                for (JsonObject lease : c.store.where("leases", "spaces_id", str(space, "spaces_id"))) {
                    if (str(lease, "start_time").startsWith(start.substring(0, 10))) throw refuse(start.substring(0, 10) + " 已发布");
                }
                c.store.insert("leases", "lease_id", obj("spaces_id", str(space, "spaces_id"), "parking_id", str(space, "parking_id"),
                        "start_time", start, "end_time", full(str(day, "end_time")), "price", integer(day, "price", 0), "status", "1"));
            }
            if (c.has("spaces_id")) updateSpace(c);
            return done();
        });
        r.put("/mobile/spaceslease/modifyLease.do", c -> {
            for (JsonElement e : c.array("spaces_leases")) {
                JsonObject change = e.getAsJsonObject();
                JsonObject lease = myLease(c, str(change, "lease_id"));
                if (str(change, "type").equals("1")) {
                    c.store.table("leases").remove(lease);
                } else {
                    lease.addProperty("start_time", full(str(change, "start_time")));
                    lease.addProperty("end_time", full(str(change, "end_time")));
                    lease.addProperty("price", integer(change, "price", 0));
                }
            }
            return done();
        });
        r.put("/mobile/spaceslease/deleteLease.do", c -> {
            c.store.table("leases").remove(myLease(c, c.s("lease_id")));
            return done();
        });
        r.put("/mobile/spaceslease/updateLeaseStatus.do", c -> {
            // the app sends the space's id as lease_id: the space is opened (1) or closed (0) for leasing
            JsonObject lease = c.store.find("leases", "lease_id", c.s("lease_id"));
            JsonObject target = lease != null ? myLease(c, c.s("lease_id")) : mySpace(c, c.s("lease_id"));
            target.addProperty("status", c.s("status"));
            return done();
        });
        r.put("/mobile/spaceslease/modifyMySapaces.do", c -> {
            updateSpace(c);
            return done();
        });
        r.put("/mobile/spaceslease/mySpacesLeasedHistory.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            double income = 0;
            for (JsonObject space : mySpaces(c)) {
                for (JsonObject lease : c.store.where("leases", "spaces_id", str(space, "spaces_id"))) {
                    String day = str(lease, "start_time").substring(0, 10);
                    if (!str(lease, "status").equals("2") || (c.has("start_date") && day.compareTo(c.s("start_date")) < 0)
                            || (c.has("end_date") && day.compareTo(c.s("end_date")) > 0)) continue;
                    JsonObject row = view(lease, "spaces_id", "parking_id", "start_time", "end_time", "settle_fee", "mobile");
                    row.addProperty("spaces_number", str(space, "spaces_number"));
                    row.addProperty("parking_name", str(ParkingApi.park(c.store, str(space, "parking_id")), "parking_name"));
                    row.addProperty("lease_status", day.compareTo(day(0)) < 0 ? 2 : 1);
                    rows.add(row);
                    income += number(lease, "settle_fee");
                }
            }
            JsonObject o = page(ParkingApi.newestFirst(rows, "start_time"), c);
            JsonObject object = obj("income", String.format("%.2f", income));
            object.add("list", o.has("list") ? o.remove("list") : new JsonArray());
            o.add("object", object);
            return o;
        });
        // monthly passes: a park's daily month_charge times the days; type 1 buys, type 2 renews a valid pass
        r.put("/mobile/monthOrder/detail.do", c -> {
            JsonObject pass = c.has("month_parking_id") ? c.store.owned("months", "month_parking_id", c.s("month_parking_id"), c.userId(), "包月订单不存在") : null;
            JsonObject park = ParkingApi.park(c.store, pass != null ? str(pass, "parking_id") : c.s("parking_id"));
            int monthType = pass != null ? integer(pass, "month_type", 1) : c.i("type", 1);
            if (number(park, "month_charge") <= 0) throw refuse("该停车场暂无包月");
            if (pass == null) pass = validPass(c, park, monthType);
            // a bank card payment that follows buys or renews this pass
            c.user().addProperty("settling_month", str(park, "parking_id"));
            c.user().addProperty("settling_month_type", monthType);
            JsonObject o = view(park, "parking_id", "parking_name", "parking_address", "parking_stars", "data_type", "is_pay", "charging_pile",
                    "bespeak", "iscoupon", "stagger", "city_id");
            o.addProperty("month_charge_amount", number(park, "month_charge"));
            o.addProperty("city_name", str(c.store.find("cities", "city_id", str(park, "city_id")), "city_name"));
            int parks = 0, spaces = 0, free = 0, charging = 0, piles = 0;
            for (JsonObject p : c.store.table("parkings")) {
                if (monthType == 2 ? !str(p, "city_id").equals(str(park, "city_id")) || number(p, "month_charge") <= 0 : p != park) continue;
                parks++;
                spaces += integer(p, "total_spaces", 0);
                free += integer(p, "spaceNum", 0);
                charging += integer(p, "charging_pile", 0) == 1 ? 1 : 0;
                if (p.has("chargingEquipment")) piles += c.store.where("piles", "config_id", str(p.getAsJsonObject("chargingEquipment"), "config_id")).size();
            }
            o.addProperty("total_parking", parks);
            o.addProperty("total_spaces", spaces);
            o.addProperty("unuse_spaces", free);
            o.addProperty("total_charge_parking", charging);
            o.addProperty("total_charge_spaces", piles);
            if (pass != null) {
                for (String key : new String[]{"payment_id", "month_parking_id", "start_time_str", "end_time_str"}) o.add(key, pass.get(key));
                o.addProperty("month_charge_day", daysBetween(str(pass, "start_time_str"), str(pass, "end_time_str")) + 1);
            }
            return ok(o);
        });
        Route payMonth = c -> {
            JsonObject extra = monthOrder(c, ParkingApi.park(c.store, c.s("parking_id")), c.i("month_type", 1), c.i("type", 1), c.s("start_time"), c.s("end_time"));
            if (Math.abs(c.d("money") - number(extra, "amount")) > 0.01) throw refuse("金额有误");
            return PayApi.charge(c, "month", number(extra, "amount"), c.i("pay_type", PayApi.BALANCE), extra);
        };
        r.put("/mobile/monthOrder/pay.do", payMonth);
        r.put("/mobile/monthOrder/balancePay.do", payMonth);
        r.put("/mobile/monthOrder/notesPay.do", r.get("/mobile/payment/ordersPay.do"));
        r.put("/mobile/monthOrder/list.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pass : c.store.where("months", "user_id", c.userId())) {
                JsonObject row = view(pass);
                row.addProperty("month_status", str(pass, "end_time_str").compareTo(day(0)) >= 0 ? 1 : 0);
                rows.add(0, row);
            }
            return page(rows, c);
        });
    }

    // ---- monthly passes ----

    /** 0: the park sells no pass, 1: it does, 2: the signed-in user holds a valid one there. */
    static int monthState(Call c, JsonObject park) {
        if (number(park, "month_charge") <= 0) return 0;
        return c.user != null && (validPass(c, park, 1) != null || validPass(c, park, 2) != null) ? 2 : 1;
    }

    /** The user's pass of this type covering the park (type 2: its city) that has not ended, or null. */
    private static JsonObject validPass(Call c, JsonObject park, int monthType) {
        for (JsonObject pass : c.store.where("months", "user_id", c.userId())) {
            boolean covers = monthType == 2 ? str(pass, "city_id").equals(str(park, "city_id")) : str(pass, "parking_id").equals(str(park, "parking_id"));
            if (covers && integer(pass, "month_type", 1) == monthType && str(pass, "end_time_str").compareTo(day(0)) >= 0) return pass;
        }
        return null;
    }

    /** The payment's details of a purchase (start to end) or a renewal (to a later end), with its amount. */
    private static JsonObject monthOrder(Call c, JsonObject park, int monthType, int type, String start, String end) {
        double price = number(park, "month_charge");
        if (price <= 0) throw refuse("该停车场暂无包月");
        JsonObject pass = validPass(c, park, monthType);
        int days;
        if (type == 2) {
            if (pass == null) throw refuse("没有可续费的包月");
            if (end.compareTo(str(pass, "end_time_str")) <= 0) throw refuse("请选择续约日期");
            days = daysBetween(str(pass, "end_time_str"), end);
            start = str(pass, "start_time_str");
        } else {
            if (pass != null) throw refuse("该停车场已包月，请续费");
            if (start.compareTo(day(0)) < 0 || end.compareTo(start) < 0) throw refuse("包月日期有误");
            days = daysBetween(start, end) + 1;
        }
        return obj("parking_id", str(park, "parking_id"), "city_id", str(park, "city_id"), "month_type", monthType, "type", type,
                "month_parking_id", pass == null ? "" : str(pass, "month_parking_id"), "start_time_str", start, "end_time_str", end,
                "amount", cents(days * price));
    }

    /** A bank card payment of the pass last opened: its money buys (from today) or renews as many days. */
    static JsonObject payMonthByCard(Call c) {
        JsonObject park = ParkingApi.park(c.store, str(c.user(), "settling_month"));
        int monthType = integer(c.user(), "settling_month_type", 1);
        int days = (int) Math.round(c.d("money") / number(park, "month_charge"));
        if (days <= 0) throw refuse("金额有误");
        JsonObject pass = validPass(c, park, monthType);
        JsonObject extra = pass != null ? monthOrder(c, park, monthType, 2, "", plusDays(str(pass, "end_time_str"), days))
                : monthOrder(c, park, monthType, 1, day(0), plusDays(day(0), days - 1));
        return PayApi.charge(c, "month", number(extra, "amount"), PayApi.CARD, extra);
    }

    /** What a paid monthly payment does: a new pass, or a later end of the one renewed. */
    static void startMonth(Store s, JsonObject payment) {
        JsonObject pass = s.find("months", "month_parking_id", str(payment, "month_parking_id"));
        if (pass == null) {
            pass = s.insert("months", "month_parking_id", view(payment, "user_id", "parking_id", "city_id", "month_type", "start_time_str"));
            pass.addProperty("city_name", str(s.find("cities", "city_id", str(payment, "city_id")), "city_name"));
        }
        pass.add("end_time_str", payment.get("end_time_str"));
        pass.add("type", payment.get("type"));
        pass.add("payment_id", payment.get("payment_id"));
    }

    private static int daysBetween(String from, String to) {
        return (int) Math.round((date(to).getTime() - date(from).getTime()) / 86400000.0);
    }

    private static String plusDays(String day, int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date(day));
        cal.add(Calendar.DAY_OF_MONTH, n);
        return Store.format(cal.getTime(), "yyyy-MM-dd");
    }

    private static java.util.Date date(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day);
        } catch (ParseException e) {
            throw refuse("日期有误");
        }
    }

    // ---- bookings ----

    private static JsonObject bookable(Call c) {
        JsonObject park = ParkingApi.park(c.store, c.s("parking_id"));
        if (integer(park, "bespeak", 0) != 1 || integer(park, "data_type", 0) == 2 || integer(park, "bespeak_spaces_num", 0) <= 0) {
            throw refuse("该停车场暂不支持预约");
        }
        return park;
    }

    /** The next bespeak_days days, less those the user already booked at this park. */
    private static List<String> offeredDays(Call c, JsonObject park) {
        List<String> days = new ArrayList<>();
        for (int d = 0; d < c.store.setting("bespeak_days"); d++) {
            boolean taken = false;
            for (JsonObject b : c.store.where("bespeaks", "user_id", c.userId())) {
                taken |= str(b, "status").equals("1") && str(b, "parking_id").equals(str(park, "parking_id")) && str(b, "start_time").startsWith(day(d));
            }
            if (!taken) days.add(day(d) + " 00:00:00");
        }
        return days;
    }

    /** The rs 1 answer with errCode E009 and the arrearage the app reads when the balance doesn't cover amount. */
    private static JsonObject shortfall(Call c, double amount) {
        double balance = number(c.user(), "balance");
        if (balance >= amount) return null;
        JsonObject o = done();
        o.addProperty("errCode", "E009");
        o.addProperty("msg", "余额不足");
        o.addProperty("arrearage", String.format("%.2f", amount - balance));
        return o;
    }

    private static void book(Call c, JsonObject park, String startTime, double frozen, String leaseId) {
        c.store.insert("bespeaks", "bespeak_id", obj("user_id", c.userId(), "parking_id", str(park, "parking_id"),
                "parking_name", str(park, "parking_name"), "parking_kind", str(park, "parking_kind"), "data_type", str(park, "data_type"),
                "latitude", number(park, "latitude"), "longitude", number(park, "longitude"), "parking_rule", str(park, "charge_description"),
                "start_time", startTime, "time", startTime, "status", "1", "frozen", frozen, "lease_id", leaseId));
    }

    /** Cancels an active booking: the frozen amount goes back to the balance and a leased day is free again. */
    private static void cancel(Store s, JsonObject user, JsonObject b) {
        double frozen = number(b, "frozen");
        user.addProperty("balance", cents(number(user, "balance") + frozen));
        user.addProperty("frozen_cost", cents(number(user, "frozen_cost") - frozen));
        JsonObject lease = s.find("leases", "lease_id", str(b, "lease_id"));
        if (lease != null) {
            user.addProperty("balance", cents(number(user, "balance") + number(lease, "price")));
            lease.addProperty("status", "1");
            for (String key : new String[]{"user_id", "mobile", "settle_fee"}) lease.remove(key);
        }
        b.addProperty("status", "2");
    }

    // ---- spaces and leases ----

    private static JsonObject space(Store s, String spacesId) {
        JsonObject space = s.find("spaces", "spaces_id", spacesId);
        if (space == null) throw refuse("车位不存在");
        return space;
    }

    private static List<JsonObject> mySpaces(Call c) {
        return c.store.where("spaces", "owner_mobile", str(c.user(), "mobile"));
    }

    private static JsonObject mySpace(Call c, String spacesId) {
        JsonObject space = space(c.store, spacesId);
        if (!str(space, "owner_mobile").equals(str(c.user(), "mobile"))) throw refuse("不是您的车位");
        return space;
    }

    private static JsonObject myLease(Call c, String leaseId) {
        JsonObject lease = c.store.find("leases", "lease_id", leaseId);
        if (lease == null) throw refuse("发布记录不存在");
        mySpace(c, str(lease, "spaces_id"));
        if (str(lease, "status").equals("2")) throw refuse("该日期已被预约，不能修改");
        return lease;
    }

    /** Sets a space's photos (as its picture list) and lease state from the request. */
    private static void updateSpace(Call c) {
        JsonObject space = mySpace(c, c.s("spaces_id"));
        JsonArray pictures = new JsonArray();
        for (String key : new String[]{"parking_photo", "spaces_entry_photo", "spaces_photo"}) {
            if (c.has(key)) {
                space.addProperty(key, c.s(key));
                pictures.add(obj("file_id", c.s(key)));
            }
        }
        if (pictures.size() > 0) space.add("pictures", pictures);
        if (c.has("status")) space.addProperty("status", c.s("status"));
    }

    private static List<JsonObject> leasesFrom(Store s, String spacesId, String firstDay) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject lease : s.where("leases", "spaces_id", spacesId)) if (str(lease, "start_time").compareTo(firstDay) >= 0) out.add(lease);
        out.sort((a, b) -> str(a, "start_time").compareTo(str(b, "start_time")));
        return out;
    }

    /** "yyyy-MM-dd HH:mm" or a bare day as "yyyy-MM-dd HH:mm:ss". */
    private static String full(String time) {
        return time.length() == 16 ? time + ":00" : time.length() == 10 ? time + " 00:00:00" : time;
    }

    /** Today plus d days, as yyyy-MM-dd. */
    static String day(int d) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, d);
        return Store.format(cal.getTime(), "yyyy-MM-dd");
    }
}
