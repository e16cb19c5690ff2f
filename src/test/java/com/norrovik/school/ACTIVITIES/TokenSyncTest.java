/*
 * Checks AC_MAIN's token handling against a local SchoolServer. When online, resuming stores a
 * subscription and posts "user id + token" to the server. When offline, nothing happens until a
 * later resume. setUp clears the static TokenSendState.tokenSendInProgress flag and stores user
 * 101 with the token marked unsent. tearDown stops the server and resets the database.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.student.list.StudentTestSupport;
import app.util.TokenSendState;
import schoolserver.SchoolServer;

/** AC_MAIN.onResume subscribes the topic and sends a token the server has not had yet. */
@RunWith(RobolectricTestRunner.class)
public class TokenSyncTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        TokenSendState.tokenSendInProgress = false;
        prefs().edit().putString("REF_USER_ID", "101").putBoolean("REF_IS_TOKEN_SENT", false).apply();
        server = StudentTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        StudentTestSupport.resetDatabase();
    }

    /**
     * Returns "user_id:token_id" of the first row the server stored, or "" when it stored none, so
     * one string comparison checks both fields.
     */
    private String sentToken() throws Exception {
        JSONArray tokens = server.data().getJSONArray("tokens");
        return tokens.length() == 0 ? "" : tokens.getJSONObject(0).getString("user_id") + ":" + tokens.getJSONObject(0).getString("token_id");
    }

    @Test
    public void resumeSubscribesTheTopicAndSendsTheStoredToken() throws Exception {
        prefs().edit().putString("TOKEN_ID", "token-101-a").apply();
        Robolectric.buildActivity(AC_MAIN.class).setup();
        await(() -> prefs().getBoolean("REF_IS_TOKEN_SENT", false));
        assertEquals("101:token-101-a", sentToken());
        assertTrue(prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", false));
        // The subscribed topic is read from the "topics" set in the
        // "com.google.firebase.messaging" preferences file.
        assertTrue(app().getSharedPreferences("com.google.firebase.messaging", 0)
                .getStringSet("topics", null).contains("ALL"));
    }

    @Test
    public void nothingIsSentOfflineAndAShortTokenIsReplacedByAFreshOne() throws Exception {
        // A three-character token is not sent as it is. The second half of the test expects a
        // fresh token longer than 5 characters in its place.
        prefs().edit().putString("TOKEN_ID", "abc").apply();
        StudentTestSupport.setOnline(false);
        ActivityController<AC_MAIN> controller = Robolectric.buildActivity(AC_MAIN.class).setup();
        // While offline there is no condition to wait for, so the test sleeps and then idles the
        // main looper before asserting that nothing happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", false));
        assertEquals("", sentToken());

        StudentTestSupport.setOnline(true);
        // Pausing and resuming runs onResume again, now with the device online.
        controller.pause().resume();
        await(() -> prefs().getBoolean("REF_IS_TOKEN_SENT", false));
        String fresh = prefs().getString("TOKEN_ID", "");
        assertTrue(fresh.length() > 5);
        // Both the stored preference and the server row hold the fresh token, paired with user
        // 101.
        assertEquals("101:" + fresh, sentToken());
    }
}
