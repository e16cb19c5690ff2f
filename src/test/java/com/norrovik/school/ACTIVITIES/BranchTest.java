/*
 * Checks the branches screen and the branch detail screen. Each of the four views on AC_BRAN_MAIN
 * starts AC_BRAN_DETAIL with its own view id as the "id" extra. The detail shows a title, text and
 * image, and its map row stays hidden while the package manager has no activity for ACTION_VIEW;
 * once one is registered, the row starts that activity with the school's map string as data.
 * nextStarted idles the main looper before reading, so starts posted to it are recorded.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovik.alnahdah.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {

    @Test
    public void branchViewsOpenTheDetailWithTitleTextImageAndMapRowWhenMapsResolves() throws Exception {
        AC_BRAN_MAIN branches = Robolectric.buildActivity(AC_BRAN_MAIN.class,
                new Intent(app(), AC_BRAN_MAIN.class)).setup().get();
        assertEquals("فروعنا", branches.getSupportActionBar().getTitle());
        for (int id : new int[]{R.id.V_1, R.id.V_2, R.id.V_3, R.id.V_4}) {
            branches.findViewById(id).performClick();
            // nextStarted consumes the intent, so each pass reads only the start caused by its own
            // click.
            Intent next = nextStarted(branches);
            assertEquals(AC_BRAN_DETAIL.class.getName(), next.getComponent().getClassName());
            assertEquals(id, next.getIntExtra("id", 0));
        }

        AC_BRAN_DETAIL detail = Robolectric.buildActivity(AC_BRAN_DETAIL.class,
                new Intent(app(), AC_BRAN_DETAIL.class).putExtra("id", R.id.V_2)).setup().get();
        assertEquals("عنواننا", detail.getSupportActionBar().getTitle());
        assertEquals(app().getString(R.string.app_bar_title), ((TextView) detail.findViewById(R.id.TXT_TITLE)).getText().toString());
        // For V_2 the content is the Bran_1 string.
        assertEquals(app().getString(R.string.Bran_1), ((TextView) detail.findViewById(R.id.TXT_CONTENT)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.IMG1)).getDrawable());
        // no maps app on this host
        assertEquals(View.GONE, detail.findViewById(R.id.L_POSITION).getVisibility());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(maps);
        // A component plus an ACTION_VIEW filter, so the map intent resolves to an activity on
        // this host.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(maps, new IntentFilter(Intent.ACTION_VIEW));
        // Built again because the map row's visibility is settled when the activity is created;
        // this one has no id extra.
        detail = Robolectric.buildActivity(AC_BRAN_DETAIL.class, new Intent(app(), AC_BRAN_DETAIL.class)).setup().get();
        detail.findViewById(R.id.L_POSITION).performClick();
        Intent map = nextStarted(detail);
        // The started intent names the registered component explicitly.
        assertEquals(maps, map.getComponent());
        assertEquals(app().getString(R.string.school_place_in_map), map.getDataString());
    }
}
