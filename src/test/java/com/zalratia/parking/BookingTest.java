/*
 * Drives the booking, space-renting and monthly-pass screens under Robolectric, with
 * IParkingServer answering the app's requests. Each test first builds its state by posting JSON
 * straight to the server: a signed-in user with a car and money, bookings or leases. It then
 * launches screens, taps through them and checks both what they show and what the server reports
 * afterwards. Each screen a step opens is launched from the intent the previous screen started,
 * copied through a parcel as Android delivers it. The calendar helpers share two static fields:
 * cell records the grid and position of the day it found, and pickDay clicks on exactly that. The
 * tests rely on the data IParkingServer starts with, such as parks 101, 103 and 105, space s1051
 * and the owner accounts 13900000001 and 13900000003.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.login.LoginAct;
import com.zalratia.parking.activity.login.RegisterAct;
import com.zalratia.parking.activity.mine.appoint.MyAppointAct;
import com.zalratia.parking.activity.mine.appoint.AddAppointmentAct;
import com.zalratia.parking.activity.mine.appoint.AppointTimeAct;
import com.zalratia.parking.activity.mine.appoint.CalendarAct;
import com.zalratia.parking.activity.mine.appoint.PrivateCalendarAct;
import com.zalratia.parking.activity.mine.appoint.PrivateParkAppMent;
import com.zalratia.parking.activity.mine.car.MyCarAct;
import com.zalratia.parking.activity.mine.monthorder.MonthOrderAct;
import com.zalratia.parking.activity.mine.monthorder.MonthOrderPayAct;
import com.zalratia.parking.activity.mine.monthorder.OrderCalendarAct;
import com.zalratia.parking.activity.mine.monthorder.OrderDetailAct;
import com.zalratia.parking.activity.mine.monthorder.ParkMonthAct;
import com.zalratia.parking.activity.mine.mybalance.PaySuccessAct;
import com.zalratia.parking.activity.mine.mybalance.RechargeAct;
import com.zalratia.parking.activity.mine.parklot.DateCycleAct;
import com.zalratia.parking.activity.mine.parklot.DealAct;
import com.zalratia.parking.activity.mine.parklot.LeaseCarAct;
import com.zalratia.parking.activity.mine.parklot.ParkRentalAct;
import com.zalratia.parking.activity.mine.parklot.ParklotInfoAct;
import com.zalratia.parking.activity.mine.parklot.ReleaseRecordsAct;
import com.zalratia.parking.activity.mine.parklot.ReleaseRentalInfoAct;
import com.zalratia.parking.activity.mine.parklot.SelectPositionAct;
import com.zalratia.parking.activity.mine.parklot.SelectRqAct;
import com.zalratia.parking.activity.mine.parklot.SetTimeAndPieceAct;
import com.zalratia.parking.activity.mine.pwd.VerificationAct;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.activity.park.SelfMapAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import iparking.server.IParkingServer;

/** Bookings, renting out a space and monthly passes, driven through their screens against the server stand-in. */
public class BookingTest extends AppTest {

    // ---- helpers ----

