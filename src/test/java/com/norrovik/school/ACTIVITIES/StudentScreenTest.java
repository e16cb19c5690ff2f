package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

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

/** Job 13: the student's screen and the five reports it opens for that student. */
@RunWith(RobolectricTestRunner.class)
public class StudentScreenTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = StudentTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The extras the students tab puts for a tapped student (gender as the Student's Character). */
    static Intent studentIntent(long stuId, String name, int bran, int dep, int level, int cls, int div, Character gender) {
        return new Intent(RuntimeEnvironment.getApplication(), AC_ST_MAIN.class)
                .putExtra("stu_id", stuId).putExtra("stu_name", name).putExtra("bran_id", (byte) bran)
                .putExtra("dep_id", (byte) dep).putExtra("level_id", (byte) level).putExtra("class_id", (byte) cls)
                .putExtra("div_id", (byte) div).putExtra("gender", gender).putExtra("class_div", "");
    }

    private Activity open(AC_ST_MAIN screen, int card, Class<?> expected, String shows) throws Exception {
        screen.findViewById(card).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
        await(() -> texts(report.findViewById(R.id.GC)).contains(shows));
        return report;
    }

    @Test
    public void eachCardOpensThatStudentsReport() throws Exception {
        AC_ST_MAIN screen = Robolectric.buildActivity(AC_ST_MAIN.class,
                studentIntent(5001, "محمد أحمد محمد", 1, 1, 2, 3, 1, 'M')).setup().get();
        assertEquals("الطالب محمد أحمد محمد", screen.getSupportActionBar().getTitle());

        Activity grades = open(screen, R.id.crd_GRADE_SEM, AC_SYS_GRADE_SEM.class, "جيد جدا");
        ((TabLayout) grades.findViewById(R.id.TL)).getTabAt(0).select();
        await(() -> texts(grades.findViewById(R.id.GC)).contains("95"));
        assertFalse(texts(grades.findViewById(R.id.GC)).contains("88"));

        AC_SYS_HOMEWORK homework = (AC_SYS_HOMEWORK) open(screen, R.id.crd_HOMEWORK, AC_SYS_HOMEWORK.class, "الواجب");
        homework.findViewById(R.id.l_date).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(homework.findViewById(R.id.GC)).contains("حل تمارين صفحة 40"));
        assertEquals("2025-3-9", homework.date);
        assertEquals("التاريخ : 9 / 3 / 2025 م |", texts(homework.findViewById(R.id.l_date)));

        open(screen, R.id.crd_LESSON_TABLE, AC_SYS_LESSON_TABLE.class, "الاثنين");
        open(screen, R.id.crd_TEST_TABLE, AC_SYS_TEST_TABLE.class, "2025-01-07");
        open(screen, R.id.crd_VIOLATIONS, AC_SYS_VIOLATIONS.class, "تأخر صباحي");
    }

    @Test
    public void girlsScreenUsesTheFemaleWording() {
        AC_ST_MAIN screen = Robolectric.buildActivity(AC_ST_MAIN.class,
                studentIntent(6002, "مريم سالم علي", 2, 2, 2, 2, 1, 'F')).setup().get();
        assertEquals("الطالبة مريم سالم علي", screen.getSupportActionBar().getTitle());
    }
}
