package app.student.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.norrovik.alnahdah.R;
import com.norrovik.school.DB_ROOM.App_DB;
import com.norrovik.school.SERVICES.FCM_FirebaseMessagingService;

import dao.StudentDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** What the app's tests share: server, network, database, main looper, what the screen shows. */
public class StudentTestSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    public static void signIn(String userId) {
        prefs().edit().putString("REF_USER_ID", userId).apply();
    }

    /** The school-server stand-in on its data file, the device on Wi-Fi. */
    public static SchoolServer startServer() throws Exception {
        setOnline(true);
        return SchoolServer.start(8765, new File("stubs/school-server/data.json"));
    }

    /** What UiUtils.getConnectionType sees: Wi-Fi (Robolectric's own network has no type name), or none. */
    public static void setOnline(boolean online) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online ? wifi : null);
    }

    /** Runs the main looper (frames included) until the condition holds (answers arrive from real HTTP), 10 s at most. */
    public static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(20);
        }
        assertTrue("condition never held", condition.getAsBoolean());
    }

    /** Room refuses queries on the main thread, so DAO calls run on a worker, as the app's callers do. */
    public static <T> T bg(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    /** App_DB is a per-process singleton: each test gets its own. */
    public static void resetDatabase() throws Exception {
        Field field = App_DB.class.getDeclaredField("instance");
        field.setAccessible(true);
        App_DB db = (App_DB) field.get(null);
        if (db != null) db.close();
        field.set(null, null);
    }

    /** Rows of the Students table (of one user, or all when userId is null). */
    public static int stored(String userId) {
        StudentDao dao = App_DB.getInstance(app()).studentDao();
        try {
            return bg(() -> (userId == null ? dao.getAll() : dao.getStudents(userId)).size());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A data message as FCM delivers it, handed to the service on a worker thread as Firebase does. */
    public static void push(String receiver, String sender, String stuId, String text) throws Exception {
        Bundle b = new Bundle();
        b.putString("google.message_id", "0:" + text);
        b.putString("r_id", receiver);
        b.putString("m_t", "2");
        b.putString("s_id", sender);
        b.putString("s_name", "المرسل " + sender);
        b.putString("stu_id", stuId);
        b.putString("m_c", text);
        FCM_FirebaseMessagingService service = Robolectric.setupService(FCM_FirebaseMessagingService.class);
        Thread t = new Thread(() -> service.onMessageReceived(new RemoteMessage(b)));
        t.start();
        t.join();
    }

    public static int lastBadge() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if (sent.get(i).getAction().equals("android.intent.action.BADGE_COUNT_UPDATE"))
                return sent.get(i).getIntExtra("badge_count", -1);
        return -1;
    }

    public static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String newsJson(long id, String title) {
        return "{\"N_ID\":\"" + id + "\",\"TITLE\":\"" + title + "\",\"N_TIME\":\"2020-01-01 08:00:00\","
                + "\"INTRO\":\"مقدمة\",\"CONTENT\":\"نص\",\"S_IMG\":\"\",\"B_IMG\":\"\"}";
    }

    /** The texts of the shown TextViews under the view, joined by '|'. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }

    /** The students tab's list (the messages tab has a list with the same id). */
    public static RecyclerView studentList(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof StudentListFragment && f.getView() != null) return f.getView().findViewById(R.id.RV);
        return null;
    }

    public static String listTexts(FragmentActivity main) {
        RecyclerView list = studentList(main);
        return list == null ? "" : texts(list);
    }

    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }
}
