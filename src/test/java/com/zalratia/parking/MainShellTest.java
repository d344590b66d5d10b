/*
 * Robolectric tests that drive the main screen, the city picker and the messages screen against
 * the local IParkingServer, whose address comes from the system property iparking.root. Each test
 * first gets the main screen through main(), which waits for the located city before any assertion
 * runs. Helpers then click views and run the main looper, read the next started Intent and check
 * its target class. Tests share static state in GlobalParams, AppManager and MessageDao and server
 * accounts, so each test signs up with its own mobile number and clears messages where it counts
 * them.
 */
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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tandong.sa.eventbus.EventBus;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.MsgAct;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.activity.login.LoginAct;
import com.zalratia.parking.activity.mine.appoint.MyAppointAct;
import com.zalratia.parking.activity.mine.parklot.ParkRentalAct;
import com.zalratia.parking.activity.park.ArrearsAct;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.activity.park.PayAct;
import com.zalratia.parking.activity.park.ScanQrcodeAct;
import com.zalratia.parking.activity.park.SearchCityAct;
import com.zalratia.parking.activity.tools.EmergencyAct;
import com.zalratia.parking.activity.tools.IllegalQueryAct;
import com.zalratia.parking.activity.tools.LimitLineAct;
import com.zalratia.parking.db.MessageDao;
import com.zalratia.parking.entity.AdBean;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.event.LoginEvent;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.view.swipemenulistview.SwipeMenuLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import iparking.server.IParkingServer;

/** The main screen: its tabs, title bar, location, arrears prompt, receivers; its home, news and tools tabs; messages; the city picker. */
public class MainShellTest extends AppTest {

    /** The main screen as GuideAct and SplashAct start it, once the location fix and the city look-up came back. */
    private MainActivity main() throws Exception {
        final MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The city name in the title bar is the visible sign that the location step finished, so
        // GlobalParams already holds the coordinates and city id when this returns.
        waitUntil(() -> "深圳市".equals(text(main, R.id.tvCountry)));
        return main;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the id is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs everything the click posted to the main looper, so started intents and view changes
        // are visible to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        // A null intent means no start was recorded since the last read; the message names the
        // screen that was expected.
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // Compares the full class name of the explicit component; an intent without a component
        // fails here with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static Dialog waitForDialog() throws Exception {
        // Both checks are needed because the latest dialog may be one that was already dismissed.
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
        // main() has already waited for the city, so the fix values are in place; the delta of
        // 1e-6 allows for double rounding.
        assertEquals(22.5431, GlobalParams.latitude, 1e-6);
        assertEquals(114.0579, GlobalParams.longitude, 1e-6);
        assertEquals("440300", GlobalParams.cityId);
        assertEquals("首页", text(main, R.id.tv_title));
        assertTrue(main.findViewById(R.id.gvHome).isShown());

        // The tools tab hides the home grid and the city selector along with changing the title.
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

        // The picker receives the current city under the extra "city_name".
        click(main, R.id.tvCountry);
        Intent picker = nextStarted(main);
        assertStarted(SearchCityAct.class, picker);
        assertEquals("深圳市", picker.getStringExtra("city_name"));
        click(main, R.id.rlMsg);
        assertStarted(LoginAct.class, nextStarted(main));

        // Signing up while the main screen stays open is enough: the next click on the message
        // button opens MsgAct instead of LoginAct.
        signUp("13800000001", "abc123");
        click(main, R.id.rlMsg);
        assertStarted(MsgAct.class, nextStarted(main));
        click(main, R.id.mine_rb);
        // Signed in, the mine tab hides the shared title bar.
        assertEquals(View.GONE, main.findViewById(R.id.main_title).getVisibility());
    }

