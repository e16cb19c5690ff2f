/*
 * Tests the welcome tab of a signed-out AC_MAIN and signing out. The user-id card starts AC_LOGIN
 * for a result, and its sign-in button reports empty fields by toast and wrong credentials by
 * dialog before finishing with RESULT_OK. The phone card starts PhoneSignInActivity with request
 * code 222. Both sign-in paths, once their result is handed back, load the user's students and
 * remove the card. Log-out from the toolbar menu asks for confirmation, then sets REF_USER_ID to
 * "-1", moves the server's token to "-1" and empties the Students table. Results are fed back to
 * the main activity by hand with receiveResult.
 */
package app.student.list;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.dialogTexts;
import static app.student.list.StudentTestSupport.listTexts;
import static app.student.list.StudentTestSupport.prefs;
import static app.student.list.StudentTestSupport.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_LOGIN;
import com.norrovik.school.ACTIVITIES.AC_MAIN;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;
import com.firebase.ui.auth.PhoneSignInActivity;

/** The welcome tab's cards sign the parent in; the menu's log-out brings it back. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // Also reports the device online, so the sign-in calls reach the server.
        server = StudentTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        StudentTestSupport.resetDatabase();
    }

    private static boolean logOutShown(AC_MAIN main) {
        // Log-out is visible only while a user is signed in; this reads it straight from the
        // toolbar's menu.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_log_out).isVisible();
    }

    @Test
    public void userIdCardSignsInAfterTheFieldChecks() throws Exception {
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        // Waits until the menu is inflated, since findItem on an empty menu would return null.
        await(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size() > 0);
        assertFalse(logOutShown(main));
        main.findViewById(R.id.crd_USER_ID).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AC_LOGIN.class.getName(), request.intent.getComponent().getClassName());

        // A separate activity built from the requested intent; nothing links it to main until its
        // result is delivered.
        AC_LOGIN login = Robolectric.buildActivity(AC_LOGIN.class, request.intent).setup().get();
        EditText userId = login.findViewById(R.id.user_id);
        EditText password = login.findViewById(R.id.password);
        login.findViewById(R.id.sign_in_button).performClick();
        // The checks run in order: the user id first, then the password, each stopping the sign-in
        // with a toast.
        assertEquals("يجب إدخال رقم المستخدم", ShadowToast.getTextOfLatestToast());
        userId.setText("101");
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals("يجب إدخال كلمة المرور", ShadowToast.getTextOfLatestToast());
        password.setText("0000");
        login.findViewById(R.id.sign_in_button).performClick();
        // A wrong password shows an error dialog and leaves the login screen open.
        await(() -> dialogTexts().contains("رقم المستخدم أو كلمة المرور غير صحيحة"));
        assertFalse(login.isFinishing());

        password.setText("1234");
        login.findViewById(R.id.sign_in_button).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("101", prefs().getString("REF_USER_ID", ""));
        // Sign-in also sends the push token, and this flag records that the server accepted it.
        assertTrue(prefs().getBoolean("REF_IS_TOKEN_SENT", false)); // the server stored the stand-in's token

        // Robolectric does not route one activity's result to another, so it is handed to main
        // here.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        await(() -> listTexts(main).contains("محمد أحمد محمد"));
        // The card is removed from the layout rather than hidden, so the lookup returns null.
        assertNull(main.findViewById(R.id.crd_USER_ID));
        assertTrue(logOutShown(main));
    }

    @Test
    public void phoneCardSignsInWithTheSignInScreensUser() throws Exception {
        // Links user 777 to a student, so the phone sign-in has someone to list.
        server.data().getJSONArray("links").put(new JSONObject().put("user_id", "777").put("bran_id", "2").put("stu_id", "6003"));
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        main.findViewById(R.id.crd_PHONE).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(222, request.requestCode);

        Activity phone = Robolectric.buildActivity(PhoneSignInActivity.class, request.intent).setup().get();
        ((EditText) phone.findViewById(android.R.id.input)).setText("777");
        phone.findViewById(android.R.id.button1).performClick();
        // The phone screen's own result code and data are passed on unchanged.
        shadowOf(main).receiveResult(request.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());

        // The stored user id is the one typed on the phone screen.
        assertEquals("777", prefs().getString("REF_USER_ID", ""));
        await(() -> listTexts(main).contains("سارة خالد"));
        assertNull(main.findViewById(R.id.crd_PHONE));
    }

    @Test
    public void confirmedLogoutSignsOutOnTheServerAndClearsTheStudents() throws Exception {
        // Starts signed in with a token already recorded as sent, so log-out has a server token to
        // release.
        prefs().edit().putString("REF_USER_ID", "101").putString("TOKEN_ID", "token-101-a").putBoolean("REF_IS_TOKEN_SENT", true)
                .putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).apply();
        // The server's token entry pairs user 101 with the same token id as the preferences.
        server.data().getJSONArray("tokens").put(new JSONObject().put("user_id", "101").put("token_id", "token-101-a"));
        AC_MAIN main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
        await(() -> listTexts(main).contains("محمد أحمد محمد"));
        // Null counts every user's rows; only 101's one student is stored.
        assertEquals(1, stored(null));

        // Runs the options-menu handler as if the item had been tapped.
        shadowOf(main).clickMenuItem(R.id.action_log_out);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" هل تريد بالتأكيد تسجيل الخروج ؟", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> main.findViewById(R.id.crd_USER_ID) != null);
        assertEquals("-1", prefs().getString("REF_USER_ID", ""));
        assertFalse(logOutShown(main));
        assertEquals("-1", server.data().getJSONArray("tokens").getJSONObject(0).getString("user_id"));
        // The table is emptied asynchronously, so the count is awaited rather than asserted.
        await(() -> stored(null) == 0);
    }
}
