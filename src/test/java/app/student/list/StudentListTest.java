/*
 * Covers the students tab of AC_MAIN against a local SchoolServer. Rows stored in Room show first,
 * and the server's list replaces them only when every record parses. A tap starts AC_ST_MAIN,
 * while one long-press sheet changes its wording with the student's gender and acts on the last
 * pressed row. The FAB opens an add dialog while fewer than two students are linked, and a menu
 * sheet after that. Each test signs in and starts the server itself; tearDown stops the server if
 * one was started and drops the Room singleton.
 */
package app.student.list;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.bg;
import static app.student.list.StudentTestSupport.dialogTexts;
import static app.student.list.StudentTestSupport.listTexts;
import static app.student.list.StudentTestSupport.signIn;
import static app.student.list.StudentTestSupport.stored;
import static app.student.list.StudentTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.ACTIVITIES.AC_ST_MAIN;
import com.norrovik.school.ACTIVITIES.AC_SYS__PAR_GRADE_SEM;
import com.norrovik.school.DB_ROOM.App_DB;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.student.data.Student;
import schoolserver.SchoolServer;

/** The students tab of a signed-in parent, its sheets and the FAB's add dialog. */
@RunWith(RobolectricTestRunner.class)
public class StudentListTest {
    private SchoolServer server;

    @After
    public void tearDown() throws Exception {
        // The first test builds an activity before any server is started, so the field may still
        // be null here.
        if (server != null) server.stop();
        StudentTestSupport.resetDatabase();
    }

    @Test
    public void storedRowsShowThenTheServersListReplacesThem() throws Exception {
        signIn("102");
        Student old = new Student("102", (byte) 1, 5003, "", "خالد يوسف", (byte) 1, "", (byte) 2, "", (byte) 3, "", (byte) 1, "", 'M', "", "", "");
        // Inserted through bg() because Room rejects queries on the main thread.
        bg(() -> { App_DB.getInstance(app()).studentDao().insertStudent(old); return null; });
        // No server has been started yet, so the row can only come from the table.
        AC_MAIN noServer = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> listTexts(noServer).contains("خالد يوسف"));

        server = StudentTestSupport.startServer();
        // one record's id is out of the byte range: the stored rows stay, on screen and in the table
        JSONObject maryam = server.data().getJSONArray("students").getJSONObject(4).put("DEP_ID", "200");
        AC_MAIN broken;
        // Refreshing is turned on before leaving the block, so the wait below can only pass after
        // something turns it off again, marking the failed fetch as finished.
        synchronized (server.data()) {
            broken = Robolectric.buildActivity(AC_MAIN.class).setup().get();
            await(() -> listTexts(broken).contains("خالد يوسف"));
            ((SwipeRefreshLayout) broken.findViewById(R.id.swipeToRefresh)).setRefreshing(true);
        }
        await(() -> !((SwipeRefreshLayout) broken.findViewById(R.id.swipeToRefresh)).isRefreshing());
        assertTrue(listTexts(broken).contains("خالد يوسف"));
        // The failed fetch leaves the one stored row for 102 untouched.
        assertEquals(1, stored("102"));

        // Back within the byte range, so every record parses on the next fetch.
        maryam.put("DEP_ID", "2");
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> listTexts(main).contains("مريم سالم علي"));
        assertTrue(listTexts(main).contains("علي سالم علي") && listTexts(main).contains("عمر سالم علي"));
        assertFalse(listTexts(main).contains("خالد يوسف"));
        // Three rows and no old row: the server's list replaces the table instead of being merged
        // into it.
        assertEquals(3, stored("102"));
    }

    @Test
    public void tapOpensTheStudentAndTheSheetActsOnTheLongPressedOne() throws Exception {
        signIn("102");
        server = StudentTestSupport.startServer();
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> listTexts(main).contains("مريم سالم علي"));
        // studentList picks the StudentListFragment's list, because the messages tab uses the same
        // id.
        RecyclerView list = StudentTestSupport.studentList(main);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent student = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_ST_MAIN.class.getName(), student.getComponent().getClassName());
        // The id arrives as a long and the branch as a byte, so the extras are read with those
        // types.
        assertEquals(5002L, student.getLongExtra("stu_id", 0));
        assertEquals(1, student.getByteExtra("bran_id", (byte) 0));

        // Maryam is a girl: the sheet speaks of "الطالبة"; no supervisor row (CAN_SEND_UP_MESSAGES off)
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // This reference is used again after the second long press, so the same sheet must act on
        // whichever row was pressed last.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("حذف الطالبة من القائمة"));
        assertEquals(View.GONE, sheet.findViewById(R.id.bs_chat_with_supervisor).getVisibility());
        sheet.findViewById(R.id.bs_display_stu_messages).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_CHAT.class.getName(), chat.getComponent().getClassName());
        // Position 2 carries student id 6002, which is different from the 5002 of the tapped row
        // at position 0.
        assertEquals(6002L, chat.getLongExtra("stu_id", 0));
        assertEquals("الرسائل الخاصة بالطالبة", chat.getStringExtra("sender_name"));

        // Ali is a boy: the same sheet switches back to "الطالب"; delete asks, the server removes him
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(dialogTexts().contains("حذف الطالب من القائمة"));
        sheet.findViewById(R.id.bs_delete_student).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the student of the last long press, not the one first shown in
        // the sheet.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("حذف الطالب\n علي سالم علي"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !listTexts(main).contains("علي سالم علي"));
        // One of the three rows for 102 is removed from the table: 3 − 1 = 2.
        assertEquals(2, stored("102"));
        // Quoted, so it matches 5002 only as a whole JSON string in the server's links.
        assertFalse(server.data().getJSONArray("links").toString().contains("\"5002\""));
    }

    /**
     * Fills the branch and student id fields and presses add; the dialog stays open after an
     * error, so the test can call this twice.
     */
    private static void add(View dialog, String branId, String stuId) {
        ((EditText) dialog.findViewById(R.id.bran_id)).setText(branId);
        ((EditText) dialog.findViewById(R.id.stu_id)).setText(stuId);
        dialog.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void fabAddsAStudentThroughTheDialogWhileFewerThanTwo() throws Exception {
        signIn("101");
        server = StudentTestSupport.startServer();
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout1)).getTabAt(1).select();
        await(() -> listTexts(main).contains("محمد أحمد محمد"));
        View fab = main.findViewById(R.id.FAB);
        await(() -> fab.getVisibility() == View.VISIBLE);

        fab.performClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag before
        // reading it.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("modal2") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("modal2");
        add(dialog.getView(), "1", "9999");
        // An unknown student id leaves the dialog open with an error text.
        await(() -> texts(dialog.getView()).contains("رقم الطالب غير صحيح"));
        add(dialog.getView(), "1", "5003");
        await(() -> listTexts(main).contains("خالد يوسف"));
        // Either the dialog is already gone or it is no longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        // User 101 started with one student, and the added one makes two.
        assertEquals(2, stored("101"));
        assertTrue(server.data().getJSONArray("links").toString().contains("\"5003\""));

        // two students: the FAB opens the menu sheet, whose rows open the parent reports
        fab.performClick();
        // The sheet is the latest dialog; its grade row passes the signed-in user id on.
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_par_grade_sem).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_SYS__PAR_GRADE_SEM.class.getName(), report.getComponent().getClassName());
        assertEquals("101", report.getStringExtra("user_id"));
    }
}
