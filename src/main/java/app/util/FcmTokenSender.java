package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrovik.alnahdah.R;

import helpers.RequestManager;

import org.json.JSONObject;

/**
 * Sends the push token to the school server for the stored REF_USER_ID ("-1" when nobody is signed
 * in). REF_IS_TOKEN_SENT is set only when the server answers "OK", so AC_MAIN.syncFcmToken retries
 * otherwise. TokenSendState.tokenSendInProgress is true from the send until the answer or error.
 */
public class FcmTokenSender {

    public static void sendToken(Context context, String token) {
        final Context appContext = context.getApplicationContext();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        try {
            String url = appContext.getString(R.string.website_base) + "json/token.php";
            // Any earlier token send is dropped, so only the latest token is posted.
            RequestManager.getInstance(appContext).cancelPendingRequests("SEND_TOKEN");

            JSONObject postObject = new JSONObject();
            postObject.put("na", "YOUR_API_KEY");
            postObject.put("app_version", 5);
            postObject.put("user_id", prefs.getString("REF_USER_ID", "-1"));
            postObject.put("token_id", token);
            postObject.put("android_id", UiUtils.getAndroidId(appContext));

            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, postObject,
                    response -> onTokenResponse(prefs, response),
                    error -> onTokenError(error));
            request.setTag("SEND_TOKEN");
            request.setShouldCache(false);
            TokenSendState.tokenSendInProgress = true;
            RequestManager.getInstance(appContext).addToRequestQueue(request);
        } catch (Exception e) {
            TokenSendState.tokenSendInProgress = false;
        }
    }

    private static void onTokenResponse(SharedPreferences prefs, JSONObject response) {
        TokenSendState.tokenSendInProgress = false;
        try {
            if (response.getString("result").equals("OK")) {
                prefs.edit().putBoolean("REF_IS_TOKEN_SENT", true).apply();
            }
        } catch (Exception e) {
        }
    }

    private static void onTokenError(VolleyError error) {
        TokenSendState.tokenSendInProgress = false;
    }
}
