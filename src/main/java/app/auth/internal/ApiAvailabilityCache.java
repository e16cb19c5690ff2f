package app.auth.internal;

import android.content.Context;
import android.util.SparseIntArray;

import app.auth.common.AvailabilityChecker;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Caches checker results keyed by client.getMinApkVersion(). The value -1 marks a missing entry, so
 * a checker result of -1 is stored but never served from the cache and is checked again next time.
 */
public class ApiAvailabilityCache {

    private final SparseIntArray availabilityCache = new SparseIntArray();
    private AvailabilityChecker checker;

    public ApiAvailabilityCache(AvailabilityChecker checker) {
        Preconditions.checkNotNull(checker);
        this.checker = checker;
    }

    public void clear() {
        this.availabilityCache.clear();
    }

    /**
     * Returns 0 without reading or filling the cache when client.requiresGooglePlayServices() is
     * false. Example: with {20: 0} cached, key 15 yields 0 and is stored without calling the
     * checker, while key 25 calls it.
     */
    public int getClientAvailability(Context context, Api.Client client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);
        if (!client.requiresGooglePlayServices()) {
            return 0;
        } else {
            int result;
            int minVersion = client.getMinApkVersion();
            search:
            {
                int cached = this.availabilityCache.get(minVersion, -1);
                if (cached != -1) {
                    return cached;
                } else {
                    int index = 0;

                    while (true) {
                        if (index >= this.availabilityCache.size()) {
                            result = cached;
                            break search;
                        }

                        int key = this.availabilityCache.keyAt(index);
                        // a higher version already known to be available (0) covers this one too
                        if (key > minVersion && this.availabilityCache.get(key) == 0) {
                            break;
                        }

                        ++index;
                    }

                    result = 0;
                }
            }

            if (result == -1) {
                result = this.checker.checkAvailability(context, minVersion);
            }

            this.availabilityCache.put(minVersion, result);
            return result;
        }
    }
}
