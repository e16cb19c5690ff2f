/*
 * Feeds push messages to the app's messaging service through push, with user 101 signed in. The
 * tests then check the per-sender summary rows in App_DB, the launcher badge, the notification,
 * and the screen a tap on it opens. A message addressed to 101 or to "-1" is counted for 101. A
 * message for another user changes nothing, and an open chat with a sender keeps that sender's
 * messages from notifying. The token test calls onNewToken on a service set up by Robolectric
 * against a local SchoolServer.
 */
package com.norrovik.school.SERVICES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.bg;
import static app.student.list.StudentTestSupport.lastBadge;
import static app.student.list.StudentTestSupport.prefs;
import static app.student.list.StudentTestSupport.push;
import static app.student.list.StudentTestSupport.resetDatabase;
import static app.student.list.StudentTestSupport.signIn;
import static app.student.list.StudentTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.alnahdah.R;

import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.DB_ROOM.App_DB;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import chat.MessageEntity;
import schoolserver.SchoolServer;

/** A push message as Firebase hands it to the app's service, and a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Counts the notifications currently posted, read from Robolectric's shadow of
     * NotificationManager.
     */
    private int notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private MessageEntity summary(String sender, String receiver) throws Exception {
        // Returns the type-2 summary row for this sender and receiver, or null when none was
        // stored.
        return bg(() -> App_DB.getInstance(app()).messageDao2().getSummary((byte) 2, sender, receiver));
    }

    @Before
    public void setUp() {
        signIn("101");
    }

    @After
    public void tearDown() throws Exception {
        resetDatabase();
    }

    @Test
    public void messagesForTheUserAreStoredPerSenderCountedAndNotified() throws Exception {
        push("101", "s1", "5", "أولى");
        // A message addressed to "-1" is stored under the signed-in user 101, which brings s1's
        // count to 2.
        push("-1", "s1", "5", "ثانية");
        push("101", "s2", "5", "ثالثة");

        assertEquals(2, summary("s1", "101").countOfUnread);
        assertEquals(1, summary("s2", "101").countOfUnread);
        // The badge is the sum over conversations, 2 + 1 = 3. It is set asynchronously, hence the
        // wait.
        await(() -> lastBadge() == 3);
        // The three pushes share one notification, and its number field carries the same total of
        // 3.
        assertEquals(1, notifications());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(manager).getAllNotifications().get(0).number);

        // The tap opens the main screen in a process the push started: the splash never ran.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class, tap).setup().get();
        // Without the splash, the toolbar still gets the resource colour, and the third tab's
        // label has the selected colour, so the tap opened that tab.
        assertEquals(app().getColor(R.color.colorPrimary), ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        TabLayout tabs = main.findViewById(R.id.tabLayout1);
        assertEquals(app().getColor(R.color.TabSelectedColor),
                ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_label)).getCurrentTextColor());
    }

    @Test
    public void otherUsersMessageChangesNothingAndOpenChatSilencesOnlyItsSender() throws Exception {
        push("102", "s1", "5", "لغيره");
        // Another user's message creates no row, neither under that user nor under the signed-in
        // one.
        assertEquals(null, summary("s1", "102"));
        assertEquals(null, summary("s1", "101"));
        assertEquals(0, notifications());

        Intent chat = new Intent(app(), AC_CHAT.class).putExtra("message_type", (byte) 2).putExtra("sender_id", "s1");
        // With AC_CHAT open on sender s1, s1's next message is still counted but posts no
        // notification. A message from s2 still notifies.
        Robolectric.buildActivity(AC_CHAT.class, chat).setup();
        push("101", "s1", "5", "والمحادثة مفتوحة");
        assertEquals(1, summary("s1", "101").countOfUnread);
        assertEquals(0, notifications());
        push("101", "s2", "5", "من مرسل آخر");
        assertEquals(1, notifications());
    }

    @Test
    public void newTokenIsStoredSubscribedAndSentToTheServer() throws Exception {
        // Both flags start true so the test can see onNewToken reset them before they are set
        // again.
        prefs().edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).putBoolean("REF_IS_TOKEN_SENT", true).apply();
        SchoolServer server = startServer();
        try {
            Robolectric.setupService(FCM_FirebaseMessagingService.class).onNewToken("new-token-12345");
            assertEquals("new-token-12345", prefs().getString("TOKEN_ID", ""));
            assertFalse(prefs().getBoolean("REF_IS_TOKEN_SENT", true));
            assertFalse(prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", true));
            // The subscription and the token post finish later, so the test waits for both flags
            // together before reading the server.
            await(() -> prefs().getBoolean("REF_IS_TOPIC_SUBSCRIBE", false) && prefs().getBoolean("REF_IS_TOKEN_SENT", false));
            JSONArray tokens = server.data().getJSONArray("tokens");
            assertEquals("new-token-12345", tokens.getJSONObject(0).getString("token_id"));
            assertEquals("101", tokens.getJSONObject(0).getString("user_id"));
        } finally {
            server.stop();
        }
    }
}
