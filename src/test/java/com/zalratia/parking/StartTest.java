/*
 * Robolectric tests that drive the app's start from the launcher intent through SplashAct,
 * GuideAct and MainActivity, saving screenshots through AppTest. Each test launches an activity,
 * takes the intent it started with nextStarted, checks the target class and launches that intent,
 * so the chain follows the real screen order. What the splash does depends on earlier launches in
 * the same test. The first launch goes to the guide. A repeated launch shows the version and
 * starts the main screen only once the main looper has been advanced by one second.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalratia.parking.activity.GuideAct;
import com.zalratia.parking.activity.MainActivity;
import com.zalratia.parking.activity.SplashAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start, as a person sees it: run with -Dtest=StartTest, the screens land in target/screens/. */
public class StartTest extends AppTest {

    /**
     * Builds the intent the package manager gives a launcher for this package, so SplashAct starts
     * as it would from the home screen.
     */
    private static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() throws Exception {
        SplashAct splash = launch(SplashAct.class, launcher());
        // The first launch in a test goes to the guide, and the splash finishes itself so Back
        // cannot return to it.
        Intent next = nextStarted(splash);
        assertEquals(GuideAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideAct guide = launch(GuideAct.class, next);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // The guide has three pages. Each is selected without animation and the looper is idled,
        // so the page is laid out before its screenshot.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(guide, "1-guide-" + (page + 1));
        }
        // Only the page carrying the enter button shows it as VISIBLE, so the loop keeps the
        // visible one among the pager's child pages. Clicking it starts MainActivity.
        TextView enterView = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView candidate = (TextView) pager.getChildAt(i).findViewById(R.id.tvEnter);
            if (candidate.getVisibility() == View.VISIBLE) enterView = candidate;
        }
        enterView.performClick();
        next = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = launch(MainActivity.class, next);
        // The condition holds at once, so this only gives MainActivity the pass that waitUntil
        // makes before its first check, ahead of the screenshot.
        waitUntil(() -> true);
        screenshot(main, "2-main");
    }

    @Test
    public void laterRunShowsTheVersionThenTheMainScreen() throws Exception {
        // The first launch uses up the first-run path, so the second launch is a later run.
        launch(SplashAct.class, launcher());
        SplashAct splash = launch(SplashAct.class, launcher());
        // Takes whatever the splash has started so far, so the null check below sees only what it
        // starts later.
        nextStarted(splash);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash).getVisibility());
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        screenshot(splash, "3-splash");
        // Until the looper moves on, the splash has started nothing and stays on the version
        // screen.
        assertNull(nextStarted(splash));

        // Advancing the main looper by one second lets the splash's delayed step start
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, next);
        waitUntil(() -> true);
        screenshot(main, "4-main");
    }

    @Test
    public void leavingTheSplashBeforeItEndsOpensNothing() throws Exception {
        // Again the first launch takes the first-run path, which makes the splash built below a
        // later run.
        nextStarted(launch(SplashAct.class, launcher()));
        ActivityController<SplashAct> controller = Robolectric.buildActivity(SplashAct.class, launcher()).setup();
        // Back and a full teardown happen before the delay runs out. The one-second idle
        // afterwards must start nothing, so leaving the splash cancels its delayed step.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted(controller.get()));
    }
}
