package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.stored;
import static app.student.list.StudentTestSupport.listTexts;
import static app.student.list.StudentTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.alnahdah.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.student.list.StudentTestSupport;
import schoolserver.SchoolServer;

/** Job 12: a parent with one student (user 101) adds a second one through the FAB's dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddStudentTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("REF_USER_ID", "101").apply();
        server = StudentTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        StudentTestSupport.resetDatabase();
    }

    private static void add(View dialog, String branId, String stuId) {
        ((EditText) dialog.findViewById(R.id.bran_id)).setText(branId);
        ((EditText) dialog.findViewById(R.id.stu_id)).setText(stuId);
        dialog.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void fabDialogAddsTheServersStudentOrShowsTheRefusal() throws Exception {
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout1)).getTabAt(1).select();
        await(() -> listTexts(main).contains("محمد أحمد محمد"));
        View fab = main.findViewById(R.id.FAB);
        await(() -> fab.getVisibility() == View.VISIBLE);

        // one student: the FAB goes straight to the add dialog
        fab.performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("modal2") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("modal2");
        add(dialog.getView(), "1", "9999");
        await(() -> texts(dialog.getView()).contains("رقم الطالب غير صحيح"));
        add(dialog.getView(), "1", "5001");
        await(() -> texts(dialog.getView()).contains("الطالب مضاف مسبقا"));

        add(dialog.getView(), "1", "5003");
        await(() -> listTexts(main).contains("خالد يوسف"));
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        assertEquals(2, stored("101"));
        assertTrue(server.data().getJSONArray("links").toString().contains("\"5003\""));

        // two students: the FAB opens the menu sheet, which still offers the add dialog and the reports
        fab.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_par_grade_sem).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_SYS__PAR_GRADE_SEM.class.getName(), report.getComponent().getClassName());
        assertEquals("101", report.getStringExtra("user_id"));
    }
}
