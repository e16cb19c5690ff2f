/*
 * Opens AC_OK with a message extra, checks that the text shows, and taps the button to see the
 * screen finish.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norrovik.alnahdah.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkTest {

    @Test
    public void okScreenShowsTheMessageAndTheButtonCloses() {
        AC_OK ok = Robolectric.buildActivity(AC_OK.class,
                new Intent(app(), AC_OK.class).putExtra("message", "تمت عملية الإرسال بنجاح")).setup().get();
        assertEquals("تمت عملية الإرسال بنجاح", ((TextView) ok.findViewById(R.id.TV_MSG)).getText().toString());
        // The button closes the screen; isFinishing is true as soon as it has called finish.
        ok.findViewById(R.id.button3).performClick();
        assertTrue(ok.isFinishing());
    }
}
