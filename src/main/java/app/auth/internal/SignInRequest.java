/*
 * Packs an account, a client version and a sign-in account into a parcelable request that also
 * carries a format version. writeToParcel writes the four values as numbered fields inside one
 * safe-parcel header, and CREATOR rebuilds the request from a Parcel.
 */
package app.auth.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import app.auth.safeparcel.AbstractSafeParcelable;
import app.auth.safeparcel.SafeParcelWriter;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    /**
     * Format version, written as field 1; the public constructor always sets it to 2.
     */
    private final int version;
    private final Account account;
    private final int clientVersion;
    private final GoogleSignInAccount signInAccount;

    SignInRequest(int version, Account account, int clientVersion, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.clientVersion = clientVersion;
        this.signInAccount = signInAccount;
    }

    /**
     * Example: new SignInRequest(acct, 7, gsa) stores version 2, then acct, 7 and gsa.
     */
    public SignInRequest(Account account, int clientVersion, GoogleSignInAccount signInAccount) {
        this(2, account, clientVersion, signInAccount);
    }

    public Account getAccount() {
        return account;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to finishHeader after the last field, so every
        // field write must sit between these two calls.
        int start = SafeParcelWriter.beginHeader(parcel);
        SafeParcelWriter.writeInt(parcel,1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, getAccount(), flags, false);
        SafeParcelWriter.writeInt(parcel, 3, getClientVersion());
        SafeParcelWriter.writeParcelable(parcel, 4, getSignInAccount(), flags, false);
        SafeParcelWriter.finishHeader(parcel, start);
    }

}
