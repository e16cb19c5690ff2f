// Stand-in for Play services' Task (com.google.android.gms.tasks.Task, here under the name the
// callers use, i5.h_2): completes on the main thread, and listeners run there, as in the real library.
// Members as called: s() isSuccessful, b(l) addOnCompleteListener, g(activity, l) / h(l) addOnSuccessListener.
package i5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class h_2<T> {
    public interface OnCompleteListener<T> {
        void onComplete(h_2<T> task);
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;

    /** A task that completes with this result once the main looper runs. */
    public static <T> h_2<T> forResult(T result) {
        h_2<T> task = new h_2<>();
        MAIN.post(() -> task.complete(result));
        return task;
    }

    private void complete(T value) {
        result = value;
        complete = true;
        for (Runnable r : pending)
            r.run();
        pending.clear();
    }

    public boolean s() {
        return complete;
    }

    public T getResult() {
        return result;
    }

    public h_2<T> b(OnCompleteListener<T> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    public h_2<T> g(Activity activity, OnSuccessListener<T> listener) {
        // Like the real library, a listener tied to an activity is dropped once the activity is gone.
        whenComplete(() -> {
            if (!activity.isDestroyed())
                listener.onSuccess(result);
        });
        return this;
    }

    public h_2<T> h(OnSuccessListener<T> listener) {
        whenComplete(() -> listener.onSuccess(result));
        return this;
    }

    private void whenComplete(Runnable r) {
        if (complete)
            MAIN.post(r);
        else
            pending.add(r);
    }
}
