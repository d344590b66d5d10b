// Stand-in of the app's back end: car parks, their spaces, piles and reviews, and the user's favourites.
package iparking.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static iparking.server.Api.*;

final class ParkingApi {

    private ParkingApi() {
    }

    private static final String[] FLAGS = {"is_pay", "bespeak", "charging_pile", "iscoupon", "stagger"};

    static void register(Map<String, Route> r) {
        r.put("/mobile/parking/parkingList.do", ParkingApi::parkingList);
        r.put("/mobile/parking/parkingDetail.do", c -> {
            JsonObject park = park(c.store, c.s("parking_id"));
            JsonObject detail = parkView(c, park, c.d("latitude_user"), c.d("longitude_user"));
            List<JsonObject> spaces = new ArrayList<>();
            for (JsonObject space : berths(c.store, str(park, "parking_id"))) if (integer(space, "private", 0) == 1) spaces.add(space);
            detail.add("spacesBespeakList", array(spaces));
            if (park.has("chargingEquipment")) {
                JsonObject equipment = park.getAsJsonObject("chargingEquipment").deepCopy();
                List<JsonObject> piles = c.store.where("piles", "config_id", str(equipment, "config_id"));
                int used = 0;
                for (JsonObject pile : piles) used += integer(pile, "charge", 0) == 1 ? 1 : 0;
                equipment.addProperty("total_pile", piles.size());
                equipment.addProperty("used_pile", used);
                detail.add("chargingEquipment", equipment);
                detail.add("piles", array(piles.subList(0, Math.min(3, piles.size()))));
            }
            return ok(detail);
        });
        r.put("/mobile/user/getFreeSpace.do", c -> ok(view(park(c.store, c.s("parking_id")), "parking_id", "spaceNum", "total_spaces")));
        r.put("/mobile/parking/spacesList.do", c -> page(berths(c.store, str(park(c.store, c.s("parking_id")), "parking_id")), c));
        r.put("/mobile/chargePile/chargePileList.do", c -> page(c.store.where("piles", "config_id", c.s("config_id")), c));
        r.put("/mobile/parking/parkingEvaluateList.do", c -> page(newestFirst(c.store.where("evaluates", "parking_id", c.s("parking_id")), "evaluate_time"), c));
        r.put("/mobile/user/evaluateList.do", c -> page(newestFirst(c.store.where("evaluates", "user_id", c.userId()), "evaluate_time"), c));
        r.put("/mobile/parking/parkingEvaluate.do", c -> {
            JsonObject user = c.user();
            JsonObject park = park(c.store, c.s("parking_id"));
            String text = c.need("evaluate_context", "请输入评价内容");
            double stars = Math.max(1, Math.min(5, c.has("evaluate_stars") ? c.d("evaluate_stars") : 5));
            c.store.insert("evaluates", "evaluate_id", obj("parking_id", str(park, "parking_id"), "parking_name", str(park, "parking_name"),
                    "user_id", c.userId(), "user_name", str(user, "user_name"), "evaluate_stars", stars,
                    "evaluate_context", text, "evaluate_time", Store.now(), "notes_id", c.s("notes_id")));
            double sum = 0;
            List<JsonObject> all = c.store.where("evaluates", "parking_id", str(park, "parking_id"));
            for (JsonObject e : all) sum += number(e, "evaluate_stars");
            park.addProperty("parking_stars", Math.round(sum / all.size() * 2) / 2.0);
            JsonObject note = c.store.find("notes", "notes_id", c.s("notes_id"));
            if (note != null) note.addProperty("isEvaluated", 1);
            AccountApi.addPoints(c.store, user, "integral1", (int) c.store.setting("review_points"));
            return done();
        });
        r.put("/mobile/user/favoriteList.do", c -> {
            List<JsonObject> parks = new ArrayList<>();
            for (JsonObject f : c.store.where("favorites", "user_id", c.userId())) {
                parks.add(parkView(c, park(c.store, str(f, "parking_id")), 0, 0));
            }
            return page(parks, c);
        });
        r.put("/mobile/user/favoriteAdd.do", c -> {
            JsonObject park = park(c.store, c.s("parking_id"));
            if (favorite(c, str(park, "parking_id")) == null) {
                c.store.insert("favorites", "favorite_id", obj("user_id", c.userId(), "parking_id", str(park, "parking_id")));
            }
            // the self-service screen reads the park's berths and its car's plate picture from this answer
            JsonObject o = done();
            o.add("list", array(berths(c.store, str(park, "parking_id"))));
            JsonObject car = c.store.find("cars", "user_id", c.userId());
            o.add("licensePlate", obj("car_no", str(car, "car_no"), "img_id", str(car, "img_id")));
            return o;
        });
        r.put("/mobile/user/favoriteCancel.do", c -> {
            JsonObject f = favorite(c, c.s("parking_id"));
            if (f == null) throw refuse("未收藏该停车场");
            c.store.table("favorites").remove(f);
            return done();
        });
        r.put("/mobile/parking/bespeakHistory.do", c -> ok(obj("bespeak_history", c.store.where("bespeaks", "user_id", c.userId()).isEmpty() ? 0 : 1)));
        r.put("/mobile/parking/bespeakHistoryList.do", c -> {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject b : newestFirst(c.store.where("bespeaks", "user_id", c.userId()), "start_time")) ids.add(str(b, "parking_id"));
            List<JsonObject> parks = new ArrayList<>();
            for (String id : ids) parks.add(parkView(c, park(c.store, id), 0, 0));
            return list(parks);
        });
    }

    /** Filters by city, type and the flags the request sets, sorts by distance, rating or price, and pages. */
    private static JsonObject parkingList(Call c) {
        boolean core = c.d("latitude_core") != 0 || c.d("longitude_core") != 0;
        double lat = core ? c.d("latitude_core") : c.d("latitude_user");
        double lon = core ? c.d("longitude_core") : c.d("longitude_user");
        Set<String> types = c.has("data_type") ? new LinkedHashSet<>(Arrays.asList(c.s("data_type").split(","))) : null;
        List<JsonObject> parks = new ArrayList<>();
        next:
        for (JsonObject park : c.store.table("parkings")) {
            if (c.has("city_id") && !c.s("city_id").equals(str(park, "city_id"))) continue;
            if (types != null && !types.contains(str(park, "data_type"))) continue;
            if (c.has("parking_kind") && !c.s("parking_kind").equals(str(park, "parking_kind"))) continue;
            for (String flag : FLAGS) if (c.i(flag, 0) == 1 && integer(park, flag, 0) != 1) continue next;
            if (c.i("isSpaces", 0) == 1 && integer(park, "spaceNum", 0) <= 0) continue;
            JsonObject row = parkView(c, park, lat, lon);
            if ((lat != 0 || lon != 0) && number(row, "distance") > c.store.setting("radius_km") * 1000) continue;
            parks.add(row);
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(p -> number(p, "distance"));
        if (c.i("maxEval", 0) == 1) order = Comparator.comparingDouble(p -> -number(p, "parking_stars"));
        else if (c.i("minFee", 0) == 1) order = Comparator.comparingDouble(p -> number(p, "price"));
        parks.sort(order);
        return page(parks, c);
    }

    static JsonObject park(Store s, String parkingId) {
        JsonObject park = s.find("parkings", "parking_id", parkingId);
        if (park == null) throw refuse("停车场不存在");
        return park;
    }

    private static JsonObject favorite(Call c, String parkingId) {
        for (JsonObject f : c.store.where("favorites", "user_id", c.userId())) if (str(f, "parking_id").equals(parkingId)) return f;
        return null;
    }

    /** A park as the lists and the detail read it, with its distance from lat/lon and the user's favourite mark. */
    static JsonObject parkView(Call c, JsonObject park, double lat, double lon) {
        JsonObject p = view(park);
        p.addProperty("empty_space_num", integer(park, "spaceNum", 0));
        double metres = lat == 0 && lon == 0 ? 0 : distance(lat, lon, number(park, "latitude"), number(park, "longitude"));
        String text = lat == 0 && lon == 0 ? "" : metres < 1000 ? Math.round(metres) + "m" : Math.round(metres / 100) / 10.0 + "km";
        p.addProperty("distance", Math.round(metres));
        p.addProperty("distanceStr", text);
        p.addProperty("distinceStr", text);
        p.addProperty("isFavorite", c.user != null && favorite(c, str(park, "parking_id")) != null ? 1 : 0);
        p.addProperty("month_charge", BookingApi.monthState(c, park));
        return p;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The park's berths with their price, the car on each and, for private ones, the days left to lease. */
    static List<JsonObject> berths(Store s, String parkingId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject space : s.where("spaces", "parking_id", parkingId)) {
            JsonObject b = view(space);
            boolean own = integer(space, "private", 0) == 1;
            b.addProperty("spaces_mark", str(space, "spaces_number"));
            b.addProperty("priceStr", "￥" + str(space, "price") + (own ? "/天" : "/小时"));
            int free = 0;
            for (JsonObject lease : s.where("leases", "spaces_id", str(space, "spaces_id"))) free += integer(lease, "status", 0) == 1 ? 1 : 0;
            b.addProperty("timeRemain", own ? "可租" + free + "天" : "");
            b.addProperty("lease_status", free > 0 ? 1 : 0);
            String carNo = "";
            for (JsonObject note : s.where("notes", "spaces_id", str(space, "spaces_id"))) if (str(note, "status").equals("1")) carNo = str(note, "car_no");
            b.addProperty("car_no", carNo);
            // 1: the berth's sensor sees a car (bound to a plate, or detected and not yet bound)
            b.addProperty("status", carNo.isEmpty() && integer(space, "detected", 0) == 0 ? 0 : 1);
            out.add(b);
        }
        return out;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey) {
        rows.sort((a, b) -> str(b, timeKey).compareTo(str(a, timeKey)));
        return rows;
    }
}
