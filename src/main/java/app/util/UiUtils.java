/*
 * Stateless static helpers for screens: toolbar setup and tinting, window colours, unit
 * conversion, and network and device queries. setupActionBar and tintNavigationIcon expect the
 * activity's layout to contain R.id.toolbar. tintNavigationIcon only has an icon to tint once
 * setupActionBar has enabled the up arrow.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norrovik.alnahdah.R;

/**
 * Small view, screen and device helpers shared by the screens.
 */
public class UiUtils {

    /**
     * Makes the layout's R.id.toolbar the action bar, sets its title and shows the up arrow
     * when displayHomeAsUp is true.
     */
    public static void setupActionBar(AppCompatActivity activity, String title, Boolean displayHomeAsUp) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar() can be null, so the title and arrow are only set when a bar
        // exists.
        if (actionBar != null) {
            actionBar.setTitle(title);
            // The Boolean is unboxed here, so it must not be null.
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
        }
    }

    /** Sets the background colour of the activity's content view. */
    public static void setBackgroundColor(Activity activity, int color) {
        View content = activity.findViewById(android.R.id.content);
        content.setBackgroundColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A window only paints the status bar colour while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Tints the icon of every item of the menu. */
    public static void tintMenu(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // mutate() gives this item its own drawable state, so tinting it leaves other
                // users of the same resource untouched.
                icon = icon.mutate();
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                item.setIcon(icon);
            }
        }
    }

    /** Tints the toolbar's navigation (up) icon. */
    public static void tintNavigationIcon(AppCompatActivity activity, int color) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            // Mutated for the same reason, so other toolbars using this icon keep their colour.
            icon = icon.mutate();
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            toolbar.setNavigationIcon(icon);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density: 16 dp at density 2.0 gives 32 px,
        // and 15 dp at 1.5 gives 22.5, which rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** "WIFI", "MOBILE" or the active network's type name; "NOT_CONNECTED" when offline. */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // There is no active network when info is null, and a network that exists but is not
        // connected also counts as offline.
        if (info == null || !info.isConnected()) {
            return "NOT_CONNECTED";
        }
        return info.getTypeName();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth() {
        // The system resources give whole-display metrics without needing a Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isRtlLayout(Context context) {
        // True when the current configuration lays out right-to-left, as in Arabic locales.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
