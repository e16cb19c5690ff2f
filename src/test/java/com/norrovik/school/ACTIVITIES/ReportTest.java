package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;
import com.norrovik.alnahdah.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.student.list.StudentTestSupport;
import schoolserver.SchoolServer;

/** Job 14: the parent's reports (user 101), and the cache / retry rules every report screen shares. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private SchoolServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("user_id", "101");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String table(Activity report) {
        return texts(report.findViewById(R.id.GC));
    }

    @Test
    public void parentReportsShowTheUsersTables() throws Exception {
        server = StudentTestSupport.startServer();
        AC_SYS__PAR_GRADE_MONTH month = open(AC_SYS__PAR_GRADE_MONTH.class);
        await(() -> table(month).contains("17"));
        ((Spinner) month.findViewById(R.id.s2)).setSelection(1);
        await(() -> table(month).contains("19"));
        assertFalse(table(month).contains("17"));

        AC_SYS__PAR_GRADE_SEM sem = open(AC_SYS__PAR_GRADE_SEM.class);
        await(() -> table(sem).contains("اللغة العربية"));
        ((TabLayout) sem.findViewById(R.id.TL)).getTabAt(0).select();
        await(() -> table(sem).contains("95"));
        assertFalse(table(sem).contains("اللغة العربية"));

        AC_SYS__PAR_ACC_BOOK book = open(AC_SYS__PAR_ACC_BOOK.class);
        await(() -> table(book).contains("رسوم النقل"));
        assertFalse(table(book).contains("علي سالم علي"));
        AC_SYS__PAR_ABS_BOOK absences = open(AC_SYS__PAR_ABS_BOOK.class);
        await(() -> table(absences).contains("غياب بعذر"));
    }

    @Test
    public void replyIsCachedByItsQueryAndShownOffline() throws Exception {
        server = StudentTestSupport.startServer();
        AC_SYS__PAR_ACC_BOOK online = open(AC_SYS__PAR_ACC_BOOK.class);
        await(() -> table(online).contains("رسوم النقل"));
        assertTrue(online.prefs.getString("par_acc_book.php?user_id=101", "").contains("رسوم النقل"));
        server.stop();
        server = null;

        StudentTestSupport.setOnline(false);
        AC_SYS__PAR_ACC_BOOK offline = open(AC_SYS__PAR_ACC_BOOK.class);
        assertTrue(table(offline).contains("رسوم النقل"));
        assertEquals(View.GONE, offline.findViewById(R.id.L_RELOAD).getVisibility());
    }

    @Test
    public void noConnectionShowsTheRetryViewWhichReloads() throws Exception {
        StudentTestSupport.setOnline(false);
        AC_SYS__PAR_ABS_BOOK absences = open(AC_SYS__PAR_ABS_BOOK.class);
        await(() -> absences.findViewById(R.id.L_RELOAD).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, absences.findViewById(R.id.GC).getVisibility());
        server = StudentTestSupport.startServer();
        absences.findViewById(R.id.L_RELOAD).performClick();
        await(() -> table(absences).contains("غياب بعذر"));
        assertEquals(View.GONE, absences.findViewById(R.id.L_RELOAD).getVisibility());
    }
}
