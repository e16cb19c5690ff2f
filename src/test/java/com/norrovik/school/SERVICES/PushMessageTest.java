package com.norrovik.school.SERVICES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.DB_ROOM.App_DB;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import chat.MessageEntity;
import schoolserver.SchoolServer;

/** Job 17: a push message as Firebase hands it to the app's service, and a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** A data message as FCM delivers it, handed to the service on a worker thread as Firebase does. */
    public static void push(String receiver, String sender, String stuId, String text) throws Exception {
        Bundle b = new Bundle();
        b.putString("google.message_id", "0:" + text);
        b.putString("r_id", receiver);
        b.putString("m_t", "2");
        b.putString("s_id", sender);
        b.putString("s_name", "المرسل " + sender);
        b.putString("stu_id", stuId);
        b.putString("m_c", text);
        FCM_FirebaseMessagingService service = Robolectric.setupService(FCM_FirebaseMessagingService.class);
        Thread t = new Thread(() -> service.onMessageReceived(new RemoteMessage(b)));
        t.start();
        t.join();
    }

    public static <T> T bg(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition never held", condition.getAsBoolean());
    }

    public static int lastBadge(Context app) {
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (sent.get(i).getAction().equals("android.intent.action.BADGE_COUNT_UPDATE"))
                return sent.get(i).getIntExtra("badge_count", -1);
        return -1;
    }

    /** App_DB is a per-process singleton: each test gets its own. */
    public static void resetDatabase() throws Exception {
        Field field = App_DB.class.getDeclaredField("instance");
        field.setAccessible(true);
        App_DB db = (App_DB) field.get(null);
        if (db != null) db.close();
        field.set(null, null);
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    private MessageEntity summary(String sender, String receiver) throws Exception {
        return bg(() -> App_DB.getInstance(app).messageDao2().getSummary((byte) 2, sender, receiver));
    }

    @Before
    public void signIn() {
        prefs.edit().putString("REF_USER_ID", "101").apply();
    }

    @After
    public void tearDown() throws Exception {
        resetDatabase();
    }

    @Test
    public void messagesForTheUserAreStoredPerSenderCountedAndNotified() throws Exception {
        push("101", "s1", "5", "أولى");
        push("-1", "s1", "5", "ثانية");
        push("101", "s2", "5", "ثالثة");

        assertEquals(2, summary("s1", "101").countOfUnread);
        assertEquals(1, summary("s2", "101").countOfUnread);
        await(() -> lastBadge(app) == 3);
        assertEquals(1, notifications());
    }

    @Test
    public void otherUsersMessageChangesNothingAndOpenChatSilencesOnlyItsSender() throws Exception {
        push("102", "s1", "5", "لغيره");
        assertEquals(null, summary("s1", "102"));
        assertEquals(null, summary("s1", "101"));
        assertEquals(0, notifications());

        Intent chat = new Intent(app, AC_CHAT.class).putExtra("message_type", (byte) 2).putExtra("sender_id", "s1");
        Robolectric.buildActivity(AC_CHAT.class, chat).setup();
        push("101", "s1", "5", "والمحادثة مفتوحة");
        assertEquals(1, summary("s1", "101").countOfUnread);
        assertEquals(0, notifications());
        push("101", "s2", "5", "من مرسل آخر");
        assertEquals(1, notifications());
    }

    @Test
    public void newTokenIsStoredSubscribedAndSentToTheServer() throws Exception {
        prefs.edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).putBoolean("REF_IS_TOKEN_SENT", true).apply();
        SchoolServer server = SchoolServer.start(8765, new File("stubs/school-server/data.json"));
        try {
            Robolectric.setupService(FCM_FirebaseMessagingService.class).q("new-token-12345");
            assertEquals("new-token-12345", prefs.getString("TOKEN_ID", ""));
            assertFalse(prefs.getBoolean("REF_IS_TOKEN_SENT", true));
            assertFalse(prefs.getBoolean("REF_IS_TOPIC_SUBSCRIBE", true));
            await(() -> prefs.getBoolean("REF_IS_TOPIC_SUBSCRIBE", false) && prefs.getBoolean("REF_IS_TOKEN_SENT", false));
            JSONArray tokens = server.data().getJSONArray("tokens");
            assertEquals("new-token-12345", tokens.getJSONObject(0).getString("token_id"));
            assertEquals("101", tokens.getJSONObject(0).getString("user_id"));
        } finally {
            server.stop();
        }
    }
}
