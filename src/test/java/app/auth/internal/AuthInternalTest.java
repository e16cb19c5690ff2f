/*
 * Robolectric tests for four auth internals. They check when ApiAvailabilityCache calls its
 * checker and what it keeps, a SignInRequest parcel round trip and its handling of unknown and
 * missing fields, how StatusResults.create picks the result type, and how StatusCallbackConverter
 * completes a task. The doubles are a dynamic proxy and lambdas, and they record their calls so
 * the tests can assert how often they were called.
 */
package app.auth.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import app.auth.api.PendingResult;
import app.auth.api.ResolvableStatusResult;
import app.auth.api.Result;
import app.auth.api.StatusResult;
import app.auth.safeparcel.SafeParcelWriter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthInternalTest {

    /**
     * The Robolectric application context, used by the cache calls and to build a PendingIntent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The proxy returns needsServices for requiresGooglePlayServices and minVersion, boxed, for
     * every other method called on it.
     */
    private static Api.Client client(boolean needsServices, int minVersion) {
        return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(), new Class<?>[]{Api.Client.class},
                (proxy, method, args) -> method.getName().equals("requiresGooglePlayServices") ? (Object) needsServices : (Object) minVersion);
    }

    @Test
    public void clientAvailabilityFollowsCacheRules() {
        List<Integer> checked = new ArrayList<>();
        // Records each version the cache asks about. It answers -1 for 30, 2 for 25 and 0 for
        // anything else.
        ApiAvailabilityCache cache = new ApiAvailabilityCache((ctx, minVersion) -> {
            checked.add(minVersion);
            return minVersion == 30 ? -1 : minVersion == 25 ? 2 : 0;
        });

        // A client that does not need Play services gets 0 without any call to the checker.
        assertEquals(0, cache.getClientAvailability(context, client(false, 25)));
        assertTrue(checked.isEmpty());

        assertEquals(0, cache.getClientAvailability(context, client(true, 20)));
        assertEquals(0, cache.getClientAvailability(context, client(true, 20)));
        assertEquals(0, cache.getClientAvailability(context, client(true, 15)));   // covered by 20
        assertEquals(2, cache.getClientAvailability(context, client(true, 25)));
        assertEquals(2, cache.getClientAvailability(context, client(true, 25)));
        assertEquals(-1, cache.getClientAvailability(context, client(true, 30)));
        assertEquals(-1, cache.getClientAvailability(context, client(true, 30))); // -1 is asked again
        // Trace: 20 is checked once and its 0 is reused for the second 20 and for 15. 25 is
        // checked once and its 2 is reused. 30 returns -1, which is not kept, so it is checked
        // both times, giving [20, 25, 30, 30].
        assertEquals(Arrays.asList(20, 25, 30, 30), checked);
    }

    @Test
    public void signInRequestReadsBackThroughCreator() {
        Account account = new Account("parent@example.com", "com.google");
        GoogleSignInAccount signIn = GoogleSignInAccount.fromAccount(account);
        Parcel parcel = Parcel.obtain();
        // Writes version 7, the account, client version 12451000 and the sign-in account. marshall
        // captures the bytes, and rewinding to position 0 lets the creator read them.
        new SignInRequest(7, account, 12451000, signIn).writeToParcel(parcel, 0);
        byte[] written = parcel.marshall();
        parcel.setDataPosition(0);

        SignInRequest read = SignInRequest.CREATOR.createFromParcel(parcel);
        assertEquals(account, read.getAccount());
        assertEquals(12451000, read.getClientVersion());
        assertEquals(signIn, read.getSignInAccount());
        Parcel again = Parcel.obtain();
        read.writeToParcel(again, 0); // same bytes: field 1 (version 7) came back too
        assertArrayEquals(written, again.marshall());

        // an unknown field is skipped and a missing one keeps its default
        Parcel other = Parcel.obtain();
        // Frames an object between beginHeader and finishHeader, with field 9 and field 3 inside
        // it.
        int start = SafeParcelWriter.beginHeader(other);
        SafeParcelWriter.writeInt(other, 9, 42);
        SafeParcelWriter.writeInt(other, 3, 5);
        SafeParcelWriter.finishHeader(other, start);
        // An int written after the object. Reading 77 back at the end proves the creator stopped
        // exactly at the object's end.
        other.writeInt(77);
        other.setDataPosition(0);
        read = SignInRequest.CREATOR.createFromParcel(other);
        // The value 5 from field 3 comes back as the client version.
        assertEquals(5, read.getClientVersion());
        // No account field was written, so the account stays null.
        assertNull(read.getAccount());
        assertEquals(77, other.readInt());
    }

    @Test
    public void createChoosesByHasResolution() {
        // Gives the Status a resolution, so status code 0 still yields the resolvable type.
        PendingIntent resolution = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        Status successWithResolution = new Status(0, null, resolution);
        StatusResult resolvable = StatusResults.create(successWithResolution);
        assertTrue(resolvable instanceof ResolvableStatusResult);
        assertSame(successWithResolution, resolvable.getStatus());

        // Code 8 with no PendingIntent yields the plain StatusResult.
        StatusResult plain = StatusResults.create(new Status(8, "failed"));
        assertFalse(plain instanceof ResolvableStatusResult);
        assertEquals(8, plain.getStatus().getStatusCode());
    }

    @Test
    public void statusCallbackConverterCompletesTask() {
        StatusResult ready = new StatusResult(Status.RESULT_SUCCESS);
        List<Long> waits = new ArrayList<>();
        // Records each wait in milliseconds and always returns the success result.
        PendingResult pending = (time, unit) -> {
            waits.add(unit.toMillis(time));
            return ready;
        };
        ResultConverters.ResultConverter<Result, String> toText = result -> "code " + result.getStatus().getStatusCode();
        ResultConverters.ErrorConverter toError = status -> new IllegalStateException(status.getStatusMessage());

        TaskCompletionSource<String> success = new TaskCompletionSource<>();
        // On success, the converter reads the pending result with a wait of 0 ms and maps its code
        // 0 to "code 0".
        new StatusCallbackConverter(pending, success, toText, toError).onResult(Status.RESULT_SUCCESS);
        assertEquals("code 0", success.getTask().getResult());
        assertEquals(Arrays.asList(0L), waits);

        TaskCompletionSource<String> failure = new TaskCompletionSource<>();
        // A failing status goes to the error converter, so the exception carries the status
        // message "denied".
        new StatusCallbackConverter(pending, failure, toText, toError).onResult(new Status(13, "denied"));
        assertEquals("denied", failure.getTask().getException().getMessage());
        assertTrue(failure.getTask().getException() instanceof IllegalStateException);
        assertEquals(1, waits.size()); // the pending result is not read on failure
    }
}
