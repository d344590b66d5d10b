/*
 * Drives the account screens end to end under Robolectric against an IParkingServer run by the
 * test base class. Each test types into real views, clicks them, follows the Intents the screens
 * start and launches those screens in turn. It then checks both what the UI shows and what the
 * server now holds. Server state is set up or read back with direct JSON posts (register,
 * baseInfo, call), so assertions don't rest only on the app's view of itself. waitUntil covers the
 * asynchronous requests, and pause spaces out taps on the same screen.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tandong.sa.eventbus.EventBus;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.activity.login.ForgetpwdAct;
import com.zalratia.parking.activity.login.ForgetpwdSecondAct;
import com.zalratia.parking.activity.login.LoginAct;
import com.zalratia.parking.activity.login.RegisterAct;
import com.zalratia.parking.activity.login.RegisterSuccessAct;
import com.zalratia.parking.activity.mine.AddAddressAct;
import com.zalratia.parking.activity.mine.AddressAct;
import com.zalratia.parking.activity.mine.EditAct;
import com.zalratia.parking.activity.mine.FeedBackAct;
import com.zalratia.parking.activity.mine.MineAct;
import com.zalratia.parking.activity.mine.MyCardAct;
import com.zalratia.parking.activity.mine.MyCollectionAct;
import com.zalratia.parking.activity.mine.MyCommentAct;
import com.zalratia.parking.activity.mine.PointAct;
import com.zalratia.parking.activity.mine.PreferentialAct;
import com.zalratia.parking.activity.mine.SelectSexAct;
import com.zalratia.parking.activity.mine.SelectVoiceAct;
import com.zalratia.parking.activity.mine.ShareDialogAct;
import com.zalratia.parking.activity.mine.SystemSettingsAct;
import com.zalratia.parking.activity.mine.appoint.MyAppointAct;
import com.zalratia.parking.activity.mine.car.BindingPlatesAct;
import com.zalratia.parking.activity.mine.car.MyCarAct;
import com.zalratia.parking.activity.mine.mybalance.MyBalancesAct;
import com.zalratia.parking.activity.park.ParkRecordAct;
import com.zalratia.parking.event.LoginEvent;
import com.zalratia.parking.https.IParkingUrl;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.ToggleButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import iparking.server.IParkingServer;

/** Account, profile, settings, feedback and share, driven through their screens against the server stand-in. */
public class AccountTest extends AppTest {

    /**
     * Used both to log in and as the name the Mine tab shows, which openMineTab waits for.
     */
    private static final String MOBILE = "13800000001";

