/*
 * Drives the parking-payment screens end to end under Robolectric against IParkingServer,
 * following the path a user takes from the cashier through arrears, detail and appeal, each
 * payment route, the parking records, scan-to-settle, self-service roadside parking and finding
 * the car. Each test first signs a user up with AppTest's helpers and seeds records with
 * IParkingServer.parkCar, then launches activities, clicks their views and follows the intents
 * they start, checking texts, toasts and the server's own lists. The helpers build on one another:
 * cashier, then arrearsScreen, then paymentScreen, so later tests start from a loaded payment
 * screen. The fields signId and notes must be set before any post, because every request carries
 * sign_id.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.google.gson.Gson;
import com.zalratia.parking.activity.park.ImagePagerActivity;
import com.zalratia.parking.activity.park.ReverseFindCarAct;
import com.zalratia.parking.activity.park.SelfMapAct;
import com.zalratia.parking.activity.park.SelfParkSuccessAct;
import com.zalratia.parking.activity.park.SelfPayAct;
import com.zalratia.parking.activity.park.SelfServiceAct;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.utils.GpsService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jungly.gridpasswordview.GridPasswordView;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.mine.PreferentialAct;
import com.zalratia.parking.activity.mine.invoice.GetInvoiceAct;
import com.zalratia.parking.activity.mine.mybalance.PaySuccessAct;
import com.zalratia.parking.activity.mine.pwd.SetPwdAct;
import com.zalratia.parking.activity.mine.pwd.VerificationAct;
import com.zalratia.parking.activity.park.AppealAct;
import com.zalratia.parking.activity.park.ArrDetailAct;
import com.zalratia.parking.activity.park.ArrearsAct;
import com.zalratia.parking.activity.park.ParkRecordAct;
import com.zalratia.parking.activity.park.PayAct;
import com.zalratia.parking.activity.park.PaymentAct;
import com.zalratia.parking.activity.park.ScanQrcodeAct;
import com.zalratia.parking.activity.park.SettlementAct;
import com.zalratia.parking.activity.park.WriteCommentAct;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import iparking.server.IParkingServer;

/** Paying for parking: run with -Dtest=PayParkingTest, the screens land in target/screens/. */
public class PayParkingTest extends AppTest {

    /**
     * Used for sign-up, for the verification codes read back with lastCode, for parkCar, and typed
     * into the bank-card verification screen.
     */
    private static final String MOBILE = "13800001234";
    /**
     * The pay dialog answers a four-digit entry with the incomplete-password toast, while this
     * six-digit value passes once setPayPassword has stored it on the server.
     */
    private static final String PAY_PASSWORD = "112233";

    /**
     * Session id returned by signUp; every helper that posts adds it as sign_id. Tests that call
     * signUp directly leave notes null and never read it.
     */
    private String signId;
    /** The records parkCar made: two owed, one running, two paid. */
    private List<String> notes;

    // ---- the user and the server ----

    private void parkedUser() throws Exception {
        // parkCar answers the new note ids in order, so notes.subList(0, 2) are the owed records
        // the payment screen gets as paynotes, and notes.get(2) is the running one the scan tests
        // encode.
        signId = signUp(MOBILE, "123456");
        notes = IParkingServer.parkCar(MOBILE);
    }

    private void setPayPassword() throws Exception {
        // Requests a code for the mobile first, so that lastCode has one to return in the next
        // request; reversing the two posts would leave the password request without a code.
        post("/nostate/sendCode.do", new JSONObject().put("mobile", MOBILE).put("fun_type", 4));
        post("/mobile/user/addCardPassword.do", new JSONObject().put("sign_id", signId)
                .put("valCode", IParkingServer.lastCode(MOBILE)).put("password", PAY_PASSWORD));
    }

    /** Tops the balance up through a WeChat payment the provider marks paid. */
    private void topUp(int money) throws Exception {
        // The recharge only creates a payment; the balance grows only after markPaid is called
        // with the payment_id from the answer's object. For example, topUp(50) followed by paying
        // 36.00 leaves 14.0.
        JSONObject answer = post("/mobile/payment/recharge.do", new JSONObject().put("sign_id", signId)
                .put("money", money).put("pay_type", 3));
        IParkingServer.markPaid(answer.getJSONObject("object").getString("payment_id"));
    }

    /** The records the server lists: arrears (type 0) or current parking (type 1). */
    private JSONArray owed(int type) throws Exception {
        return post("/mobile/payment/arrearageList.do", new JSONObject().put("sign_id", signId).put("type", type)).getJSONArray("list");
    }

    private double balance() throws Exception {
        // Read as a double, so callers compare it with a tolerance of 0.001 rather than exactly.
        return post("/mobile/user/myInfo.do", new JSONObject().put("sign_id", signId)).getJSONObject("object").getDouble("balance");
    }

    // ---- the screens ----

    private static Intent intentFor(Class<?> type) {
        // An explicit intent in the application's context, with no extras, so screens launched
        // from it see only what the test adds with putExtra.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Launches the activity that from started last, checking its class. */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // Fails when nothing was started or when a different class was started, so every test that
        // opens a screen through here also checks the navigation that led to it.
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Launches with the very intent the screen built, so its extras reach the new activity as
        // they would on a device.
        return launch(type, next);
    }

