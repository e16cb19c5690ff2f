/*
 * Rebuilds a SignInRequest from a length-prefixed block of numbered fields. Any field missing from
 * the block keeps its default of 0 or null.
 */
package app.auth.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * reads back the block SignInRequest.writeToParcel writes with SafeParcelWriter: the block length,
 * then fields as (number, data length, data); unknown fields are skipped
 */
class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {

    @Override
    public SignInRequest createFromParcel(Parcel parcel) {
        int version = 0;
        Account account = null;
        int clientVersion = 0;
        GoogleSignInAccount signInAccount = null;

        int length = parcel.readInt();
        // The header length counts only the field bytes after it, so the block ends at the current
        // position plus that length.
        int end = parcel.dataPosition() + length;
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            int size = parcel.readInt();
            // Saving the data start lets the jump below land on the next header no matter how much
            // a case read; unknown ids read nothing and are skipped whole.
            int start = parcel.dataPosition();
            switch (id) {
                case 1:
                    version = parcel.readInt();
                    break;
                case 2:
                    account = Account.CREATOR.createFromParcel(parcel);
                    break;
                case 3:
                    clientVersion = parcel.readInt();
                    break;
                case 4:
                    signInAccount = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
                    break;
                default:
                    break;
            }
            // For a field with id 9 and size 8 starting at byte 40, the next header is read at
            // byte 48.
            parcel.setDataPosition(start + size);
        }
        // The parcel is left just past the block, ready for whatever follows it.
        parcel.setDataPosition(end);
        return new SignInRequest(version, account, clientVersion, signInAccount);
    }

    @Override
    public SignInRequest[] newArray(int size) {
        return new SignInRequest[size];
    }
}
