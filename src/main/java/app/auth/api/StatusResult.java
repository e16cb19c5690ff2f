package app.auth.api;

import com.google.android.gms.common.api.Status;

/**
 * a result that is only its status
 */
public class StatusResult implements Result {

    private final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
