/*
 * Shared base for screens. onCreate inflates the layout that a subclass names through getLayoutId,
 * loads the default preferences and sets up the action bar from title and displayHomeAsUp. It then
 * applies colors held in TokenSendState, and applies the theme colors only when the
 * ACTIVATE_REMOTE_CONFIG resource flag is on. Menus are tinted from the same state, and the home
 * item closes the screen. The helper methods reuse one dialog builder, one progress dialog and one
 * toast handle per activity.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.norrovik.alnahdah.R;

import app.util.TokenSendState;
import app.util.UiUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * title and displayHomeAsUp are read in onCreate, so subclasses must set them before calling
     * super.onCreate.
     */
    String title = "";
    Boolean displayHomeAsUp = true;
    // prefs
    SharedPreferences prefs;
    // Dialog
    ProgressDialog progressDialog;
    /**
     * Shared by showSuccessDialog and showErrorDialog and built with the context passed on first
     * use; each call overwrites title, icon and message before creating a new dialog.
     */
    private AlertDialog.Builder alertBuilder;
    private Toast toast;
    Menu optionsMenu;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before applyThemeColors, which looks up the toolbar by id.
        setContentView(getLayoutId());

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        UiUtils.setupActionBar(this, title, displayHomeAsUp);

        // Set background
        if (TokenSendState.backgroundColor != Color.WHITE) {
            UiUtils.setBackgroundColor(this, TokenSendState.backgroundColor);
        }

        // Set dynamic colors
        if (getResources().getBoolean(R.bool.ACTIVATE_REMOTE_CONFIG)) {
            applyThemeColors();
        }

    }

    /**
     * Expects the layout to contain a view with id toolbar, since the result is used without a
     * null check.
     */
    private void applyThemeColors() {
        // Set the base theme colors
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(TokenSendState.colorPrimary);

        UiUtils.setStatusBarColor(this, TokenSendState.colorPrimaryDark);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        UiUtils.tintMenu(menu, TokenSendState.tbMenuIconColor);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item finishes the activity, but the call still falls through to super, and
        // super's return value is passed on.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void showSuccessDialog(Context context, String message) {
        if (alertBuilder == null) {
            alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setPositiveButton("موافق", null);
        }
        // Title and icon are cleared here because the shared builder may still hold the error
        // title and icon from an earlier showErrorDialog.
        alertBuilder.setTitle("");
        alertBuilder.setIcon(null);
        alertBuilder.setMessage(message);
        alertBuilder.create().show();
    }

    void showErrorDialog(Context context, String message) {
        Drawable errorIc = ContextCompat.getDrawable(context, R.drawable.ic_error_outline);

        if (alertBuilder == null) {
            alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setPositiveButton("موافق", null);
        }
        alertBuilder.setTitle("خطأ");
        alertBuilder.setMessage(message);
        try {
            alertBuilder.setIcon(errorIc);
        } catch (Exception e) {
        }
        alertBuilder.create().show();
    }

    void showProgress(String msg) {
        // Created once and not cancelable by the user; this class never dismisses it, so callers
        // must.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    void showToast(String message) {
        // Cancelling the previous toast makes a new message replace the one on screen instead of
        // queueing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
