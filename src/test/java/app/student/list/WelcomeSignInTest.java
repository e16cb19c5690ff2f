package app.student.list;

import static app.student.list.StudentTestSupport.await;
import static app.student.list.StudentTestSupport.dialogTexts;
import static app.student.list.StudentTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;
import w2.PhoneSignInActivity;

/** Jobs 9 and 10: the welcome tab's two cards sign the parent in, and the students tab replaces it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSignInTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private SchoolServer server;
    private AC_MAIN main;

    @Before
    public void setUp() throws Exception {
        server = StudentTestSupport.startServer();
        main = Robolectric.buildActivity(AC_MAIN.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        StudentTestSupport.resetDatabase();
    }

    private boolean logOutShown() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_log_out).isVisible();
    }

    @Test
    public void userIdCardSignsInAfterTheFieldChecks() throws Exception {
        await(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size() > 0);
        assertFalse(logOutShown());
        main.findViewById(R.id.crd_USER_ID).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AC_LOGIN.class.getName(), request.intent.getComponent().getClassName());

        AC_LOGIN login = Robolectric.buildActivity(AC_LOGIN.class, request.intent).setup().get();
        EditText userId = login.findViewById(R.id.user_id);
        EditText password = login.findViewById(R.id.password);
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals("يجب إدخال رقم المستخدم", ShadowToast.getTextOfLatestToast());
        userId.setText("101");
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals("يجب إدخال كلمة المرور", ShadowToast.getTextOfLatestToast());
        password.setText("0000");
        login.findViewById(R.id.sign_in_button).performClick();
        await(() -> dialogTexts().contains("رقم المستخدم أو كلمة المرور غير صحيحة"));
        assertFalse(login.isFinishing());

        password.setText("1234");
        login.findViewById(R.id.sign_in_button).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("101", prefs.getString("REF_USER_ID", ""));
        // the token came from the messaging stand-in and the server stored it for the user
        assertTrue(prefs.getBoolean("REF_IS_TOKEN_SENT", false));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        await(() -> texts(main.findViewById(R.id.viewPager1)).contains("محمد أحمد محمد"));
        assertEquals(null, main.findViewById(R.id.crd_USER_ID));
        assertTrue(logOutShown());
    }

    @Test
    public void phoneCardSignsInWithTheSignInScreensUser() throws Exception {
        server.data().getJSONArray("links").put(new JSONObject().put("user_id", "777").put("bran_id", "2").put("stu_id", "6003"));
        main.findViewById(R.id.crd_PHONE).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(222, request.requestCode);

        Activity phone = Robolectric.buildActivity(PhoneSignInActivity.class, request.intent).setup().get();
        ((EditText) phone.findViewById(R.id.stub_phone_number)).setText("777");
        phone.findViewById(R.id.stub_phone_sign_in).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());

        assertEquals("777", prefs.getString("REF_USER_ID", ""));
        await(() -> texts(main.findViewById(R.id.viewPager1)).contains("سارة خالد"));
        assertEquals(null, main.findViewById(R.id.crd_PHONE));
    }
}
