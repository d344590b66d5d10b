/*
 * Robolectric tests that drive the car, violation, restriction, emergency, offline-map and
 * recommended-app screens end to end. Each test seeds the account or server records through signUp
 * and post, launches a screen, taps views, and follows each screen change by taking the started
 * intent with open and launching that exact intent, asserting on texts, toasts, dialogs and later
 * server records. The helpers share the static lastClick, so taps routed through pause or click
 * stay spaced past the app's double-click guard. Dialog checks read the latest dialog, so their
 * meaning depends on the order in which dialogs appear.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.mine.car.BindingPlatesAct;
import com.zalratia.parking.activity.mine.car.MyAppealAct;
import com.zalratia.parking.activity.mine.car.MyCarAct;
import com.zalratia.parking.activity.mine.car.SelectBrandAct;
import com.zalratia.parking.activity.mine.car.SelectModelsAct;
import com.zalratia.parking.activity.mine.car.SelectPlateAct;
import com.zalratia.parking.activity.mine.OffLineMapAct;
import com.zalratia.parking.activity.mine.RecommendAppAct;
import com.zalratia.parking.activity.tools.EmergencyAct;
import com.zalratia.parking.activity.tools.EndorsementAct;
import com.zalratia.parking.activity.tools.IllegalDetailsAct;
import com.zalratia.parking.activity.tools.IllegalQueryAct;
import com.zalratia.parking.activity.tools.InPutInfoAct;
import com.zalratia.parking.activity.tools.InputHasCarAct;
import com.zalratia.parking.activity.tools.LimitCityAct;
import com.zalratia.parking.activity.tools.LimitLineAct;
import com.zalratia.parking.activity.tools.LllegalCityAct;
import com.zalratia.parking.activity.tools.SearchResultAct;
import com.zalratia.parking.entity.OffLineCityBean;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** The car, violations, driving restrictions, emergency numbers, offline maps and recommended apps. */
public class CarToolsTest extends AppTest {

    /**
     * Account number for the signed-in user; the appeal test signs up a second number first so
     * that a different account owns the plate.
     */
    private static final String ME = "13900000001";

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Wall-clock time of the last pause. It starts at zero, so the first pause does not sleep, and
     * being static it carries over from one test to the next.
     */
    private static long lastClick;

