/*
 * Opens AC_SH_MESSAGE with an explicit intent, checks its action-bar title, and passes the Up item
 * (android.R.id.home) straight to onOptionsItemSelected, expecting the activity to finish.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShMessageTest {

    @Test
    public void ourMessageScreenShowsItsTitleAndUpCloses() {
        AC_SH_MESSAGE screen = Robolectric.buildActivity(AC_SH_MESSAGE.class,
                new Intent(app(), AC_SH_MESSAGE.class)).setup().get();
        assertEquals("رسالتنا", screen.getSupportActionBar().getTitle());
        // RoboMenuItem supplies a menu item that carries only an id, which is enough for the
        // handler, so no real menu is inflated.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        screen.onOptionsItemSelected(up);
        assertTrue(screen.isFinishing());
    }
}
