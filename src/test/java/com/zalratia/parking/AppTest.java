package com.zalratia.parking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalratia.parking.utils.SpUserUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import iparking.server.IParkingServer;

/**
 * Runs the app in Robolectric against the server stand-in, started fresh for each test on one port per sandbox
 * (IParkingUrl reads the port once, from the property iparking.root).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    private static int port;
    private static final List<ActivityController<?>> launched = new ArrayList<>();
    protected static IParkingServer server;

    @Before
    public void startServer() throws Exception {
        server = IParkingServer.start(port);
        if (port == 0) {
            port = server.getPort();
            System.setProperty("iparking.root", "http://127.0.0.1:" + port + "/iparking");
        }
    }

    /** Destroys the screens a test opened and cancels their requests, so nothing of them reaches the next test. */
    @After
    public void stopServer() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // the test or the app finished it already
            }
        }
        launched.clear();
        // answers still on their way belong to this test's screens: they are not delivered to the next test
        MyApplication.getInstance().getRequestQueue().cancelAll(request -> true);
        server.stop();
    }

    /** Runs the main looper until the condition holds (server answers come back on it), at most 15 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The list scrolled to its top, and a finger pulling it down by 400 px and letting go. */
    protected static void pullDown(com.zalratia.parking.view.pullrefreshview.LoadRefreshView list) {
        list.getRefreshableView().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 410, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts an activity as Android would, from the intent the app built. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        launched.add(controller);
        return controller.setup().get();
    }

    /** The next activity the app started from the given one, or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Posts a JSON body to the stand-in as the app does and answers its reply. */
    protected static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/iparking" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** Registers a user through the stand-in's SMS code (the password sent as the app sends it) and signs the app in as that user; answers the sign_id. */
    protected static String signUp(String mobile, String password) throws Exception {
        post("/nostate/sendCode.do", new JSONObject().put("mobile", mobile).put("fun_type", 1));
        post("/nostate/user/userRegister.do", new JSONObject().put("mobile", mobile).put("password", password)
                .put("valCode", IParkingServer.lastCode(mobile)));
        String signId = post("/nostate/user/userLogin.do", new JSONObject().put("mobile", mobile).put("password", password))
                .getJSONObject("object").getString("sign_id");
        SpUserUtil.setSignId(RuntimeEnvironment.getApplication(), signId);
        return signId;
    }
}
