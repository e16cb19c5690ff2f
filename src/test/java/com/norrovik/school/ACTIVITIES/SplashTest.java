/*
 * Checks the start-up work of AC_SPLASH. When the stored version code differs, it clears the token
 * flags and stores version 5. It copies colours from Firebase Remote Config into TokenSendState,
 * and it opens AC_MAIN only after about three seconds. launch builds the activity from the
 * package's launcher intent and only creates it, so each test drives the rest of the lifecycle
 * itself.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.ScaleAnimation;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norrovik.alnahdah.R;
import com.norrovik.school.application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.util.TokenSendState;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private ActivityController<AC_SPLASH> launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(AC_SPLASH.class, launcher).create();
    }

    @Test
    public void startUpResetsTokenFlagsAppliesColoursAndOpensMainAfterThreeSeconds() {
        // Stored version 4 differs from the 5 the splash writes, so this run takes the path that
        // resets REF_IS_TOKEN_SENT and REF_IS_TOPIC_SUBSCRIBE.
        prefs().edit().putInt("APP_VERSION_CODE", 4).putBoolean("REF_IS_TOKEN_SENT", true)
                .putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).commit();
        Map<String, String> remote = new HashMap<>();
        remote.put("RC_ColorPrimary", "#123456");
        // 4 characters: not longer than 5, so the default colour stays
        remote.put("RC_TabBgColor", "#FFF");
        FirebaseRemoteConfig.getInstance().setServerValues(remote);

        // Taken before launch, so idling up to start + 2900 ms lands just short of the
        // three-second mark, however long the lifecycle calls took.
        long start = SystemClock.uptimeMillis();
        ActivityController<AC_SPLASH> controller = launch();
        AC_SPLASH splash = controller.get();
        // The scale animation is already on the logo after create alone, before start.
        assertTrue(splash.findViewById(R.id.IMG).getAnimation() instanceof ScaleAnimation);
        // the logo's animation runs (the clock advances) while the screen becomes visible
        controller.start().postCreate(null).resume().visible();

        assertTrue(app() instanceof application);
        assertFalse(prefs().getBoolean("REF_IS_TOKEN_SENT", true));
        assertFalse(prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", true));
        assertEquals(5, prefs().getInt("APP_VERSION_CODE", 0));
        assertEquals(Color.parseColor("#123456"), TokenSendState.colorPrimary);
        assertEquals(app().getResources().getColor(R.color.TabBgColor), TokenSendState.tabBgColor);

        // Back is ignored while the splash is showing: the activity does not finish.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 200 ms brings the clock to about 3100 ms after start, past the delay, so AC_MAIN
        // has been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(AC_MAIN.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void currentVersionKeepsTokenFlags() {
        // With the stored version already 5, the same start-up leaves both flags true.
        prefs().edit().putInt("APP_VERSION_CODE", 5).putBoolean("REF_IS_TOKEN_SENT", true)
                .putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).commit();

        launch().start().resume();

        assertTrue(prefs().getBoolean("REF_IS_TOKEN_SENT", false));
        assertTrue(prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", false));
    }
}
