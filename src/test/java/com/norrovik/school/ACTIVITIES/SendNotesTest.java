/*
 * Drives AC_SEND_NOTES under Robolectric against a local SchoolServer. Each test types a sender
 * name and a text, presses the send menu item, and then checks one of three results: the toast the
 * screen shows, the feedback row the server stored, or the dialog shown when the server refuses.
 * setUp gives every test a fresh server and activity, and tearDown stops the server, so the
 * server's "feedback" array starts empty in each test.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.nextStarted;
import static app.student.list.StudentTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norrovik.alnahdah.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SendNotesTest {
    private SchoolServer server;
    private AC_SEND_NOTES notes;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        notes = Robolectric.buildActivity(AC_SEND_NOTES.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets both fields on every call, so each call replaces what the previous call typed. The
     * click goes through the options menu item, the same path a tap on the send action takes.
     */
    private void send(String name, String text) {
        ((EditText) notes.findViewById(R.id.sender_name)).setText(name);
        ((EditText) notes.findViewById(R.id.message)).setText(text);
        shadowOf(notes).clickMenuItem(R.id.action_send);
    }

    @Test
    public void emptyNameOrTextIsRefusedThenTheNoteIsPostedAndOkShown() throws Exception {
        assertEquals("مراسلة إدارة التطبيق", notes.getSupportActionBar().getTitle());
        send("", "نص الملاحظة");
        assertEquals("يجب إدخال اسم المرسل", ShadowToast.getTextOfLatestToast());
        send("ولي أمر", "");
        assertEquals("يجب إدخال النص", ShadowToast.getTextOfLatestToast());
        // Both refusals happened on the screen alone, because the server's feedback array is still
        // empty.
        assertEquals(0, server.data().getJSONArray("feedback").length());

        send("ولي أمر", "نص الملاحظة");
        // The test relies on the screen finishing only after the note was posted, and only then
        // reads the server's data.
        await(() -> notes.isFinishing());
        JSONObject note = server.data().getJSONArray("feedback").getJSONObject(0);
        assertEquals("ولي أمر", note.getString("user_name"));
        assertEquals("نص الملاحظة", note.getString("message"));
        assertEquals("-1", note.getString("user_id"));
        com.google.android.gms.tasks.Task<String> token = FirebaseMessaging.getInstance().getToken();
        // getToken returns a Task. Idling the main looper lets it complete, so getResult can be
        // compared with the token the note carried.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token.getResult(), note.getString("token_id"));
        // A successful send starts AC_OK and passes the success text in its "message" extra.
        Intent ok = nextStarted(notes);
        assertEquals(AC_OK.class.getName(), ok.getComponent().getClassName());
        assertEquals("تمت عملية الإرسال بنجاح", ok.getStringExtra("message"));
    }

    @Test
    public void serverRefusalIsShownInAnErrorDialog() throws Exception {
        // a blank name passes the screen's length check; the server refuses it
        send("   ", "نص الملاحظة");
        // The refusal arrives asynchronously, so the test waits until the latest dialog is an
        // AppCompat AlertDialog before reading its message view.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("يجب إدخال اسم المرسل", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused note leaves the screen open, unlike the accepted note in the other test.
        assertFalse(notes.isFinishing());
    }
}
