package app.student.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovik.alnahdah.R;
import com.norrovik.school.DB_ROOM.App_DB;

import dao.StudentDao;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** Shared by the students/sign-in/report tests: server, main looper, what the screen shows. */
public class StudentTestSupport {

    /** The school-server stand-in on its data file, the device on Wi-Fi. */
    public static SchoolServer startServer() throws Exception {
        setOnline(true);
        return SchoolServer.start(8765, new File("stubs/school-server/data.json"));
    }

    /** Runs the main looper (frames included) until the condition holds, 10 s at most. */
    public static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(20);
        }
        assertTrue("condition never held", condition.getAsBoolean());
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

    public static <T> T bg(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Rows of the Students table (of one user, or all when userId is null). */
    public static int stored(String userId) {
        StudentDao dao = App_DB.getInstance(RuntimeEnvironment.getApplication()).studentDao();
        try {
            return bg(() -> (userId == null ? dao.getAll() : dao.getStudents(userId)).size());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** App_DB is a per-process singleton: each test gets its own. */
    public static void resetDatabase() throws Exception {
        Field field = App_DB.class.getDeclaredField("instance");
        field.setAccessible(true);
        App_DB db = (App_DB) field.get(null);
        if (db != null) db.close();
        field.set(null, null);
    }

    /** What UiUtils.getConnectionType sees: Wi-Fi (Robolectric's own network has no type name), or none. */
    public static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online ? wifi : null);
    }
}
