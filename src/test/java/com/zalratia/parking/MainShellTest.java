package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.login.LoginAct;
import com.zalratia.parking.activity.park.ArrearsAct;
import com.zalratia.parking.activity.park.SearchCityAct;
import com.zalratia.parking.activity.MsgAct;
import com.zalratia.parking.event.LoginEvent;
import com.tandong.sa.eventbus.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import iparking.server.IParkingServer;

/** The main screen: its tabs, title bar, location, arrears prompt, receivers; its home, news and tools tabs; messages; the city picker. */
public class MainShellTest extends AppTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Destroys what the test started, so no screen of it hears the next test's events and broadcasts. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** The main screen as GuideAct and SplashAct start it, once the location fix and the city look-up came back. */
    private MainActivity main() throws Exception {
        final MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil(() -> "深圳市".equals(text(main, R.id.tvCountry)));
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static Dialog waitForDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void clickInDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- main shell ----

    @Test
    public void tabsSwitchAndTitleBarOpensCityPickerAndMessagesOrLogin() throws Exception {
        MainActivity main = main();
        screenshot(main, "main-home");
        assertEquals(22.5431, GlobalParams.latitude, 1e-6);
        assertEquals(114.0579, GlobalParams.longitude, 1e-6);
        assertEquals("440300", GlobalParams.cityId);
        assertEquals("首页", text(main, R.id.tv_title));
        assertTrue(main.findViewById(R.id.gvHome).isShown());

        click(main, R.id.tools_rb);
        assertEquals("快泊工具", text(main, R.id.tv_title));
        assertTrue(main.findViewById(R.id.gv).isShown());
        assertFalse(main.findViewById(R.id.gvHome).isShown());
        assertFalse(main.findViewById(R.id.tvCountry).isShown());
        click(main, R.id.news_rb);
        assertEquals("新闻咨询", text(main, R.id.tv_title));
        assertTrue(main.findViewById(R.id.ls_xinwen).isShown());
        assertFalse(main.findViewById(R.id.gv).isShown());
        // the mine tab asks a signed-out user to log in and keeps the news tab
        click(main, R.id.mine_rb);
        assertStarted(LoginAct.class, nextStarted(main));
        click(main, R.id.main_rb);
        assertTrue(main.findViewById(R.id.gvHome).isShown());

        click(main, R.id.tvCountry);
        Intent picker = nextStarted(main);
        assertStarted(SearchCityAct.class, picker);
        assertEquals("深圳市", picker.getStringExtra("city_name"));
        click(main, R.id.rlMsg);
        assertStarted(LoginAct.class, nextStarted(main));

        signUp("13800000001", "abc123");
        click(main, R.id.rlMsg);
        assertStarted(MsgAct.class, nextStarted(main));
        click(main, R.id.mine_rb);
        assertEquals(View.GONE, main.findViewById(R.id.main_title).getVisibility());
    }

    @Test
    public void signedInWithArrearsThePromptOpensArrearsWithTheProfile() throws Exception {
        signUp("13800000002", "abc123");
        IParkingServer.parkCar("13800000002");
        MainActivity main = main();
        Dialog prompt = waitForDialog();
        screenshot(main, "main-arrears");
        assertTrue(((TextView) prompt.findViewById(R.id.txt_msg)).getText().toString().contains("2次"));
        assertEquals("继续使用", ((TextView) prompt.findViewById(R.id.btn_neg)).getText().toString());
        waitUntil(() -> AppManager.getInstance().getLabel() != null);

        clickInDialog(prompt, R.id.btn_pos);
        Intent arrears = nextStarted(main);
        assertStarted(ArrearsAct.class, arrears);
        assertEquals(0, arrears.getIntExtra("pay_type", -1));
        assertEquals("13800000002", ((com.zalratia.parking.entity.MyBaseInfoBean) arrears.getSerializableExtra("pwd")).getMobile());
        open(ArrearsAct.class, arrears);
    }

    @Test
    public void afterLoginTheProfileIsLoadedForTheArrearsPrompt() throws Exception {
        MainActivity main = main();
        assertNull(ShadowDialog.getLatestDialog());
        signUp("13800000003", "abc123");
        IParkingServer.parkCar("13800000003");
        IParkingServer.parkCar("13800000003");
        // what LoginAct posts once the server signed the user in
        EventBus.getDefault().post(new LoginEvent());
        // four arrears reach the limit of three: the prompt offers paying or leaving
        Dialog prompt = waitForDialog();
        assertEquals("退出", ((TextView) prompt.findViewById(R.id.btn_neg)).getText().toString());
        clickInDialog(prompt, R.id.btn_pos);
        Intent arrears = nextStarted(main);
        assertStarted(ArrearsAct.class, arrears);
        assertNotNull(arrears.getSerializableExtra("pwd"));
        clickInDialog(prompt, R.id.btn_neg);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExitsAndTheReceiversAct() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        click(main, R.id.news_rb);
        main.sendBroadcast(new Intent(MainActivity.EXIT_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.gvHome).isShown());

        View badge = main.findViewById(R.id.tv_msg);
        assertEquals(View.GONE, badge.getVisibility());
        main.sendBroadcast(new Intent(MainActivity.UPDATE_MESSAGE_ACTION).putExtra("gone", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.sendBroadcast(new Intent(MainActivity.UPDATE_MESSAGE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPaymentClosesTheArrearsPrompt() throws Exception {
        signUp("13800000004", "abc123");
        IParkingServer.parkCar("13800000004");
        MainActivity main = main();
        Dialog prompt = waitForDialog();
        main.sendBroadcast(new Intent(MainActivity.PAY_SUCCESS_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
    }
}
