/*
 * Holds two strings, an int and a boolean that are set once by the constructor, and writes them
 * into a Parcel as one SafeParcel object with each value under its own numeric id. Readers get
 * instances back through CREATOR, a Parcelable.Creator<p>.
 */
package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class p extends AbstractSafeParcelable {
    public final static Parcelable.Creator<p> CREATOR;
    private final String stringField2;
    private final String stringField3;
    private final int intField4;
    private final boolean boolField5;

    static {
        CREATOR = new q();
    }

    /**
     * Each field is written under the id in its name, which q reads back.
     */
    public p(String stringField2, String stringField3, int intField4, boolean boolField5) {
        super();
        this.stringField2 = stringField2;
        this.stringField3 = stringField3;
        this.intField4 = intField4;
        this.boolField5 = boolField5;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // The incoming flag is overwritten here with the header position. finishObjectHeader needs
        // that position to fill in the object's length, so every field write must sit between
        // these two calls.
        flag = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null string writes nothing under its id.
        SafeParcelWriter.writeString(parcel, 2, this.stringField2, false);
        SafeParcelWriter.writeString(parcel, 3, this.stringField3, false);
        SafeParcelWriter.writeInt(parcel, 4, this.intField4);
        SafeParcelWriter.writeBoolean(parcel, 5, this.boolField5);
        SafeParcelWriter.finishObjectHeader(parcel, flag);
    }
}
