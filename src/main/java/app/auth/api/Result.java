package app.auth.api;

import com.google.android.gms.common.api.Status;

/**
 * the outcome of a call, with the status it ended in
 */
public interface Result {

    Status getStatus();
}
