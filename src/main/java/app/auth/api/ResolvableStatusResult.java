package app.auth.api;

import com.google.android.gms.common.api.Status;

/**
 * a status result whose status carries a resolution the user can act on
 */
public class ResolvableStatusResult extends StatusResult {

    public ResolvableStatusResult(Status status) {
        super(status);
    }
}
