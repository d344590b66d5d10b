// Stand-in of the app's back end: the user's car and appeals, brands and models, traffic violations and driving restrictions.
package iparking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static iparking.server.Api.*;

final class CarApi {

    private CarApi() {
    }

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    static void register(Map<String, Route> r) {
        r.put("/mobile/user/deleteCar.do", c -> {
            JsonObject car = c.store.find("cars", "user_id", c.userId());
            if (car == null) throw refuse("您还没有绑定爱车");
            c.store.table("cars").remove(car);
            return done();
        });
        r.put("/mobile/user/bindLoveCar.do", c -> {
            JsonObject car = c.store.find("cars", "user_id", c.userId());
            String carNo = c.need("car_no", "请输入车牌号").toUpperCase();
            if (!carNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) throw refuse("车牌号格式不正确");
            JsonObject other = c.store.find("cars", "car_no", carNo);
            if (other != null && !str(other, "user_id").equals(c.userId())) throw new Refused("C002", "该车牌已被其他用户绑定");
            if (car == null) car = c.store.insert("cars", "plate_id", obj("user_id", c.userId()));
            car.addProperty("car_no", carNo);
            car.addProperty("brand", c.s("brand"));
            car.addProperty("models", c.s("models"));
            return ok(car);
        });
        r.put("/mobile/user/carAppealInfo.do", c -> {
            JsonObject appeal = c.store.find("car_appeals", "user_id", c.userId());
            return appeal == null ? empty("暂无申诉") : ok(appeal);
        });
        r.put("/mobile/user/addCarAppeal.do", c -> {
            if (c.store.find("car_appeals", "user_id", c.userId()) != null) throw refuse("您已有申诉正在处理");
            String carNo = c.need("car_no", "请输入车牌号").toUpperCase();
            JsonObject bound = c.store.find("cars", "car_no", carNo);
            if (bound == null || str(bound, "user_id").equals(c.userId())) throw refuse("该车牌未被其他用户绑定，可直接绑定");
            return ok(c.store.insert("car_appeals", "ca_id", obj("user_id", c.userId(), "car_no", carNo, "brand", c.s("brand"),
                    "models", c.s("models"), "drive_licence", c.need("drive_licence", "请上传机动车驾驶证照片"),
                    "identity", c.need("identity", "请上传身份证照片"), "status", 1, "create_time", Store.now())));
        });
        r.put("/mobile/user/deleteCarAppeal.do", c -> {
            c.store.table("car_appeals").remove(c.store.owned("car_appeals", "ca_id", c.s("ca_id"), c.userId(), "申诉不存在"));
            return done();
        });
        r.put("/mobile/system/brandList.do", c -> list(c.store.table("brands")));
        r.put("/mobile/system/audiList.do", c -> list(c.store.where("models", "brand_name", c.s("brand_name"))));
        // violations: the city's rules say which engine (engine, engineno last digits) and frame (classa, classno) numbers it needs
        r.put("/mobile/quickParking/findViolationCity.do", c -> list(c.store.table("violation_cities")));
        r.put("/mobile/quickParking/findCarViolation.do", c -> {
            JsonObject city = null;
            for (JsonObject province : c.store.table("violation_cities")) {
                for (JsonElement e : province.getAsJsonArray("citys")) {
                    if (str(e.getAsJsonObject(), "city_code").equals(c.s("city_code"))) city = e.getAsJsonObject();
                }
            }
            if (city == null) throw refuse("请选择查询城市");
            String carNo = c.need("car_no", "请输入车牌号").toUpperCase();
            if (integer(city, "engine", 0) == 1) needDigits(c, "engineno", integer(city, "engineno", 0), "发动机号");
            if (integer(city, "classa", 0) == 1) needDigits(c, "classno", integer(city, "classno", 0), "车架号");
            List<JsonObject> found = c.store.where("violations", "car_no", carNo);
            found.removeIf(v -> !str(v, "city_code").equals(c.s("city_code")));
            return list(found);
        });
        // driving restrictions by tail number and weekday
        r.put("/mobile/quickParking/findCarLimitCity.do", c -> list(views(c.store.table("limit_rules"), "city", "cityname")));
        r.put("/mobile/quickParking/findCarLimit.do", c -> {
            JsonObject rule = c.store.find("limit_rules", "city", c.s("city"));
            if (rule == null) throw refuse("该城市暂无限行信息");
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, Math.max(0, c.i("type", 1) - 1));
            int weekday = day.get(Calendar.DAY_OF_WEEK) - 1;
            String tails = str(rule.getAsJsonObject("weekdays"), String.valueOf(weekday));
            String content = str(rule, "content");
            JsonObject car = c.user == null ? null : c.store.find("cars", "user_id", c.userId());
            if (car != null) {
                String carNo = str(car, "car_no");
                char last = carNo.charAt(carNo.length() - 1);
                String tail = Character.isDigit(last) ? String.valueOf(last) : "0";
                content += "。您的爱车" + carNo + (!tails.isEmpty() && tails.contains(tail) ? "当日限行" : "当日不限行");
            }
            return ok(obj("city", str(rule, "city"), "cityname", str(rule, "cityname"), "date", Store.format(day.getTime(), "yyyy-MM-dd"),
                    "week", WEEK[weekday], "isxianxing", tails.isEmpty() ? 0 : 1, "xxweihao", tails, "content", content));
        });
    }

    /** A number the city needs: at least digits characters (all of it when digits is 0). */
    private static void needDigits(Call c, String key, int digits, String name) {
        String v = c.s(key);
        if (v.isEmpty() || v.length() < digits) throw refuse(digits == 0 ? "请输入完整" + name : "请输入" + name + "后" + digits + "位");
    }
}
