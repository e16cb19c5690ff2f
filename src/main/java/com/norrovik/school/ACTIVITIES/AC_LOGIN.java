/*
 * Logs a user in with a user number and a password. attemptLogin checks both fields and shows a
 * progress dialog. It then either sends the POST right away with a stored messaging token or first
 * fetches and stores a token from Firebase Messaging. A reply with result "OK" stores the user id
 * and the token-sent flag and finishes with RESULT_OK; any other reply shows the server's message.
 * Requests carry the tag LOGIN, so a new send or onDestroy cancels any pending one.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import app.util.UiUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norrovik.alnahdah.R;

import helpers.RequestManager;

import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class AC_LOGIN extends BaseActivity implements View.OnClickListener {
    private EditText userIdField;
    private EditText passwordField;
    private String tokenId;
    /**
     * Created on the first attempt and reused. On failure it is hidden rather than dismissed, so
     * the next attempt can show it again.
     */
    private ProgressDialog progressDialog;

    /**
     * A NetworkError shows the no-connection dialog and a TimeoutError a retry snackbar. Every
     * other error only hides the progress dialog.
     */
    private void onRequestError(VolleyError error){
        progressDialog.hide();
        if (error instanceof NetworkError)
            showErrorDialog(this, "جهازك غير متصل بشبكة الانترنت");
        else if (error instanceof ServerError)
            ;
        else if (error instanceof AuthFailureError)
            ;
        else if (error instanceof ParseError)
            ;
        else if (error instanceof TimeoutError)
            Snackbar.make(userIdField, "انتهى وقت الطلب الرجاء إعادة المحاولة", Snackbar.LENGTH_LONG).show();
    }

    private void sendLoginRequest() {
        try {
            // The endpoint path is appended to the website_base string resource.
            String url = getString(R.string.website_base)+ "json/login_check.php";
            // Drops any earlier login request still in the queue before the new one is added.
            RequestManager.getInstance(getApplicationContext()).cancelPendingRequests("LOGIN");

            JSONObject postObject = new JSONObject();
            postObject.put("na", "YOUR_API_KEY");
            postObject.put("app_version", 5);
            postObject.put("user_id", userIdField.getText());
            postObject.put("user_pwd", passwordField.getText());
            // tokenId is set by attemptLogin or onTokenReceived before this method is called.
            postObject.put("token_id", tokenId);
            postObject.put("android_id", UiUtils.getAndroidId(getApplicationContext()));

            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, postObject,
                    this::onLoginResponse, this::onRequestError);
            request.setTag("LOGIN");
            // Caching is off so each attempt reaches the server.
            request.setShouldCache(false);
            RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
        } catch (Exception ignored) {
        }
    }
    private void onLoginResponse(JSONObject response) {
        try {
            // A reply without "result" throws a JSONException, which the catch below turns into
            // the generic error dialog.
            if (response.getString("result").equals("OK")) {
                progressDialog.dismiss();
                prefs.edit().putString("REF_USER_ID",userIdField.getText().toString()).apply();
                // The flag changes only when the reply has a message field; otherwise it keeps the
                // false written in onCreate.
                if (response.has("message")) {
                    if (response.getString("message").equals("token_updated"))
                        prefs.edit().putBoolean("REF_IS_TOKEN_SENT",true).apply();
                    else
                        prefs.edit().putBoolean("REF_IS_TOKEN_SENT",false).apply();
                }
                // RESULT_OK tells the caller that REF_USER_ID now holds the entered user number.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                progressDialog.hide();
                showErrorDialog(this, response.getString("message"));
            }
        } catch (Exception ex) {
            progressDialog.hide();
            showErrorDialog(this, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        }
    }
    private void showProgressDialog() {
        // Not cancelable, so the back key cannot dismiss it while the request is running.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AC_LOGIN.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("تسجيل الدخول ...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    private void attemptLogin() {
        String msg;
        String userNum = userIdField.getText().toString();
        String password = passwordField.getText().toString();
        // The user number is checked first; if both fields are empty, only its message shows and
        // focus moves to the user field.
        if (TextUtils.isEmpty(userNum)) {
            msg = "يجب إدخال رقم المستخدم";
            userIdField.requestFocus();
        } else {
            if (!TextUtils.isEmpty(password)) {
                // The keyboard is hidden only when some view has focus.
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                showProgressDialog();
                tokenId=prefs.getString("TOKEN_ID","");
                // A stored token is reused only if it is longer than 5 characters; otherwise a new
                // one is fetched before the request is sent.
                if (tokenId.length()>5)
                    sendLoginRequest();
                else {
                    // Both listeners are bound to this activity, so they are removed when it
                    // stops.
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(AC_LOGIN.this,
                            this::onTokenReceived)
                            .addOnFailureListener(AC_LOGIN.this, e -> {
                                progressDialog.hide();
                                showErrorDialog(this, "معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
                            });
                }
                // The return skips showError; running past this point means the password was
                // empty.
                return;
            }
            msg = "يجب إدخال كلمة المرور";
            passwordField.requestFocus();
        }
        showError(msg);
    }
    /** The empty-field messages of attemptLogin, as a short toast. */
    private void showError(String message) {
        showToast(message);
    }

    /**
     * Storing the token under TOKEN_ID lets later attempts skip the fetch.
     */
    private void onTokenReceived(String token) {
        tokenId=token;
        prefs.edit().putString("TOKEN_ID", tokenId).apply();
        sendLoginRequest();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_in_button)
            attemptLogin();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title="تسجيل الدخول";
        super.onCreate(savedInstanceState);
        // Clears the stored login each time the screen opens, so a user id stays stored only after
        // an "OK" reply.
        prefs.edit().putString("REF_USER_ID", "-1").putBoolean("REF_IS_TOKEN_SENT",false).apply();
        userIdField = findViewById(R.id.user_id);
        passwordField = findViewById(R.id.password);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        ViewCompat.setElevation(findViewById(R.id.IMG1), 100.0f);
        try {
            Drawable userIcon= getResources().getDrawable(R.drawable.ic_person);
            Drawable passwordIcon= getResources().getDrawable(R.drawable.ic_lock_black_24dp);
            userIdField.setCompoundDrawablesWithIntrinsicBounds(userIcon, null, null, null);
            passwordField.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, null, null);
        } catch (Exception e) {
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight so its callbacks do not reach a destroyed screen.
        RequestManager.getInstance(getApplicationContext()).cancelPendingRequests("LOGIN");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home sets RESULT_CANCELED; the navigation itself is left to super.
        if (item.getItemId()==android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
        }
        return super.onOptionsItemSelected(item);
    }
}