    @Test
    public void signedInWithArrearsThePromptOpensArrearsWithTheProfile() throws Exception {
        // Clearing the stored server date lets the wait at 196 prove it is fetched again during
        // this launch.
        AppManager.getInstance().setServerDate(null);
        signUp("13800000002", "abc123");
        IParkingServer.parkCar("13800000002");
        MainActivity main = main();
        Dialog prompt = waitForDialog();
        screenshot(main, "main-arrears");
        assertTrue(((TextView) prompt.findViewById(R.id.txt_msg)).getText().toString().contains("2次"));
        assertEquals("继续使用", ((TextView) prompt.findViewById(R.id.btn_neg)).getText().toString());
        // The server date arrives on its own, in the yyyy-MM-dd form, and must equal today's date.
        waitUntil(() -> new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(AppManager.getInstance().getServerDate()));
        // Clicking before the profile arrives would start ArrearsAct without the profile under
        // "pwd".
        waitForProfile(main);

        clickInDialog(prompt, R.id.btn_pos);
        Intent arrears = nextStarted(main);
        assertStarted(ArrearsAct.class, arrears);
        // This prompt passes pay_type 0, while the scan cell passes 1 (see 340).
        assertEquals(0, arrears.getIntExtra("pay_type", -1));
        assertEquals("13800000002", ((MyBaseInfoBean) arrears.getSerializableExtra("pwd")).getMobile());
        // Launching the target with the same intent checks that it starts with these extras.
        launch(ArrearsAct.class, arrears);
    }

    /** The profile comes back on its own answer, which may follow the arrears' (the code passes it as it stands). */
    private static void waitForProfile(MainActivity main) throws Exception {
        java.lang.reflect.Field userInfo = MainActivity.class.getDeclaredField("userInfo");
        userInfo.setAccessible(true);
        waitUntil(() -> userInfo.get(main) != null);
    }