    /** Waits until from starts an activity of type, passing over the others it started; answers its intent. */
    private static Intent awaitStarted(Activity from, Class<?> type) throws Exception {
        // A one-element array lets the lambda hand the match back, because a lambda cannot assign
        // a local variable.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Reads started intents one by one until one names the wanted class; intents of other
            // classes read on the way are not kept. The loop also stops as soon as a match is
            // found.
            for (Intent next = nextStarted(from); next != null && found[0] == null; next = nextStarted(from)) {
                if (type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            // Returning false makes waitUntil poll again, so a start that comes later is still
            // caught.
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitStarted(Activity from) throws Exception {
        // Peeks rather than takes, so the intent stays queued for the next nextStarted or open
        // call to read and check.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** A field of the screen, read as the screen holds it. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass is not found and the call throws NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static ListView list(Activity activity) {
        View lv = activity.findViewById(R.id.lv);
        // Screens hold their LoadRefreshView under either R.id.lv or R.id.prelis; the one found is
        // unwrapped to the ListView it refreshes.
        return (ListView) ((LoadRefreshView) (lv != null ? lv : activity.findViewById(R.id.prelis))).getRefreshableView();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // unwrapping it keeps those rows out of counts and positions, so position 0 is the first
        // data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The rows of the screen's list (R.id.lv), 0 before it has any. */
    private static int rows(Activity activity) {
        ListAdapter adapter = adapter(list(activity));
        // A list with no adapter yet counts as 0, so waitUntil(rows == 0) can pass before a first
        // load has even answered.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static View row(Activity activity, int position) {
        // getView with a null convertView builds a fresh row that is not attached to the list, yet
        // clicking its children still runs the listeners the adapter set on them.
        return adapter(list(activity)).getView(position, null, list(activity));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole decor view, so text in the title bar is found as well as text in the
        // content.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String toast() {
        // Only the latest toast, which may be left over from an earlier step; tests that wait for
        // a server answer therefore poll until the expected text appears.
        return ShadowToast.getTextOfLatestToast();
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a dialog that was already dismissed does not
        // count.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** The view under root showing text, or null. */
    private static View withText(View root, String text) {
        // Depth-first and on exact text: the first match in child order wins, and views that are
        // not TextViews are only searched through.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the password into the shown DialogPay and confirms it. */
    private static void enterPayPassword(String password) {
        // Fails unless a dialog is showing, so this must run after the click that opens the pay
        // dialog.
        View dialog = dialogView();
        ((GridPasswordView) dialog.findViewById(R.id.pswView)).setText(password);
        dialog.findViewById(R.id.btn_pos).performClick();
    }

    /** Runs UnionPay's plugin that the screen started for a result and hands its answer back. */
    private static Intent runUnionPay(Activity screen, boolean providerMarksPaid) throws Exception {
        // A one-element array carries the plugin's intent out of the lambda.
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            // Passes over any other activities the screen started for a result until the UnionPay
            // PayActivity is found.
            while (next != null && !PayActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                next = shadowOf(screen).getNextStartedActivityForResult();
            }
            started[0] = next == null ? null : next.intent;
            return next != null;
        });
        Intent plugin = started[0];
        // Marking the order paid on the server happens before the plugin runs, so when the screen
        // reports its result the server already sees the tn as paid; with false the report finds
        // it unpaid.
        if (providerMarksPaid) IParkingServer.markPaid(plugin.getStringExtra("tn"));
        PayActivity pay = launch(PayActivity.class, plugin);
        // Hands the plugin's result code and data to the screen's onActivityResult with the
        // request the plugin was started for, as the system would once the plugin finishes.
        shadowOf(screen).receiveResult(plugin, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return plugin;
    }

    /** Clicks a view that ParkingUtils.isFastDoubleClick guards, a while after any earlier click. */
    private static void clickGuarded(View view) throws Exception {
        // Moves the main looper's clock on by a second and clears the static lastClickTime, so the
        // guard sees a long gap since the last click however close together the test clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.lang.reflect.Field last = ParkingUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A static field, so it is set with a null owner.
        last.setLong(null, 0);
        view.performClick();
    }

    private static void grant(String... permissions) {
        // Granted on the application's shadow, so every activity then sees these permissions as
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static PayAct cashier() throws Exception {
        PayAct pay = launch(PayAct.class, intentFor(PayAct.class));
        // PayAct's baseInfo field stays null until its user info has loaded; later steps such as
        // opening SetPwdAct with MyBaseInfoBean rely on it.
        waitUntil(() -> field(pay, "baseInfo") != null);
        return pay;
    }

    /** The arrears screen as the cashier's 补缴欠费 opens it, loaded. */
    private static ArrearsAct arrearsScreen(int rows) throws Exception {
        PayAct pay = cashier();
        // tvBack opens the arrears list and tvPay opens the current-parking list, both on
        // ArrearsAct.
        pay.findViewById(R.id.tvBack).performClick();
        ArrearsAct arrears = open(ArrearsAct.class, pay);
        // Waits for the expected row count: 2 for a user from parkedUser, 0 for a user with no
        // records.
        waitUntil(() -> rows(arrears) == rows);
        return arrears;
    }

    /** The payment screen as the arrears screen opens it after the pay password. */
    private static PaymentAct paymentScreen() throws Exception {
        ArrearsAct arrears = arrearsScreen(2);
        // The bj button asks for the pay password; the password check goes to the server, so the
        // test waits for the start before opening PaymentAct.
        arrears.findViewById(R.id.bj).performClick();
        enterPayPassword(PAY_PASSWORD);
        waitStarted(arrears);
        return open(PaymentAct.class, arrears);
    }

    /** A PNG file of what the camera sees: a QR code of text, or a blank picture when text is null. */
    private static String cameraImage(String text) throws Exception {
        // A 240 by 240 white picture; a null text leaves it blank, which the scanner reads as a
        // picture holding no code.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            // Each set cell of the QR matrix becomes a black pixel at the same position, since the
            // matrix was encoded at the bitmap's full size.
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) if (matrix.get(x, y)) bitmap.setPixel(x, y, 0xff000000);
        }
        // A temporary file, whose path the scan tests hand to the camera through the camera.image
        // system property.
        File file = File.createTempFile("camera", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // ---- 1. the cashier ----

    @Test
    public void cashierOpensCurrentParkingArrearsScanAndRecords() throws Exception {
        // Parking gives the user two owed records and one running record, and no pay password is
        // set in this test.
        parkedUser();
        MainActivity main = launch(MainActivity.class, intentFor(MainActivity.class));
        GridView grid = (GridView) main.findViewById(R.id.gvHome);
        // Item 5 of the home grid, passed with position and id 5, is the one that opens the
        // cashier PayAct.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        PayAct pay = open(PayAct.class, main);
        waitUntil(() -> field(pay, "baseInfo") != null);
        screenshot(pay, "pay-01-cashier");

        pay.findViewById(R.id.tvPay).performClick();
        ArrearsAct current = open(ArrearsAct.class, pay);
        // Exactly one running record is listed, and the bottom pay bar is hidden because there is
        // nothing to pay on this list.
        waitUntil(() -> rows(current) == 1);
        assertEquals("当前在泊", text(current, R.id.tv_title));
        assertEquals("使用中", text(row(current, 0), R.id.status));
        assertEquals(View.GONE, current.findViewById(R.id.rl_bottom).getVisibility());
        screenshot(current, "pay-02-current");

        pay.findViewById(R.id.tvBack).performClick();
        ArrearsAct arrears = open(ArrearsAct.class, pay);
        // The two owed records are listed with a total of 36.00 in the bottom bar.
        waitUntil(() -> rows(arrears) == 2);
        assertEquals("欠费补缴", text(arrears, R.id.tv_title));
        assertEquals("￥36.00", text(arrears.findViewById(R.id.rl_bottom), R.id.yuan));

        pay.findViewById(R.id.tvRecord).performClick();
        // Only the class of the started records screen is checked; it is not launched.
        assertEquals(ParkRecordAct.class.getName(), nextStarted(pay).getComponent().getClassName());

        // no pay password yet: scanning to pay first offers to set one
        pay.findViewById(R.id.tvScanPay).performClick();
        // Without a pay password the scan button offers to set one instead of showing the pay
        // dialog.
        assertEquals("您还没有设置密码，是否前往设置", text(dialogView(), R.id.txt_msg));
        dialogView().findViewById(R.id.btn_pos).performClick();
        Intent setPwd = nextStarted(pay);
        assertEquals(SetPwdAct.class.getName(), setPwd.getComponent().getClassName());
        // SetPwdAct receives the user info the cashier loaded, which is why the cashier waited for
        // baseInfo first.
        assertNotNull(setPwd.getSerializableExtra("MyBaseInfoBean"));
    }

    // ---- 2. arrears and current parking ----

    @Test
    public void arrearsListTheOwedRecordsAndPayAfterThePayPassword() throws Exception {
        parkedUser();
        setPayPassword();
        ArrearsAct arrears = arrearsScreen(2);
        assertEquals("欠费", text(row(arrears, 0), R.id.status));
        assertEquals("福华路路边停车", text(row(arrears, 0), R.id.name));
        screenshot(arrears, "pay-03-arrears");

        // the popup sums the fees per car park
        arrears.findViewById(R.id.rl_bottom).findViewById(R.id.ivpic).performClick();
        // The popup is read from the screen's popupWindow field after the click has shown it.
        View popup = ((PopupWindow) field(arrears, "popupWindow")).getContentView();
        assertEquals("￥36.00", text(popup, R.id.yuan));
        // Two rows, one per owed record's car park in this data, summing to 36.00.
        assertEquals(2, ((ListView) popup.findViewById(R.id.lv)).getAdapter().getCount());

        arrears.findViewById(R.id.bj).performClick();
        // A short entry is refused at once without a server call, so the toast is checked right
        // after the click, while a wrong six-digit password needs a wait for the server's answer.
        enterPayPassword("1122");
        assertEquals("请输入完整的支付密码", toast());
        enterPayPassword("654321");
        waitUntil(() -> "支付密码错误".equals(toast()));
        // The wrong password starts nothing.
        assertNull(nextStarted(arrears));
        enterPayPassword(PAY_PASSWORD);
        waitStarted(arrears);
        Intent payment = nextStarted(arrears);
        assertEquals(PaymentAct.class.getName(), payment.getComponent().getClassName());
        // The amount travels to PaymentAct as a string with two decimals, and paynotes carries the
        // two owed note ids in the order parkCar returned them.
        assertEquals("36.00", payment.getStringExtra("money"));
        assertEquals(notes.subList(0, 2), payment.getStringArrayListExtra("paynotes"));
    }

    @Test
    public void arrearsWithoutPayPasswordSendToSetItAndShowEmptyAndFailedLists() throws Exception {
        // Signed up only: no records and no pay password.
        signId = signUp(MOBILE, "123456");
        ArrearsAct arrears = arrearsScreen(0);
        // Once the empty answer arrives, the bottom bar hides and the load view shows the
        // no-arrears text.
        waitUntil(() -> arrears.findViewById(R.id.rl_bottom).getVisibility() == View.GONE);
        assertNotNull(withText(arrears.findViewById(R.id.loadView), "暂无欠费记录"));
        arrears.findViewById(R.id.bj).performClick();
        dialogView().findViewById(R.id.btn_pos).performClick();
        assertEquals(SetPwdAct.class.getName(), nextStarted(arrears).getComponent().getClassName());

        // the server is gone: the list fails and offers a retry, which loads once it is back
        IParkingServer.parkCar(MOBILE);
        // The port is kept so the server can be started again where the app already points.
        int port = server.getPort();
        server.stop();
        ArrearsAct current = launch(ArrearsAct.class, intentFor(ArrearsAct.class).putExtra("pay_type", 1));
        View retry = withText(current.findViewById(R.id.loadView), "加载失败，点击重试");
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // The user is signed up and parked again on the new server before the retry, so the
        // retried load has a running record to list.
        server = IParkingServer.start(port);
        signUp(MOBILE, "123456");
        IParkingServer.parkCar(MOBILE);
        // The retry view reloads the list, which then shows the one running record.
        retry.performClick();
        waitUntil(() -> rows(current) == 1);
    }

    // ---- 3. a record's detail and its appeal ----

    @Test
    public void recordDetailAndAppealWithThreePhotos() throws Exception {
        parkedUser();
        ArrearsAct arrears = arrearsScreen(2);
        // Row 1's fee is 24.00, so after its appeal the other owed record, 36.00 − 24.00 = 12.00,
        // is the only one left in the total.
        row(arrears, 1).findViewById(R.id.history_item).performClick();
        ArrDetailAct detail = open(ArrDetailAct.class, arrears);
        // The place text is filled only when the detail answer arrives, so its value marks the
        // screen as loaded.
        waitUntil(() -> text(detail, R.id.place).equals("深圳市福田区福中三路1号"));
        assertEquals("粤B01234", text(detail, R.id.carId));
        assertEquals("3小时0分钟", text(detail, R.id.allTime));
        assertEquals("￥24.00", text(detail, R.id.yuan));
        screenshot(detail, "pay-04-detail");

        detail.findViewById(R.id.rl_right).performClick();
        AppealAct appeal = open(AppealAct.class, detail);
        // Submitting with no photos asks for the car-head photo first.
        appeal.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择车头照片", toast());

        // Permissions are granted before the click, so choosing the camera in the dialog starts
        // the camera for a result.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        appeal.findViewById(R.id.rlCarHead).performClick();
        withText(dialogView(), "拍照").performClick();
        Intent camera = shadowOf(appeal).getNextStartedActivityForResult().intent;
        // The camera's answer carries its bitmap in the data extra.
        shadowOf(appeal).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        appeal.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择车尾照片", toast());

        // A blank PNG stands for the picture picked from the gallery, once for the tail photo and
        // once for the certificate photo.
        File picked = new File(cameraImage(null));
        for (int id : new int[]{R.id.rlCarTail, R.id.rlCarCer}) {
            appeal.findViewById(id).performClick();
            withText(dialogView(), "从手机相册选取").performClick();
            Intent gallery = shadowOf(appeal).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            // The gallery answers with a file URI to the picked picture.
            shadowOf(appeal).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        screenshot(appeal, "pay-05-appeal");
        appeal.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> "申诉成功".equals(toast()));
        // A successful appeal finishes both the appeal screen and the detail screen beneath it.
        assertTrue(appeal.isFinishing() && detail.isFinishing());

        // the appealed record waits for its outcome: shown as such and left out of the total
        waitUntil(() -> rows(arrears) == 2 && text(row(arrears, 1), R.id.status).equals("申诉中"));
        // 36.00 − 24.00 = 12.00: the appealed record is no longer counted in the total.
        assertEquals("￥12.00", text(arrears.findViewById(R.id.rl_bottom), R.id.yuan));
        // On the server the appealed record's payment_status is now 1.
        assertEquals("1", owed(0).getJSONObject(1).getString("payment_status"));
    }

    // ---- 4. payment ----

    @Test
    public void paymentByBalanceIsRefusedWhenShortAndPaysTheRecordsOnceToppedUp() throws Exception {
        parkedUser();
        setPayPassword();
        PaymentAct payment = paymentScreen();
        assertEquals("缴费：36.00元", text(payment, R.id.paytotal_tv));
        // Pressing pay before choosing a method only draws a toast.
        payment.findViewById(R.id.btnSure).performClick();
        assertEquals("请选择充值方式", toast());
        payment.findViewById(R.id.rl_yue).performClick();
        payment.findViewById(R.id.btnSure).performClick();
        // The balance is still 0, so paying by balance is refused and both records stay owed.
        waitUntil(() -> "余额不足，请先充值".equals(toast()));
        assertEquals(2, owed(0).length());

        topUp(50);
        // After topUp(50), paying 36.00 leaves 50 − 36 = 14.0.
        payment.findViewById(R.id.btnSure).performClick();
        waitStarted(payment);
        PaySuccessAct success = open(PaySuccessAct.class, payment);
        assertEquals(0, owed(0).length());
        assertEquals(14.0, balance(), 0.001);
        screenshot(success, "pay-06-success");
        success.findViewById(R.id.tv_invoice_menager).performClick();
        assertEquals(GetInvoiceAct.class.getName(), nextStarted(success).getComponent().getClassName());
        // Launched with no extras, the success screen's sure button just finishes it and starts
        // nothing.
        PaySuccessAct again = launch(PaySuccessAct.class, intentFor(PaySuccessAct.class));
        again.findViewById(R.id.tv_sure_pay_success).performClick();
        assertTrue(again.isFinishing());
        assertNull(nextStarted(again));
    }

    @Test
    public void paymentByBankCardAfterItsSmsCode() throws Exception {
        parkedUser();
        setPayPassword();
        // Seeds one bound bank card, so the card list has exactly one row.
        IParkingServer.bindCard(signId, "招商银行", "6225880012345678");
        PaymentAct payment = paymentScreen();
        ListView cards = (ListView) payment.findViewById(R.id.pay_lv);
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // Choosing the card and pressing pay opens VerificationAct for that card.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        payment.findViewById(R.id.btnSure).performClick();
        VerificationAct verification = open(VerificationAct.class, payment);
        assertEquals("招商银行", text(verification, R.id.tv_cardName));

        ((TextView) verification.findViewById(R.id.et_cardMoblie)).setText(MOBILE);
        // The code from setPayPassword is remembered, so the wait below can tell when a new code
        // has been sent.
        String payPasswordCode = IParkingServer.lastCode(MOBILE);
        // The send and pay buttons are guarded against fast double clicks, hence clickGuarded for
        // each.
        clickGuarded(verification.findViewById(R.id.tv_sendSms));
        waitUntil(() -> !payPasswordCode.equals(IParkingServer.lastCode(MOBILE)));
        ((TextView) verification.findViewById(R.id.et_cardSms)).setText("0000");
        clickGuarded(verification.findViewById(R.id.btn_CardPay));
        waitUntil(() -> "验证码错误".equals(toast()));
        // The refused code leaves both records owed.
        assertEquals(2, owed(0).length());

        ((TextView) verification.findViewById(R.id.et_cardSms)).setText(IParkingServer.lastCode(MOBILE));
        clickGuarded(verification.findViewById(R.id.btn_CardPay));
        waitUntil(() -> withText(dialogView(), "支付成功") != null);
        assertEquals(0, owed(0).length());
        dialogView().findViewById(R.id.btn_pos).performClick();
        assertEquals(PaySuccessAct.class.getName(), nextStarted(verification).getComponent().getClassName());

        // a settlement whose coupon covers the fee puts no amount
        VerificationAct settling = launch(VerificationAct.class, intentFor(VerificationAct.class).putExtra("type", 2)
                .putExtra("card", (Parcelable) cards.getAdapter().getItem(0)));
        assertEquals("招商银行", text(settling, R.id.tv_cardName));
    }

    @Test
    public void thirdPartyPaymentsAnswerUnpaidUnlessTheProviderMarksThemPaid() throws Exception {
        parkedUser();
        setPayPassword();
        PaymentAct payment = paymentScreen();

        // WeChat: the user cancels
        payment.findViewById(R.id.rl_wx).performClick();
        // Pressing pay with WeChat chosen starts WXPayEntryActivity, which answers a cancel.
        payment.findViewById(R.id.btnSure).performClick();
        waitStarted(payment);
        launch(WXPayEntryActivity.class, nextStarted(payment));
        // The pay button is disabled while a payment is under way and enabled again once the
        // cancel comes back.
        waitUntil(() -> payment.findViewById(R.id.btnSure).isEnabled());
        assertEquals("支付已取消", toast());

        // Alipay: the user cancels
        payment.findViewById(R.id.rl_zhifubao).performClick();
        payment.findViewById(R.id.btnSure).performClick();
        // The Alipay cancel is checked through the toast and the button alone; no started activity
        // is followed.
        waitUntil(() -> "支付已取消".equals(toast()) && payment.findViewById(R.id.btnSure).isEnabled());

        // UnionPay: the user cancels, then the plugin says paid but the provider has not
        payment.findViewById(R.id.rl_yinlian).performClick();
        // Two runs, neither marked paid by the provider: the first answers cancel, the second
        // answers success.
        for (String result : new String[]{"cancel", "success"}) {
            UPPayAssistEx.nextPayResult(result);
            payment.findViewById(R.id.btnSure).performClick();
            runUnionPay(payment, false);
        }
        // The plugin's success is not enough: the server still sees the order unpaid, so the app
        // shows the incomplete toast and both records stay owed.
        waitUntil(() -> "支付未完成".equals(toast()));
        assertEquals(2, owed(0).length());

        // once the provider marks it paid, the app's report succeeds and success shows
        UPPayAssistEx.nextPayResult("success");
        payment.findViewById(R.id.btnSure).performClick();
        // Marked paid this time, so the app's report succeeds.
        runUnionPay(payment, true);
        // awaitStarted passes over any other starts until PaySuccessAct is found.
        awaitStarted(payment, PaySuccessAct.class);
        assertEquals(0, owed(0).length());
    }

    // ---- 5. parking records ----

    @Test
    public void parkingRecordsPageShowThePictureAndOpenTheReview() throws Exception {
        signId = signUp(MOBILE, "123456");
        ParkRecordAct empty = launch(ParkRecordAct.class, intentFor(ParkRecordAct.class));
        // A user with no parking shows the empty-records text.
        waitUntil(() -> withText(empty.findViewById(R.id.loadView), "暂无停车记录").isShown());

        // Six calls to parkCar give more records than one page, so the first page holds 10 rows.
        for (int i = 0; i < 6; i++) IParkingServer.parkCar(MOBILE);
        ParkRecordAct records = launch(ParkRecordAct.class, intentFor(ParkRecordAct.class));
        waitUntil(() -> rows(records) == 10);
        screenshot(records, "pay-07-records");
        // The first row's status shows the points earned.
        assertEquals("+8积分", text(row(records, 0), R.id.status));

        // the next page is added; a retry of the first page loads the first page again
        // scrolled to the end once the list has laid the rows out
        waitUntil(() -> {
            list(records).setSelection(9);
            ((LoadRefreshView) records.findViewById(R.id.lv)).onScrollStateChanged(list(records), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return rows(records) == 12;
        });
        // The retry view reloads from the first page, replacing the 12 rows with the first 10.
        withText(records.findViewById(R.id.loadView), "加载失败，点击重试").performClick();
        waitUntil(() -> rows(records) == 10);

        View first = row(records, 0);
        // The row's picture opens a dialog holding the large picture.
        first.findViewById(R.id.ivpic).performClick();
        assertNotNull(dialogView().findViewById(R.id.big_pic));
        first.findViewById(R.id.llzp).performClick();
        Intent review = nextStarted(records);
        assertEquals(WriteCommentAct.class.getName(), review.getComponent().getClassName());
        // The review screen gets the first record's parking id and its notes ids.
        assertEquals("101", review.getStringExtra("parking_id"));
        assertNotNull(review.getStringExtra("notes_ids"));
    }

    // ---- 6. scan and settle ----

    @Test
    public void scanToPaySettlesTheScannedRecordLessACoupon() throws Exception {
        parkedUser();
        setPayPassword();
        topUp(20);
        grant(Manifest.permission.CAMERA);
        // The QR code holds a JSON object naming the running record; the camera.image property is
        // cleared in finally so other tests start without a picture.
        System.setProperty("camera.image", cameraImage(new JSONObject().put("notes_id", notes.get(2)).toString()));
        try {
            PayAct pay = cashier();
            pay.findViewById(R.id.tvScanPay).performClick();
            enterPayPassword(PAY_PASSWORD);
            waitStarted(pay);
            ScanQrcodeAct scan = open(ScanQrcodeAct.class, pay);
            // The scan screen starts the settlement by itself once it has read the code from the
            // picture.
            SettlementAct settlement = open(SettlementAct.class, scan);
            // The coupon count is filled when the settlement has loaded, so it marks the screen as
            // ready.
            waitUntil(() -> text(settlement, R.id.tvSetQuan).equals("2张可用券"));
            assertEquals("福华路路边停车", text(settlement, R.id.carposition));
            assertEquals("收费合计：12.00元", text(settlement, R.id.total_cost));
            screenshot(settlement, "pay-08-settlement");

            settlement.findViewById(R.id.settlement_rl).performClick();
            PreferentialAct coupons = open(PreferentialAct.class, settlement);
            ListView couponList = list(coupons);
            assertEquals(2, rows(coupons));
            // Picking the first coupon finishes the coupon screen and takes 5 off the fee: 12.00 −
            // 5.0 = 7.0.
            couponList.performItemClick(row(coupons, 0), 0, 0);
            assertTrue(coupons.isFinishing());
            assertEquals("-5.0", text(settlement, R.id.tvSetQuan));
            assertEquals("收费合计：7.0元", text(settlement, R.id.total_cost));

            settlement.findViewById(R.id.rl_yue).performClick();
            settlement.findViewById(R.id.btnSure).performClick();
            waitStarted(settlement);
            assertEquals(PaySuccessAct.class.getName(), nextStarted(settlement).getComponent().getClassName());
            // The balance was 20, and 20 − 7 = 13.0.
            assertEquals(13.0, balance(), 0.001);
            // The settled record leaves the current-parking list.
            assertEquals(0, owed(1).length());
        } finally {
            System.clearProperty("camera.image");
        }
    }

    @Test
    public void scanAsksAgainWithoutAPictureOrACode() throws Exception {
        parkedUser();
        // With no camera.image set, the screen shows its no-picture hint.
        ScanQrcodeAct scan = launch(ScanQrcodeAct.class, intentFor(ScanQrcodeAct.class).putExtra("pay_type", 1));
        assertEquals("未获取到相机画面，请重试", text(scan, R.id.tv_scan_hint));
        System.setProperty("camera.image", cameraImage(null));
        try {
            // With a blank picture, the scan button finds no code, shows the second hint and
            // starts nothing.
            scan.findViewById(R.id.btn_scan).performClick();
            assertEquals("未识别到二维码，请重试", text(scan, R.id.tv_scan_hint));
            assertNull(nextStarted(scan));
        } finally {
            System.clearProperty("camera.image");
        }
    }

    // ---- 7. WeChat's pay callback ----

    @Test
    public void weChatCallbackReportsThePaymentAndTheStartingScreenShowsSuccess() throws Exception {
        parkedUser();
        setPayPassword();
        PaymentAct payment = paymentScreen();
        payment.findViewById(R.id.rl_wx).performClick();
        // Result 0 makes WeChat answer success for the next payment.
        WXAPIFactory.nextPayResult(0);
        payment.findViewById(R.id.btnSure).performClick();
        waitStarted(payment);
        Intent callback = nextStarted(payment);

        // WeChat says paid before its notice reached the server: the report is refused
        launch(WXPayEntryActivity.class, callback);
        waitUntil(() -> "支付未完成".equals(toast()));
        assertNull(nextStarted(payment));

        // GlobalParams.wxPaymentId holds the id of the order just placed; once it is marked paid,
        // relaunching the same callback intent succeeds.
        IParkingServer.markPaid(GlobalParams.wxPaymentId);
        launch(WXPayEntryActivity.class, callback);
        waitStarted(payment);
        assertEquals(PaySuccessAct.class.getName(), nextStarted(payment).getComponent().getClassName());
        assertEquals(0, owed(0).length());

        // a settlement hears its own broadcast
        SettlementAct settlement = launch(SettlementAct.class, intentFor(SettlementAct.class).putExtra("pay_type", 1)
                .putExtra("scan", new JSONObject().put("notes_id", notes.get(2)).toString()));
        // Non-empty coupon text marks the settlement as loaded.
        waitUntil(() -> text(settlement, R.id.tvSetQuan).length() > 0);
        settlement.findViewById(R.id.rl_wx).performClick();
        WXAPIFactory.nextPayResult(0);
        settlement.findViewById(R.id.btnSure).performClick();
        waitStarted(settlement);
        callback = nextStarted(settlement);
        // The settlement placed its own order, so wxPaymentId now holds that order's id.
        IParkingServer.markPaid(GlobalParams.wxPaymentId);
        launch(WXPayEntryActivity.class, callback);
        waitStarted(settlement);
        assertEquals(PaySuccessAct.class.getName(), nextStarted(settlement).getComponent().getClassName());
        // The settled running record leaves the current-parking list.
        assertEquals(0, owed(1).length());
    }

    // ---- 8. self-service roadside parking ----

    private static Marker markerOf(BaiduMap map, String parkingId) {
        for (Marker marker : map.getMarkers()) {
            // Markers are matched by the Parking stored under info in their extra bundle; markers
            // with no extra info are passed over.
            Parking park = marker.getExtraInfo() == null ? null : marker.getExtraInfo().getParcelable("info");
            if (park != null && park.getParking_id().equals(parkingId)) return marker;
        }
        return null;
    }

    private static String berth(GridView grid, int position) {
        // Each berth's status text is read from a freshly built grid cell.
        return text(grid.getAdapter().getView(position, null, grid), R.id.tv_status);
    }

    @Test
    public void selfServiceBindsTheDetectedCarToItsBerthAndListsTheRecordsToPay() throws Exception {
        signId = signUp(MOBILE, "123456");
        // The car bound on the server is converted to a CarBean with Gson and handed to the map as
        // mycar.
        JSONObject car = post("/mobile/user/bindLoveCar.do", new JSONObject().put("sign_id", signId).put("car_no", "粤B12345"));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before launch, so the map can register for it while it starts.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        Intent start = intentFor(SelfMapAct.class)
                .putExtra("mycar", new Gson().fromJson(car.getJSONObject("object").toString(), CarBean.class));
        SelfMapAct map = launch(SelfMapAct.class, start);
        BaiduMap baiduMap = ((TextureMapView) map.findViewById(R.id.mapact_view)).getMap();
        // Exactly two markers are shown: the car parks with ids 103 and 104.
        waitUntil(() -> markerOf(baiduMap, "103") != null && markerOf(baiduMap, "104") != null);
        assertEquals(2, baiduMap.getMarkers().size());
        // An orientation of 90 degrees becomes the direction of the location shown on the map.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90, 0, 0}).build());
        assertEquals(90, baiduMap.getLocationData().direction, 0.001);

        // Clicking marker 103 fills the panel with its car park's name.
        baiduMap.clickMarker(markerOf(baiduMap, "103"));
        assertEquals("福华路路边停车", text(map, R.id.app_parkName));
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(map, "pay-09-selfmap");
        map.findViewById(R.id.app_detail).performClick();
        // The berths intent is kept so the berth screen can be launched a second time below.
        Intent berths = nextStarted(map);
        SelfServiceAct service = launch(SelfServiceAct.class, berths);
        GridView grid = (GridView) service.findViewById(R.id.ss_gv);
        // Three berths are listed.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals("A01(非可停车位)", berth(grid, 0));
        assertEquals("A03(可停车位)", berth(grid, 2));
        screenshot(service, "pay-10-berths");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Berth 0 has no car detected, so choosing it is refused with a toast.
        assertEquals("该车位没有检测到有车在停，请选择其他车位", toast());
        // Berth 2 is chosen and the right-hand button submits the binding.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        service.findViewById(R.id.rl_right).performClick();
        waitUntil(() -> "提交成功".equals(toast()));
        SelfParkSuccessAct success = open(SelfParkSuccessAct.class, service);
        // The bound berth appears as one running record.
        assertEquals(1, owed(1).length());

        // the berth now holds the user's car, and the grid is only shown
        SelfServiceAct again = launch(SelfServiceAct.class, berths);
        GridView bound = (GridView) again.findViewById(R.id.ss_gv);
        waitUntil(() -> bound.getAdapter().getCount() == 3);
        // Launched again, berth 2 shows the user's plate above its berth name.
        assertEquals("粤B12345\nA03", berth(bound, 2));

        // Another parkCar adds records, after which the self-pay list reaches two rows.
        IParkingServer.parkCar(MOBILE);
        success.findViewById(R.id.tv_sure_pay_success).performClick();
        SelfPayAct toPay = open(SelfPayAct.class, success);
        waitUntil(() -> rows(toPay) == 2);
        screenshot(toPay, "pay-11-selfpay");
    }

    @Test
    public void selfMapPromptsWhileTheLocationProviderIsOff() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the map starts.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SelfMapAct map = launch(SelfMapAct.class, intentFor(SelfMapAct.class));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The map scheduled an alarm; the intent saved in its PendingIntent is the one that starts
        // GpsService, which the test then runs by hand.
        Intent poll = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // startId 1 here and 2 below, one for each simulated run of the service.
        Robolectric.buildService(GpsService.class, poll).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With GPS off, the service's check shows the prompt to enable location.
        assertEquals("定位功能不可用，是否去开启", text(dialogView(), R.id.txt_msg));
        Dialog prompt = ShadowDialog.getLatestDialog();

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(GpsService.class, poll).create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Once GPS is on, the next run dismisses the prompt.
        assertFalse(prompt.isShowing());
    }

    // ---- 9. finding the car ----

    @Test
    public void findingTheCarShowsTheSpotPhotoFullScreenAndTurnsTheCompass() throws Exception {
        // Both sensors are added before launch so the screen can register for them.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        ReverseFindCarAct find = launch(ReverseFindCarAct.class, intentFor(ReverseFindCarAct.class)
                .putExtra(ReverseFindCarAct.EXTRA_PARK_IMAGE_URL, "img1"));
        ImageView photo = (ImageView) find.findViewById(R.id.ivPark);
        // the spot's photo is the server's 1x1 picture, not the 8x8 placeholder
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 1);

        // flat, facing east: north is to the left, so the compass turns -90 degrees
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-20, 0, -40}).build());
        View compass = find.findViewById(R.id.compass);
        assertTrue(compass.getAnimation() instanceof RotateAnimation);
        // The angle is read from the screen's lastAngle field and allowed half a degree of error.
        assertEquals(-90, (Float) field(find, "lastAngle"), 0.5);
        screenshot(find, "pay-12-findcar");

        photo.performClick();
        ImagePagerActivity pager = open(ImagePagerActivity.class, find);
        // A single picture, so the indicator reads 1/1.
        assertEquals("1/1", text(pager, R.id.indicator));
        List<String> urls = pager.getIntent().getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS);
        assertTrue(urls.get(0).endsWith("/mobile/file/getUrl.do?file_id=img1"));
        // The pager's first child is the ImageView for the only picture.
        ImageView full = (ImageView) ((ViewGroup) pager.findViewById(R.id.pager)).getChildAt(0);
        waitUntil(() -> full.getDrawable() instanceof BitmapDrawable);
        screenshot(pager, "pay-13-photo");
    }
}

