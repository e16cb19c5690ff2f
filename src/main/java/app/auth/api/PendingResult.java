package app.auth.api;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/**
 * a result that is not yet known
 */
public interface PendingResult {

    /**
     * waits at most the given time for the result
     */
    Result await(long time, TimeUnit unit);

    /**
     * told the status once the pending result is done
     */
    interface ResultCallback {
        void onResult(Status status);
    }
}
