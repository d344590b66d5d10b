/*
 * Robolectric tests that walk through the app's find-parking screens (map, park list, detail,
 * reviews, spaces, piles, favourites and search) against the IParkingServer the AppTest base runs.
 * A screen started by another is never brought up on its own: the test takes the started intent
 * with next, checks its target class, and launches that screen itself with launch. Most checks
 * read the screen's views, such as map markers whose extra info carries a Parking, list rows built
 * from the adapter, and the latest dialog or popup, and waitUntil holds each check until the
 * asynchronous server reply has been applied. The signId field links main() to book(), so a test
 * must sign up through main() before it books. GlobalParams is static and shared with the app, and
 * main() resets its latitude so the wait for a location fix starts fresh.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.mine.MyCollectionAct;
import com.zalratia.parking.activity.mine.MyCommentAct;
import com.zalratia.parking.activity.park.CommentListAct;
import com.zalratia.parking.activity.park.MorePilesAct;
import com.zalratia.parking.activity.park.SearchEditAct;
import com.zalratia.parking.activity.park.WriteCommentAct;
import com.zalratia.parking.activity.mine.appoint.AddAppointmentAct;
import com.zalratia.parking.activity.park.MapAct;
import com.zalratia.parking.activity.park.MorePositionAct;
import com.zalratia.parking.activity.park.ParkListAct;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import iparking.server.IParkingServer;

/** Finding parking: map, search, list, detail, reviews, spaces, piles, favourites. */
public class FindParkingTest extends AppTest {

    /**
     * Expected park names keyed by parking id (P101 is park "101", and so on), used to compare
     * list rows in their shown order.
     */
    private static final String P101 = "市民中心停车场", P102 = "会展中心地下停车场", P103 = "福华路路边停车",
            P104 = "深南大道路边停车", P105 = "碧海花园小区", P106 = "景田小区";

    /**
     * Sign-in id of the user main() signs up; it stays null until main() runs, and book() needs it
     * for every server call.
     */
    private String signId;

    /** Signs up and opens the main screen once the start has located the user. */
    private MainActivity main() throws Exception {
        signId = signUp("13800001111", "secret1");
        // The latitude is static, so a value left from an earlier test would satisfy the wait
        // below at once; zeroing it makes the wait cover this launch's own location fix and city
        // lookup.
        GlobalParams.latitude = 0;
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil(() -> GlobalParams.latitude != 0 && GlobalParams.cityId != null);
        return main;
    }

    /** Opens the map from the home tab: quick parking (grid cell 0) or booking (yy_btn), and waits for its markers. */
    private MapAct openMap(boolean booking) throws Exception {
        MainActivity main = main();
        // Both entries open MapAct; the booking entry sets it to show only bookable parks, as
        // bookingMapListsOnlyBookableParksWithFreeSpaces checks.
        if (booking) {
            main.findViewById(R.id.yy_btn).performClick();
        } else {
            GridView grid = (GridView) main.findViewById(R.id.gvHome);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
        }
        MapAct map = launch(MapAct.class, next(main, MapAct.class));
        // The map is not ready for marker checks until the server's parks have been drawn, so an
        // empty marker list means loading is not done yet.
        waitUntil(() -> !map(map).getMarkers().isEmpty());
        return map;
    }

    private static BaiduMap map(MapAct act) {
        return ((TextureMapView) act.findViewById(R.id.mapact_view)).getMap();
    }

    private static Parking park(Marker marker) {
        // Markers that carry no extra info stand for no park and give null, which parkIds and
        // marker skip.
        return marker.getExtraInfo() == null ? null : (Parking) marker.getExtraInfo().getParcelable("info");
    }

    private static List<String> parkIds(BaiduMap map) {
        List<String> ids = new ArrayList<>();
        for (Marker m : map.getMarkers()) if (park(m) != null) ids.add(park(m).getParking_id());
        return ids;
    }

    private static Marker marker(BaiduMap map, String parkingId) {
        for (Marker m : map.getMarkers()) if (park(m) != null && parkingId.equals(park(m).getParking_id())) return m;
        // Failing with the id makes a missing park name itself in the test report rather than
        // giving a null pointer further on.
        throw new AssertionError("no marker of park " + parkingId);
    }