    @Test
    public void afterLoginTheProfileIsLoadedForTheArrearsPrompt() throws Exception {
        MainActivity main = main();
        // Started signed out, the main screen shows no arrears prompt yet.
        assertNull(ShadowDialog.getLatestDialog());
        signUp("13800000003", "abc123");
        IParkingServer.parkCar("13800000003");
        IParkingServer.parkCar("13800000003");
        // what LoginAct posts once the server signed the user in
        EventBus.getDefault().post(new LoginEvent());
        // four arrears reach the limit of three: the prompt offers paying or leaving
        Dialog prompt = waitForDialog();
        assertEquals("退出", ((TextView) prompt.findViewById(R.id.btn_neg)).getText().toString());
        waitForProfile(main);
        clickInDialog(prompt, R.id.btn_pos);
        Intent arrears = nextStarted(main);
        assertStarted(ArrearsAct.class, arrears);
        assertNotNull(arrears.getSerializableExtra("pwd"));
        // The negative button here finishes the main screen instead of only closing the prompt.
        clickInDialog(prompt, R.id.btn_neg);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExitsAndTheReceiversAct() throws Exception {
        MainActivity main = main();
        // The first back press only warns with a toast.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        click(main, R.id.news_rb);
        // The exit broadcast does not finish the screen; it switches back to the home tab, as the
        // news tab was open.
        main.sendBroadcast(new Intent(MainActivity.EXIT_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.gvHome).isShown());

        View badge = main.findViewById(R.id.tv_msg);
        assertEquals(View.GONE, badge.getVisibility());
        // With "gone" false the badge shows; the next broadcast carries no extra and hides it, so
        // a missing extra acts as true.
        main.sendBroadcast(new Intent(MainActivity.UPDATE_MESSAGE_ACTION).putExtra("gone", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.sendBroadcast(new Intent(MainActivity.UPDATE_MESSAGE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());

        // A second press after the warning finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPaymentClosesTheArrearsPrompt() throws Exception {
        signUp("13800000004", "abc123");
        IParkingServer.parkCar("13800000004");
        MainActivity main = main();
        Dialog prompt = waitForDialog();
        // A successful payment broadcast dismisses the open arrears prompt.
        main.sendBroadcast(new Intent(MainActivity.PAY_SUCCESS_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
    }

    // ---- home tab ----

    private static void clickCell(Activity a, int gridId, int position) {
        // Working from the decor view lets the same helper click grids inside picker rows, which
        // have no activity of their own.
        clickCell(a.getWindow().getDecorView(), gridId, position);
    }

    private static void clickCell(View root, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(gridId);
        // getChildAt counts only laid-out children, so position must be a visible cell; it is also
        // passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric records a runtime permission request as a started intent with this action, so
     * nextStarted returns it before the app's own next start.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Grants the permission the app asked for and answers its request, as the system dialog does. */
    private static void grantRequested(Activity a) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Granting in the shadow application makes later permission checks pass; the callback then
        // reports the result as the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array holds one entry, so this matches a request for exactly one permission.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsAdsAndNoticesAndAsksSignedOutUsersToLogIn() throws Exception {
        MainActivity main = main();
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_home);
        // The banner and the notice fill in independently, so the wait covers both.
        waitUntil(() -> banner.getAdapter() != null && main.findViewById(R.id.notice_tv) != null);
        assertEquals(2, banner.getAdapter().getCount());
        // One indicator dot per ad page: two ads give two pages and two dots.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_point)).getChildCount());
        // Either notice may come first, so both openings are accepted.
        assertTrue(text(main, R.id.notice_tv).startsWith("欢迎使用") || text(main, R.id.notice_tv).startsWith("会展中心"));
        // Signed out, the reserve button shows and the last-booking card stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_appoint).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llAppoint).getVisibility());

        banner.getChildAt(0).performClick();
        Intent web = nextStarted(main);
        assertStarted(WebViewAct.class, web);
        assertEquals(1, web.getIntExtra("web_type", 0));
        // The ad URL is built on the test server's root.
        assertEquals(System.getProperty("iparking.root") + "/ad/1.html", ((AdBean) web.getParcelableExtra("web_url")).getUrl());

        // Cell 3 is left out here because scanning asks for the camera permission first.
        for (int cell : new int[]{0, 1, 2, 4, 5}) {
            clickCell(main, R.id.gvHome, cell);
            assertStarted(LoginAct.class, nextStarted(main));
        }
        click(main, R.id.yy_btn);
        assertStarted(LoginAct.class, nextStarted(main));
        // scanning asks for the camera first, then for the login
        clickCell(main, R.id.gvHome, 3);
        assertEquals(PERMISSIONS, nextStarted(main).getAction());
        grantRequested(main);
        assertStarted(LoginAct.class, nextStarted(main));
    }

    @Test
    public void signedInTheGridAndTheReserveButtonOpenTheirScreens() throws Exception {
        String signId = signUp("13800000005", "abc123");
        MainActivity main = main();
        Intent map = null;
        clickCell(main, R.id.gvHome, 0);
        assertStarted(MapAct.class, map = nextStarted(main));
        assertEquals(0, map.getIntExtra("map_type", -1));
        clickCell(main, R.id.gvHome, 1);
        assertStarted(MyAppointAct.class, nextStarted(main));
        clickCell(main, R.id.gvHome, 2);
        assertStarted(ParkRentalAct.class, nextStarted(main));
        clickCell(main, R.id.gvHome, 3);
        assertEquals(PERMISSIONS, nextStarted(main).getAction());
        grantRequested(main);
        Intent scan = nextStarted(main);
        assertStarted(ScanQrcodeAct.class, scan);
        assertEquals(1, scan.getIntExtra("pay_type", 0));
        clickCell(main, R.id.gvHome, 4);
        Intent coupons = nextStarted(main);
        assertStarted(WebViewAct.class, coupons);
        assertEquals(2, coupons.getIntExtra("web_type", 0));
        // The coupon page URL ends with the sign id returned by signUp.
        assertTrue(coupons.getStringExtra("web_url").endsWith("couponList.do?sign_id=" + signId));
        clickCell(main, R.id.gvHome, 5);
        assertStarted(PayAct.class, nextStarted(main));
        click(main, R.id.yy_btn);
        assertStarted(MapAct.class, map = nextStarted(main));
        // The reserve button opens the same map screen in mode 1, with its own title, while grid
        // cell 0 used mode 0.
        assertEquals(1, map.getIntExtra("map_type", -1));
        assertEquals("预约停车", map.getStringExtra("map_title"));
    }

    @Test
    public void theLastBookingCardShowsTheLatestBookingAndOpensItsPark() throws Exception {
        String signId = signUp("13800000006", "abc123");
        // Tops up 50 with pay_type 2, then marks that payment paid on the server before booking.
        String paymentId = post("/mobile/payment/recharge.do", new JSONObject().put("sign_id", signId).put("money", 50).put("pay_type", 2))
                .getJSONObject("object").getString("payment_id");
        IParkingServer.markPaid(paymentId);
        // Asks for the bookable days of park 101 and books the first one listed.
        JSONObject days = post("/mobile/bespeak/bespeakDays.do", new JSONObject().put("sign_id", signId).put("parking_id", "101"));
        post("/mobile/bespeak/bespeakAdd.do", new JSONObject().put("sign_id", signId).put("parking_id", "101")
                .put("bespeak_days", new JSONArray().put(days.getJSONArray("list").getString(0))));

        MainActivity main = main();
        waitUntil(() -> "市民中心停车场".equals(text(main, R.id.park_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAppoint).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_appoint).getVisibility());
        // The card's time starts with the first 10 characters of the booked day, the yyyy-MM-dd
        // part.
        assertTrue(text(main, R.id.park_time).startsWith(days.getJSONArray("list").getString(0).substring(0, 10)));
        screenshot(main, "main-booking");

        click(main, R.id.llParkDetail);
        Intent detail = nextStarted(main);
        assertStarted(ParkingDetailAct.class, detail);
        // The card passes the park to the detail screen as a Parcelable under "parking_kind".
        assertEquals("101", ((Parking) detail.getParcelableExtra("parking_kind")).getParking_id());
        launch(ParkingDetailAct.class, detail);
    }

    // ---- tools tab ----

    @Test
    public void toolsOpenTheirScreensTheFirstTwoAfterLogin() throws Exception {
        MainActivity main = main();
        click(main, R.id.tools_rb);
        // Signed out, the first two tools ask for login while the third opens directly.
        clickCell(main, R.id.gv, 0);
        assertStarted(LoginAct.class, nextStarted(main));
        clickCell(main, R.id.gv, 1);
        assertStarted(LoginAct.class, nextStarted(main));
        clickCell(main, R.id.gv, 2);
        assertStarted(EmergencyAct.class, nextStarted(main));

        // The new sign-in applies on the next click without relaunching the main screen.
        signUp("13800000007", "abc123");
        clickCell(main, R.id.gv, 0);
        assertStarted(IllegalQueryAct.class, nextStarted(main));
        clickCell(main, R.id.gv, 1);
        assertStarted(LimitLineAct.class, nextStarted(main));
    }

    // ---- news tab ----

    private static LoadRefreshView newsTab(MainActivity main) throws Exception {
        click(main, R.id.news_rb);
        LoadRefreshView news = (LoadRefreshView) main.findViewById(R.id.ls_xinwen);
        // The adapter is set only once the first page has loaded.
        waitUntil(() -> news.getRefreshableView().getAdapter() != null);
        return news;
    }

    /** The list's rows, the footer left out. */
    private static int rows(LoadRefreshView news) {
        // For example, 10 news rows plus the footer give a count of 11, and this returns 10.
        return news.getRefreshableView().getAdapter().getCount() - 1;
    }

    /** The list scrolled to its end and come to rest. */
    private static void scrollToEnd(LoadRefreshView news) {
        ListView list = news.getRefreshableView();
        // setSelection jumps to the footer without a scroll gesture, so the idle scroll state is
        // delivered by hand after the looper runs.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        news.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newsPagesByTenRefreshesAndOpensARow() throws Exception {
        MainActivity main = main();
        LoadRefreshView news = newsTab(main);
        screenshot(main, "main-news");
        // The first page holds 10 rows.
        assertEquals(10, rows(news));
        ListView list = news.getRefreshableView();
        assertEquals("深圳新增500个路边智能泊位", ((TextView) list.getChildAt(0).findViewById(R.id.tv_biaoti)).getText().toString());

        scrollToEnd(news);
        // The second page adds 2 rows, making 12; a further scroll yields no rows and the footer
        // shows its end text.
        waitUntil(() -> rows(news) == 12);
        scrollToEnd(news);
        waitUntil(() -> "没有更多数据了".equals(footer(news)));

        pullDown(news);
        // Pulling down reloads from the first page, so the count drops back to 10 and paging works
        // again.
        waitUntil(() -> rows(news) == 10);
        scrollToEnd(news);
        waitUntil(() -> rows(news) == 12);

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = nextStarted(main);
        assertStarted(WebViewAct.class, web);
        // Fetches the row's page from the test server and reads it whole, since \A as delimiter
        // makes next() return the entire stream.
        assertTrue(new java.util.Scanner(new URL(web.getStringExtra("web_url")).openStream(), "UTF-8").useDelimiter("\\A").next()
                .contains("错峰停车试点扩大到福田区"));
    }

    /** The text under the list's last row. */
    private static String footer(LoadRefreshView news) {
        ListView list = news.getRefreshableView();
        // Builds the footer view afresh from the adapter with no convert view; its first child is
        // the text, and a hidden text counts as empty.
        ViewGroup holder = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        TextView text = (TextView) holder.getChildAt(0);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void aFailedRefreshEndsTheIndicatorSoTheNextPullWorks() throws Exception {
        MainActivity main = main();
        LoadRefreshView news = newsTab(main);
        // With the server stopped the refresh fails; a header height of 0 shows the indicator was
        // closed, and loadView shows the failure state.
        server.stop();
        pullDown(news);
        View header = news.getChildAt(0);
        waitUntil(() -> header.getLayoutParams().height == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loadView).getVisibility());

        // Restarts on the same port parsed from iparking.root, so the app's base URL stays valid.
        server = IParkingServer.start(new URL(System.getProperty("iparking.root")).getPort());
        pullDown(news);
        waitUntil(() -> main.findViewById(R.id.loadView).getVisibility() == View.GONE);
    }

    // ---- city picker ----

    private SearchCityAct picker(MainActivity main) throws Exception {
        click(main, R.id.tvCountry);
        final SearchCityAct picker = launch(SearchCityAct.class, nextStarted(main));
        // The picker's list gets its adapter only after its data is built.
        waitUntil(() -> ((ListView) picker.findViewById(R.id.plv)).getAdapter() != null);
        return picker;
    }

    /** The shown row of the picker's list whose section (当前, 历史, 热门 or a letter) is given. */
    private static View row(SearchCityAct picker, String section) {
        ListView list = (ListView) picker.findViewById(R.id.plv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = (TextView) row.findViewById(R.id.friends_item_header_text);
            // Only visible rows whose header is shown count, so a section scrolled off screen
            // gives null.
            if (header.isShown() && section.equals(header.getText().toString())) return row;
        }
        return null;
    }

    private static List<String> cells(View row, int gridId) {
        List<String> names = new ArrayList<>();
        ViewGroup grid = (ViewGroup) row.findViewById(gridId);
        // Each grid child is cast to TextView, so the grid must hold only text cells.
        for (int i = 0; i < grid.getChildCount(); i++) names.add(((TextView) grid.getChildAt(i)).getText().toString());
        return names;
    }

    @Test
    public void pickingACitySetsItForTheMapAndKeepsItAsHistory() throws Exception {
        MainActivity main = main();
        SearchCityAct picker = picker(main);
        screenshot(picker, "city-picker");
        // The current row shows the located city; the hot row lists both cities; Guangzhou sits
        // under the letter G.
        assertEquals("深圳市", ((TextView) row(picker, "当前").findViewById(R.id.tvGps)).getText().toString());
        assertEquals(Arrays.asList("广州市", "深圳市"), cells(row(picker, "热门"), R.id.mvHot));
        assertEquals("广州市", ((TextView) row(picker, "G").findViewById(R.id.friends_item)).getText().toString());

        // Picking a city finishes the picker and updates the title bar and GlobalParams, including
        // the selected city's coordinates and id.
        clickCell(row(picker, "热门"), R.id.mvHot, 0);
        assertTrue(picker.isFinishing());
        assertEquals("广州市", text(main, R.id.tvCountry));
        assertEquals("广州市", GlobalParams.selectedCity);
        assertEquals("440100", GlobalParams.cityId);
        assertEquals(23.1291, GlobalParams.selectedCityLatitude, 1e-6);
        assertEquals(113.2644, GlobalParams.selectedCityLongitude, 1e-6);
        assertTrue(main.findViewById(R.id.gvHome).isShown());

        picker = picker(main);
        // The picked city now appears in the history row.
        assertEquals(Arrays.asList("广州市"), cells(row(picker, "历史"), R.id.mvHistory));
        // Clicking an entry under the letter S sets the city back to Shenzhen.
        row(picker, "S").findViewById(R.id.friends_item).performClick();
        assertEquals("深圳市", text(main, R.id.tvCountry));
        assertEquals("440300", GlobalParams.cityId);
    }

    @Test
    public void withoutAFixThePickerLocatesAgain() throws Exception {
        MainActivity main = main();
        // as the main screen opens it before a fix came
        SearchCityAct picker = launch(SearchCityAct.class, new Intent(main, SearchCityAct.class));
        waitUntil(() -> row(picker, "当前") != null);
        TextView located = (TextView) row(picker, "当前").findViewById(R.id.tvGps);
        assertEquals("定位失败", located.getText().toString());

        // The property is set before the retry and cleared in finally so other tests do not see
        // it.
        System.setProperty("location", "23.1291,113.2644,广州市");
        try {
            located.performClick();
            // A progress dialog shows while locating and is dismissed once the city appears.
            Dialog locating = ShadowDialog.getLatestDialog();
            assertTrue(locating.isShowing());
            waitUntil(() -> "广州市".equals(((TextView) row(picker, "当前").findViewById(R.id.tvGps)).getText().toString()));
            assertFalse(locating.isShowing());
            // Locating again sets the flag to 0 and updates the latitude but leaves the picker
            // open; it does not pick a city.
            assertEquals(0, GlobalParams.searchCityFlag);
            assertEquals(23.1291, GlobalParams.latitude, 1e-6);
            assertFalse(picker.isFinishing());
        } finally {
            System.clearProperty("location");
        }
    }

    // ---- messages ----

    private static int shownMessages(MsgAct msgs) {
        ListView list = (ListView) msgs.findViewById(R.id.plv);
        // No adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String message(MsgAct msgs, int row) {
        ListView list = (ListView) msgs.findViewById(R.id.plv);
        // row is the index among laid-out children, so 0 is the top visible row.
        return ((TextView) list.getChildAt(row).findViewById(R.id.msg_content)).getText().toString();
    }

    @Test
    public void pushedMessagesAreSavedShownNewestFirstAndDeleted() throws Exception {
        signUp("13800000008", "abc123");
        MainActivity main = main();
        // Messages persist across tests, so the store is emptied before counting.
        MessageDao.clearMessages();
        JPushInterface.deliverMessage(main, "停车提醒", "您的车辆已入场");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg).getVisibility());
        // Keeps more than a second between this delivery and the next one, before the newest-first
        // order is checked at 574.
        Thread.sleep(1100);

        click(main, R.id.rlMsg);
        MsgAct msgs = launch(MsgAct.class, nextStarted(main));
        assertEquals(1, shownMessages(msgs));
        // A message delivered while MsgAct is open shows in its list straight away.
        JPushInterface.deliverMessage(main, "缴费提醒", "您有一笔停车费待缴");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shownMessages(msgs));
        assertEquals("您有一笔停车费待缴", message(msgs, 0));
        assertEquals("您的车辆已入场", message(msgs, 1));
        screenshot(msgs, "messages");

        // swiping the newest row left shows its delete button
        ListView list = (ListView) msgs.findViewById(R.id.plv);
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        int y = row.getTop() + row.getHeight() / 2;
        // A synthetic swipe: down at x 300, moves left in steps of 20 down to 100, then up, all at
        // the row's vertical centre and sharing one timestamp.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 100; x -= 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ((SwipeMenuLayout) row).getMenuView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownMessages(msgs));
        assertEquals("您的车辆已入场", message(msgs, 0));

        // Going back finishes MsgAct and clears the badge on the main screen.
        click(msgs, R.id.rl_back);
        assertTrue(msgs.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg).getVisibility());
    }

    @Test
    public void clearingAllLeavesTheEmptyNotice() throws Exception {
        MessageDao.clearMessages();
        MsgAct empty = launch(MsgAct.class, new Intent(RuntimeEnvironment.getApplication(), MsgAct.class));
        // With no messages the clear-all button is hidden and the empty notice shows.
        assertEquals(View.GONE, empty.findViewById(R.id.rl_right).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.loadView).getVisibility());

        JPushInterface.deliverMessage(empty, "停车提醒", "您的车辆已入场");
        shadowOf(Looper.getMainLooper()).idle();
        // A new MsgAct instance is launched so its list is built with the delivered message.
        MsgAct msgs = launch(MsgAct.class, new Intent(RuntimeEnvironment.getApplication(), MsgAct.class));
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.rl_right).getVisibility());
        click(msgs, R.id.rl_right);
        // The clear-all button opens a confirmation dialog, and dialog_btn confirms it.
        clickInDialog(ShadowDialog.getLatestDialog(), R.id.dialog_btn);
        assertEquals(0, shownMessages(msgs));
        // Clearing empties the stored messages as well as the list, and the screen returns to its
        // empty state.
        assertTrue(MessageDao.getAllMessages().isEmpty());
        assertEquals(View.GONE, msgs.findViewById(R.id.rl_right).getVisibility());
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.loadView).getVisibility());
    }
}
