package app.auth.safeparcel;

import android.os.Parcelable;

/**
 * base of the classes written with SafeParcelWriter
 */
public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
