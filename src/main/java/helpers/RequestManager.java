package helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. Screens tag their requests and cancel them by that tag when they
 * leave or before sending the same request again.
 */
public class RequestManager {
    private static RequestManager instance;

    private final Context context;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        this.context = context;
        // Built on the application context, so no activity is kept alive by the queue.
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The queue belongs to the application: a new application context gets a new queue, and the
     * old one is stopped.
     */
    public static synchronized RequestManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new RequestManager(appContext);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
