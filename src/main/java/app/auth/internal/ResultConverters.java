package app.auth.internal;

import app.auth.api.Result;

import com.google.android.gms.common.api.Status;

/**
 * the conversions StatusCallbackConverter applies to a finished pending result
 */
final class ResultConverters {

    private ResultConverters() {
    }

    /**
     * turns a successful result into the value the task completes with
     */
    interface ResultConverter<R extends Result, T> {
        T convert(R result);
    }

    /**
     * turns a failed status into the exception the task fails with
     */
    interface ErrorConverter {
        Exception convert(Status status);
    }
}
