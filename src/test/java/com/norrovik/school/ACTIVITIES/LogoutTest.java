package com.norrovik.school.ACTIVITIES;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.bg;
import static app.student.list.StudentTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.Toolbar;

import com.norrovik.alnahdah.R;
import com.norrovik.school.DB_ROOM.App_DB;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.student.list.StudentTestSupport;
import schoolserver.SchoolServer;

/** Job 20: a signed-in parent logs out from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private SchoolServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        StudentTestSupport.resetDatabase();
    }

    @Test
    public void confirmedLogoutSignsOutOnTheServerAndClearsTheStudents() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("REF_USER_ID", "101").putString("TOKEN_ID", "token-101-a").putBoolean("REF_IS_TOKEN_SENT", true)
                .putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).apply();
        server = StudentTestSupport.startServer();
        server.data().getJSONArray("tokens").put(new JSONObject().put("user_id", "101").put("token_id", "token-101-a"));
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> texts(main.findViewById(R.id.RV)).contains("محمد أحمد محمد"));

        shadowOf(main).clickMenuItem(R.id.action_log_out);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" هل تريد بالتأكيد تسجيل الخروج ؟", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> prefs.getString("REF_USER_ID", "").equals("-1"));
        await(() -> main.findViewById(R.id.crd_USER_ID) != null);
        assertNotNull(main.findViewById(R.id.crd_PHONE));
        assertFalse(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_log_out).isVisible());
        assertEquals("-1", server.data().getJSONArray("tokens").getJSONObject(0).getString("user_id"));
        await(() -> {
            try {
                return bg(() -> App_DB.getInstance(main).studentDao().getAll().isEmpty());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
