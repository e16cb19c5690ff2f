/*
 * Tests the student screen AC_ST_MAIN and the parent report screens under Robolectric, mostly
 * against a local SchoolServer. Screens are built from intents by open: student carries one
 * student's extras, while parent carries user_id 101. report taps a card on the student screen,
 * rebuilds the started activity from that same intent and waits until its table shows some text.
 * Other tests cover tab and spinner switches, the date picker and the cache of each reply, which
 * is keyed by the request path and query and read back while offline. tearDown stops the server
 * only if a test started one.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

import app.student.list.StudentTestSupport;
import schoolserver.SchoolServer;

/** The student's screen with its reports, the parent's reports, and their cache / retry rules. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private SchoolServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The extras the students tab puts for a tapped student (gender as the Student's Character). */
    private static Intent student(long stuId, String name, int bran, int dep, int level, int cls, Character gender) {
        // All ids except stu_id are put as bytes; div_id is always 1.
        return new Intent(app(), AC_ST_MAIN.class).putExtra("stu_id", stuId)
                .putExtra("stu_name", name).putExtra("bran_id", (byte) bran).putExtra("dep_id", (byte) dep)
                .putExtra("level_id", (byte) level).putExtra("class_id", (byte) cls).putExtra("div_id", (byte) 1)
                .putExtra("gender", gender);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Points the intent at the given class and runs setup, so extras reach the screen
        // unchanged.
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    private static <T extends Activity> T parent(Class<T> type) {
        // Parent reports are built from user_id 101 alone.
        return open(type, new Intent().putExtra("user_id", "101"));
    }

    private static String table(Activity report) {
        // The report's table is everything texts collects from the GC view.
        return texts(report.findViewById(R.id.GC));
    }

    private Activity report(AC_ST_MAIN screen, int card, Class<? extends Activity> type, String shows) throws Exception {
        // The intent started by the card must target the expected class; it is then used as is to
        // build that screen, so the screen receives the card's extras.
        screen.findViewById(card).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity report = open(type, intent);
        await(() -> table(report).contains(shows));
        return report;
    }

    @Test
    public void studentScreenOpensThatStudentsReports() throws Exception {
        server = StudentTestSupport.startServer();
        AC_ST_MAIN screen = open(AC_ST_MAIN.class, student(5001, "محمد أحمد محمد", 1, 1, 2, 3, 'M'));
        assertEquals("الطالب محمد أحمد محمد", screen.getSupportActionBar().getTitle());

        Activity grades = report(screen, R.id.crd_GRADE_SEM, AC_SYS_GRADE_SEM.class, "جيد جدا");
        ((TabLayout) grades.findViewById(R.id.TL)).getTabAt(0).select();
        await(() -> table(grades).contains("95"));
        assertFalse(table(grades).contains("88"));

        AC_SYS_HOMEWORK homework = (AC_SYS_HOMEWORK) report(screen, R.id.crd_HOMEWORK, AC_SYS_HOMEWORK.class, "الواجب");
        homework.findViewById(R.id.l_date).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so month 2 here is stored and shown as month 3, as the
        // two asserts below expect.
        picker.updateDate(2025, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> table(homework).contains("حل تمارين صفحة 40"));
        assertEquals("2025-3-9", homework.date);
        assertEquals("التاريخ : 9 / 3 / 2025 م |", texts(homework.findViewById(R.id.l_date)));

        report(screen, R.id.crd_LESSON_TABLE, AC_SYS_LESSON_TABLE.class, "الاثنين");
        report(screen, R.id.crd_TEST_TABLE, AC_SYS_TEST_TABLE.class, "2025-01-07");
        report(screen, R.id.crd_VIOLATIONS, AC_SYS_VIOLATIONS.class, "تأخر صباحي");
    }

    @Test
    public void girlsScreenUsesTheFemaleWording() {
        // No server is started: the title with the female wording comes from the extras alone.
        AC_ST_MAIN screen = open(AC_ST_MAIN.class, student(6002, "مريم سالم علي", 2, 2, 2, 2, 'F'));
        assertEquals("الطالبة مريم سالم علي", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void parentReportsShowTheUsersTables() throws Exception {
        server = StudentTestSupport.startServer();
        AC_SYS__PAR_GRADE_MONTH month = parent(AC_SYS__PAR_GRADE_MONTH.class);
        await(() -> table(month).contains("17"));
        ((Spinner) month.findViewById(R.id.s2)).setSelection(1);
        await(() -> table(month).contains("19"));
        assertFalse(table(month).contains("17"));

        AC_SYS__PAR_GRADE_SEM sem = parent(AC_SYS__PAR_GRADE_SEM.class);
        await(() -> table(sem).contains("اللغة العربية"));
        ((TabLayout) sem.findViewById(R.id.TL)).getTabAt(0).select();
        await(() -> table(sem).contains("95"));
        assertFalse(table(sem).contains("اللغة العربية"));

        AC_SYS__PAR_ACC_BOOK book = parent(AC_SYS__PAR_ACC_BOOK.class);
        await(() -> table(book).contains("رسوم النقل"));
        // The account book must not contain this name.
        assertFalse(table(book).contains("علي سالم علي"));
        AC_SYS__PAR_ABS_BOOK absences = parent(AC_SYS__PAR_ABS_BOOK.class);
        await(() -> table(absences).contains("غياب بعذر"));
    }

    @Test
    public void replyIsCachedByItsQueryAndShownOffline() throws Exception {
        server = StudentTestSupport.startServer();
        AC_SYS__PAR_ACC_BOOK online = parent(AC_SYS__PAR_ACC_BOOK.class);
        await(() -> table(online).contains("رسوم النقل"));
        // The reply is cached in the screen's preferences under its request path and query.
        assertTrue(online.prefs.getString("par_acc_book.php?user_id=101", "").contains("رسوم النقل"));
        server.stop();
        server = null;

        StudentTestSupport.setOnline(false);
        // Offline, the cached reply is shown at once, without waiting, and the retry view stays
        // hidden.
        AC_SYS__PAR_ACC_BOOK offline = parent(AC_SYS__PAR_ACC_BOOK.class);
        assertTrue(table(offline).contains("رسوم النقل"));
        assertEquals(View.GONE, offline.findViewById(R.id.L_RELOAD).getVisibility());
    }

    @Test
    public void noConnectionShowsTheRetryViewWhichReloads() throws Exception {
        StudentTestSupport.setOnline(false);
        // Offline with no cached reply for this query: the retry view shows and GC stays hidden
        // until a reload succeeds.
        AC_SYS__PAR_ABS_BOOK absences = parent(AC_SYS__PAR_ABS_BOOK.class);
        await(() -> absences.findViewById(R.id.L_RELOAD).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, absences.findViewById(R.id.GC).getVisibility());
        server = StudentTestSupport.startServer();
        absences.findViewById(R.id.L_RELOAD).performClick();
        await(() -> table(absences).contains("غياب بعذر"));
        assertEquals(View.GONE, absences.findViewById(R.id.L_RELOAD).getVisibility());
    }
}