    /** Waits out the app's double-click guard (half a second of real time) and runs what is due. */
    private static void pause() throws Exception {
        // Advancing the looper clock runs queued work, but it does not move
        // System.currentTimeMillis, so the real sleep below is still needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Sleeps until 550 ms after the previous pause, 50 ms beyond the guard. For example, a
        // last pause at 1000 and a current time of 1200 give a sleep of 350 ms.
        Thread.sleep(Math.max(0, lastClick + 550 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
    }

    private static void click(Activity activity, int id) throws Exception {
        pause();
        // performClick returns true only when a click listener is attached, so this fails if the
        // view has no handler. Idling afterwards runs the work the handler posted.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the screen that from starts (waiting for a server answer that starts it). */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // The one-slot array lets the lambda keep the intent it found, so the waitUntil loop can
        // end on the first non-null result.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(from)) != null);
        // Fails if a screen other than the expected one was started. Launching with next[0] itself
        // keeps any extras the app put on it.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row at position of an adapter view, as its adapter builds it. */
    private static View row(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        // A null convertView forces a fresh row, and the FrameLayout parent gives it layout
        // params. The row is detached from the list, so clicks on it reach only the listeners the
        // adapter set on the row's own views.
        return adapter.getView(position, null, new FrameLayout(list.getContext()));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view id of the dialog shown last. */
    private static void dialogClick(int id) {
        // Returns the most recently created dialog, even if it has been dismissed. The assertion
        // catches the case where no dialog has been shown at all.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen, on the given tab. */
    private static MainActivity mainOn(int tab) throws Exception {
        // Each call launches a new MainActivity. The tab is chosen by clicking its radio button
        // directly, without the pause spacing.
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        main.findViewById(tab).performClick();
        // The condition is already true, so waitUntil returns at its first check.
        waitUntil(() -> true);
        return main;
    }

    /** Picks the plate prefix in SelectPlateAct, opened by the view id of the screen. */
    private static void pickPlate(Activity screen, int id, String prefix) throws Exception {
        click(screen, id);
        SelectPlateAct plates = open(screen, SelectPlateAct.class);
        ListView plateList = (ListView) plates.findViewById(R.id.plv);
        // Items of the plate list are compared as plain strings. The loop has no break, so every
        // matching row is clicked.
        for (int i = 0; i < plateList.getAdapter().getCount(); i++) {
            if (prefix.equals(plateList.getAdapter().getItem(i))) {
                row(plateList, i).findViewById(R.id.friends_item).performClick();
            }
        }
        // Choosing a prefix finishes the picker. If the prefix is absent nothing is clicked and
        // this assertion fails.
        assertTrue(plates.isFinishing());
    }

    /** The view showing text under root, or null. */
    private static View withText(View root, String text) {
        // A depth-first search that matches the whole text exactly and returns the first hit in
        // child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks a photo from the gallery for the photo view id of MyAppealAct. */
    private static void pickPhoto(MyAppealAct appeal, int id) throws Exception {
        click(appeal, id);
        // The dialog opened by the photo view is searched for its gallery option. A
        // NullPointerException occurs if that label is missing.
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取").performClick());
        // The started-for-result record is kept so that receiveResult can route the answer back to
        // the same request.
        Intent pick = shadowOf(appeal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 4x4 grey PNG is written so that the app has an actual image file to read.
        File photo = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(appeal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void appealsForAPlateBoundBySomeoneElseThenCancelsIt() throws Exception {
        // Another account binds the plate first, so binding the same plate as ME is refused and
        // leads to an appeal.
        String other = signUp("13900000002", "123456");
        post("/mobile/user/bindLoveCar.do", new JSONObject().put("sign_id", other).put("car_no", "粤B12345"));
        String signId = signUp(ME, "123456");
        // Granting these permissions lets the photo picker proceed without prompting for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCarAct myCar = launch(MyCarAct.class, intent(MyCarAct.class).putExtra("status", 0));
        click(myCar, R.id.tvAdd);
        BindingPlatesAct binding = open(myCar, BindingPlatesAct.class);
        pickPlate(binding, R.id.rl_plate, "粤");
        ((EditText) binding.findViewById(R.id.et_carNo)).setText("B12345");
        click(binding, R.id.btn_bind);
        // The refusal arrives after the server answers, so the test waits for a dialog rather than
        // asserting straight away.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("该车牌已被其他用户绑定", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
        dialogClick(R.id.dialog_btn);

        // The dialog button starts the appeal screen, carrying the prefix and number split into
        // two fields.
        MyAppealAct appeal = open(binding, MyAppealAct.class);
        assertEquals("粤", text(appeal, R.id.tv_car));
        assertEquals("B12345", text(appeal, R.id.tv_carNo));
        // Submitting with no photos is refused with a toast before any request is made.
        click(appeal, R.id.rl_right);
        assertEquals("请选择机动车驾驶证照片", toast());
        pickPhoto(appeal, R.id.iv_photo1);
        pickPhoto(appeal, R.id.iv_photo2);
        screenshot(appeal, "car-appeal");
        click(appeal, R.id.rl_right);
        // The photo-source dialogs lack dialog_content, so the wait holds until the result dialog
        // replaces them as the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        assertEquals("你的申诉已被受理", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
        dialogClick(R.id.dialog_btn);
        // Confirming the result closes the appeal, binding and car screens together.
        assertTrue(appeal.isFinishing() && binding.isFinishing() && myCar.isFinishing());
        JSONObject filed = post("/mobile/user/carAppealInfo.do", new JSONObject().put("sign_id", signId)).getJSONObject("object");
        assertEquals("粤B12345", filed.getString("car_no"));
        // The licence and identity fields are non-empty and differ, showing that the two picked
        // photos were stored as separate entries.
        assertTrue(!filed.getString("drive_licence").isEmpty() && !filed.getString("drive_licence").equals(filed.getString("identity")));

        MainActivity main = mainOn(R.id.mine_rb);
        // The car card on the mine tab reflects the pending appeal once the server state has
        // loaded.
        waitUntil(() -> withText(main.findViewById(R.id.cvCar), "申诉中") != null);
        click(main, R.id.cvCar);
        MyCarAct inAppeal = open(main, MyCarAct.class);
        waitUntil(() -> inAppeal.findViewById(R.id.tv_appeal).getVisibility() == View.VISIBLE);
        assertEquals("粤B12345", text(inAppeal, R.id.car_no_tv));
        // On a car under appeal, the trash button cancels the appeal. Afterwards the screen offers
        // adding a car again and the appeal query returns rs 0.
        click(inAppeal, R.id.msg_trash);
        waitUntil(() -> inAppeal.findViewById(R.id.tvAdd).getVisibility() == View.VISIBLE);
        assertEquals(0, post("/mobile/user/carAppealInfo.do", new JSONObject().put("sign_id", signId)).getInt("rs"));
    }

    @Test
    public void bindsACarWithBrandAndModelThenDeletesIt() throws Exception {
        String signId = signUp(ME, "123456");
        MainActivity main = mainOn(R.id.mine_rb);
        waitUntil(() -> withText(main.findViewById(R.id.cvCar), "未绑定") != null);
        click(main, R.id.cvCar);
        MyCarAct myCar = open(main, MyCarAct.class);
        // With no car bound, the bound-car panel hides and the add entry shows.
        waitUntil(() -> myCar.findViewById(R.id.rlBinding).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, myCar.findViewById(R.id.tvAdd).getVisibility());

        click(myCar, R.id.tvAdd);
        BindingPlatesAct binding = open(myCar, BindingPlatesAct.class);
        pickPlate(binding, R.id.rl_plate, "粤");
        assertEquals("粤", text(binding, R.id.tv_plate));

        ((EditText) binding.findViewById(R.id.et_carNo)).setText("b12345");
        click(binding, R.id.rl_brand);
        SelectBrandAct brands = open(binding, SelectBrandAct.class);
        ListView brandList = (ListView) brands.findViewById(R.id.plv);
        waitUntil(() -> brandList.getAdapter() != null);
        screenshot(brands, "car-brands");
        assertEquals(4, brandList.getAdapter().getCount());
        // Row 0 of the four brands is chosen by its rlItem view. The picker sends the brand back
        // to the binding screen.
        row(brandList, 0).findViewById(R.id.rlItem).performClick();
        assertEquals("奥迪", text(binding, R.id.tv_brand));

        click(binding, R.id.rl_models);
        SelectModelsAct models = open(binding, SelectModelsAct.class);
        ListView modelList = (ListView) models.findViewById(R.id.lvModels);
        waitUntil(() -> modelList.getAdapter() != null);
        assertEquals(2, modelList.getAdapter().getCount());
        // Here the click goes to the row itself rather than a child view, choosing the second of
        // the two models.
        row(modelList, 1).performClick();
        assertEquals("Q5", text(binding, R.id.tv_models));
        screenshot(binding, "car-binding");

        click(binding, R.id.btn_bind);
        // Binding finishes the screen once the server accepts it. MyCarAct then shows the new car
        // without being relaunched.
        waitUntil(binding::isFinishing);
        JSONObject car = post("/mobile/user/loveCarInfo.do", new JSONObject().put("sign_id", signId)).getJSONObject("object");
        assertEquals("粤B12345", car.getString("car_no"));
        assertEquals("Q5", car.getString("models"));
        assertEquals(View.VISIBLE, myCar.findViewById(R.id.rlBinding).getVisibility());
        assertEquals("粤B12345", text(myCar, R.id.car_no_tv));
        screenshot(myCar, "car-mine");

        click(myCar, R.id.msg_trash);
        waitUntil(() -> myCar.findViewById(R.id.tvAdd).getVisibility() == View.VISIBLE);
        // After deletion the car query returns an empty object rather than an error.
        assertTrue(post("/mobile/user/loveCarInfo.do", new JSONObject().put("sign_id", signId)).getJSONObject("object").length() == 0);
    }

    /** Opens the tool at position of the tools tab. */
    private static <T extends Activity> T tool(int position, Class<T> type) throws Exception {
        // Opens a new MainActivity on the tools tab, then the grid entry.
        return tool(mainOn(R.id.tools_rb), position, type);
    }

    private static <T extends Activity> T tool(MainActivity main, int position, Class<T> type) throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.gv);
        // Clicks the grid position with no view and id 0. As these tests use it, position 0 is
        // violations, 1 is restrictions and 2 is emergency numbers.
        grid.performItemClick(null, position, 0);
        return open(main, type);
    }

    /** Picks the city in LllegalCityAct, opened from the screen. */
    private static void pickViolationCity(Activity screen, String city) throws Exception {
        click(screen, R.id.rl_chexin);
        LllegalCityAct cities = open(screen, LllegalCityAct.class);
        ListView list = (ListView) cities.findViewById(R.id.plv);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is rebuilt and searched for the city name. The click lands on the matching
            // text view, whose listener sends the city back.
            View row = row(list, i);
            if (withText(row, city) != null) withText(row, city).performClick();
        }
        assertTrue(cities.isFinishing());
        assertEquals(city, text(screen, R.id.tv_city));
    }

    @Test
    public void listsTheViolationsOfTheBoundCarAndOpensOne() throws Exception {
        String signId = signUp(ME, "123456");
        // The car is bound directly on the server, so the query screen starts with it already
        // shown.
        post("/mobile/user/bindLoveCar.do", new JSONObject().put("sign_id", signId).put("car_no", "粤B12345").put("models", "Q5"));
        IllegalQueryAct query = tool(0, IllegalQueryAct.class);
        waitUntil(() -> query.findViewById(R.id.llMyCar).getVisibility() == View.VISIBLE);
        assertEquals("粤B12345", text(query, R.id.car_no_tv));
        screenshot(query, "violation-query");
        click(query, R.id.rlMyCar);
        InputHasCarAct input = open(query, InputHasCarAct.class);

        pickViolationCity(input, "深圳");
        EditText engineNo = (EditText) input.findViewById(R.id.et_engineNo);
        assertEquals("请输入发动机号后6位", engineNo.getHint().toString());
        // For this city only the last six engine digits are asked for, and the frame-number field
        // is hidden.
        assertEquals(View.GONE, input.findViewById(R.id.et_classNo).getVisibility());
        // Validation order: the engine number is checked before the terms checkbox, and neither
        // failure starts a screen.
        click(input, R.id.tv_chaxun);
        assertEquals("请输入6位发动机号", toast());
        engineNo.setText("123456");
        click(input, R.id.tv_chaxun);
        assertEquals("请勾选条例", toast());
        assertNull(nextStarted(input));
        ((CheckBox) input.findViewById(R.id.cb_inputinfo)).setChecked(true);
        screenshot(input, "violation-input");
        click(input, R.id.tv_chaxun);

        EndorsementAct records = open(input, EndorsementAct.class);
        ListView list = (ListView) records.findViewById(R.id.ls_weizhang);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("不按规定停放", ((TextView) row(list, 0).findViewById(R.id.tv_weizhang)).getText().toString());
        screenshot(records, "violation-list");
        // Position 1 opens the second record. Its details appear as plain texts on the detail
        // screen.
        list.performItemClick(null, 1, 1);
        IllegalDetailsAct detail = open(records, IllegalDetailsAct.class);
        assertEquals("超速行驶", text(detail, R.id.tvAct));
        assertEquals("200", text(detail, R.id.tvMoney));
        assertEquals("3", text(detail, R.id.tvFen));
        assertEquals("已处理", text(detail, R.id.tvState));
        screenshot(detail, "violation-detail");
    }

    @Test
    public void bindsFromTheQueryThenRefusesAMissingNumberAndShowsTheEmptyStateForATypedCar() throws Exception {
        signUp(ME, "123456");
        IllegalQueryAct query = tool(0, IllegalQueryAct.class);
        // With no bound car the query screen shows the add entry and a dialog offering to bind.
        // Its button opens the binding screen.
        waitUntil(() -> query.findViewById(R.id.add_car).getVisibility() == View.VISIBLE);
        assertEquals("您还没有绑定爱车，确定去绑定爱车吗？", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
        dialogClick(R.id.dialog_btn);
        BindingPlatesAct binding = open(query, BindingPlatesAct.class);
        // With nothing filled in, the province is checked first.
        click(binding, R.id.btn_bind);
        assertEquals("请选择车牌省份", toast());
        pickPlate(binding, R.id.rl_plate, "京");
        ((EditText) binding.findViewById(R.id.et_carNo)).setText("N2");
        click(binding, R.id.btn_bind);
        waitUntil(() -> "车牌号格式不正确".equals(toast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        ((EditText) binding.findViewById(R.id.et_carNo)).setText("N23456");
        click(binding, R.id.btn_bind);
        // A successful bind returns to the query screen, which then shows the new plate.
        waitUntil(() -> query.findViewById(R.id.llMyCar).getVisibility() == View.VISIBLE);
        assertEquals("京N23456", text(query, R.id.car_no_tv));

        click(query, R.id.rl_right);
        InPutInfoAct input = open(query, InPutInfoAct.class);
        ((CheckBox) input.findViewById(R.id.cb_inputinfo)).setChecked(true);
        // With the terms accepted but no city chosen, the city is checked before the plate.
        click(input, R.id.tv_chaxun);
        assertEquals("请选择查询城市", toast());

        pickViolationCity(input, "广州");
        pickPlate(input, R.id.rlPlate, "粤");
        click(input, R.id.tv_chaxun);
        assertEquals("请输入车牌号", toast());
        ((EditText) input.findViewById(R.id.car_no)).setText("A88888");
        ((EditText) input.findViewById(R.id.et_engineNo)).setText("E12");
        ((EditText) input.findViewById(R.id.et_classNo)).setText("12345");
        // A five-digit frame number is refused. Six digits pass in the next tap.
        click(input, R.id.tv_chaxun);
        assertEquals("请输入6位车架号", toast());
        ((EditText) input.findViewById(R.id.et_classNo)).setText("123456");
        click(input, R.id.tv_chaxun);

        EndorsementAct records = open(input, EndorsementAct.class);
        // The results title joins the picked prefix and the typed number.
        assertEquals("粤A88888", text(records, R.id.tv_title));
        waitUntil(() -> withText(records.getWindow().getDecorView(), "没有查询到违章记录") != null);
        assertEquals(View.GONE, records.findViewById(R.id.llHasData).getVisibility());
        screenshot(records, "violation-none");
    }

    @Test
    public void showsTheRestrictedTailsOfADayAndWhetherTheCarIsRestricted() throws Exception {
        String signId = signUp(ME, "123456");
        // a saved session: the app starts again with the sign_id it kept
        AppManager.getInstance().setServerDate(null);
        Calendar day = Calendar.getInstance();
        int type = 1;
        // Skips a weekend day to the next Monday, counting the days moved in type, which is 1 for
        // today. For example, on a Saturday the day moves twice, to Monday, with type 3.
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            type++;
        }
        // Indexed from Monday, since Calendar.MONDAY is 2: Monday gives "1,6" and Friday gives
        // "5,0".
        String tails = new String[]{"1,6", "2,7", "3,8", "4,9", "5,0"}[day.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY];
        // The plate ends in the second restricted digit of that day. For example, Wednesday gives
        // "3,8" and the plate 京N12348.
        post("/mobile/user/bindLoveCar.do", new JSONObject().put("sign_id", signId).put("car_no", "京N1234" + tails.charAt(2)));

        MainActivity main = mainOn(R.id.tools_rb);
        waitUntil(() -> AppManager.getInstance().getServerDate() != null);
        LimitLineAct limit = tool(main, 1, LimitLineAct.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The second day button carries tomorrow's date, so the first stands for today.
        assertEquals(new SimpleDateFormat("MM-dd").format(tomorrow.getTime()), text(limit, R.id.rb_time2));
        click(limit, R.id.btn_limit);
        assertEquals("请选择查询城市", toast());
        click(limit, R.id.rl_city);
        LimitCityAct cities = open(limit, LimitCityAct.class);
        ListView list = ((LoadRefreshView) cities.findViewById(R.id.limit_lv)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null);
        // The refreshable list adds footer views, so those are subtracted to count the cities.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        screenshot(cities, "limit-cities");
        list.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        assertEquals("北京", text(limit, R.id.tv_city));

        // type - 1 picks the button for the chosen weekday. For example, a Sunday run moves to
        // Monday with type 2, which is rb_time2.
        limit.findViewById(new int[]{R.id.rb_time1, R.id.rb_time2, R.id.rb_time3, R.id.rb_time4, R.id.rb_time5, R.id.rb_time6}[type - 1]).performClick();
        click(limit, R.id.btn_limit);
        SearchResultAct result = open(limit, SearchResultAct.class);
        assertEquals("内容：今日限行，限行尾号为：" + tails, text(result, R.id.result_title));
        assertTrue(text(result, R.id.result_second_title).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        assertTrue(text(result, R.id.result_content).endsWith("您的爱车京N1234" + tails.charAt(2) + "当日限行"));
        screenshot(result, "limit-result");
    }

    @Test
    public void dialsAnEmergencyNumberOnceTheCallIsAllowed() throws Exception {
        EmergencyAct emergency = tool(2, EmergencyAct.class);
        GridView grid = (GridView) emergency.findViewById(R.id.emergency_gv);
        // The grid holds 22 numbers, and row 3 is rebuilt to read its number.
        assertEquals(22, grid.getAdapter().getCount());
        assertEquals("95512", ((TextView) row(grid, 3).findViewById(R.id.emergency_number)).getText().toString());
        screenshot(emergency, "emergency");

        grid.performItemClick(null, 0, 0);
        assertEquals("您确定要拨打122吗？", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
        dialogClick(R.id.dialog_btn);
        // Without the call permission, confirming the dial starts the system permission request
        // instead of a call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(emergency).getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(emergency).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by calling the result method directly. It gives a toast and
        // starts nothing.
        emergency.onRequestPermissionsResult(EmergencyAct.REQUEST_CALL_PERMISSION, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝了通话权限", toast());
        assertNull(nextStarted(emergency));

        // Once the permission is granted, confirming position 1 starts ACTION_CALL straight away
        // with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        grid.performItemClick(null, 1, 1);
        dialogClick(R.id.dialog_btn);
        Intent call = nextStarted(emergency);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:120", call.getDataString());
    }

    /** The visible row of the offline-map list that shows city. */
    private static View cityRow(ListView list, String city) {
        // Idling lays out the list after adapter changes. Only attached children are searched, so
        // the result is null for a row scrolled off screen, and size would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), city) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static String size(ListView list, String city) {
        return ((TextView) cityRow(list, city).findViewById(R.id.tv_size)).getText().toString();
    }

    @Test
    public void downloadsAnOfflineMapWithItsProgressThenRemovesIt() throws Exception {
        OffLineMapAct offline = launch(OffLineMapAct.class, intent(OffLineMapAct.class));
        ListView list = (ListView) offline.findViewById(R.id.plv);
        String order = "";
        // The names are concatenated to check the display order of the four cities.
        for (int i = 0; i < list.getAdapter().getCount(); i++) order += ((OffLineCityBean) list.getAdapter().getItem(i)).getCityName();
        assertEquals("北京市广州市上海市深圳市", order);
        assertEquals("30.0M", size(list, "广州市"));

        // The row is clicked directly rather than through click, so pause supplies the spacing for
        // the double-click guard.
        pause();
        View guangzhou = cityRow(list, "广州市");
        guangzhou.findViewById(R.id.rl_offIcon).performClick();
        assertEquals("广州市已加入下载队列", toast());
        // The tapped row is updated in place at once, before any looper time passes.
        assertEquals("下载中  0%", ((TextView) guangzhou.findViewById(R.id.tv_size)).getText().toString());
        // About one second of looper time reaches 50%, and one more second finishes the download
        // at the city's full size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("下载中  50%", size(list, "广州市"));
        screenshot(offline, "offline-progress");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已下载  30.0M", size(list, "广州市"));
        assertEquals("39.0M", size(list, "北京市"));

        // a download that ends while the search hides its city marks no other row
        pause();
        // The Shanghai download starts, then the search narrows the list to one row while that
        // download is still running.
        cityRow(list, "上海市").findViewById(R.id.rl_offIcon).performClick();
        ((EditText) offline.findViewById(R.id.et_search)).setText("shen");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds finish Shanghai while only Shenzhen is listed, and Shenzhen still shows
        // its plain size.
        assertEquals("27.0M", size(list, "深圳市"));
        ((EditText) offline.findViewById(R.id.et_search)).setText("");
        assertEquals("已下载  34.5M", size(list, "上海市"));

        // Tapping a downloaded city removes it, and its row goes back to the plain size.
        cityRow(list, "广州市").findViewById(R.id.rl_offIcon).performClick();
        assertEquals("广州市已移除", toast());
        assertEquals("30.0M", size(list, "广州市"));
        cityRow(list, "上海市").findViewById(R.id.rl_offIcon).performClick();
        offline.finish();
        // A fresh screen still shows Guangzhou as not downloaded, so the removal holds across
        // launches.
        OffLineMapAct again = launch(OffLineMapAct.class, intent(OffLineMapAct.class));
        assertEquals("30.0M", size((ListView) again.findViewById(R.id.plv), "广州市"));
    }

    @Test
    public void listsTheRecommendedAppsAndOpensTheirDownload() throws Exception {
        RecommendAppAct apps = launch(RecommendAppAct.class, intent(RecommendAppAct.class));
        ListView list = ((LoadRefreshView) apps.findViewById(R.id.plv)).getRefreshableView();
        // Four apps are listed, excluding the footer views.
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        View first = row(list, 0);
        assertEquals("金蛛", ((TextView) first.findViewById(R.id.tv_appName)).getText().toString());
        screenshot(apps, "recommended-apps");
        // The download button starts ACTION_VIEW on the app's page address.
        first.findViewById(R.id.tv_downLoad).performClick();
        Intent view = nextStarted(apps);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.appchina.com/app/com.zalratia.financial", view.getDataString());
    }
}
