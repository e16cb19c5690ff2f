package app.student.list;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.bg;
import static app.student.list.StudentTestSupport.dialogTexts;
import static app.student.list.StudentTestSupport.listTexts;
import static app.student.list.StudentTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_CHAT;
import com.norrovik.school.ACTIVITIES.AC_MAIN;
import com.norrovik.school.ACTIVITIES.AC_ST_MAIN;
import com.norrovik.school.DB_ROOM.App_DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.student.data.Student;
import schoolserver.SchoolServer;

/** Job 11: the students tab of a signed-in parent (user 102, three students on the server). */
@RunWith(RobolectricTestRunner.class)
public class StudentListTest {
    private SchoolServer server;

    @Before
    public void signIn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("REF_USER_ID", "102").apply();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
        StudentTestSupport.resetDatabase();
    }

    @Test
    public void storedRowsShowThenTheServersListReplacesThem() throws Exception {
        Student old = new Student("102", (byte) 1, 5003, "", "خالد يوسف", (byte) 1, "", (byte) 2, "", (byte) 3, "", (byte) 1, "", 'M', "", "", "");
        bg(() -> { App_DB.getInstance(RuntimeEnvironment.getApplication()).studentDao().insertStudent(old); return null; });
        AC_MAIN noServer = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> listTexts(noServer).contains("خالد يوسف"));

        server = StudentTestSupport.startServer();
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> listTexts(main).contains("مريم سالم علي"));
        assertTrue(listTexts(main).contains("علي سالم علي") && listTexts(main).contains("عمر سالم علي"));
        assertFalse(listTexts(main).contains("خالد يوسف"));
        assertEquals(3, stored("102"));
    }

    @Test
    public void tapOpensTheStudentAndTheSheetActsOnTheLongPressedOne() throws Exception {
        server = StudentTestSupport.startServer();
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> listTexts(main).contains("مريم سالم علي"));
        RecyclerView list = StudentTestSupport.studentList(main);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent student = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_ST_MAIN.class.getName(), student.getComponent().getClassName());
        assertEquals(5002L, student.getLongExtra("stu_id", 0));
        assertEquals(1, student.getByteExtra("bran_id", (byte) 0));

        // Maryam is a girl: the sheet speaks of "الطالبة"; no supervisor row (CAN_SEND_UP_MESSAGES off)
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("حذف الطالبة من القائمة"));
        assertEquals(View.GONE, sheet.findViewById(R.id.bs_chat_with_supervisor).getVisibility());
        sheet.findViewById(R.id.bs_display_stu_messages).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_CHAT.class.getName(), chat.getComponent().getClassName());
        assertEquals(6002L, chat.getLongExtra("stu_id", 0));
        assertEquals("الرسائل الخاصة بالطالبة", chat.getStringExtra("sender_name"));

        // Ali is a boy: the same sheet switches back to "الطالب"; delete asks, the server removes him
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(dialogTexts().contains("حذف الطالب من القائمة"));
        sheet.findViewById(R.id.bs_delete_student).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("حذف الطالب\n علي سالم علي"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !listTexts(main).contains("علي سالم علي"));
        assertEquals(2, stored("102"));
        assertFalse(server.data().getJSONArray("links").toString().contains("\"5002\""));
    }
}
