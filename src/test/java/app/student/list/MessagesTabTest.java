/*
 * Checks the messages tab of AC_MAIN for signed-in user 101. Three FCM data messages from two
 * senders are pushed before the activity exists, and the tab must then list one row per sender
 * with its unread count and last text. The test also checks that the tab badge and the last badge
 * broadcast agree, that tapping a row starts AC_CHAT, and that deleting each conversation through
 * the long-press sheet and a confirmation lowers the badge until the empty card shows. setUp
 * starts the server and signs in before each test, and tearDown stops it and drops the Room
 * singleton.
 */
package app.student.list;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.lastBadge;
import static app.student.list.StudentTestSupport.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.ACTIVITIES.AC_MAIN;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/** The messages tab of the main screen, fed by pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    private SchoolServer server;
    /**
     * Set inside the test; every helper below reads it, so calling them before it is assigned
     * fails.
     */
    private AC_MAIN main;
    /**
     * The badge_counter view of the messages tab's custom tab view, kept so later waits can read
     * its text and visibility.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        // startServer also reports the device as on Wi-Fi, so the app sees a connection.
        server = StudentTestSupport.startServer();
        // The pushes below are addressed to 101, so they only count if this user id is stored
        // first.
        StudentTestSupport.signIn("101");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Closes and nulls App_DB's static instance so the next test opens a fresh database.
        StudentTestSupport.resetDatabase();
    }

    /**
     * The activity hosts several fragments; only the MessagesFragment is wanted, and its absence
     * fails the test.
     */
    private Fragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MessagesFragment) return f;
        throw new AssertionError("no messages tab");
    }

    private RecyclerView list() {
        // Looked up on every call rather than cached, because the detach and attach below replace
        // the fragment's view and an old reference would point at the discarded list.
        return fragment().getView().findViewById(R.id.RV);
    }

    private View noData() {
        // The empty card is a sibling of the list, so it is found from the list's parent.
        return ((View) list().getParent()).findViewById(R.id.card_no_data);
    }

    /** The row of that sender's conversation, or null. */
    private View row(String sender) {
        RecyclerView rv = list();
        // Measures and lays out at an exact 480x800 so the RecyclerView creates child views even
        // if no frame has done it yet; only rows that fit this area can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // push() builds the sender name as the same prefix plus the id, so this matches the
            // row of that sender.
            if (((TextView) v.findViewById(R.id.txt_sender_name)).getText().toString().equals("المرسل " + sender)) return v;
        }
        // Null once the conversation is gone, which is what deleteConversation waits for.
        return null;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void deleteConversation(String sender) throws Exception {
        // Throws if the row is absent; the long press opens the sheet, which is the latest dialog.
        row(sender).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_delete_student).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes asynchronously, so the test waits for the row to vanish instead of
        // asserting at once.
        await(() -> row(sender) == null);
    }

    @Test
    public void conversationsShowWithUnreadCountsOpenTheChatAndAreDeletedAfterConfirming() throws Exception {
        // Two messages from s1 and one from s2, all pushed before the activity is built; each
        // push() joins its worker thread, so all three are handled before the screen reads them.
        push("101", "s1", "5", "أولى");
        push("101", "s1", "5", "ثانية");
        push("101", "s2", "5", "ثالثة");
        main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout1);
        tabs.getTabAt(0).select();
        tab = tabs.getTabAt(0).getCustomView().findViewById(R.id.badge_counter);
        // Two items, one per sender rather than one per message.
        await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 2 && row("s1") != null);
        // the tab's view is built again while the fragment stays (as the pager does off screen)
        Fragment messages = fragment();
        // commitNow runs each transaction at once, so the view is destroyed and rebuilt before the
        // wait below.
        main.getSupportFragmentManager().beginTransaction().detach(messages).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(messages).commitNow();
        await(() -> list().getAdapter() != null && row("s1") != null);

        // Two unread for s1 because it sent two messages, and its last message is the second push.
        assertEquals("2", text(row("s1"), R.id.txt_unread_count));
        assertEquals("ثانية", text(row("s1"), R.id.txt_last_message));
        assertEquals("1", text(row("s2"), R.id.txt_unread_count));
        // The tab shows 2, the number of conversations, while the broadcast carries 3, the sum of
        // unread counts 2 + 1.
        await(() -> "2".equals(((TextView) tab).getText().toString()) && lastBadge() == 3);
        assertEquals(View.GONE, noData().getVisibility());

        row("s1").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_CHAT.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1", chat.getStringExtra("sender_id"));
        // Byte 2 matches the "m_t" value of "2" that push() sends.
        assertEquals(2, chat.getByteExtra("message_type", (byte) 0));

        deleteConversation("s2");
        // Removing s2 drops its one unread message: 3 − 1 = 2.
        await(() -> lastBadge() == 2);
        deleteConversation("s1");
        // Removing s1 drops the last two, so the count reaches 0 and the tab badge is hidden.
        await(() -> lastBadge() == 0 && tab.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, noData().getVisibility());
    }
}
