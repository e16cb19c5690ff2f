/*
 * Links a pending result to a task: when the status callback fires, a success status leads to
 * reading the result, converting it and completing the task with it. Any other status is converted
 * into an exception that fails the task instead.
 */
package app.auth.internal;

import app.auth.api.PendingResult;
import app.auth.api.Result;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/**
 * completes a task with the converted result or error of a pending result
 */
final class StatusCallbackConverter
        implements PendingResult.ResultCallback {

    private final PendingResult pendingResult;
    private final TaskCompletionSource taskCompletionSource;

    private final ResultConverters.ResultConverter resultConverter;
    private final ResultConverters.ErrorConverter errorConverter;

    StatusCallbackConverter(PendingResult pendingResult, TaskCompletionSource taskCompletionSource, ResultConverters.ResultConverter resultConverter, ResultConverters.ErrorConverter errorConverter) {
        this.pendingResult = pendingResult;
        this.taskCompletionSource = taskCompletionSource;

        this.resultConverter = resultConverter;
        this.errorConverter = errorConverter;
    }

    @Override
    public final void onResult(Status status) {
        if (status.isSuccess()) {
            // Reads the result with a zero timeout, so this call does not block the callback.
            Result result = this.pendingResult.await(0L, TimeUnit.MILLISECONDS);
            taskCompletionSource.setResult(this.resultConverter.convert(result));
            return;
        }
        taskCompletionSource.setException(this.errorConverter.convert(status));
    }

}
