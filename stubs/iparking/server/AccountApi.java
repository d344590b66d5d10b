// Stand-in of the app's back end: account, profile, cities, date, files and the SMS-code lookup.
package iparking.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static iparking.server.Api.*;

final class AccountApi {

    private AccountApi() {
    }

    static final String[] BASE_INFO = {"user_id", "user_name", "user_no", "user_img", "sex", "mobile", "address",
            "bank_password", "city_id", "city_name"};

    static void register(Map<String, Route> r) {
        r.put("/nostate/sendCode.do", c -> {
            String mobile = c.need("mobile", "请输入手机号");
            int funType = c.i("fun_type", 1);
            boolean known = c.store.find("users", "mobile", mobile) != null;
            if (funType == 1 && known) throw refuse("该手机号已注册");
            if (funType == 2 && !known) throw refuse("该手机号未注册");
            return ok(obj("mobile", mobile, "code", c.store.issueCode(mobile, funType)));
        });
        r.put("/stub/code", c -> ok(obj("mobile", c.s("mobile"), "code", c.store.lastCodes.get(c.s("mobile")))));
        r.put("/nostate/user/userRegister.do", c -> {
            String mobile = c.need("mobile", "请输入手机号");
            if (c.store.find("users", "mobile", mobile) != null) throw refuse("该手机号已注册");
            if (!c.store.codeMatches(mobile, 1, c.s("valCode"))) throw refuse("验证码错误");
            String password = c.need("password", "请输入密码");
            c.store.codes.remove(mobile + "/1");
            JsonObject city = c.store.table("cities").get(0);
            JsonObject user = c.store.insert("users", "user_id", obj("mobile", mobile, "password", password,
                    "user_name", mobile, "user_img", "", "sex", 1, "address", "", "bank_password", "",
                    "city_id", str(city, "city_id"), "city_name", str(city, "city_name"),
                    "balance", 0.0, "frozen_cost", 0.0, "integral", 0, "voice_status", 0, "face_status", 0));
            user.addProperty("user_no", "IP" + str(user, "user_id"));
            addPoints(c.store, user, "integral4", (int) c.store.setting("register_points"));
            for (JsonObject coupon : c.store.table("coupon_templates")) {
                JsonObject mine = coupon.deepCopy();
                mine.addProperty("user_id", str(user, "user_id"));
                mine.addProperty("status", 1);
                mine.addProperty("is_automatic_use", 0);
                c.store.insert("coupons", "coupon_id", mine);
            }
            return ok(view(user, "user_id", "mobile"));
        });
        r.put("/nostate/user/userLogin.do", c -> {
            JsonObject user = c.store.find("users", "mobile", c.need("mobile", "请输入手机号"));
            if (user == null || !str(user, "password").equals(c.s("password"))) throw refuse("手机号或密码错误");
            String userId = str(user, "user_id");
            c.store.sessions.values().remove(userId);
            String signId = UUID.randomUUID().toString().replace("-", "");
            c.store.sessions.put(signId, userId);
            JsonObject login = view(user, BASE_INFO);
            login.addProperty("sign_id", signId);
            login.addProperty("bank_Password", str(user, "bank_password"));
            return ok(login);
        });
        r.put("/nostate/user/forgetPassward.do", c -> {
            String mobile = c.need("mobile", "请输入手机号");
            JsonObject user = c.store.find("users", "mobile", mobile);
            if (user == null) throw refuse("该手机号未注册");
            if (!c.store.codeMatches(mobile, 2, c.has("code") ? c.s("code") : c.s("valCode"))) throw refuse("验证码错误");
            user.addProperty("password", c.need("password", "请输入新密码"));
            c.store.codes.remove(mobile + "/2");
            return done();
        });
        r.put("/mobile/user/myBaseInfo.do", c -> ok(view(c.user(), BASE_INFO)));
        r.put("/mobile/user/myInfo.do", c -> ok(meInfo(c.store, c.user())));
        r.put("/mobile/user/myBalance.do", c -> ok(meInfo(c.store, c.user())));
        r.put("/mobile/user/changeMyInfo.do", c -> {
            JsonObject user = c.user();
            for (String key : new String[]{"user_name", "sex", "address", "user_img", "city_id", "city_name"}) {
                if (c.in.has(key) && !c.in.get(key).isJsonNull()) user.add(key, c.in.get(key));
            }
            return ok(view(user, BASE_INFO));
        });
        r.put("/mobile/system/curdate.do", c -> {
            JsonObject o = ok(obj("curdate", Store.today()));
            o.addProperty("curdate", Store.today());
            return o;
        });
        r.put("/mobile/system/cityList.do", c -> list(c.store.table("cities")));
        r.put("/mobile/system/cityInfro.do", c -> {
            String name = c.s("city_name").replace("市", "");
            for (JsonObject city : c.store.table("cities")) {
                if (str(city, "city_id").equals(c.s("city_id")) || (!name.isEmpty() && str(city, "city_name").replace("市", "").equals(name))) {
                    return ok(city);
                }
            }
            return empty("暂未开通该城市");
        });
        r.put("/mobile/user/loveCarInfo.do", c -> {
            JsonObject car = c.store.find("cars", "user_id", c.userId());
            return ok(car == null ? new JsonObject() : car);
        });
        r.put("/mobile/file/fileUpload.do", c -> {
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
                String id = c.store.newId();
                c.store.files.put(id, f.getValue());
                c.store.fileTypes.put(id, c.fileTypes.get(f.getKey()));
                ids.add(id);
            }
            if (ids.isEmpty()) throw refuse("请选择上传的文件");
            JsonObject o = done();
            o.add("list", json(ids));
            return o;
        });
    }

    /** Home, news and the account's extras: ads, notices, news, addresses, feedback, settings, version. */
    static void registerExtras(Map<String, Route> r) {
        r.put("/mobile/system/advertiseList.do", c -> list(c.store.table("ads")));
        r.put("/mobile/system/announcementList.do", c -> list(c.store.table("notices")));
        r.put("/mobile/news/newsList.do", c -> page(c.store.table("news"), c));
        r.put("/mobile/user/myAddressList.do", c -> list(c.store.where("addresses", "user_id", c.userId())));
        r.put("/mobile/user/myAddressAdd.do", c -> ok(c.store.insert("addresses", "address_id", obj("user_id", c.userId(),
                "address_prefix", c.need("address_prefix", "请选择省市区"), "address", c.need("address", "请填写详细地址")))));
        r.put("/mobile/user/myAddressDelete.do", c -> {
            c.store.table("addresses").remove(c.store.owned("addresses", "address_id", c.s("address_id"), c.userId(), "地址不存在"));
            return done();
        });
        r.put("/mobile/user/myAdviceAdd.do", c -> ok(c.store.insert("advices", "advice_id", obj("user_id", c.userId(),
                "content", c.need("content", "请输入反馈内容"), "create_time", Store.now()))));
        Route voice = c -> ok(view(c.user(), "voice_status", "face_status", "voice_paid"));
        r.put("/mobile/user/voiceStatus.do", voice);
        r.put("/mobile/user/getFaceVoiceOnOff.do", voice);
        r.put("/mobile/user/updateFaceVoiceOnOff.do", c -> {
            for (String key : new String[]{"voice_status", "face_status"}) if (c.has(key)) c.user().addProperty(key, c.i(key, 0));
            return voice.answer(c);
        });
        r.put("/mobile/system/versionUpGrade.do", c -> ok(view(c.store.settings, "version_code", "version_name", "download_url", "content")));
        // the back office publishing a new version
        r.put("/stub/version", c -> {
            for (String key : new String[]{"version_code", "version_name", "content"}) if (c.has(key)) c.store.settings.add(key, c.in.get(key));
            return ok(view(c.store.settings, "version_code", "version_name", "download_url", "content"));
        });
    }

    /** The figures of the Mine tab and the balance screen. */
    static JsonObject meInfo(Store s, JsonObject user) {
        String id = str(user, "user_id");
        JsonObject me = view(user, "user_id", "user_name", "user_img", "user_no", "mobile", "integral", "balance", "frozen_cost");
        JsonObject car = s.find("cars", "user_id", id);
        me.addProperty("car_no", car == null ? "" : str(car, "car_no"));
        me.addProperty("bind_car", car != null ? 1 : s.find("car_appeals", "user_id", id) != null ? 2 : 0);
        me.addProperty("is_sign", signedToday(s, id) ? 1 : 0);
        me.addProperty("is_bind_space", s.find("spaces", "owner_mobile", str(user, "mobile")) != null ? 1 : 0);
        int coupons = 0;
        for (JsonObject coupon : s.where("coupons", "user_id", id)) if (integer(coupon, "status", 0) == 1) coupons++;
        me.addProperty("coupon_num", coupons);
        me.addProperty("evaluate_num", s.where("evaluates", "user_id", id).size());
        me.addProperty("favorite_num", s.where("favorites", "user_id", id).size());
        me.addProperty("card_num", s.where("cards", "user_id", id).isEmpty() ? 0 : 1);
        for (JsonObject bespeak : s.where("bespeaks", "user_id", id)) {
            if (str(bespeak, "status").equals("1")) {
                me.addProperty("bespeak_id", str(bespeak, "bespeak_id"));
                me.addProperty("bespeak_time", str(bespeak, "start_time"));
            }
        }
        return me;
    }

    /** Adds points of one kind (integral1 review, 2 payment, 3 sign-in, 4 registration) to the user's day. */
    static void addPoints(Store s, JsonObject user, String kind, int points) {
        if (points <= 0) return;
        String id = str(user, "user_id");
        JsonObject day = null;
        for (JsonObject d : s.where("integrals", "user_id", id)) if (str(d, "day").equals(Store.today())) day = d;
        if (day == null) {
            day = s.insert("integrals", "integral_id", obj("user_id", id, "day", Store.today(),
                    "integral1", 0, "integral2", 0, "integral3", 0, "integral4", 0));
        }
        day.addProperty(kind, integer(day, kind, 0) + points);
        user.addProperty("integral", integer(user, "integral", 0) + points);
    }

    static boolean signedToday(Store s, String userId) {
        return signedOn(s, userId, Store.today());
    }

    static boolean signedOn(Store s, String userId, String day) {
        for (JsonObject row : s.where("integrals", "user_id", userId)) {
            if (str(row, "day").equals(day) && integer(row, "integral3", 0) > 0) return true;
        }
        return false;
    }
}
