package com.norrovik.school.ACTIVITIES;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** What the H5 screen tests share: the school server on 8765, prefs, waiting for Volley answers. */
class MainTestSupport {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** Waits for the port when another test run on this machine holds it. */
    static SchoolServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return SchoolServer.start(8765, new File("stubs/school-server/data.json"));
            } catch (java.net.BindException e) {
                if (i == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from real HTTP), 10 s at most. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String newsJson(long id, String title) {
        return "{\"N_ID\":\"" + id + "\",\"TITLE\":\"" + title + "\",\"N_TIME\":\"2020-01-01 08:00:00\","
                + "\"INTRO\":\"مقدمة\",\"CONTENT\":\"نص\",\"S_IMG\":\"\",\"B_IMG\":\"\"}";
    }
}
