/*
 * Collects a sender name and a message and posts them to the site's users_feedback endpoint.
 * Pressing the send action runs validateAndFetchToken, which checks the fields and then asks
 * Firebase Messaging for this device's push token. Only once the token arrives does
 * onTokenReceived store it and call submitNote, which hides the keyboard, shows a progress dialog
 * and posts the note. onSendResponse opens AC_OK and finishes on an "ok" result; otherwise it
 * shows the server's message in an error dialog. userId and pushToken are fields that postNote
 * reads when building the body.
 */
package com.norrovik.school.ACTIVITIES;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UiUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norrovik.alnahdah.R;

import helpers.RequestManager;

import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class AC_SEND_NOTES extends BaseActivity {

    private EditText messageField;
    private EditText senderNameField;
    private TextView userNameLabel;
    private EditText senderEmailField;

    /**
     * Empty until onTokenReceived fills it. postNote runs only after that, so the body always
     * carries the fetched token.
     */
    private String pushToken = "";
    /**
     * Read from "REF_USER_ID" in onCreate. "-1" marks that no user id is stored, and it is sent
     * exactly as stored.
     */
    private String userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_send_notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = "مراسلة إدارة التطبيق";

        super.onCreate(savedInstanceState);

        this.userId = prefs.getString("REF_USER_ID", "-1");

        this.bindViews();

        // Both branches show the name field and hide the name label and the email field. A stored
        // user id also hides divider8 and replaces the message hint.
        if(userId.equals("-1")){
            userNameLabel.setVisibility(View.GONE);
            senderEmailField.setVisibility(View.GONE);
            senderNameField.setVisibility(View.VISIBLE);
        }else{
            senderNameField.setVisibility(View.VISIBLE);
            userNameLabel.setVisibility(View.GONE);
            senderEmailField.setVisibility(View.GONE);

            findViewById(R.id.divider8).setVisibility(View.GONE);

            messageField.setHint("النص");

        }

        senderNameField.requestFocus();
    }

    private void bindViews() {
        userNameLabel = findViewById(R.id.TV_USER_NAME);
        senderNameField = findViewById(R.id.sender_name);
        senderEmailField = findViewById(R.id.sender_email);
        messageField = findViewById(R.id.message);
    }

    private void validateAndFetchToken() {
        // The name is required only while its field is visible; a hidden field skips the check.
        if(senderNameField.getVisibility() == View.VISIBLE) {
            if (senderNameField.getText().length() == 0) {
                showToast("يجب إدخال اسم المرسل");
                senderNameField.requestFocus();

                return;
            }
        }

        if (messageField.getText().length() == 0) {
            showToast("يجب إدخال النص");

            messageField.requestFocus();
            return;
        }

        // Sending waits for the token, and only a success listener is attached, so a failed token
        // task sends nothing and shows no dialog. Passing this ties the listener to the activity,
        // so it is removed when the activity stops.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(this, this::onTokenReceived);
    }

    private void submitNote() {
        // Hides the soft keyboard from whichever view holds focus before the progress dialog
        // appears.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        showProgress("ارسال الرسالة ...");

        String requestUrl = getResources().getString(R.string.website_base) + "json/users_feedback.php";
        postNote(requestUrl);
    }

    private void onSendError(VolleyError error) {

        // The dialog is hidden for every error, but only network, parse and timeout errors get a
        // message; any other type ends with no feedback.
        progressDialog.hide();

        if (error instanceof NetworkError) {
            Snackbar.make(messageField, "جهازك غير متصل بشبكة الانترنت", Snackbar.LENGTH_LONG).show();

        } else if (error instanceof ParseError) {

            showErrorDialog(this, "لم تتم عملية الارسال بنجاح");

        } else if (error instanceof TimeoutError) {
            Snackbar.make(messageField, "انتهى وقت الطلب يرجى اعادة المحاولة", Snackbar.LENGTH_LONG).show();

        }
    }

    private void postNote(String url) {
        try {
            JSONObject params = new JSONObject();
            params.put("na", "YOUR_APP_KEY");
            params.put("app_version", 5);
            // Besides the app fields, the body identifies the sender by user id, Android id and
            // push token, then adds the typed name and message.
            params.put("user_id", this.userId);
            params.put("android_id", UiUtils.getAndroidId(this));

            params.put("token_id", this.pushToken);
            params.put("user_name", senderNameField.getText().toString());
            params.put("message", messageField.getText().toString());

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    params,
                    this::onSendResponse,
                    this::onSendError
            );

            request.setTag("SEND_NOTES");
            request.setShouldCache(false);

            RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);

        } catch (Exception e) {

        }
    }

    private void onSendResponse(JSONObject response) {
        try {
            progressDialog.hide();

            // Upper-casing makes "ok" and "Ok" count as success too. A missing "result" or
            // "message" key throws and lands in the generic error dialog below.
            if (response.getString("result").toUpperCase().equals("OK")) {
                Intent intent = new Intent(this, AC_OK.class);
                intent.putExtra("message", "تمت عملية الإرسال بنجاح");

                startActivity(intent);
                // Finishing here keeps the filled form from reappearing when AC_OK is closed.
                finish();

            } else {
                showErrorDialog(this, response.getString("message"));
            }

        } catch (Exception e) {
            showErrorDialog(this, "لم تتم عملية الارسال بنجاح");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send, menu);

        // In right-to-left layouts the send icon is swapped for ic_send2.
        if (UiUtils.isRtlLayout(this)) {
            MenuItem item = menu.findItem(R.id.action_send);
            item.setIcon(R.drawable.ic_send2);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_send) {
            // Only the send item starts validation; every item still reaches the superclass
            // handler.
            validateAndFetchToken();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private void onTokenReceived(String token) {
        this.pushToken = token;

        submitNote();
    }
}
