/*
 * Tests the home tab of AC_MAIN against a local SchoolServer that each test starts and stops. The
 * first test seeds cached news in preferences, holds the server's data lock so the screen can only
 * show cached state, then releases it and waits for the server's news and slider URLs to replace
 * the cache; it also taps the cards and checks the intents or dialog they open. The second test
 * seeds slider URLs and checks the looping pager and its five-second auto-advance, which stops
 * once the activity is destroyed.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.newsJson;
import static app.student.list.StudentTestSupport.nextStarted;
import static app.student.list.StudentTestSupport.prefs;
import static app.student.list.StudentTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrovik.alnahdah.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.student.list.HomeFragment;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The three slide URLs the server is expected to hand back, joined by commas in the form
     * stored under REF_MAIN_SLIDER_URLS.
     */
    private static final String SLIDES = "http://localhost:8765/img/slide_1.png,http://localhost:8765/img/slide_2.png,http://localhost:8765/img/slide_3.png";
    private SchoolServer server;
    private AC_MAIN main;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View home() {
        // Finds the HomeFragment among the activity's fragments and returns its view; an
        // AssertionError means the home tab never attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.getView();
        }
        throw new AssertionError("no home tab");
    }

    private Intent click(int id) {
        // Taps a view inside the home tab and returns the intent it started, taken through
        // nextStarted.
        home().findViewById(id).performClick();
        return nextStarted(main);
    }

    @Test
    public void homeTabShowsSliderCachedThenServerNewsAndOpensCards() throws Exception {
        // Two cached news items, so before the server answers the list must show exactly 2.
        prefs().edit().putString("REF_LAST_NEWS", "[" + newsJson(7, "خبر محفوظ 1") + "," + newsJson(8, "خبر محفوظ 2") + "]").commit();

        // the server waits until the cached state has been checked
        synchronized (server.data()) {
            // Built while holding the lock on server.data(), which keeps the server from replying
            // until the assertions below have read the cached state.
            main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
            ViewPager slider = home().findViewById(R.id.pager);
            // no cached slider URLs: bran_1..6 wrapped for looping
            assertEquals(8, slider.getAdapter().getCount());
            assertEquals(1, slider.getCurrentItem());
            assertEquals(2, ((RecyclerView) home().findViewById(R.id.RV)).getAdapter().getItemCount());
        }
        // Once the lock is released the server's list arrives: 4 items, and the cached news is
        // rewritten to include its text.
        await(() -> ((RecyclerView) home().findViewById(R.id.RV)).getAdapter().getItemCount() == 4);
        assertTrue(prefs().getString("REF_LAST_NEWS", "").contains("الحفل الختامي"));
        assertEquals(View.GONE, home().findViewById(R.id.card_no_data).getVisibility());
        await(() -> prefs().getString("REF_MAIN_SLIDER_URLS", "").equals(SLIDES));

        Intent manager = click(R.id.V_1);
        assertEquals(AC_CONTENT.class.getName(), manager.getComponent().getClassName());
        assertEquals("كلمة المدير", manager.getStringExtra("ac_title"));
        assertEquals(R.drawable.manager, manager.getIntExtra("img", 0));
        assertEquals(app().getString(R.string.Content_1), manager.getStringExtra("content"));
        assertEquals(AC_BRAN_DETAIL.class.getName(), click(R.id.V_5).getComponent().getClassName());
        assertEquals(AC_NEWS_LIST.class.getName(), click(R.id.V_ALL_NEWS).getComponent().getClassName());
        // neither app installed: the web pages open
        assertEquals(app().getString(R.string.url_whatsapp_brawser), click(R.id.SO_WHATSAPP).getDataString());
        assertEquals("https://www.facebook.com/" + app().getString(R.string.facebook_school_page_id),
                click(R.id.SO_FACEBOOK).getDataString());

        // V_4 opens a dialog fragment tagged "modal" rather than an activity, so it is looked up
        // in the fragment manager.
        click(R.id.V_4);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("modal").getView();
        assertEquals("قيمنا", ((TextView) dialog.findViewById(R.id.TXT_TITLE)).getText().toString());
        assertEquals(app().getString(R.string.Content_4), ((TextView) dialog.findViewById(R.id.TXT_CONTENT)).getText().toString());
    }

    @Test
    public void cachedSliderUrlsAreWrappedAndAdvanceEveryFiveSeconds() {
        prefs().edit().putString("REF_MAIN_SLIDER_URLS", SLIDES).commit();
        ActivityController<AC_MAIN> screen = Robolectric.buildActivity(AC_MAIN.class).setup();
        main = screen.get();
        ViewPager slider = home().findViewById(R.id.pager);
        // [3, 1, 2, 3, 1]
        assertEquals(5, slider.getAdapter().getCount());
        assertEquals(1, slider.getCurrentItem());

        // Five seconds of main-looper time moves the pager one step, from 1 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, slider.getCurrentItem());

        // the screen is gone: its slider stops
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, slider.getCurrentItem());
    }
}
