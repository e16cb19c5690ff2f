package app.auth.common;

import android.content.Context;

/**
 * checks whether the services a client needs are available in at least the given version
 */
public interface AvailabilityChecker {

    /**
     * returns 0 when available, another status code otherwise (-1 when it cannot be told)
     */
    int checkAvailability(Context context, int minVersion);
}