    /**
     * Robolectric's application, through which permissions, the stored sign_id and started
     * activities are reached.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPhoneState() {
        // the login reads the device id; a person grants this when asked
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    // ---- helpers ----

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The notes a CommonView row shows on its right. */
    private static String notes(Activity activity, int id) {
        ViewGroup row = (ViewGroup) activity.findViewById(id);
        // Takes the row's second-to-last child as the notes TextView; a row of four children gives
        // index 2.
        return ((TextView) row.getChildAt(row.getChildCount() - 2)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The toast shown once the server answered what action sent. */
    private static String toastAfter(Runnable action) throws Exception {
        // Clearing first makes the wait below stop only for a toast from this action, not one left
        // by an earlier step.
        ShadowToast.reset();
        action.run();
        waitUntil(() -> toast() != null);
        return toast();
    }

    private static Intent started(Activity from, Class<?> expected) {
        Intent next = nextStarted(from);
        // Compares the component's class name, so the test fails when a different screen was
        // started.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps that come quicker than ParkingUtils.isFastDoubleClick allows are dropped, as on a phone. */
    private static void pause() throws InterruptedException {
        Thread.sleep(550);
    }

    private static JSONObject call(String path, String signId) throws Exception {
        // Posts only the sign_id to path and returns the parsed answer, for server reads that need
        // just the session.
        return post(path, new JSONObject().put("sign_id", signId));
    }

    /** The user's row as the server answers it to the sign_id. */
    private static JSONObject baseInfo(String signId) throws Exception {
        return call("/mobile/user/myBaseInfo.do", signId).getJSONObject("object");
    }

    /** Registers through the stand-in with the password as the app sends it, without signing in. */
    private static void register(String mobile, String password) throws Exception {
        // Requests a code first so that lastCode has one to return for the register request.
        post("/nostate/sendCode.do", new JSONObject().put("mobile", mobile).put("fun_type", 1));
        post("/nostate/user/userRegister.do", new JSONObject().put("mobile", mobile).put("password", password)
                .put("valCode", IParkingServer.lastCode(mobile)));
    }

    private MainActivity openMain() {
        return launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** The signed-out app's way in: the Mine tab opens LoginAct. */
    private LoginAct openLogin() {
        MainActivity main = openMain();
        click(main, R.id.mine_rb);
        // Launches LoginAct from the Intent MainActivity actually started, so the test follows the
        // app's own navigation.
        return launch(LoginAct.class, started(main, LoginAct.class));
    }

    /** Signed in: the Mine tab, once it shows the user's info. */
    private MainActivity openMineTab() throws Exception {
        MainActivity main = openMain();
        click(main, R.id.mine_rb);
        // The name field shows the mobile once the signed-in user's info has arrived.
        waitUntil(() -> text(main, R.id.name_tv).equals(MOBILE));
        return main;
    }

    private static void logIn(LoginAct login, String mobile, String password) {
        type(login, R.id.user_name, mobile);
        type(login, R.id.user_pwd, password);
        click(login, R.id.btn_login);
    }

    /**
     * Counts LoginEvent posts while registered with the bus; the login test expects exactly one
     * per successful login.
     */
    public static class LoginEvents {
        int seen;

        public void onEvent(LoginEvent event) {
            seen++;
        }
    }

    // ---- the jobs ----

    @Test
    public void registerWithTheSmsCodeThenGoHomeOrBindTheCar() throws Exception {
        LoginAct login = openLogin();
        click(login, R.id.tv_register);
        RegisterAct register = launch(RegisterAct.class, started(login, RegisterAct.class));
        type(register, R.id.register_mobile, MOBILE);
        click(register, R.id.code_tv);
        waitUntil(() -> text(register, R.id.code_tv).endsWith("秒"));
        String code = IParkingServer.lastCode(MOBILE);
        // Types a code sure to differ from the real one: 4321 if the server sent 1234, otherwise
        // 1234. The first submit must therefore fail.
        type(register, R.id.register_code, code.equals("1234") ? "4321" : "1234");
        type(register, R.id.register_pwd, "abc123");
        type(register, R.id.register_pwd2, "abc123");
        register.findViewById(R.id.register_cb).performClick();
        assertEquals("验证码错误", toastAfter(() -> click(register, R.id.register_btn)));
        screenshot(register, "account-register");

        type(register, R.id.register_code, code);
        click(register, R.id.register_btn);
        // Waits for the screen to finish before reading the Intent it started and the sign_id it
        // stored.
        waitUntil(register::isFinishing);
        Intent success = started(register, RegisterSuccessAct.class);
        assertEquals(MOBILE, baseInfo(SpUserUtil.getSignId(app)).getString("mobile"));

        // The success Intent is launched twice to check both exits. Binding the car finishes this
        // screen and the LoginAct behind it, and going home starts MainActivity.
        RegisterSuccessAct done = launch(RegisterSuccessAct.class, success);
        screenshot(done, "account-register-success");
        click(done, R.id.tv_gobindcar);
        started(done, BindingPlatesAct.class);
        assertTrue(done.isFinishing());
        assertTrue(login.isFinishing());
        done = launch(RegisterSuccessAct.class, success);
        click(done, R.id.tv_gomain);
        started(done, MainActivity.class);
    }

    @Test
    public void logInStoresTheSignIdAndOpensTheOneMainScreen() throws Exception {
        register(MOBILE, "abc123");
        LoginAct login = openLogin();
        screenshot(login, "account-login");

        // refused before any request
        click(login, R.id.btn_login);
        // Both refusals come from local checks, so the toast is read at once without waiting.
        assertEquals("请输入您的手机号", toast());
        type(login, R.id.user_name, "1380000");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", toast());

        assertEquals("手机号或密码错误", toastAfter(() -> logIn(login, MOBILE, "wrong1")));
        // A failed login stores nothing, so the sign_id stays empty.
        assertEquals("", SpUserUtil.getSignId(app));
        assertFalse(login.isFinishing());

        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        // Clearing the server date makes the wait below prove that login fetched it again.
        AppManager.getInstance().setServerDate(null);
        logIn(login, MOBILE, "abc123");
        waitUntil(() -> login.isFinishing() && AppManager.getInstance().getServerDate() != null);
        EventBus.getDefault().unregister(events);

        assertEquals(MOBILE, baseInfo(SpUserUtil.getSignId(app)).getString("mobile"));
        assertEquals(1, events.seen);
        // The stored date must equal what the curdate endpoint answers.
        assertEquals(post("/mobile/system/curdate.do", new JSONObject()).getString("curdate"), AppManager.getInstance().getServerDate());
        Intent next = started(login, MainActivity.class);
        // the MainActivity already running is brought back, not a second one started
        ActivityInfo info = app.getPackageManager().getActivityInfo(next.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() throws Exception {
        register(MOBILE, "abc123");
        LoginAct login = openLogin();
        click(login, R.id.tv_forget_pwd);
        ForgetpwdAct forget = launch(ForgetpwdAct.class, started(login, ForgetpwdAct.class));
        type(forget, R.id.forgetpwd_mobile, MOBILE);
        click(forget, R.id.code_tv);
        waitUntil(() -> text(forget, R.id.code_tv).endsWith("秒"));
        String code = IParkingServer.lastCode(MOBILE);
        type(forget, R.id.forgetpwd_code, code.equals("1234") ? "4321" : "1234");
        click(forget, R.id.next_btn);
        assertEquals("您输入的验证码有误", toast());
        // A wrong code stops the flow before the next screen, so nothing was started.
        assertNull(nextStarted(forget));

        type(forget, R.id.forgetpwd_code, code);
        click(forget, R.id.next_btn);
        ForgetpwdSecondAct second = launch(ForgetpwdSecondAct.class, started(forget, ForgetpwdSecondAct.class));
        type(second, R.id.for_sec_pwd, "xyz789");
        type(second, R.id.for_sec_pwd2, "xyz789");
        assertEquals("修改成功", toastAfter(() -> click(second, R.id.commit_btn)));
        assertTrue(second.isFinishing());
        assertTrue(forget.isFinishing());

        // On the LoginAct still open behind, the old password now fails and the new one works.
        assertEquals("手机号或密码错误", toastAfter(() -> logIn(login, MOBILE, "abc123")));
        logIn(login, MOBILE, "xyz789");
        waitUntil(login::isFinishing);
        assertEquals(MOBILE, baseInfo(SpUserUtil.getSignId(app)).getString("mobile"));
    }

    @Test
    public void mineTabShowsTheServersFiguresAndOpensEachEntry() throws Exception {
        String signId = signUp(MOBILE, "abc123");
        // A recharge of 50, marked paid on the server, is the balance the tab must show as 50.0.
        String paymentId = post("/mobile/payment/recharge.do", new JSONObject().put("sign_id", signId)
                .put("money", 50).put("pay_type", 2)).getJSONObject("object").getString("payment_id");
        IParkingServer.markPaid(paymentId);
        MainActivity main = openMineTab();
        screenshot(main, "account-mine-tab");
        assertEquals("ID:" + baseInfo(signId).getString("user_no"), text(main, R.id.id_tv));
        assertEquals("50.0", text(main, R.id.balance_tv));
        assertEquals("10", text(main, R.id.integral2_tv));

        // LinkedHashMap keeps insertion order, so each entry is clicked in the listed order and
        // its Intent is checked right after its click.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.rlHead, MineAct.class);
        entries.put(R.id.rlQd, PointAct.class);
        entries.put(R.id.llBalance, MyBalancesAct.class);
        entries.put(R.id.llPoint, PointAct.class);
        entries.put(R.id.llPrefer, PreferentialAct.class);
        entries.put(R.id.cvYuyue, MyAppointAct.class);
        entries.put(R.id.cvCar, MyCarAct.class);
        entries.put(R.id.parkRecord, ParkRecordAct.class);
        entries.put(R.id.cvPark, MyCarAct.class); // no car yet: binding the car comes first
        entries.put(R.id.cvCard, MyCardAct.class);
        entries.put(R.id.cvMall, WebViewAct.class);
        entries.put(R.id.cvRecommand, ShareDialogAct.class);
        entries.put(R.id.cvCollect, MyCollectionAct.class);
        entries.put(R.id.cvComment, MyCommentAct.class);
        entries.put(R.id.cvSetting, SystemSettingsAct.class);
        entries.put(R.id.tvGetInteg, WebViewAct.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            click(main, entry.getKey());
            started(main, entry.getValue());
        }
        // The car reminder shown by cvPark is the last toast the loop left.
        assertEquals("请先绑定爱车！", toast());
    }

    @Test
    public void profileChangesNicknameSexAndAddressOnTheServer() throws Exception {
        String signId = signUp(MOBILE, "abc123");
        MainActivity main = openMineTab();
        click(main, R.id.rlHead);
        MineAct mine = launch(MineAct.class, started(main, MineAct.class));
        waitUntil(() -> text(mine, R.id.tv_mobile).equals(MOBILE));
        assertEquals("男", text(mine, R.id.tv_sex));

        // Each pause lets the next tap on MineAct get past its fast-click check.
        pause();
        click(mine, R.id.rl_sex);
        Intent toSex = started(mine, SelectSexAct.class);
        SelectSexAct sex = launch(SelectSexAct.class, toSex);
        click(sex, R.id.rgGirl);
        waitUntil(sex::isFinishing);
        // The two activities were launched separately, so SelectSexAct's result is passed to
        // MineAct by hand.
        shadowOf(mine).receiveResult(toSex, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(mine, R.id.tv_sex));
        // The server stores the girl choice as sex 0.
        assertEquals(0, baseInfo(signId).getInt("sex"));

        pause();
        click(mine, R.id.rl_nickname);
        Intent toEdit = started(mine, EditAct.class);
        EditAct edit = launch(EditAct.class, toEdit);
        type(edit, R.id.cet_Edit_Update, "老王");
        click(edit, R.id.rl_right);
        waitUntil(edit::isFinishing);
        shadowOf(mine).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("老王", text(mine, R.id.tv_nickname));
        assertEquals("老王", baseInfo(signId).getString("user_name"));

        pause();
        click(mine, R.id.rl_address);
        AddressAct addresses = launch(AddressAct.class, started(mine, AddressAct.class));
        // no address yet: the empty list reaches onEmpty
        ViewGroup empty = (ViewGroup) ((ViewGroup) addresses.findViewById(R.id.loadView)).getChildAt(2);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无地址", ((TextView) empty.getChildAt(1)).getText().toString());
        addAddress(addresses, "科技园1号");
        addAddress(addresses, "福田路2号");
        ListView list = (ListView) addresses.findViewById(R.id.address_lv);
        waitUntil(() -> list.getChildCount() == 2);
        screenshot(addresses, "account-addresses");

        String first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString();
        // Opens row 0's menu, then clicks the first button of the row's child 1. The list then
        // drops to one row, and the server keeps only the second address.
        swipeOpen(list, 0);
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        JSONArray left = call("/mobile/user/myAddressList.do", signId).getJSONArray("list");
        assertEquals(1, left.length());
        assertEquals("福田路2号", left.getJSONObject(0).getString("address"));

        // Runs pending work so the list has re-laid its rows after the deletion before row 0 is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String second = ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString();
        // endsWith, because the shown address may carry text before the typed detail.
        assertTrue(first.endsWith("科技园1号") && second.endsWith("福田路2号"));
        // Picking a row finishes AddressAct and makes it the profile address, both on MineAct and
        // on the server.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(addresses::isFinishing);
        assertEquals(second, text(mine, R.id.tv_address));
        assertEquals(second, baseInfo(signId).getString("address"));
    }

    private void addAddress(AddressAct addresses, String detail) throws Exception {
        click(addresses, R.id.add_rl);
        AddAddressAct add = launch(AddAddressAct.class, started(addresses, AddAddressAct.class));
        // Saving before a region is picked is refused with a local toast.
        click(add, R.id.rl_right);
        assertEquals("请选择省市区", toast());
        click(add, R.id.select_address);
        // Saves the region dialog as it opens, with no wheel turned.
        ShadowDialog.getLatestDialog().findViewById(R.id.adress_Save).performClick();
        type(add, R.id.address_et, detail);
        click(add, R.id.rl_right);
        waitUntil(add::isFinishing);
    }

    /** Drags the row leftwards past half its menu, as a finger would. */
    private static void swipeOpen(ListView list, int row) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Moves x from 250 to 40, 210 px in all, with a first step of 20 px, moves 20 ms apart and
        // the up at 120 ms.
        float[] xs = {250, 230, 180, 100, 40};
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        // Runs posted work so the row's new state is laid out before its menu is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsSwitchVoiceClearCacheCheckVersionSendFeedbackAndCallService() throws Exception {
        String signId = signUp(MOBILE, "abc123");
        // Voice is switched on at the server first, so the settings screen must show it checked.
        post("/mobile/user/updateFaceVoiceOnOff.do", new JSONObject().put("sign_id", signId).put("voice_status", 1));
        File cached = new File(app.getCacheDir(), "image.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes in the cache dir, so the shown cache size is not zero before clearing.
            out.write(new byte[4096]);
        }
        MainActivity main = openMineTab();
        click(main, R.id.cvSetting);
        Intent toSettings = started(main, SystemSettingsAct.class);
        SystemSettingsAct settings = launch(SystemSettingsAct.class, toSettings);
        ToggleButton voice = (ToggleButton) settings.findViewById(R.id.tb_voice);
        waitUntil(() -> voice.isChecked() && !notes(settings, R.id.cvData).isEmpty());
        assertFalse(notes(settings, R.id.cvData).equals(Formatter.formatFileSize(app, 0)));
        screenshot(settings, "account-settings");

        // the voice switch
        voice.performClick();
        // Toggling off reaches the server, and the wait polls its voice_status until it reads 0.
        waitUntil(() -> call("/mobile/user/voiceStatus.do", signId).getJSONObject("object").getInt("voice_status") == 0);
        pause();
        click(settings, R.id.view_voice);
        SelectVoiceAct select = launch(SelectVoiceAct.class, started(settings, SelectVoiceAct.class));
        waitUntil(() -> ((RadioButton) select.findViewById(R.id.rb_voice_off)).isChecked());
        assertEquals("设置成功", toastAfter(() -> click(select, R.id.rb_voice_on)));
        assertEquals(1, call("/mobile/user/voiceStatus.do", signId).getJSONObject("object").getInt("voice_status"));

        // the cache
        click(settings, R.id.cvData);
        // Clearing the cache is local, so idling the main looper is enough with no server wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清除完成", toast());
        assertEquals(Formatter.formatFileSize(app, 0), notes(settings, R.id.cvData));
        assertFalse(cached.exists());

        // the version: the same as the server's, then older than a newly published one
        assertEquals("已是最新版本", toastAfter(() -> click(settings, R.id.view_bb)));
        // Publishes version_code 2 on the server, and a fresh SystemSettingsAct then finds the
        // update.
        post("/stub/version", new JSONObject().put("version_code", 2).put("version_name", "1.1").put("content", "新功能"));
        SystemSettingsAct again = launch(SystemSettingsAct.class, toSettings);
        click(again, R.id.view_bb);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
        // Accepting starts a VIEW Intent on the download_url the upgrade endpoint answers.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = nextStarted(again);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(post("/mobile/system/versionUpGrade.do", new JSONObject()).getJSONObject("object").getString("download_url"),
                download.getDataString());

        // feedback
        click(settings, R.id.view_fk);
        FeedBackAct feedback = launch(FeedBackAct.class, started(settings, FeedBackAct.class));
        click(feedback, R.id.rl_right);
        assertEquals("请输入您的意见", toast());
        type(feedback, R.id.feedback_et, "希望增加更多停车场");
        assertEquals("反馈成功", toastAfter(() -> click(feedback, R.id.rl_right)));
        assertTrue(feedback.isFinishing());

        // the service line
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(settings, R.id.view_kf);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's button starts ACTION_CALL on the service number.
        confirm.findViewById(R.id.dialog_btn).performClick();
        Intent dial = nextStarted(settings);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:021-55500100", dial.getDataString());
    }

    @Test
    public void shareHandsEachTargetToUmengAndWebViewShowsItsPage() throws Exception {
        signUp(MOBILE, "abc123");
        MainActivity main = openMineTab();
        click(main, R.id.cvRecommand);
        Intent toShare = started(main, ShareDialogAct.class);
        // A fresh ShareDialogAct is launched for each target because each tap finishes it. 500 ms
        // of idle lets delayed work run, and each share is expected to end with the cancelled
        // toast.
        for (int target : new int[]{R.id.ll_weixinFriend, R.id.ll_weixinCircle, R.id.ll_qq}) {
            ShareDialogAct share = launch(ShareDialogAct.class, toShare);
            ShadowToast.reset();
            click(share, target);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            waitUntil(share::isFinishing);
            assertEquals("分享已取消", toast());
        }
        ShareDialogAct share = launch(ShareDialogAct.class, toShare);
        screenshot(share, "account-share");
        click(share, R.id.ll_cancel);
        assertTrue(share.isFinishing());

        click(main, R.id.tvGetInteg);
        WebViewAct web = launch(WebViewAct.class, started(main, WebViewAct.class));
        assertEquals("积分规则", text(web, R.id.tv_title));
        // The web screen loads the points page URL from IParkingUrl.
        assertEquals(IParkingUrl.integralPageUrl, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- the rules they rest on ----

    @Test
    public void registerRefusesBadPasswordsAndAKnownMobile() throws Exception {
        register(MOBILE, "abc123");
        RegisterAct register = launch(RegisterAct.class, new Intent(app, RegisterAct.class));
        // A mobile not yet registered, with a password holding a space, so the letters-and-digits
        // rule is what refuses it.
        type(register, R.id.register_mobile, "13800000002");
        type(register, R.id.register_code, "1234");
        type(register, R.id.register_pwd, "abc 12");
        type(register, R.id.register_pwd2, "abc 12");
        register.findViewById(R.id.register_cb).performClick();
        click(register, R.id.register_btn);
        assertEquals("只能输入字母和数字", toast());
        type(register, R.id.register_pwd, "abc123");
        type(register, R.id.register_pwd2, "abc124");
        click(register, R.id.register_btn);
        assertEquals("两次输入的密码不一致", toast());

        type(register, R.id.register_mobile, MOBILE);
        // With the registered mobile, the server refuses to send a code.
        assertEquals("该手机号已注册", toastAfter(() -> click(register, R.id.code_tv)));
    }

    @Test
    public void aStaleSignIdSendsTheAppToLoginWhichThenOnlyCloses() throws Exception {
        register(MOBILE, "abc123");
        // The server doesn't know this sign_id, so the first request fails; the app clears the
        // sign_id and starts LoginAct.
        SpUserUtil.setSignId(app, "stale");
        SystemSettingsAct settings = launch(SystemSettingsAct.class, new Intent(app, SystemSettingsAct.class));
        waitUntil(() -> toast() != null);
        assertEquals("该账号已在其他设备登录，请重新登陆", toast());
        assertEquals("", SpUserUtil.getSignId(app));
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), toLogin.getComponent().getClassName());

        LoginAct login = launch(LoginAct.class, toLogin);
        logIn(login, MOBILE, "abc123");
        waitUntil(login::isFinishing);
        // A LoginAct reached this way only finishes and starts nothing, so the settings screen
        // beneath stays open.
        assertNull(nextStarted(login));
        assertEquals(MOBILE, baseInfo(SpUserUtil.getSignId(app)).getString("mobile"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void feedbackKeepsTheTextWhenTheServerCannotBeReached() throws Exception {
        signUp(MOBILE, "abc123");
        FeedBackAct feedback = launch(FeedBackAct.class, new Intent(app, FeedBackAct.class));
        type(feedback, R.id.feedback_et, "希望增加更多停车场");
        // With the server stopped, the request fails at the network level.
        server.stop();
        String message = toastAfter(() -> click(feedback, R.id.rl_right));
        // Restarts on the same port, taken from the iparking.root property. The greedy regex keeps
        // the digits after the last ':' before a '/', e.g. 8080 from host:8080/path. The restart
        // comes before the asserts so a failure still leaves later tests a server.
        server = IParkingServer.start(Integer.parseInt(System.getProperty("iparking.root").replaceAll(".*:(\\d+)/.*", "$1")));
        assertEquals("亲，网络不给力", message);
        assertFalse(feedback.isFinishing());
        assertEquals("希望增加更多停车场", text(feedback, R.id.feedback_et));
    }
}
