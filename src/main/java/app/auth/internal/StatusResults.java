package app.auth.internal;

import app.auth.api.ResolvableStatusResult;
import app.auth.api.StatusResult;

import com.google.android.gms.common.api.Status;

/**
 * class to get correct StatusResult
 */
public class StatusResults {

    /**
     * creates a resolvable result when the status has a resolution, a plain one otherwise
     */
    public static StatusResult create(Status status) {
        // Picks the subtype from hasResolution alone, so a successful status that carries a
        // resolution still becomes a ResolvableStatusResult.
        return status.hasResolution()
                ? new ResolvableStatusResult(status)
                : new StatusResult(status);
    }
}
