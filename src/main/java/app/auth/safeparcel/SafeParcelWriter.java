package app.auth.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as a length-prefixed block of numbered fields. The block starts with its
 * length; each field is a header (its number, then the length of its data) followed by the data,
 * so a reader can skip the fields it does not know.
 */
public class SafeParcelWriter {

    private SafeParcelWriter() {
    }

    /**
     * writes a placeholder for the block length and returns where the block's data starts
     */
    public static int beginHeader(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * fills in the length of the block begun at start
     */
    public static void finishHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeInt(value);
    }

    /**
     * writes the parcelable's own fields as the data of field id; a null value is left out, or
     * written as an empty field when writeNull is set
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
                parcel.writeInt(0);
            }
            return;
        }
        parcel.writeInt(id);
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        finishField(parcel, start);
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
