/*
 * Opens AC_CONTENT twice under Robolectric: once with a title, image and body in the extras, then
 * with none of them. It checks that the action-bar title and body text come from the extras and
 * that each block is visible only when its extra was given.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrovik.alnahdah.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void contentScreenShowsItsExtrasAndHidesAbsentOnes() {
        // The title extra is an empty string, yet the title view stays visible, while the bare
        // intent below hides it.
        Intent full = new Intent(app(), AC_CONTENT.class).putExtra("ac_title", "كلمة المدير")
                .putExtra("title", "").putExtra("img", R.drawable.manager).putExtra("content", "أهلا بكم");
        AC_CONTENT screen = Robolectric.buildActivity(AC_CONTENT.class, full).setup().get();
        assertEquals("كلمة المدير", screen.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_TITLE).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_img).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_MANAGER2).getVisibility());
        assertEquals("أهلا بكم", ((TextView) screen.findViewById(R.id.txt_CONTENT)).getText().toString());

        // No extras at all: the title, image card, manager line and body are all hidden.
        AC_CONTENT bare = Robolectric.buildActivity(AC_CONTENT.class, new Intent(app(), AC_CONTENT.class)).setup().get();
        assertEquals(View.GONE, bare.findViewById(R.id.txt_TITLE).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.card_img).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.txt_MANAGER1).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.txt_CONTENT).getVisibility());
    }
}
