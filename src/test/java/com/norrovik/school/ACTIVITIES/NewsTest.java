/*
 * Tests the news list and news detail screens against a local SchoolServer that each test starts
 * itself, possibly after the screen is already built. The list test shows cached news while
 * holding the server's data lock, then the server's list, the rewritten cache and a tap that opens
 * the newest item's detail. The offline tests show the retry view first, then start the server and
 * tap retry: the list then shows the no-data card for an empty reply, and the detail shows the
 * item with its text and image.
 */
package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.app;
import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.newsJson;
import static app.student.list.StudentTestSupport.nextStarted;
import static app.student.list.StudentTestSupport.prefs;
import static app.student.list.StudentTestSupport.setOnline;
import static app.student.list.StudentTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.alnahdah.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private SchoolServer server;

    @After
    public void tearDown() {
        // The server may never start, or start only partway through a test, so the field can still
        // be null here.
        if (server != null) server.stop();
    }

    private static int count(AC_NEWS_LIST list) {
        return ((RecyclerView) list.findViewById(R.id.RV)).getAdapter().getItemCount();
    }

    private static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void newsListShowsCacheThenServerListAndOpensDetail() throws Exception {
        server = startServer();
        prefs().edit().putString("REF_LAST_NEWS", "[" + newsJson(7, "خبر محفوظ 1") + "," + newsJson(8, "خبر محفوظ 2") + "]").commit();

        AC_NEWS_LIST list;
        // Holding the lock on server.data() keeps the server from replying, so the count seen here
        // is the 2 cached items.
        synchronized (server.data()) {
            list = Robolectric.buildActivity(AC_NEWS_LIST.class).setup().get();
            assertEquals(2, count(list));
        }
        assertEquals("الأنشطة والفعاليات المدرسية", list.getSupportActionBar().getTitle());
        await(() -> count(list) == 4);
        // The server's reply replaces the cache: all 4 items are stored back under REF_LAST_NEWS.
        assertEquals(4, new JSONArray(prefs().getString("REF_LAST_NEWS", "")).length());
        assertEquals(View.GONE, visibility(list, R.id.card_no_data));

        RecyclerView rv = list.findViewById(R.id.RV);
        // The row view holder exists only after layout, so the test waits before reading it.
        await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // newest first
        TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.TXT_TITLE);
        assertEquals("الحفل الختامي", first.getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(list);
        assertEquals(AC_NEWS_DETAIL.class.getName(), detail.getComponent().getClassName());
        // The newest item has id 4, passed to the detail screen as a long n_id extra.
        assertEquals(4L, detail.getLongExtra("n_id", 0));
    }

    @Test
    public void newsListOfflineWithoutCacheShowsRetryThenNoDataCard() throws Exception {
        setOnline(false);
        // Offline with nothing cached: the retry view shows and the no-data card stays hidden,
        // telling a failed load apart from an empty one.
        AC_NEWS_LIST list = Robolectric.buildActivity(AC_NEWS_LIST.class).setup().get();
        await(() -> visibility(list, R.id.L_RELOAD) == View.VISIBLE);
        assertEquals(0, count(list));
        assertEquals(View.GONE, visibility(list, R.id.card_no_data));

        // back online, but the school has no news yet
        server = startServer();
        server.data().put("news", new JSONArray());
        list.findViewById(R.id.L_RELOAD).performClick();
        await(() -> visibility(list, R.id.card_no_data) == View.VISIBLE);
        assertEquals(View.GONE, visibility(list, R.id.L_RELOAD));
        // The empty reply is still cached, as "[]", and the no-data card replaces the retry view.
        assertEquals("[]", prefs().getString("REF_LAST_NEWS", ""));
    }

    @Test
    public void newsDetailShowsRetryOnErrorThenTheItemFromTheServer() throws Exception {
        Intent intent = new Intent(app(), AC_NEWS_DETAIL.class).putExtra("n_id", 2L);
        // No server is running yet, so the detail load fails and the content group GC stays hidden
        // behind the retry view.
        AC_NEWS_DETAIL detail = Robolectric.buildActivity(AC_NEWS_DETAIL.class, intent).setup().get();
        await(() -> visibility(detail, R.id.L_RELOAD) == View.VISIBLE);
        assertEquals(View.GONE, visibility(detail, R.id.GC));

        server = startServer();
        detail.findViewById(R.id.L_RELOAD).performClick();
        await(() -> ((TextView) detail.findViewById(R.id.TXT_TITLE)).getText().toString().equals("اجتماع أولياء الأمور"));
        assertEquals(View.VISIBLE, visibility(detail, R.id.GC));
        assertEquals(View.GONE, visibility(detail, R.id.L_RELOAD));
        assertTrue(((TextView) detail.findViewById(R.id.TXT_CONTENT)).getText().toString().startsWith("ندعو أولياء الأمور"));
        await(() -> ((ImageView) detail.findViewById(R.id.IMG1)).getDrawable() != null);
    }
}
