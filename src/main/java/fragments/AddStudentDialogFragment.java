/*
 * Lets the user link a student by branch id and student id. onCreateView keeps the view references
 * and wires the two buttons. sendAddRequest cancels any earlier tagged request, builds the JSON
 * body from stored preferences and the two fields, puts the dialog into a waiting state, and
 * queues a POST. onAddResponse and onRequestError both leave that waiting state before they show a
 * message or close the dialog. onDestroy cancels by the same tag, so no callback reaches a
 * fragment that is gone.
 */
package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_MAIN;

import org.json.JSONObject;

import app.util.UiUtils;
import helpers.RequestManager;

/**
 * Adds a student to the signed-in user: asks for the branch id and the student id, posts them to
 * stm/stu_add.php, and on "OK" hands the server's student object ("data") to
 * AC_MAIN.deliverToStudentsFragment, which adds it to the students tab. Any other result shows the
 * server's message in the dialog, which stays open.
 */
public class AddStudentDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and read by the request callbacks, so the callbacks rely on the view
     * having been created.
     */
    private EditText branIdField;
    private EditText stuIdField;
    private TextView messageView;
    private ProgressBar progressBar;
    private View addButton;

    public static AddStudentDialogFragment newInstance() {
        return new AddStudentDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_add_student, container, false);
        branIdField = v.findViewById(R.id.bran_id);
        stuIdField = v.findViewById(R.id.stu_id);
        messageView = v.findViewById(R.id.txt_message);
        progressBar = v.findViewById(R.id.PB);
        addButton = v.findViewById(R.id.btn_add);
        addButton.setOnClickListener(view -> sendAddRequest());
        v.findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
        return v;
    }

    private void sendAddRequest() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
            String url = getString(R.string.website_base) + "stm/stu_add.php";
            // Drops an add request still in flight, so only the newest request can reach
            // onAddResponse.
            RequestManager.getInstance(getContext().getApplicationContext()).cancelPendingRequests("ADD_STUDENT");

            JSONObject postObject = new JSONObject();
            postObject.put("na", "YOUR_API_KEY");
            postObject.put("app_version", 5);
            // Falls back to "-1" when no user id is stored and to an empty token when none is
            // stored.
            postObject.put("user_id", prefs.getString("REF_USER_ID", "-1"));
            postObject.put("bran_id", branIdField.getText().toString());
            postObject.put("stu_id", stuIdField.getText().toString());
            postObject.put("token_id", prefs.getString("TOKEN_ID", ""));
            postObject.put("android_id", UiUtils.getAndroidId(getContext().getApplicationContext()));

            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, postObject,
                    this::onAddResponse, this::onRequestError);
            // The same tag is used by the cancel calls here and in onDestroy.
            request.setTag("ADD_STUDENT");
            // The POST reply is not stored in Volley's cache, so every add asks the server.
            request.setShouldCache(false);
            // Waiting state: the old message is hidden, the spinner is shown and the add button is
            // disabled. Both callbacks undo the last two steps.
            messageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            addButton.setEnabled(false);
            RequestManager.getInstance(getContext().getApplicationContext()).addToRequestQueue(request);
        } catch (Exception ignored) {
        }
    }

    private void onAddResponse(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        addButton.setEnabled(true);
        try {
            // getString and getJSONObject throw when a key is missing. For example, a reply
            // {"result":"OK"} with no "data" object ends in the catch, shows the generic text and
            // leaves the dialog open.
            if (response.getString("result").equals("OK")) {
                ((AC_MAIN) getActivity()).deliverToStudentsFragment(response.getJSONObject("data"));
                // Dismissed only after the student object has been handed to the activity.
                dismiss();
            } else {
                showMessage(response.getString("message"));
            }
        } catch (Exception ex) {
            showMessage("معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
        }
    }

    private void onRequestError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        addButton.setEnabled(true);
        // NetworkError covers failed connections, including Volley's NoConnectionError, and gets
        // its own text. Timeouts, server errors and parse errors share the generic text with a bad
        // reply.
        if (error instanceof NetworkError)
            showMessage("جهازك غير متصل بشبكة الانترنت");
        else
            showMessage("معذرةً حدث خطأ الرجاء المحاولة مرة اخرى");
    }

    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering a late reply to callbacks that touch this
        // fragment's views.
        RequestManager.getInstance(getContext().getApplicationContext()).cancelPendingRequests("ADD_STUDENT");
    }
}
