package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.mine.car.BindingPlatesAct;
import com.zalratia.parking.activity.mine.car.MyAppealAct;
import com.zalratia.parking.activity.mine.car.MyCarAct;
import com.zalratia.parking.activity.mine.car.SelectBrandAct;
import com.zalratia.parking.activity.mine.car.SelectModelsAct;
import com.zalratia.parking.activity.mine.car.SelectPlateAct;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** The car, violations, driving restrictions, emergency numbers, offline maps and recommended apps. */
public class CarToolsTest extends AppTest {

    private static final String ME = "13900000001";

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static long lastClick;

    /** Waits out the app's double-click guard (half a second of real time) and runs what is due. */
    private static void pause() throws Exception {
        Thread.sleep(Math.max(0, lastClick + 510 - System.currentTimeMillis()));
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(Activity activity, int id) throws Exception {
        pause();
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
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
        return adapter.getView(position, null, new FrameLayout(list.getContext()));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view id of the dialog shown last. */
    private static void dialogClick(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen of a signed-in user, on the given tab. */
    private static MainActivity mainOn(int tab) throws Exception {
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        main.findViewById(tab).performClick();
        waitUntil(() -> true);
        return main;
    }

    /** Picks the plate prefix in SelectPlateAct, opened by the view id of the screen. */
    private static void pickPlate(Activity screen, int id, String prefix) throws Exception {
        click(screen, id);
        SelectPlateAct plates = open(screen, SelectPlateAct.class);
        ListView plateList = (ListView) plates.findViewById(R.id.plv);
        for (int i = 0; i < plateList.getAdapter().getCount(); i++) {
            if (prefix.equals(plateList.getAdapter().getItem(i))) {
                row(plateList, i).findViewById(R.id.friends_item).performClick();
            }
        }
        assertTrue(plates.isFinishing());
    }

    /** The view showing text under root, or null. */
    private static View withText(View root, String text) {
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
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取").performClick());
        Intent pick = shadowOf(appeal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(appeal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void appealsForAPlateBoundBySomeoneElseThenCancelsIt() throws Exception {
        String other = signUp("13900000002", "123456");
        post("/mobile/user/bindLoveCar.do", new JSONObject().put("sign_id", other).put("car_no", "粤B12345"));
        String signId = signUp(ME, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCarAct myCar = launch(MyCarAct.class, intent(MyCarAct.class).putExtra("status", 0));
        click(myCar, R.id.tvAdd);
        BindingPlatesAct binding = open(myCar, BindingPlatesAct.class);
        pickPlate(binding, R.id.rl_plate, "粤");
        ((EditText) binding.findViewById(R.id.et_carNo)).setText("B12345");
        click(binding, R.id.btn_bind);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("该车牌已被其他用户绑定", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
        dialogClick(R.id.dialog_btn);

        MyAppealAct appeal = open(binding, MyAppealAct.class);
        assertEquals("粤", text(appeal, R.id.tv_car));
        assertEquals("B12345", text(appeal, R.id.tv_carNo));
        click(appeal, R.id.rl_right);
        assertEquals("请选择机动车驾驶证照片", toast());
        pickPhoto(appeal, R.id.iv_photo1);
        pickPhoto(appeal, R.id.iv_photo2);
        screenshot(appeal, "car-appeal");
        click(appeal, R.id.rl_right);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        assertEquals("你的申诉已被受理", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
        dialogClick(R.id.dialog_btn);
        assertTrue(appeal.isFinishing() && binding.isFinishing() && myCar.isFinishing());
        JSONObject filed = post("/mobile/user/carAppealInfo.do", new JSONObject().put("sign_id", signId)).getJSONObject("object");
        assertEquals("粤B12345", filed.getString("car_no"));
        assertTrue(!filed.getString("drive_licence").isEmpty() && !filed.getString("drive_licence").equals(filed.getString("identity")));

        MainActivity main = mainOn(R.id.mine_rb);
        waitUntil(() -> withText(main.findViewById(R.id.cvCar), "申诉中") != null);
        click(main, R.id.cvCar);
        MyCarAct inAppeal = open(main, MyCarAct.class);
        waitUntil(() -> inAppeal.findViewById(R.id.tv_appeal).getVisibility() == View.VISIBLE);
        assertEquals("粤B12345", text(inAppeal, R.id.car_no_tv));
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
        waitUntil(() -> myCar.findViewById(R.id.tvAdd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, myCar.findViewById(R.id.rlBinding).getVisibility());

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
        row(brandList, 0).findViewById(R.id.rlItem).performClick();
        assertEquals("奥迪", text(binding, R.id.tv_brand));

        click(binding, R.id.rl_models);
        SelectModelsAct models = open(binding, SelectModelsAct.class);
        ListView modelList = (ListView) models.findViewById(R.id.lvModels);
        waitUntil(() -> modelList.getAdapter() != null);
        assertEquals(2, modelList.getAdapter().getCount());
        row(modelList, 1).performClick();
        assertEquals("Q5", text(binding, R.id.tv_models));
        screenshot(binding, "car-binding");

        click(binding, R.id.btn_bind);
        waitUntil(binding::isFinishing);
        JSONObject car = post("/mobile/user/loveCarInfo.do", new JSONObject().put("sign_id", signId)).getJSONObject("object");
        assertEquals("粤B12345", car.getString("car_no"));
        assertEquals("Q5", car.getString("models"));
        assertEquals(View.VISIBLE, myCar.findViewById(R.id.rlBinding).getVisibility());
        assertEquals("粤B12345", text(myCar, R.id.car_no_tv));
        screenshot(myCar, "car-mine");

        click(myCar, R.id.msg_trash);
        waitUntil(() -> myCar.findViewById(R.id.tvAdd).getVisibility() == View.VISIBLE);
        assertTrue(post("/mobile/user/loveCarInfo.do", new JSONObject().put("sign_id", signId)).getJSONObject("object").length() == 0);
    }
}
