/*
 * Drives the chat screen under Robolectric. Each test signs in as user 101 and fills the Room
 * database with messages, either through push or through store, which inserts them in a background
 * task. It then opens AC_CHAT with extras that pick one sender or one student and waits until the
 * list's adapter reaches the expected count before checking rows, the action-mode bar, dialogs and
 * toasts. tearDown resets the database, so messages from one test never reach the next.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.bg;
import static app.student.list.StudentTestSupport.push;
import static app.student.list.StudentTestSupport.resetDatabase;
import static app.student.list.StudentTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.alnahdah.R;
import com.norrovik.school.DB_ROOM.App_DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import data.Message;

/** One sender's or one student's messages, multi-select and delete. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The screen from the latest open call; actionModeTitle and the no-data lookups read from it,
     * so a second open in the same test redirects them to the new screen.
     */
    private AC_CHAT chat;

    @Before
    public void setUp() {
        signIn("101");
    }

    @After
    public void tearDown() throws Exception {
        resetDatabase();
    }

    private RecyclerView open(Intent intent) {
        // setClass points the caller's intent at AC_CHAT, and setup runs it through create, start
        // and resume so the list is laid out before the test reads it.
        chat = Robolectric.buildActivity(AC_CHAT.class, intent.setClass(app(), AC_CHAT.class)).setup().get();
        return chat.findViewById(R.id.reyclerview_message_list);
    }

    private int rows(RecyclerView rv) {
        // -1 means no adapter is attached yet, so a wait for 0 rows cannot pass before the list
        // has actually loaded.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void sendersMessagesAreSelectedCountedAndDeletedAfterConfirming() throws Exception {
        // Three messages from s1 and one from s2 for user 101; only s1's three should appear, in
        // push order, so row 2 is the third push.
        push("101", "s1", "5", "أولى");
        push("101", "s1", "5", "ثانية");
        push("101", "s1", "5", "ثالثة");
        push("101", "s2", "5", "من غيره");
        RecyclerView rv = open(new Intent().putExtra("message_type", (byte) 2).putExtra("sender_id", "s1").putExtra("sender_name", "المرسل s1"));
        await(() -> rows(rv) == 3);
        assertEquals(View.GONE, chat.findViewById(R.id.card_no_data).getVisibility());

        // A plain click with nothing selected must not start selection, so no action-mode bar is
        // up.
        rv.getChildAt(0).performClick();
        assertNull(actionModeTitle());
        // The long click starts selection with row 0; while selection is active, a plain click on
        // row 2 adds that row, so the bar title counts 2.
        rv.getChildAt(0).performLongClick();
        rv.getChildAt(2).performClick();
        assertEquals("2", actionModeTitle());
        // Delete asks first; only the dialog's positive button removes rows 0 and 2, leaving the
        // middle message as the single row.
        chat.findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(rv) == 1);
        assertEquals("ثانية", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_content)).getText().toString());
        assertEquals("تمت عملية الحذف بنجاح", ShadowToast.getTextOfLatestToast());
    }

    private String actionModeTitle() {
        // Idling the main looper lets posted action-mode changes land first; a missing or hidden
        // bar yields null, otherwise its title as text.
        shadowOf(Looper.getMainLooper()).idle();
        ActionBarContextView bar = chat.findViewById(R.id.action_mode_bar);
        return bar == null || bar.getVisibility() != View.VISIBLE ? null : String.valueOf(bar.getTitle());
    }

    @Test
    public void studentsMessagesComeFromAllSendersAndEmptyListsSayWhatIsMissing() throws Exception {
        push("101", "s1", "7", "عن الطالب");
        push("101", "s2", "7", "عنه أيضا");
        push("101", "s2", "8", "عن غيره");
        // A long stu_id of 7 selects messages about student 7 from both senders (2 rows) and drops
        // the one about student 8; with mixed senders each row shows its sender's name.
        RecyclerView rv = open(new Intent().putExtra("message_type", (byte) 2).putExtra("stu_id", 7L));
        await(() -> rows(rv) == 2);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.txt_sender_name).getVisibility());

        // This intent has no message_type and no stu_id, and the list comes up empty even though
        // s1 has a message here, so the no-data card and its text show.
        RecyclerView empty = open(new Intent().putExtra("sender_id", "s1"));
        await(() -> rows(empty) == 0);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.card_no_data).getVisibility());
        assertEquals("لا توجد إشعارات", ((TextView) chat.findViewById(R.id.txt_no_data)).getText().toString());
    }

    /**
     * Inserts count messages with ids sender+index; an index up to lastRead gets 'y' in the read
     * slot and the rest 'f'. With count 40 and lastRead 30, indexes 0 to 30 are read and 31 is the
     * first unread; with lastRead -1 none are read.
     */
    private static void store(String sender, int count, int lastRead) throws Exception {
        bg(() -> {
            for (int i = 0; i < count; i++)
                App_DB.getInstance(app()).messageDao().insert(new Message(sender + i, (byte) 2, (byte) 1, sender, "0", "0", sender, "101", "5",
                        'f', "رسالة " + i, "text", new Date(), new Date(), i <= lastRead ? 'y' : 'f', 'f', 'f', 'f'));
            return null;
        });
    }

    @Test
    public void opensAtTheFirstUnreadMessage() throws Exception {
        store("s1", 40, 30);
        RecyclerView rv = open(new Intent().putExtra("message_type", (byte) 2).putExtra("sender_id", "s1"));
        await(() -> rows(rv) == 40);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // Row 31 is the first unread one, so the list must scroll until it is on screen; a first
        // visible position above 0 shows the list moved off the top.
        await(() -> lm.findFirstVisibleItemPosition() <= 31 && lm.findLastVisibleItemPosition() >= 31);
        assertTrue(lm.findFirstVisibleItemPosition() > 0);

        // Nothing read yet: the first message is the first unread one.
        store("s2", 30, -1);
        RecyclerView unread = open(new Intent().putExtra("message_type", (byte) 2).putExtra("sender_id", "s2"));
        await(() -> rows(unread) == 30);
        LinearLayoutManager ulm = (LinearLayoutManager) unread.getLayoutManager();
        // Both positions are -1 until layout places rows, so this waits for layout before
        // asserting the list stayed at the top.
        await(() -> ulm.findLastVisibleItemPosition() >= 0);
        assertEquals(0, ulm.findFirstVisibleItemPosition());
    }
}