    /** Screens of earlier tests stay subscribed to the event bus; they must not hear this test's events. */
    @After
    public void unsubscribeScreens() throws Exception {
        // JUnit runs this before AppTest's stopServer, so subscribers are dropped before the
        // screens are destroyed. EventBus does not expose its subscribers, so the private map
        // typesBySubscriber is read by reflection; its keys are every registered subscriber.
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        java.lang.reflect.Field subscribers = bus.getClass().getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied into a new list first, because unregister removes entries from that
        // same map and iterating it directly while removing would fail.
        for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet())) bus.unregister(subscriber);
    }

    /**
     * A date offset from the local clock's today, as yyyy-MM-dd: day(0) is today and day(30) is
     * thirty days on. Calendar.add carries over month and year ends. The tests compare these with
     * dates the server returns, so both must agree on what today is.
     */
    private static String day(int plus) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /** A signed-in user with money and a car, and the server date kept as the app keeps it after signing in. */
    private static String user(String mobile, int money) throws Exception {
        // signUp also stores the sign_id in the app's preferences, so the screens launched
        // afterwards act as this user. Calling user again later switches the app to the newer
        // user.
        String sign = signUp(mobile, "abc12345");
        // The car number is a fixed prefix plus the mobile number from index 6 on, so
        // "13800000011" gives a number ending in "00011", one per test user.
        post("/mobile/user/bindLoveCar.do", new JSONObject().put("sign_id", sign).put("car_no", "粤B" + mobile.substring(6)));
        // With money 0 no recharge is made, and the user keeps whatever balance the server gives a
        // new account.
        if (money > 0) {
            JSONObject pay = post("/mobile/payment/recharge.do", new JSONObject().put("sign_id", sign).put("money", money).put("pay_type", 2));
            // The recharge only creates a payment; marking its payment_id as paid is what credits
            // the money, so balance reads the full amount afterwards.
            IParkingServer.markPaid(pay.getJSONObject("object").getString("payment_id"));
        }
        // Signing up by posting skips the app's own login screen, so the server date it would keep
        // after signing in is set here by hand from curdate.do.
        AppManager.getInstance().setServerDate(post("/mobile/system/curdate.do", new JSONObject()).getString("curdate"));
        return sign;
    }

    /**
     * Read back after each action; the tests compare it with a 0.001 tolerance because it comes
     * back as a double.
     */
    private static double balance(String sign) throws Exception {
        return post("/mobile/user/myBalance.do", new JSONObject().put("sign_id", sign)).getJSONObject("object").getDouble("balance");
    }

    private static JSONArray list(String path, JSONObject body) throws Exception {
        JSONObject o = post(path, body);
        // Some replies have no "list" key when nothing matches; an empty array then gives length 0
        // instead of a JSONException.
        return o.has("list") ? o.getJSONArray("list") : new JSONArray();
    }

    /**
     * Some screens wrap their ListView in a LoadRefreshView; the inner list is returned so callers
     * deal with one type.
     */
    private static ListView listOf(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof LoadRefreshView ? ((LoadRefreshView) v).getRefreshableView() : (ListView) v;
    }

    /** The rows of a list's own adapter (less the loading footer). */
    private static int rows(ListView list) {
        // Returns 0 while the adapter is still null, before the first answer arrives, so waitUntil
        // can poll it. Otherwise the count of a list that has added headers or footers includes
        // them, so they are subtracted: for example 3 with one footer counts as 2 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row views a list shows, laid out as on a screen. */
    private static View row(ListView list, int position) {
        // A list that was never laid out has no child views. Measuring it at exactly 1080 by 4000
        // px and laying it out creates them, so getChildAt finds the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Children are indexed from the first visible position; for a position that is not laid
        // out this returns null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger down at x and up at toX on the row (a tap when they are close, else a swipe). */
    private static void touch(View row, int x, int toX) {
        // The row's own OnTouchListener is called directly rather than through dispatchTouchEvent,
        // so the list's scrolling does not take the gesture. Both events sit at y 100, and the up
        // comes 10 ms after the down.
        View.OnTouchListener listener = shadowOf(row).getOnTouchListener();
        listener.onTouch(row, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 100, 0));
        listener.onTouch(row, android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private static void swipe(ListView list, int position) {
        // A 300 px move to the left, from x 600 to 300, which is enough to open the row's hidden
        // button.
        touch(row(list, position), 600, 300);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // A fresh row view is built with no convertView, and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The view under root showing exactly text, or null. */
    private static View withText(View root, String text) {
        // Depth-first; the first view in child order whose whole text equals the string wins, and
        // partial matches do not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickInDialog(String text) {
        // Acts on the most recently shown dialog only; if no view there has the text, performClick
        // throws a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** A park as the app parses it from the server's park list. */
    private static Parking park(String id) throws Exception {
        // The park is parsed with the app's own GsonUtils, so the Parking put in an intent is the
        // same as one the app would build from this list.
        JSONObject o = post("/mobile/parking/parkingList.do", new JSONObject().put("city_id", "440300"));
        for (Parking p : GsonUtils.jsonToRb(o.toString(), Parking.class).getList()) if (id.equals(p.getParking_id())) return p;
        throw new AssertionError("no park " + id);
    }

    /**
     * Written by cell and read by pickDay straight after; any other call to cell in between would
     * change which day is clicked.
     */
    private static GridView cellGrid;
    private static int cellPosition;

    /** The cell of the day (yyyy-MM-dd) on the month calendars in container (its grid and position kept). */
    private static View cell(ViewGroup container, String date) {
        // Each child of container is one month, holding its own grid of day cells.
        for (int i = 0; i < container.getChildCount(); i++) {
            GridView grid = (GridView) container.getChildAt(i).findViewById(R.id.gv_calendar);
            for (int pos = 0; pos < grid.getAdapter().getCount(); pos++) {
                String day = String.valueOf(grid.getAdapter().getItem(pos));
                String[] parts = day.split(",");
                // Day items are text of the form "month,day". When the day part is not blank the
                // two parts are joined with a dash and a one-digit day gets a leading zero, so
                // "X,7" becomes "X-07". Blank filler cells keep their form and never match a date.
                if (parts.length == 2 && !parts[1].trim().isEmpty()) day = parts[0] + "-" + (parts[1].length() < 2 ? "0" : "") + parts[1];
                if (day.equals(date)) {
                    cellGrid = grid;
                    cellPosition = pos;
                    View cell = grid.getChildAt(pos - grid.getFirstVisiblePosition());
                    // A cell that is not on screen is built fresh from the adapter so its text can
                    // still be read.
                    return cell != null ? cell : grid.getAdapter().getView(pos, null, grid);
                }
            }
        }
        // Failing here, rather than returning null, names the date that was missing from every
        // month.
        throw new AssertionError("no day " + date);
    }

    /** Taps the day (yyyy-MM-dd) on the month calendars in container, as a finger would. */
    private static void pickDay(ViewGroup container, String date) {
        View cell = cell(container, date);
        // The click goes through the grid's item listener with the recorded position, as a finger
        // on that cell would.
        cellGrid.performItemClick(cell, cellPosition, cellPosition);
        idle();
    }

    /** The state line (today, booked, picked...) of a day on the calendars. */
    private static String dayState(ViewGroup container, String date) {
        // Goes through cell, so it also updates the shared grid and position fields.
        return ((TextView) cell(container, date).findViewById(R.id.tv_calendar)).getText().toString();
    }

    /** Picks a time (HH:mm) or a date (yyyy-MM-dd) on the open TimeDialog and confirms. */
    private static void pickInDialog(String value) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A colon marks a time. The value must be two-digit HH:mm: "09:30" gives hour 9 from
        // characters 0 to 2 and minute 30 from character 3 on.
        if (value.contains(":")) {
            TimePicker picker = find(root, TimePicker.class);
            picker.setCurrentHour(Integer.parseInt(value.substring(0, 2)));
            picker.setCurrentMinute(Integer.parseInt(value.substring(3)));
        } else {
            // DatePicker counts months from 0, so the month read from characters 5 to 7 is lowered
            // by one; the year is characters 0 to 4 and the day is character 8 on.
            find(root, DatePicker.class).updateDate(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(5, 7)) - 1, Integer.parseInt(value.substring(8)));
        }
        // The dialog stays open until its confirm button is clicked, and only then does the screen
        // receive the picked value.
        clickInDialog("确定");
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first like withText; returns the first view of the type, or null when none exists.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickRight(BaseActivity a) {
        // rl_right is the title bar's right-hand button, which the screens use to confirm or
        // submit. idle runs whatever that click posted.
        a.findViewById(R.id.rl_right).performClick();
        idle();
    }

    /** Waits for the next activity the app starts from the given one. */
    private static Intent awaitStarted(Activity from) throws Exception {
        // nextStarted removes the intent it returns from the queue, so the value is caught in this
        // array at the moment it is non-null; a second call would return null.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(from)) != null);
        return started[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike awaitStarted this does not wait: the screen must have started the activity during
        // the click just made.
        Intent intent = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The class name is checked before launching, so a wrong screen fails here instead of in a
        // later findViewById.
        return launch(type, delivered(intent));
    }

    /** The intent as Android hands it to the started screen: through a parcel, with its own copies of the extras. */
    private static Intent delivered(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writing the intent and reading it back at position 0 gives Parcelable extras, such as a
        // Parking, fresh instances. A screen that changes them then cannot change the objects the
        // previous screen still holds.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after createFromParcel has read everything out of it.
        parcel.recycle();
        return copy;
    }

    /** A click on a control that ignores a second click within 500 ms of the last. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // Sleeping just over 500 ms puts each tap outside the window in which the control ignores
        // a repeat.
        Thread.sleep(510);
        a.findViewById(id).performClick();
        idle();
    }

    /** waitUntil for screens that animate without end: the clock moves 20 ms a step, running due frames. */
    private static void waitFrames(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 500 steps of 20 ms, about 10 s of looper time. idleFor moves the paused clock and
        // runs the frames and tasks that come due. The real sleep gives the request threads time
        // to answer.
        for (int step = 0; step < 500 && !condition.call(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so running out of steps fails the
        // test with this message.
        assertTrue("condition not met in time", condition.call());
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events, so only listeners on text changes see it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Null until any toast has been shown; a later toast replaces the earlier text.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the server date ----

    @Test
    public void serverDateIsKeptAfterASavedSessionALoginAndARegistration() throws Exception {
        // the main screen animates without end: frames run only as waitFrames moves the clock
        ShadowChoreographer.setPaused(true);
        // Cleared first, so each wait below only passes once the app has fetched the date again
        // along that path.
        AppManager.getInstance().setServerDate(null);
        // Stores a sign_id, so the main screen starts as a signed-in session.
        signUp("13800000001", "abc12345");
        launch(MainActivity.class, new Intent());
        // Passes only when the date the app keeps equals today's date from the local clock.
        waitFrames(() -> day(0).equals(AppManager.getInstance().getServerDate()));

        AppManager.getInstance().setServerDate(null);
        RegisterAct register = launch(RegisterAct.class, new Intent());
        // Granted before the code button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        type(register, R.id.register_mobile, "13800000002");
        register.findViewById(R.id.code_tv).performClick();
        // lastCode returns null until the server has received the send-code request for that
        // number.
        waitFrames(() -> IParkingServer.lastCode("13800000002") != null);
        type(register, R.id.register_code, IParkingServer.lastCode("13800000002"));
        type(register, R.id.register_pwd, "abc12345");
        type(register, R.id.register_pwd2, "abc12345");
        ((android.widget.CheckBox) register.findViewById(R.id.register_cb)).setChecked(true);
        // The checkbox was ticked just above, before the button is pressed.
        register.findViewById(R.id.register_btn).performClick();
        // After registering, the app should fetch the server date again, as it did for the saved
        // session.
        waitFrames(() -> day(0).equals(AppManager.getInstance().getServerDate()));

        AppManager.getInstance().setServerDate(null);
        LoginAct login = launch(LoginAct.class, new Intent());
        type(login, R.id.user_name, "13800000002");
        type(login, R.id.user_pwd, "abc12345");
        // The same user as the registration above signs in through the screen, and the date is
        // expected once more.
        login.findViewById(R.id.btn_login).performClick();
        waitFrames(() -> day(0).equals(AppManager.getInstance().getServerDate()));
    }

    // ---- 1. my bookings ----

    @Test
    public void myBookingsArePagedAndCanBeCancelledDeletedAndOpened() throws Exception {
        // 100 on the balance, so the amount each booked day freezes can be read from what is left.
        String sign = user("13800000011", 100);
        JSONArray days = new JSONArray().put(day(1) + " 09:00:00").put(day(2) + " 09:00:00");
        post("/mobile/bespeak/bespeakAdd.do", new JSONObject().put("sign_id", sign).put("parking_id", "101").put("bespeak_days", days));
        // Two days leave 80 of 100, so each booked day freezes 10.
        assertEquals(80, balance(sign), 0.001);

        MyAppointAct act = launch(MyAppointAct.class, new Intent());
        ListView list = listOf(act, R.id.myappoint_lv);
        // The screen fills its list from the server, so the test waits until both bookings are
        // shown.
        waitUntil(() -> rows(list) == 2);
        screenshot(act, "booking-1-my-bookings");
        View first = row(list, 0);
        assertEquals("市民中心停车场", ((TextView) first.findViewById(R.id.tv_beparkname)).getText().toString());
        // The first row is the later day, day(2), so the list puts the latest start first.
        assertEquals(day(2) + " 09:00:00", ((TextView) first.findViewById(R.id.tv_parkrule)).getText().toString());
        TextView action = (TextView) first.findViewById(R.id.action_delete);
        assertEquals("取消", action.getText().toString());

        // swiped open, the row's button cancels: the frozen amount comes back and the row offers a delete
        swipe(list, 0);
        action.performClick();
        // Cancelling one day returns its 10, so the balance goes from 80 to 90 while the row's
        // button turns into a delete.
        waitUntil(() -> balance(sign) == 90 && "删除".equals(((TextView) row(list, 0).findViewById(R.id.action_delete)).getText().toString()));
        swipe(list, 0);
        ((TextView) row(list, 0).findViewById(R.id.action_delete)).performClick();
        waitUntil(() -> rows(list) == 1);
        // The deleted booking is gone from the screen, and the server still lists one booking with
        // status 5.
        assertEquals(1, list("/mobile/bespeak/bespeakList.do", new JSONObject().put("sign_id", sign).put("status", 5)).length());

        // a tap on the row opens the park's detail with the booking
        touch(row(list, 0), 100, 102);
        Intent detail = nextStarted(act);
        assertEquals(ParkingDetailAct.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the booking as a Parcelable extra, which carries the park's id.
        assertEquals("101", ((com.zalratia.parking.entity.BespeakListResponBean) detail.getParcelableExtra("bespeakList")).getParking_id());
    }

    @Test
    public void noBookingsShowNoContent() throws Exception {
        // A user with no bookings and no money.
        user("13800000012", 0);
        MyAppointAct act = launch(MyAppointAct.class, new Intent());
        com.zalratia.parking.view.LoadingView loading = (com.zalratia.parking.view.LoadingView) act.findViewById(R.id.loadView);
        // The empty-state text must exist and also be visible, not just present in the layout.
        waitUntil(() -> withText(loading, "暂无预约记录") != null && withText(loading, "暂无预约记录").isShown());
    }

    // ---- 2. booking a public park ----

    @Test
    public void aPublicParkIsBookedOnTheDaysTheServerOffersAtTheTimePicked() throws Exception {
        String sign = user("13800000021", 100);
        // The extra named parking_id carries the whole Parking object, not an id string.
        AddAppointmentAct add = launch(AddAppointmentAct.class, new Intent().putExtra("parking_id", park("101")));
        assertEquals("市民中心停车场", text(add, R.id.name));
        add.findViewById(R.id.rlyltime).performClick();
        AppointTimeAct time = next(add, AppointTimeAct.class);
        ((android.widget.RadioGroup) time.findViewById(R.id.rg_time)).check(R.id.rb_time2);
        // Picking a radio button alone closes the time screen, with no confirm.
        assertTrue(time.isFinishing());

        add.findViewById(R.id.rldate).performClick();
        CalendarAct calendar = next(add, CalendarAct.class);
        LinearLayout months = (LinearLayout) calendar.findViewById(R.id.ll);
        // The calendar shows two months once the server has answered.
        waitUntil(() -> months.getChildCount() == 2);
        clickRight(calendar);
        // Confirming with no day picked is refused with a toast.
        assertEquals("请选择签约日期", toast());
        pickDay(months, day(1));
        pickDay(months, day(3));
        pickDay(months, day(9)); // the server offers 7 days: not taken
        pickDay(months, day(3)); // picked again: dropped
        // After these taps days 1 and 2 are picked: day 9 was never taken and day 3 was dropped
        // when tapped again.
        pickDay(months, day(2));
        screenshot(calendar, "booking-2-calendar");
        clickRight(calendar);
        // Confirming the days opens the time dialog, and the calendar screen closes after the time
        // is confirmed.
        pickInDialog("09:30");
        assertTrue(calendar.isFinishing());
        // Two days are shown, and the time gets the seconds added.
        assertEquals("共2天", text(add, R.id.date));
        assertEquals("09:30:00", text(add, R.id.time));
        screenshot(add, "booking-2-add");

        clickRight(add);
        // Submitting opens the bookings list and closes the booking screen.
        assertEquals(MyAppointAct.class.getName(), awaitStarted(add).getComponent().getClassName());
        assertTrue(add.isFinishing());
        JSONArray booked = list("/mobile/bespeak/bespeakList.do", new JSONObject().put("sign_id", sign).put("status", 5));
        assertEquals(2, booked.length());
        // The first booking listed is day(2) at the picked 09:30, the later day first as on the
        // bookings screen.
        assertEquals(day(2) + " 09:30:00", booked.getJSONObject(0).getString("start_time"));
        // Two days at 10 each freeze 20 of the 100.
        assertEquals(80, balance(sign), 0.001);
    }

    @Test
    public void aBookingIsRefusedWithoutDaysACarOrTheBalanceAndOffersATopUp() throws Exception {
        // 15 on the balance is less than the 20 that two booked days freeze.
        String sign = user("13800000022", 15);
        AddAppointmentAct add = launch(AddAppointmentAct.class, new Intent().putExtra("parking_id", park("101")));
        clickRight(add);
        // With no days picked, submitting is refused with a toast.
        waitUntil(() -> "预约日期不能为空".equals(toast()));

        add.findViewById(R.id.rldate).performClick();
        CalendarAct calendar = next(add, CalendarAct.class);
        LinearLayout months = (LinearLayout) calendar.findViewById(R.id.ll);
        waitUntil(() -> months.getChildCount() == 2);
        pickDay(months, day(1));
        pickDay(months, day(2));
        clickRight(calendar);
        pickInDialog("10:00");

        // two days freeze 20, the balance holds 15: E009 with the shortfall, and the top-up opens
        clickRight(add);
        assertEquals(RechargeAct.class.getName(), awaitStarted(add).getComponent().getClassName());
        // The toast names a shortfall of 5.00, the 20 needed minus the 15 held.
        assertTrue(toast().contains("差5.00元"));
        // The refused booking left nothing on the server.
        assertEquals(0, list("/mobile/bespeak/bespeakList.do", new JSONObject().put("sign_id", sign)).length());

        // With the car removed, the same submit opens the car screen instead.
        post("/mobile/user/deleteCar.do", new JSONObject().put("sign_id", sign));
        clickRight(add);
        assertEquals(MyCarAct.class.getName(), awaitStarted(add).getComponent().getClassName());
    }

    // ---- 3. booking days on a private space ----

    @Test
    public void leasedDaysOfAPrivateSpaceAreBookedFromItsCalendar() throws Exception {
        String sign = user("13800000031", 100);
        // Park 105 is passed as a Parking under parking_kind, and the space id s1051 is passed
        // under id.
        PrivateParkAppMent act = launch(PrivateParkAppMent.class, new Intent().putExtra("parking_kind", park("105")).putExtra("id", "s1051"));
        LinearLayout months = (LinearLayout) act.findViewById(R.id.calendar);
        waitUntil(() -> months.getChildCount() == 2);
        // The page adapter holds three pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) act.findViewById(R.id.lvp_quick_parking)).getAdapter().getCount());
        assertEquals("碧海花园小区", text(act, R.id.tv_parkingName));
        pickDay(months, day(0)); // today can't be booked
        pickDay(months, day(1));
        pickDay(months, day(2));
        // Today and day 12 are not taken, so only days 1 and 2 are picked.
        pickDay(months, day(12)); // not leased
        // Two days freeze 40, so each day on this space costs 20.
        assertEquals("(冻结￥40.0)", text(act, R.id.bespeak_money));
        screenshot(act, "booking-3-private");

        act.findViewById(R.id.ll_appointment).performClick();
        // Booking asks for confirmation in a dialog before any request is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertEquals(MyAppointAct.class.getName(), awaitStarted(act).getComponent().getClassName());
        assertTrue(act.isFinishing());
        // 100 minus the 40 frozen.
        assertEquals(60, balance(sign), 0.001);
        assertEquals(2, list("/mobile/bespeak/bespeakList.do", new JSONObject().put("sign_id", sign)).length());

        // the days now taken are no longer offered, and the short balance opens the top-up
        PrivateParkAppMent again = launch(PrivateParkAppMent.class, new Intent().putExtra("parking_kind", park("105")).putExtra("id", "s1051"));
        LinearLayout months2 = (LinearLayout) again.findViewById(R.id.calendar);
        waitUntil(() -> months2.getChildCount() == 2);
        pickDay(months2, day(1));
        // Day 1 is taken now, so tapping it picks nothing and the frozen amount stays 0.
        assertEquals("(冻结￥0)", text(again, R.id.bespeak_money));
        // Days 3 to 6 are four days at 20, so 80 is needed against the 60 left.
        for (int d = 3; d <= 6; d++) pickDay(months2, day(d));
        again.findViewById(R.id.ll_appointment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertEquals(RechargeAct.class.getName(), awaitStarted(again).getComponent().getClassName());
        // 80 needed minus 60 held gives the shortfall of 20.00.
        assertTrue(toast().contains("差20.00元"));

        // This screen gets the space id under the extra named time.
        PrivateCalendarAct calendar = launch(PrivateCalendarAct.class, new Intent().putExtra("time", "s1051"));
        LinearLayout months3 = (LinearLayout) calendar.findViewById(R.id.calendar);
        waitUntil(() -> months3.getChildCount() == 2);
        screenshot(calendar, "booking-3-private-calendar");
    }

    // ---- 4. my spaces and rental income ----

    /** Books days of the owner's space s1051 (days from today) as another user. */
    private static void leaseDays(int... days) throws Exception {
        // The renter is signed in at this point; the test must call user for the owner afterwards,
        // or the app stays signed in as the renter.
        String renter = user("13800000049", 200);
        JSONArray slots = post("/mobile/myBespeak/bespeakUI.do", new JSONObject().put("sign_id", renter).put("paces_id", "s1051"))
                .getJSONObject("object").getJSONArray("beaspeakList");
        JSONArray ids = new JSONArray();
        // Only the lease ids of the chosen days are sent, all in one request.
        for (int d : days) ids.put(new JSONObject().put("lease_id", slots.getJSONObject(d).getString("lease_id")));
        post("/mobile/myBespeak/addLeaseBespeak.do", new JSONObject().put("sign_id", renter).put("lease_ids", ids));
    }

    private static View fragmentView(ParkRentalAct act, int index) {
        // Index 0 is the spaces list and index 1 the income list; the income fragment exists only
        // once its tab has been selected.
        return act.getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void theOwnersSpacesAndTheirIncomeBetweenTwoDates() throws Exception {
        // The renter is created first so that the owner, signed in next, is the one the app acts
        // as.
        leaseDays(1, 2);
        user("13900000001", 0);
        ParkRentalAct act = launch(ParkRentalAct.class, new Intent());
        ListView spaces = ((LoadRefreshView) fragmentView(act, 0).findViewById(R.id.pulList)).getRefreshableView();
        waitUntil(() -> rows(spaces) == 1);
        View space = row(spaces, 0);
        assertEquals("碧海花园小区", ((TextView) space.findViewById(R.id.parkNum)).getText().toString());
        assertEquals("0755-88880006", ((TextView) space.findViewById(R.id.tv_phone)).getText().toString());
        // Both row actions are enabled for the owner's single space.
        assertTrue(space.findViewById(R.id.llRentalInformation).isEnabled());
        assertTrue(space.findViewById(R.id.llRecords).isEnabled());
        screenshot(act, "booking-4-spaces");

        // Switching the title tab to the right shows the income fragment and starts its request.
        act.titleRadioGroup.check(R.id.title_right);
        idle();
        View rental = fragmentView(act, 1);
        ListView history = ((LoadRefreshView) rental.findViewById(R.id.pulList)).getRefreshableView();
        waitUntil(() -> rows(history) == 2);
        // Two leased days at 20 each.
        assertEquals("40.00", ((TextView) rental.findViewById(R.id.tvIncome)).getText().toString());
        screenshot(act, "booking-4-income");

        rental.findViewById(R.id.rlStartDate).performClick();
        pickInDialog(day(2));
        // With only a start date set, the list still shows both days.
        assertEquals(2, rows(history)); // one date alone filters nothing
        rental.findViewById(R.id.rlEndDate).performClick();
        pickInDialog(day(2));
        // From day(2) to day(2) keeps one day, and the income drops to that day's 20.
        waitUntil(() -> rows(history) == 1 && "20.00".equals(((TextView) rental.findViewById(R.id.tvIncome)).getText().toString()));
        rental.findViewById(R.id.rlStartDate).performClick();
        // A start of day(3) after the end of day(2) matches nothing, so the wait accepts the empty
        // text or the loading view's last child being shown.
        pickInDialog(day(3));
        com.zalratia.parking.view.LoadingView loading = (com.zalratia.parking.view.LoadingView) rental.findViewById(R.id.loadView);
        waitUntil(() -> withText(loading, "暂无数据") != null || loading.getChildAt(loading.getChildCount() - 1).isShown());
    }

    // ---- 5. renting out a space ----

    @Test
    public void aSpaceIsRentedOutForThirtyDaysWithItsTimesAndPrice() throws Exception {
        // The owner of space s1051, with no money needed.
        String sign = user("13900000001", 0);
        ParkRentalAct rental = launch(ParkRentalAct.class, new Intent());
        ListView spaces = ((LoadRefreshView) fragmentView(rental, 0).findViewById(R.id.pulList)).getRefreshableView();
        waitUntil(() -> rows(spaces) == 1);

        // the agreement, then the space's details
        fragmentView(rental, 0).findViewById(R.id.add).performClick();
        // Adding a space starts at the agreement screen; confirming it opens the space's details.
        DealAct deal = next(rental, DealAct.class);
        deal.findViewById(R.id.btn_commit).performClick();
        ParklotInfoAct info = next(deal, ParklotInfoAct.class);
        // The details are filled only once the server answers.
        waitUntil(() -> "P-101".equals(text(info, R.id.tv_parklot_number)));
        // Three photo views are shown for the space.
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.ll_parklot_photos)).getChildCount());

        row(spaces, 0).findViewById(R.id.llRentalInformation).performClick();
        ReleaseRentalInfoAct release = next(rental, ReleaseRentalInfoAct.class);
        LinearLayout months = (LinearLayout) release.findViewById(R.id.ll_date);
        waitUntil(() -> months.getChildCount() == 2);
        clickRight(release);
        assertEquals("请设置发布日期", toast());
        // Before anything is picked the calendar marks today.
        assertEquals("今天", dayState(months, day(0)));
        // Picks the next thirty days in one step.
        release.findViewById(R.id.ll_thirty).performClick();
        release.findViewById(R.id.tv_setTimeAndPiece).performClick();
        SetTimeAndPieceAct price = next(release, SetTimeAndPieceAct.class);
        clickRight(price);
        // Saving with no start time is refused.
        assertEquals("请添加开始时间", toast());
        price.findViewById(R.id.ll_start).performClick();
        pickInDialog("18:00");
        price.findViewById(R.id.ll_end).performClick();
        pickInDialog("08:00");
        type(price, R.id.ed_price, "30");
        clickRight(price);
        // 18:00 to 08:00 is refused because the end is not later than the start.
        assertEquals("结束时间不大于开始时间", toast());
        price.findViewById(R.id.ll_start).performClick();
        // 07:30 to 08:00 is accepted, and the price screen closes.
        pickInDialog("07:30");
        clickRight(price);
        assertTrue(price.isFinishing());
        screenshot(release, "booking-5-release");
        // a day taken off and picked again has no times until they are set for it too
        pickDay(months, day(30));
        pickDay(months, day(30));
        clickRight(release);
        // Publishing is refused while any picked day has no times.
        assertEquals("请设置发布日期", toast());
        release.findViewById(R.id.tv_setTimeAndPiece).performClick();
        SetTimeAndPieceAct again = next(release, SetTimeAndPieceAct.class);
        again.findViewById(R.id.ll_start).performClick();
        pickInDialog("07:30");
        again.findViewById(R.id.ll_end).performClick();
        pickInDialog("08:00");
        type(again, R.id.ed_price, "30");
        clickRight(again);
        // Times set again for the re-picked day let the price screen close.
        assertTrue(again.isFinishing());
        clickRight(release);
        // Publishing closes the screen after the server answers.
        waitUntil(release::isFinishing);
        // the seed leased today and the 9 days after; the 30 days from tomorrow add the 21 free ones
        JSONArray leases = list("/mobile/spaceslease/mySpacesLeaseList.do", new JSONObject().put("sign_id", sign).put("spaces_id", "s1051"));
        // 10 days already leased plus the 21 new ones makes 31, counted by the seed comment above.
        assertEquals(31, leases.length());
        // Index 30 is day(30), which carries the times and the price set the second time.
        assertEquals(day(30) + " 07:30:00", leases.getJSONObject(30).getString("start_time"));
        assertEquals(30, leases.getJSONObject(30).getInt("price"));
    }

    @Test
    public void publishedDaysAreSeenAndCancelledAndTheVillagesListTheSpaces() throws Exception {
        // One day leased by another user, then the owner signed in.
        leaseDays(1);
        String sign = user("13900000001", 0);
        ParkRentalAct rental = launch(ParkRentalAct.class, new Intent());
        ListView spaces = ((LoadRefreshView) fragmentView(rental, 0).findViewById(R.id.pulList)).getRefreshableView();
        waitUntil(() -> rows(spaces) == 1);
        row(spaces, 0).findViewById(R.id.llRecords).performClick();
        ReleaseRecordsAct records = next(rental, ReleaseRecordsAct.class);
        LinearLayout months = (LinearLayout) records.findViewById(R.id.ll_date);
        // Waits for both months and for at least one day shown with the booked text.
        waitUntil(() -> records.findViewById(R.id.ll_date) != null && months.getChildCount() == 2 && withText(months, "已预约") != null);
        screenshot(records, "booking-5-records");
        pickDay(months, day(1)); // leased: stays
        pickDay(months, day(3)); // published and free: cancelled on publishing
        clickRight(records);
        waitUntil(records::isFinishing);
        JSONArray leases = list("/mobile/spaceslease/mySpacesLeaseList.do", new JSONObject().put("sign_id", sign).put("spaces_id", "s1051"));
        // Of the 10 published days one, day(3), was cancelled, leaving 9.
        assertEquals(9, leases.length());
        // No lease left starts on the cancelled day.
        for (int i = 0; i < leases.length(); i++) assertTrue(!leases.getJSONObject(i).getString("start_time").startsWith(day(3)));

        SelectRqAct villages = launch(SelectRqAct.class, new Intent());
        ListView names = (ListView) villages.findViewById(R.id.plv);
        // The owner has a single village.
        waitUntil(() -> names.getAdapter() != null && names.getAdapter().getCount() == 1);
        // The click is on the row's name view, not on the list item, because the row handles it
        // there.
        names.getAdapter().getView(0, null, names).findViewById(R.id.friends_item).performClick();
        SelectPositionAct positions = next(villages, SelectPositionAct.class);
        ListView numbers = (ListView) positions.findViewById(R.id.select_position_lv);
        assertEquals("泊位编号：P-101", ((TextView) numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.tv_position)).getText().toString());
        clickItem(numbers, 0);
        // The space's leases are listed on the next screen, as the same 9 the server returned.
        ListView leased = (ListView) next(positions, LeaseCarAct.class).findViewById(R.id.select_position_lv);
        assertEquals(9, rows(leased));
        // The first row's start date matches the server's first lease.
        assertEquals("开始日期：" + leases.getJSONObject(0).getString("start_time"), ((TextView) row(leased, 0).findViewById(R.id.start_time)).getText().toString());

        // a village whose name starts with a digit heads a "#" section of its own, before "J"
        user("13900000003", 0);
        SelectRqAct owned = launch(SelectRqAct.class, new Intent());
        ListView ownedNames = (ListView) owned.findViewById(R.id.plv);
        waitUntil(() -> ownedNames.getAdapter() != null && ownedNames.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View village = ownedNames.getAdapter().getView(i, null, ownedNames);
            assertEquals(i == 0 ? "1号公馆" : "景田小区", ((TextView) village.findViewById(R.id.friends_item)).getText().toString());
            // Both rows show their own section header, because they fall in different sections.
            assertEquals(View.VISIBLE, village.findViewById(R.id.friends_item_header_parent).getVisibility());
            assertEquals(i == 0 ? "#" : "J", ((TextView) village.findViewById(R.id.friends_item_header_text)).getText().toString());
        }

        // Here parking_id is the plain string "105", not a Parking.
        DateCycleAct cycle = launch(DateCycleAct.class, new Intent().putExtra("parking_id", "105"));
        cycle.findViewById(R.id.rldate).performClick();
        CalendarAct calendar = next(cycle, CalendarAct.class);
        // Only checks that the calendar opened from this screen loads its two months.
        waitUntil(() -> ((ViewGroup) calendar.findViewById(R.id.ll)).getChildCount() == 2);
    }

    // ---- 6. monthly passes ----

    @Test
    public void aMonthlyPassIsBoughtFromTheSelfServiceMapForTheDaysPicked() throws Exception {
        // 160 is 10 short of the 34-day pass bought below.
        String sign = user("13800000061", 160);
        SelfMapAct map = launch(SelfMapAct.class, new Intent());
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.TextureMapView) map.findViewById(R.id.mapact_view)).getMap();
        com.baidu.mapapi.map.Marker[] marker = new com.baidu.mapapi.map.Marker[1];
        waitUntil(() -> {
            for (com.baidu.mapapi.map.Marker m : baidu.getMarkers()) {
                // Each park marker carries its Parking in an extra-info bundle under info; the
                // marker of park 103 is kept once the markers are drawn.
                if (m.getExtraInfo() != null && "103".equals(((Parking) m.getExtraInfo().getParcelable("info")).getParking_id())) marker[0] = m;
            }
            return marker[0] != null;
        });
        // Clicking the marker fills the map's bottom panel for that park.
        baidu.clickMarker(marker[0]);
        assertEquals("包月", text(map, R.id.tv_month));
        map.findViewById(R.id.tv_month).performClick();
        ParkMonthAct month = next(map, ParkMonthAct.class);
        waitUntil(() -> "福华路路边停车".equals(text(month, R.id.tv_parkName)));
        assertEquals("￥5.0元/天", text(month, R.id.tv_price));
        assertEquals("30天", text(month, R.id.tv_time));
        // 30 days at 5.0 a day gives 150.0.
        assertEquals("￥150.0", text(month, R.id.tv_totalPrice));

        tap(month, R.id.ll_time);
        OrderCalendarAct calendar = next(month, OrderCalendarAct.class);
        LinearLayout months = (LinearLayout) calendar.findViewById(R.id.ll_date);
        // The pass calendar shows three months right away, with no wait.
        assertEquals(3, months.getChildCount());
        assertEquals("今天", dayState(months, day(0)));
        // The 30 days from today, day 0 to day 29, are picked by default.
        assertEquals("已选择", dayState(months, day(29)));
        pickDay(months, day(29));
        // A default day cannot be unpicked.
        assertEquals("默认选择日期，不能取消", toast());
        // Picking day 33 extends the range to day 0 through day 33.
        pickDay(months, day(33));
        screenshot(calendar, "booking-6-month-calendar");
        clickRight(calendar);
        assertEquals("34天", text(month, R.id.tv_time));
        // 34 days at 5.0 gives 170.0.
        assertEquals("￥170.0", text(month, R.id.tv_totalPrice));

        tap(month, R.id.btn_commit);
        // Committing first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        MonthOrderPayAct pay = next(month, MonthOrderPayAct.class);
        assertEquals("170.0", text(pay, R.id.pay_money));
        // the balance (160) doesn't cover 170
        pay.findViewById(R.id.rl_yue).performClick();
        pay.findViewById(R.id.pay_commit).performClick();
        // Paying from the balance is refused because 160 is less than 170.
        waitUntil(() -> "余额不足，请先充值".equals(toast()));
        // Alipay answers cancelled: nothing is bought
        pay.findViewById(R.id.rl_zhifubao).performClick();
        pay.findViewById(R.id.pay_commit).performClick();
        // The pay button is enabled again once the cancelled payment comes back.
        waitUntil(() -> pay.findViewById(R.id.pay_commit).isEnabled());
        // The cancelled payment bought nothing.
        assertEquals(0, list("/mobile/monthOrder/list.do", new JSONObject().put("sign_id", sign)).length());

        JSONObject top = post("/mobile/payment/recharge.do", new JSONObject().put("sign_id", sign).put("money", 20).put("pay_type", 2));
        // Marked as paid, the top-up brings the balance to 180.
        IParkingServer.markPaid(top.getJSONObject("object").getString("payment_id"));
        pay.findViewById(R.id.rl_yue).performClick();
        pay.findViewById(R.id.pay_commit).performClick();
        assertEquals(PaySuccessAct.class.getName(), awaitStarted(pay).getComponent().getClassName());
        // 180 minus 170 leaves 10.
        assertEquals(10, balance(sign), 0.001);
        JSONObject order = list("/mobile/monthOrder/list.do", new JSONObject().put("sign_id", sign)).getJSONObject(0);
        // The pass runs from today to day 33, the range picked.
        assertEquals(day(0) + "~" + day(33), order.getString("start_time_str") + "~" + order.getString("end_time_str"));
        assertEquals(1, order.getInt("month_status"));
        // the map's panel now offers the renewal
        JSONObject parks = post("/mobile/parking/parkingList.do", new JSONObject().put("sign_id", sign).put("data_type", "2"));
        // Only park 103 reports month_charge 2 for this user now; every other park reports 0.
        for (Parking p : GsonUtils.jsonToRb(parks.toString(), Parking.class).getList()) assertEquals("103".equals(p.getParking_id()) ? 2 : 0, (int) p.getMonth_charge());
    }

    @Test
    public void theOrdersListAnOrdersDetailAndARenewalPaidByCard() throws Exception {
        String sign = user("13800000062", 200);
        // The pass is bought by posting, from the balance: 150 for day 0 to day 29.
        post("/mobile/monthOrder/detail.do", new JSONObject().put("sign_id", sign).put("parking_id", "103").put("type", 1));
        post("/mobile/monthOrder/balancePay.do", new JSONObject().put("sign_id", sign).put("parking_id", "103").put("month_type", 1)
                .put("type", 1).put("start_time", day(0)).put("end_time", day(29)).put("money", 150));
        // A card bound on the server, which the pay screen lists below.
        String card = IParkingServer.bindCard(sign, "招商银行", "6225880012345678");

        MonthOrderAct orders = launch(MonthOrderAct.class, new Intent());
        ListView list = listOf(orders, R.id.monthOrder_lv);
        waitUntil(() -> rows(list) == 1);
        View first = row(list, 0);
        // The row shows the validity range bought above.
        assertEquals("有效期：" + day(0) + "~" + day(29), ((TextView) first.findViewById(R.id.tv_orderTime)).getText().toString());
        assertEquals("包月类型：单停车场包月", ((TextView) first.findViewById(R.id.tv_orderType)).getText().toString());
        screenshot(orders, "booking-6-orders");
        clickItem(list, 0);
        OrderDetailAct detail = next(orders, OrderDetailAct.class);
        waitUntil(() -> "福华路路边停车".equals(text(detail, R.id.tv_parkName)));
        // The detail offers a renewal of the existing pass.
        assertEquals("再次续费", text(detail, R.id.tv_commit));
        assertEquals(day(0) + "~" + day(29), text(detail, R.id.tv_startEnd));
        tap(detail, R.id.tv_commit);
        // Renewing with no date picked is refused.
        assertEquals("请选择续约日期", toast());

        tap(detail, R.id.ll_month_time);
        OrderCalendarAct calendar = next(detail, OrderCalendarAct.class);
        LinearLayout months = (LinearLayout) calendar.findViewById(R.id.ll_date);
        clickRight(calendar);
        // The calendar also refuses to confirm with no date picked.
        assertEquals("请选择日期", toast());
        pickDay(months, day(29)); // the pass's own end: not a renewal
        // Day 34 renews day 30 to day 34: five days.
        pickDay(months, day(34));
        clickRight(calendar);
        assertEquals("5天", text(detail, R.id.tv_time));
        // Five days at 5.0 gives 25.0.
        assertEquals("￥25.0", text(detail, R.id.tv_totalPrice));
        screenshot(detail, "booking-6-detail");

        tap(detail, R.id.tv_commit);
        MonthOrderPayAct pay = next(detail, MonthOrderPayAct.class);
        ListView cards = (ListView) pay.findViewById(R.id.pay_lv);
        // The bound card shows as the only row.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        clickItem(cards, 0);
        pay.findViewById(R.id.pay_commit).performClick();
        // Paying by card opens the verification screen.
        VerificationAct verify = next(pay, VerificationAct.class);
        type(verify, R.id.et_cardMoblie, "13800000062");
        tap(verify, R.id.tv_sendSms);
        // The button text switches to a countdown once the code request succeeds.
        waitUntil(() -> text(verify, R.id.tv_sendSms).endsWith("秒")); // the code is sent
        // The code is read back from the server for the number typed.
        type(verify, R.id.et_cardSms, IParkingServer.lastCode("13800000062"));
        tap(verify, R.id.btn_CardPay);
        // The renewal is in once the server's order ends on day 34.
        waitUntil(() -> list("/mobile/monthOrder/list.do", new JSONObject().put("sign_id", sign)).getJSONObject(0).getString("end_time_str").equals(day(34)));
        waitUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认") != null);
        // The success dialog must be confirmed before the success screen is started.
        clickInDialog("确认");
        PaySuccessAct success = next(verify, PaySuccessAct.class);
        success.findViewById(R.id.tv_sure_pay_success).performClick();
        // Leaving the success screen opens the order list.
        assertEquals(MonthOrderAct.class.getName(), nextStarted(success).getComponent().getClassName());
        // The card paid for the renewal, so the balance keeps 200 minus the 150 for the first
        // pass.
        assertEquals(200 - 150, balance(sign), 0.001);
    }
}