    /** The next activity started from the given one, which must be of the given class. */
    private static Intent next(Activity from, Class<?> type) {
        // The intent comes from nextStarted, and the check against the class name fails the test
        // if the tap opened some other screen.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A navigation app that opens geo: links, so the navigation buttons have somewhere to go. */
    private static void installNavigationApp() {
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        // The package manager's shadow needs the activity first, then the filter that lets intents
        // resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit activity intents get the default category added, so a filter without
        // CATEGORY_DEFAULT would not match the app's geo: intents.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looking up from the decor view finds ids anywhere in the window, including panels laid
        // over the map.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A screenshot once the screen has laid out what changed. */
    private static void shot(Activity activity, String name) throws Exception {
        // A condition that always holds lets queued work run once before the screenshot, so the
        // picture shows the latest change.
        waitUntil(() -> true);
        screenshot(activity, name);
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // ---- map ----

    @Test
    public void quickParkingMapShowsNearbyParksAndTheirPanels() throws Exception {
        installNavigationApp();
        // The orientation sensor is added before the map opens so MapAct finds a compass when it
        // registers for readings.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(compass);
        MapAct act = openMap(false);
        BaiduMap map = map(act);
        assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106"), sortedIds(map));
        // A freshly signed-up user has booked nothing, so the common-parks button stays hidden;
        // commonButtonOpensTheParksBookedBefore shows it after a booking.
        assertEquals(View.GONE, act.findViewById(R.id.common).getVisibility());
        shot(act, "find-map");

        map.clickMarker(marker(map, "101"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.appointment_window).getVisibility());
        assertEquals("市民中心停车场", text(act, R.id.app_parkName));
        // Park 101's free and total space counts, 36 of 120, as the server gives them.
        assertEquals("空车位  36/120", text(act, R.id.app_spaceNum));
        assertEquals("我要预约", text(act, R.id.app_yy_tv));
        // Six park markers plus one more drawn for the tapped park; tapping the bare map below
        // brings the count back to six.
        assertEquals(7, map.getMarkers().size());
        shot(act, "find-map-panel");
        act.findViewById(R.id.app_detail).performClick();
        assertEquals("101", ((Parking) next(act, ParkingDetailAct.class).getParcelableExtra("parking_kind")).getParking_id());
        act.findViewById(R.id.app_yy).performClick();
        assertEquals("101", ((Parking) next(act, AddAppointmentAct.class).getParcelableExtra("parking_id")).getParking_id());
        act.findViewById(R.id.app_dh).performClick();
        Intent navigation = nextStarted(act);
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Only the start of the geo: URI is compared, so extra digits or query parameters the app
        // adds do not matter.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("geo:22.5445,114.059"));

        map.clickMarker(marker(map, "103"));
        // Park 103 has a panel like 101's but its booking label shows that it cannot be booked;
        // 105 is a private park, so it gets the free_detail panel instead of appointment_window.
        assertEquals("不可预约", text(act, R.id.app_yy_tv));
        map.clickMarker(marker(map, "105"));
        assertEquals(View.GONE, act.findViewById(R.id.appointment_window).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.free_detail).getVisibility());
        act.findViewById(R.id.rl_detail).performClick();
        assertEquals("105", ((Parking) next(act, MorePositionAct.class).getParcelableExtra("parking_kind")).getParking_id());

        map.clickMap(map.getMapStatus().target);
        assertEquals(View.GONE, act.findViewById(R.id.free_detail).getVisibility());
        assertEquals(6, map.getMarkers().size());

        // a phone turning slowly, under a degree between readings, still turns the arrow
        for (float heading : new float[]{10f, 10.6f, 11.2f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[]{heading, 0, 0}).build());
        }
        assertEquals(11f, map.getLocationData().direction, 0f);
    }

    private static List<String> sortedIds(BaiduMap map) {
        List<String> ids = parkIds(map);
        // A null comparator sorts by the strings' natural order, which matches numeric order here
        // because every id has three digits.
        ids.sort(null);
        return ids;
    }

    @Test
    public void bookingMapListsOnlyBookableParksWithFreeSpaces() throws Exception {
        MapAct act = openMap(true);
        // Of the six nearby parks only 101, 102 and 105 stay; 103 is the park whose panel shows it
        // cannot be booked.
        assertEquals(Arrays.asList("101", "102", "105"), sortedIds(map(act)));
        assertEquals("预约停车", text(act, R.id.tv_title));
    }

    @Test
    public void filterDialogTrafficAndListButton() throws Exception {
        MapAct act = openMap(true);
        BaiduMap map = map(act);
        act.findViewById(R.id.selection).performClick();
        Dialog dialog = latestDialog();
        // the booking preset shows in the dialog; confirming unchanged keeps it
        assertTrue(((ToggleButton) dialog.findViewById(R.id.tb3)).isChecked());
        // Confirming with the preset unchanged must neither clear the markers nor load a different
        // set.
        dialog.findViewById(R.id.dialog_sure).performClick();
        waitUntil(() -> true);
        assertEquals(Arrays.asList("101", "102", "105"), sortedIds(map));

        act.findViewById(R.id.selection).performClick();
        dialog = latestDialog();
        dialog.findViewById(R.id.tb4).performClick();
        dialog.findViewById(R.id.dialog_sure).performClick();
        // The filtered markers come back from the server later, so the wait is for the count to
        // drop to one; of 101, 102 and 105 only 102 passes with tb4 on.
        waitUntil(() -> parkIds(map).size() == 1);
        assertEquals(Arrays.asList("102"), parkIds(map));

        act.findViewById(R.id.select_lk).performClick();
        // The button toggles traffic, so a second press turns it off again.
        assertTrue(map.isTrafficEnabled());
        assertEquals("开启实时路况", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.select_lk).performClick();
        assertFalse(map.isTrafficEnabled());

        act.findViewById(R.id.rl_right).performClick();
        // The booking map passes map_type 1 on to the list.
        assertEquals(1, next(act, ParkListAct.class).getIntExtra("map_type", -1));
    }

    @Test
    public void commonButtonOpensTheParksBookedBefore() throws Exception {
        // main() is needed only to sign up and set signId; the map is opened afterwards through
        // openMapAgain, so the user is not signed up a second time.
        main();
        book("102");
        MapAct act = openMapAgain();
        // The common button shows only after the app has fetched the user's past bookings, hence
        // the wait.
        waitUntil(() -> act.findViewById(R.id.common).getVisibility() == View.VISIBLE);
        act.findViewById(R.id.common).performClick();
        Dialog dialog = latestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.common_lv);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The dialog starts the detail, so the intent is read from the application's shadow
        // instead of through next on the map.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("102", ((Parking) detail.getParcelableExtra("parking_kind")).getParking_id());
    }

