/*
 * Checks that every layout resource the app declares can be inflated under Robolectric. It reads
 * each layout id from R.layout by reflection and inflates it, recording each failure with its
 * deepest cause, then fails once with the whole list.
 */
package com.zalratia.parking;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    /** Every layout of R.layout inflates: its XML is valid and each view class it names exists and takes it. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);
        List<String> failed = new ArrayList<String>();
        for (Field field : R.layout.class.getFields()) {
            try {
                // The throwaway FrameLayout parent supplies layout params for the root, and false
                // keeps the view unattached; static R.layout ints need no instance, hence
                // getInt(null).
                inflater.inflate(field.getInt(null), new FrameLayout(app), false);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Inflation errors arrive wrapped, so the loop walks to the innermost cause, which
                // names the real problem.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        assertTrue("layouts that do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
