/*
 * Checks AC_MAIN's frame under Robolectric: tabs and their colors, the Play services dialog, the
 * unread badge, the options menu and the Glide cache cleanup. setUp starts a local SchoolServer
 * and sets the tab colors in TokenSendState so the assertions can compare against known values;
 * tearDown stops the server. The unread test first writes conversation summaries through the
 * message summary DAO in a background task, then waits for the badge. The cleanup test writes
 * LAST_DELETE_CACH_TIME and runs the activity through a full lifecycle to see whether the
 * timestamp moves.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.bg;
import static app.student.list.StudentTestSupport.nextStarted;
import static app.student.list.StudentTestSupport.prefs;
import static app.student.list.StudentTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.alnahdah.R;
import com.norrovik.school.DB_ROOM.App_DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.util.TokenSendState;
import chat.MessageEntity;
import fragments.InfoDialogFragment;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // These static colors are set before any screen is built so the tab assertions below have
        // fixed values to match.
        TokenSendState.tabBgColor = Color.BLUE;
        TokenSendState.tabIndicatorColor = Color.YELLOW;
        TokenSendState.tabSelectedColor = Color.WHITE;
        TokenSendState.tabNotSelectedColor = Color.GRAY;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TextView tabText(AC_MAIN main, int tab, int id) {
        // Reads a view by id from the custom view of tab number tab.
        TabLayout tabs = main.findViewById(R.id.tabLayout1);
        return tabs.getTabAt(tab).getCustomView().findViewById(id);
    }

    @Test
    public void mainScreenShowsTabsPlayServicesCheckMenuAndUnreadBadge() throws Exception {
        // two conversations with unread messages for the signed-out user, one read
        bg(() -> {
            dao.MessageSummaryDao summaries = App_DB.getInstance(app()).messageDao2();
            // Unread counts 3, 1 and 0: the badge expects 2, the number of conversations with
            // unread messages, not their sum of 4.
            summaries.insert(new MessageEntity((byte) 2, "t1", "-1", "أ", "", 3, "س", new Date()));
            summaries.insert(new MessageEntity((byte) 2, "t2", "-1", "ب", "", 1, "س", new Date()));
            summaries.insert(new MessageEntity((byte) 2, "t3", "-1", "ج", "", 0, "س", new Date()));
            return null;
        });

        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();

        assertEquals(app().getString(R.string.app_bar_title), main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tabLayout1);
        String[] labels = {"الرسائل", "متابعة الطلاب", "الرئيسية"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) assertEquals(labels[i], tabText(main, i, R.id.tab_label).getText().toString());
        // The home tab, at index 2, is selected on start; selected and unselected labels take the
        // white and gray set in setUp.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(Color.WHITE, tabText(main, 2, R.id.tab_label).getCurrentTextColor());
        assertEquals(Color.GRAY, tabText(main, 0, R.id.tab_label).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) tabs.getBackground()).getColor());

        // no Play services on this host: the check offers its resolution dialog
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The badge fills in after a background read, so the test waits for it instead of
        // asserting at once.
        await(() -> tabText(main, 0, R.id.badge_counter).getVisibility() == View.VISIBLE
                && tabText(main, 0, R.id.badge_counter).getText().toString().equals("2"));

        // signed out: no log-out
        assertFalse(main.optionsMenu.findItem(R.id.action_log_out).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_send_notes);
        // The send-notes item opens AC_SEND_NOTES.
        assertEquals(AC_SEND_NOTES.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void shareAndAbout() {
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();

        shadowOf(main).clickMenuItem(R.id.action_share_app);
        // Sharing goes through a chooser whose wrapped intent carries the subject and body
        // strings.
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_app_subject_message), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app().getString(R.string.share_app_body_message), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.action_about_app);
        // The started intent is taken off the queue before the about dialog, tagged "modal", is
        // looked up.
        nextStarted(main);
        InfoDialogFragment about = (InfoDialogFragment) main.getSupportFragmentManager().findFragmentByTag("modal");
        TextView text = about.getView().findViewById(R.id.TXT_CONTENT);
        assertTrue(text.getText().toString().startsWith("الإصدار 1.1.3"));
    }

    @Test
    public void signedInShowsLogOutAndGlideCacheIsCleanedOnlyAfter25Days() throws Exception {
        // 26 days old is past the 25-day limit, so after the lifecycle the cleanup must write a
        // newer timestamp.
        long old = System.currentTimeMillis() - 26 * DAY;
        prefs().edit().putString("REF_USER_ID", "101").putLong("LAST_DELETE_CACH_TIME", old).commit();
        ActivityController<AC_MAIN> controller = Robolectric.buildActivity(AC_MAIN.class).setup();
        assertTrue(controller.get().optionsMenu.findItem(R.id.action_log_out).isVisible());
        // The cleanup runs somewhere in this pause-stop-destroy sequence, so the test waits on the
        // preference instead of checking at once.
        controller.pause().stop().destroy();
        await(() -> prefs().getLong("LAST_DELETE_CACH_TIME", 0) > old);

        // 24 days old is under the limit: after the same lifecycle and half a second, the stored
        // time must be unchanged.
        long recent = System.currentTimeMillis() - 24 * DAY;
        prefs().edit().putLong("LAST_DELETE_CACH_TIME", recent).commit();
        Robolectric.buildActivity(AC_MAIN.class).setup().pause().stop().destroy();
        Thread.sleep(500);
        assertEquals(recent, prefs().getLong("LAST_DELETE_CACH_TIME", 0));
    }
}