    /** The home tab's quick parking again, without signing up anew. */
    private MapAct openMapAgain() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil(() -> true);
        GridView grid = (GridView) main.findViewById(R.id.gvHome);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MapAct map = launch(MapAct.class, next(main, MapAct.class));
        waitUntil(() -> !map(map).getMarkers().isEmpty());
        return map;
    }

    /** Tops up by WeChat (paid by the provider) and books the park for its first offered day. */
    private void book(String parkingId) throws Exception {
        // pay_type 3 is the WeChat top-up of 50 named in the comment above; markPaid stands in for
        // the provider's payment callback so the balance can pay for the booking.
        String payment = post("/mobile/payment/recharge.do", new JSONObject().put("sign_id", signId).put("money", 50).put("pay_type", 3))
                .getJSONObject("object").getString("payment_id");
        IParkingServer.markPaid(payment);
        JSONObject days = post("/mobile/bespeak/bespeakDays.do", new JSONObject().put("sign_id", signId).put("parking_id", parkingId));
        // The first ten characters of the first offered entry are its day part, to which a 09:00
        // start is appended to form the booking time.
        String day = days.getJSONArray("list").getString(0).substring(0, 10) + " 09:00";
        JSONObject booked = post("/mobile/bespeak/bespeakAdd.do", new JSONObject().put("sign_id", signId).put("parking_id", parkingId)
                .put("bespeak_days", new org.json.JSONArray().put(day)));
        // The whole reply is the failure message, so a refused booking shows the server's reason.
        assertEquals(booked.toString(), 1, booked.getInt("rs"));
    }

    @Test
    public void aFullPrivateParkHasNoMarkerAndATapWithoutHighlightLeavesTheMapUsable() throws Exception {
        MapAct act = openMap(false);
        BaiduMap map = map(act);
        Parking near = park(marker(map, "101"));
        Parking full = park(marker(map, "105"));
        // A private park with zero free spaces must get no marker, so only 101 is left of the two
        // parks shown.
        full.setSpaceNum(0);
        act.showParkingMarkers(Arrays.asList(near, full));
        assertEquals(Arrays.asList("101"), parkIds(map));

        // were it marked, a tap on it draws no highlight
        Marker unmarked = map.addOverlay(new MarkerOptions().position(map.getMapStatus().target));
        Bundle info = new Bundle();
        info.putParcelable("info", full);
        unmarked.setExtraInfo(info);
        map.clickMarker(unmarked);
        // The panel still opens, and the map tap after it still closes it.
        assertEquals(View.VISIBLE, act.findViewById(R.id.free_detail).getVisibility());
        map.clickMap(map.getMapStatus().target);
        assertEquals(View.GONE, act.findViewById(R.id.free_detail).getVisibility());
    }

    // ---- list ----

    private ParkListAct openList() throws Exception {
        MapAct map = openMap(false);
        // The list is opened from the quick-parking map, so it shows the same six parks.
        map.findViewById(R.id.rl_right).performClick();
        ParkListAct list = launch(ParkListAct.class, next(map, ParkListAct.class));
        // Rows count only once the adapter is set and the list shown, so this waits for the first
        // page.
        waitUntil(() -> rows(list).size() > 0);
        return list;
    }

    private static ListView listView(Activity activity, int id) {
        // LoadRefreshView wraps the real ListView, which holds the adapter and the footer.
        return (ListView) ((LoadRefreshView) activity.findViewById(id)).getRefreshableView();
    }

    /** The names of the parks the park list's rows show. */
    private static List<String> rows(Activity act) {
        return rows(act, R.id.plv);
    }

    /** What the rows of the pull list with that id name (a park, space, pile or review). */
    private static List<String> rows(Activity act, int listId) {
        List<String> names = new ArrayList<>();
        ListView list = listView(act, listId);
        // While the list is hidden, for instance when the error view replaces it, no rows are
        // reported even if an old adapter is still set.
        if (list.getAdapter() == null || act.findViewById(listId).getVisibility() != View.VISIBLE) return names;
        // The adapter count includes the loading footer, so footer views are left out of the rows.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Rows are built fresh from the adapter rather than read from the screen, so rows
            // below the visible area are counted too.
            View row = list.getAdapter().getView(i, null, list);
            // Each row type has its own name view; the first id that is a TextView gives the row's
            // one entry, and the break keeps a row from adding two.
            for (int id : new int[]{R.id.app_parkName, R.id.free_parkName, R.id.unapp_parkName,
                    R.id.free_number, R.id.item_pile_number, R.id.tv_evaluatesContent, R.id.tv_lr}) {
                if (row.findViewById(id) instanceof TextView) {
                    names.add(text(row, id));
                    break;
                }
            }
            // Rows with a tv_scck group add the text of its first child as a further entry.
            if (row.findViewById(R.id.tv_scck) != null) {
                names.add(((TextView) ((android.view.ViewGroup) row.findViewById(R.id.tv_scck)).getChildAt(0)).getText().toString());
            }
        }
        return names;
    }

    /** What the list's loading footer says, or null while it is hidden. */
    private static String footer(Activity act, int id) {
        ListView list = listView(act, id);
        // The footer is the adapter's last item, and its first child is the text; the adapter must
        // already be set.
        TextView footer = (TextView) ((android.view.ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        // For example, after the last page this gives the footer text the tests wait for, and
        // while a page is loading with the footer hidden it gives null.
        return footer.getVisibility() == View.VISIBLE ? footer.getText().toString() : null;
    }

    /** Whether a shown text view under root says text. */
    private static boolean shows(View root, String text) {
        // isShown is false if the view or any parent is hidden, so hidden branches are pruned
        // before any text is compared.
        if (!root.isShown()) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof android.view.ViewGroup) {
            // A depth-first search that stops at the first shown match.
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The row view the list's adapter gives for position. */
    private static View row(Activity act, int listId, int position) {
        ListView list = listView(act, listId);
        // A new row view for that position, not the one on screen, so taps on it use the adapter's
        // own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks an item of the sort or type menu that the view opens. */
    private static void pick(View menu, String item) throws Exception {
        menu.performClick();
        // The menu opens as a popup window, whose content holds the items' list.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_lv);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by equality of the adapter's item, and every matching item is
            // clicked since the loop does not stop.
            if (item.equals(items.getAdapter().getItem(i))) items.performItemClick(null, i, 0);
        }
    }

    /** The list scrolled to its end and come to rest. */
    private static void scrollToEnd(Activity activity, int id) throws Exception {
        ListView list = listView(activity, id);
        // Selecting the last position, the footer, puts the list at its end.
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> true);
        ((LoadRefreshView) activity.findViewById(id)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listShowsNearbyParksSortedAndFiltered() throws Exception {
        installNavigationApp();
        ParkListAct act = openList();
        // The unsorted list shows the six parks in this order; 105, the private park, is row 2,
        // whose rl_detail opens its spaces.
        assertEquals(Arrays.asList(P101, P103, P105, P102, P104, P106), rows(act));
        shot(act, "find-list");
        View first = row(act, R.id.plv, 0);
        assertEquals("市民中心停车场", text(first, R.id.app_parkName));
        first.findViewById(R.id.app_detail).performClick();
        assertEquals("101", ((Parking) next(act, ParkingDetailAct.class).getParcelableExtra("parking_kind")).getParking_id());
        first.findViewById(R.id.app_yy).performClick();
        assertEquals("101", ((Parking) next(act, AddAppointmentAct.class).getParcelableExtra("parking_id")).getParking_id());
        first.findViewById(R.id.app_dh).performClick();
        assertTrue(nextStarted(act).getDataString().startsWith("geo:22.5445,114.059"));
        row(act, R.id.plv, 2).findViewById(R.id.rl_detail).performClick();
        assertEquals("105", ((Parking) next(act, MorePositionAct.class).getParcelableExtra("parking_kind")).getParking_id());

        pick(act.findViewById(R.id.parklist_tv1), "评价最高");
        // The new order has arrived once P102 is second, and the full check follows.
        waitUntil(() -> rows(act).get(1).equals(P102));
        assertEquals(Arrays.asList(P101, P102, P105, P103, P106, P104), rows(act));
        pick(act.findViewById(R.id.parklist_tv2), "私人车位");
        waitUntil(() -> rows(act).size() == 2);
        // Only the private parks 105 and 106 are left.
        assertEquals(Arrays.asList(P105, P106), rows(act));
        // The type is reset to all parks before the tb4 filter, so the single park left is 102
        // from all six, as on the map.
        pick(act.findViewById(R.id.parklist_tv2), "全部停车场");
        act.findViewById(R.id.parklist_sx).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.tb4).performClick();
        panel.findViewById(R.id.dialog_sure).performClick();
        waitUntil(() -> rows(act).size() == 1);
        assertEquals(Arrays.asList(P102), rows(act));
    }

    @Test
    public void listPagesRefreshesAndShowsEmptyAndErrorStates() throws Exception {
        ParkListAct act = openList();
        scrollToEnd(act, R.id.plv);
        // One page holds all six parks, so reaching the end shows the footer for no further data
        // and adds no rows.
        waitUntil(() -> "没有更多数据了".equals(footer(act, R.id.plv)));
        assertEquals(6, rows(act).size());

        int port = server.getPort();
        // With the server stopped the pull-down refresh fails, and the load view replaces the
        // list.
        server.stop();
        pullDown((LoadRefreshView) act.findViewById(R.id.plv));
        waitUntil(() -> act.findViewById(R.id.loadView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.findViewById(R.id.plv).getVisibility());
        // The server comes back on the same port, so the app's requests reach it again without any
        // change to its address.
        server = IParkingServer.start(port);
        ((android.view.ViewGroup) act.findViewById(R.id.loadView)).getChildAt(1).performClick();
        waitUntil(() -> act.findViewById(R.id.plv).getVisibility() == View.VISIBLE);
        assertEquals(6, rows(act).size());

        pick(act.findViewById(R.id.parklist_tv2), "私人车位");
        act.findViewById(R.id.parklist_sx).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.tb4).performClick();
        panel.findViewById(R.id.dialog_sure).performClick();
        // Private parks (105, 106) with tb4 on (only 102) leave nothing, so the empty state hides
        // the list.
        waitUntil(() -> act.findViewById(R.id.plv).getVisibility() == View.GONE);
        shot(act, "find-list-empty");
    }

    // ---- detail ----

    /** Taps the park's marker on the map and opens the detail from its panel. */
    private static ParkingDetailAct detail(MapAct map, String parkingId) throws Exception {
        map(map).clickMarker(marker(map(map), parkingId));
        // The panel a marker opens depends on the park, so whichever of the three detail buttons
        // is shown is clicked.
        for (int id : new int[]{R.id.app_detail, R.id.detail_ll, R.id.unapp_detail}) {
            if (map.findViewById(id).isShown()) map.findViewById(id).performClick();
        }
        ParkingDetailAct detail = launch(ParkingDetailAct.class, next(map, ParkingDetailAct.class));
        // The detail fills in after the server replies, and the second wait lets the remaining
        // updates from that reply run.
        waitUntil(() -> text(detail, R.id.tv_parkingName).length() > 0);
        waitUntil(() -> true);
        return detail;
    }

    /** Confirms the app's GlobalDialog now showing. */
    private static void confirm() {
        // Only the latest dialog is looked at, so an earlier dialog still open would not be
        // confirmed.
        latestDialog().findViewById(R.id.dialog_btn).performClick();
    }

    @Test
    public void detailShowsTheServersDataAndOpensWhatItsButtonsName() throws Exception {
        installNavigationApp();
        // With CALL_PHONE granted, the call button goes on to a tel: intent once the dialog is
        // confirmed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ParkingDetailAct act = detail(openMap(false), "102");
        assertEquals(P102, text(act, R.id.tv_parkingName));
        assertEquals("80", text(act, R.id.tv_spaceNum));
        assertEquals("300", text(act, R.id.tv_totalSpaces));
        // The distance is worked out from the located position to the park, here 706 metres.
        assertEquals("706m", text(act, R.id.tv_distance));
        assertEquals("06:00-24:00", text(act, R.id.tv_openTimeRemark));
        assertEquals("每小时10元", text(act, R.id.tv_chargeDescription));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_isCoopLoopViewPager).getVisibility());
        assertEquals("电桩1/4", text(act, R.id.tv_pile_number));
        assertEquals("深圳充电运营", text(act, R.id.tv_pile_operator));
        // Three pile rows show on the detail out of the four the park has; MorePilesAct lists all
        // four.
        assertEquals(3, ((ListView) act.findViewById(R.id.pile_lsl)).getAdapter().getCount());
        waitUntil(() -> ((ListView) act.findViewById(R.id.lv_evaluate)).getAdapter() != null);
        assertEquals(1, ((ListView) act.findViewById(R.id.lv_evaluate)).getAdapter().getCount());
        // Park 102 has one review, so no link to more reviews is shown.
        assertEquals(View.GONE, act.findViewById(R.id.find_more_evaluate).getVisibility());
        shot(act, "find-detail");

        act.findViewById(R.id.rl_pile_more).performClick();
        // The pile link passes the park's configuration id, not the parking id.
        assertEquals("c102", next(act, com.zalratia.parking.activity.park.MorePilesAct.class).getStringExtra("config_id"));
        act.findViewById(R.id.ll_appointment).performClick();
        assertEquals("102", ((Parking) next(act, AddAppointmentAct.class).getParcelableExtra("parking_id")).getParking_id());
        act.findViewById(R.id.ll_startNavigation).performClick();
        assertTrue(nextStarted(act).getDataString().startsWith("geo:22.537,114.056"));
        act.findViewById(R.id.tv_share).performClick();
        next(act, com.zalratia.parking.activity.mine.ShareDialogAct.class);
        act.findViewById(R.id.ll_comment).performClick();
        assertEquals("102", next(act, com.zalratia.parking.activity.park.WriteCommentAct.class).getStringExtra("parking_id"));
        act.findViewById(R.id.rl_call).performClick();
        confirm();
        // The number is dialled only after the call dialog is confirmed.
        assertEquals("tel:0755-88880002", nextStarted(act).getDataString());
        act.findViewById(R.id.ll_parking_explain).performClick();
        assertTrue(latestDialog().isShowing());
        assertTrue(latestDialog().findViewById(R.id.iv_close_dialog) != null);
    }

    @Test
    public void detailOfAPrivateParkListsItsSpacesAndACommunityParkDialsItsPhone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MapAct map = openMap(false);
        ParkingDetailAct act = detail(map, "105");
        ListView spaces = (ListView) act.findViewById(R.id.parkspace);
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_privatepark).getVisibility());
        // Park 105 has two spaces; the second, P-102, has the id s1052 that its lease screen gets.
        assertEquals(2, spaces.getAdapter().getCount());
        assertEquals("泊位编号：P-102", text(spaces.getAdapter().getView(1, null, spaces), R.id.pp_parkid));
        spaces.performItemClick(null, 1, 0);
        assertEquals("s1052", next(act, com.zalratia.parking.activity.mine.appoint.PrivateParkAppMent.class).getStringExtra("id"));

        ParkingDetailAct community = detail(map, "106");
        community.findViewById(R.id.rl_call).performClick();
        confirm();
        // Community park 106 dials its own number through the same confirm dialog.
        assertEquals("tel:0755-88880007", nextStarted(community).getDataString());
    }

    @Test
    public void favouriteOnAndOffShowsInMyCollection() throws Exception {
        ParkingDetailAct act = detail(openMap(false), "101");
        // three reviews: the latest two, and the link to the rest
        waitUntil(() -> ((ListView) act.findViewById(R.id.lv_evaluate)).getAdapter() != null);
        // Park 101 has three reviews, so the list holds two and the link leads to the rest.
        assertEquals(2, ((ListView) act.findViewById(R.id.lv_evaluate)).getAdapter().getCount());
        act.findViewById(R.id.find_more_evaluate).performClick();
        assertEquals("101", next(act, com.zalratia.parking.activity.park.CommentListAct.class).getStringExtra("parking_id"));

        act.findViewById(R.id.sv_save).performClick();
        // The toast shows after the server accepts the favourite, hence the wait before the
        // collection is opened.
        waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        MyCollectionAct mine = openFromMineTab(R.id.cvCollect, MyCollectionAct.class);
        waitUntil(() -> rows(mine, R.id.prl).size() == 1);
        assertEquals(P101, rows(mine, R.id.prl).get(0));
        scrollToEnd(mine, R.id.prl);
        waitUntil(() -> "没有更多数据了".equals(footer(mine, R.id.prl)));
        shot(mine, "find-collection");

        // Reopening the park from the collection shows it marked as a favourite.
        listView(mine, R.id.prl).performItemClick(null, 0, 0);
        ParkingDetailAct again = launch(ParkingDetailAct.class, next(mine, ParkingDetailAct.class));
        waitUntil(() -> text(again, R.id.sv_save).equals("★"));
        again.findViewById(R.id.sv_save).performClick();
        // The collection screen is not relaunched; it empties by itself after the favourite is
        // removed on the detail screen.
        waitUntil(() -> mine.findViewById(R.id.prl).getVisibility() == View.GONE);
        assertTrue(shows(mine.findViewById(R.id.comloadView), "暂无数据"));
    }

    /** Opens a screen from the Mine tab of a fresh main screen. */
    private static <T extends Activity> T openFromMineTab(int id, Class<T> type) throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.mine_rb).performClick();
        // The Mine tab's entries may not exist right after the tab is selected, so the wait is for
        // the view to be found.
        waitUntil(() -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
        return launch(type, next(main, type));
    }

    // ---- reviews ----

    @Test
    public void reviewsArePagedAndAWrittenOneIsAddedToThemAndToMyReviews() throws Exception {
        ParkingDetailAct detail = detail(openMap(false), "101");
        detail.findViewById(R.id.find_more_evaluate).performClick();
        CommentListAct list = launch(CommentListAct.class, next(detail, CommentListAct.class));
        waitUntil(() -> rows(list, R.id.lv_comment).size() == 3);
        // The three reviews of park 101 in the order the list shows them; one page holds them all.
        assertEquals(Arrays.asList("高峰时段要排队", "收费合理", "车位充足，出入方便"), rows(list, R.id.lv_comment));
        scrollToEnd(list, R.id.lv_comment);
        waitUntil(() -> "没有更多数据了".equals(footer(list, R.id.lv_comment)));
        MyCommentAct mine = openFromMineTab(R.id.cvComment, MyCommentAct.class);
        // The user has written no review yet, so My reviews shows its empty text.
        waitUntil(() -> shows(mine.findViewById(R.id.comloadView), "暂无数据"));

        detail.findViewById(R.id.ll_comment).performClick();
        WriteCommentAct write = launch(WriteCommentAct.class, next(detail, WriteCommentAct.class));
        EditText comment = write.findViewById(R.id.et_comment);
        comment.setText("太短了");
        write.findViewById(R.id.rl_right).performClick();
        // Three characters, below the ten the screen requires, so sending is refused with a toast.
        assertEquals("最少输入10个字", ShadowToast.getTextOfLatestToast());
        ((android.content.ClipboardManager) write.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("", "出口指示清楚，夜间照明也很好"));
        // Selecting everything before pasting replaces the short text rather than appending to it;
        // the pasted text has 14 characters and passes the length check.
        comment.selectAll();
        comment.onTextContextMenuItem(android.R.id.paste);
        assertEquals("出口指示清楚，夜间照明也很好", comment.getText().toString());
        write.findViewById(R.id.rl_right).performClick();
        // The text is long enough now, but no rating has been picked.
        assertEquals("请选择您的评分", ShadowToast.getTextOfLatestToast());
        ((android.view.ViewGroup) write.findViewById(R.id.my_ratingbar)).getChildAt(3).performClick();
        write.findViewById(R.id.rl_right).performClick();
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.dialog_btn) != null);
        confirm();
        // Confirming the success dialog closes the write screen.
        assertTrue(write.isFinishing());

        pullDown((LoadRefreshView) list.findViewById(R.id.lv_comment));
        // The comment list does not update by itself; a pull-down refresh brings four reviews with
        // the new one first.
        waitUntil(() -> rows(list, R.id.lv_comment).size() == 4);
        assertEquals("出口指示清楚，夜间照明也很好", rows(list, R.id.lv_comment).get(0));
        MyCommentAct mineNow = openFromMineTab(R.id.cvComment, MyCommentAct.class);
        waitUntil(() -> rows(mineNow, R.id.prl).size() == 1);
        assertEquals(Arrays.asList("出口指示清楚，夜间照明也很好"), rows(mineNow, R.id.prl));
        View row = listView(mineNow, R.id.prl).getAdapter().getView(0, null, listView(mine, R.id.prl));
        assertEquals(P101, text(row, R.id.tv_checdz));
        assertEquals(4f, ((android.widget.RatingBar) row.findViewById(R.id.rb_dpxx)).getRating(), 0);
        shot(mineNow, "find-my-reviews");
    }

    // ---- spaces and piles ----

    @Test
    public void spacesAndPilesOfAParkArePaged() throws Exception {
        MapAct map = openMap(false);
        map(map).clickMarker(marker(map(map), "105"));
        map.findViewById(R.id.rl_detail).performClick();
        MorePositionAct spaces = launch(MorePositionAct.class, next(map, MorePositionAct.class));
        // Park 105's spaces come as two rows, and the first leads to the lease screen with id
        // s1051 and the park itself.
        waitUntil(() -> rows(spaces).size() == 2);
        assertEquals(Arrays.asList("泊位编号：P-101", "泊位编号：P-102"), rows(spaces));
        listView(spaces, R.id.plv).performItemClick(null, 0, 0);
        Intent lease = next(spaces, com.zalratia.parking.activity.mine.appoint.PrivateParkAppMent.class);
        assertEquals("s1051", lease.getStringExtra("id"));
        assertEquals("105", ((Parking) lease.getParcelableExtra("parking_kind")).getParking_id());

        ParkingDetailAct detail = detail(map, "102");
        detail.findViewById(R.id.rl_pile_more).performClick();
        MorePilesAct piles = launch(MorePilesAct.class, next(detail, MorePilesAct.class));
        // All four piles of park 102 arrive on the first page, and the second one shows as in use.
        waitUntil(() -> rows(piles, R.id.pile_lv).size() == 4);
        assertEquals(Arrays.asList("1号桩", "2号桩", "3号桩", "4号桩"), rows(piles, R.id.pile_lv));
        ListView pileList = listView(piles, R.id.pile_lv);
        assertEquals("使用中", text(pileList.getAdapter().getView(1, null, pileList), R.id.item_pile_status));
        scrollToEnd(piles, R.id.pile_lv);
        waitUntil(() -> "没有更多数据了".equals(footer(piles, R.id.pile_lv)));
        // Reaching the end adds no piles, since the first page held them all.
        assertEquals(4, rows(piles, R.id.pile_lv).size());
        shot(piles, "find-piles");
    }

    // ---- search ----

    @Test
    public void searchSuggestsPlacesInTheCityMovesTheMapAndKeepsHistory() throws Exception {
        MapAct map = openMap(false);
        map.findViewById(R.id.search_content).performClick();
        SearchEditAct search = launch(SearchEditAct.class, next(map, SearchEditAct.class));
        // No search has been made yet, so the history block is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.history_ll).getVisibility());
        ((TextView) search.findViewById(R.id.et_address)).setText("市民");
        ListView found = (ListView) search.findViewById(R.id.search_lv);
        // Suggestions come back asynchronously; two match the typed text in the located city.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        shot(search, "find-search");
        found.performItemClick(null, 0, 0);
        // Picking a suggestion closes the search and hands it back to the map, which shows its
        // name and moves there.
        assertTrue(search.isFinishing());
        waitUntil(() -> true);
        assertEquals("市民中心停车场", text(map, R.id.search_content));
        // The map centre is compared to within 1e-6 degrees of the picked place's latitude.
        assertEquals(22.5448, map(map).getMapStatus().target.latitude, 1e-6);

        map.findViewById(R.id.search_content).performClick();
        SearchEditAct again = launch(SearchEditAct.class, next(map, SearchEditAct.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_ll).getVisibility());
        ListView history = (ListView) again.findViewById(R.id.history_lv);
        // The picked place is kept as a single history entry.
        assertEquals(1, history.getAdapter().getCount());
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.history_ll).getVisibility());
        map.findViewById(R.id.search_content).performClick();
        SearchEditAct cleared = launch(SearchEditAct.class, next(map, SearchEditAct.class));
        // A new search screen still has no history, so clearing removes the stored entries and not
        // just the shown list.
        assertEquals(View.GONE, cleared.findViewById(R.id.history_ll).getVisibility());

        // The voice button starts a speech recogniser, and its results are fed in through the
        // recogniser's shadow.
        map.findViewById(R.id.map_voice).performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("会展")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        Intent spoken = next(map, SearchEditAct.class);
        // The heard words reach the search screen as its search extra, and that screen searches
        // them at once with one suggestion.
        assertEquals("会展", spoken.getStringExtra("search"));
        SearchEditAct voice = launch(SearchEditAct.class, spoken);
        ListView voiceFound = (ListView) voice.findViewById(R.id.search_lv);
        waitUntil(() -> voiceFound.getAdapter() != null && voiceFound.getAdapter().getCount() == 1);
        assertEquals("会展中心停车场(深圳市福田区)", text(voiceFound.getAdapter().getView(0, null, voiceFound), R.id.item_tv));
    }
}
