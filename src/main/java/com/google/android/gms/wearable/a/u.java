/*
 * A SafeParcel value of twelve fields, all set once by the constructor: an int, six strings, four
 * bytes and a last string. writeToParcel writes them in id order from 2 to 13, between an object
 * header and the length that closes it. CREATOR, a Parcelable.Creator<u>, is the reading side.
 * Each value travels under its id, so changing an id in writeToParcel changes the format that
 * anything read through CREATOR must match.
 */
package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class u extends AbstractSafeParcelable {
    public final static Parcelable.Creator<u> CREATOR;
    private final int intField2;
    private final String stringField3;
    private final String stringField4;
    private final String stringField5;
    private final String stringField6;
    private final String stringField7;
    private final String stringField8;
    /**
     * Each byte takes a field of its own, and negative values are written as they are; the test
     * round-trips -4.
     */
    private final byte byteField9;
    private final byte byteField10;
    private final byte byteField11;
    private final byte byteField12;
    private final String stringField13;

    static {
        CREATOR = new v();
    }

    /**
     * Each field is written under the id in its name, which v reads back.
     */
    public u(int intField2, String stringField3, String stringField4, String stringField5,
             String stringField6, String stringField7, String stringField8, byte byteField9,
             byte byteField10, byte byteField11, byte byteField12, String stringField13) {
        super();
        this.intField2 = intField2;
        this.stringField3 = stringField3;
        this.stringField4 = stringField4;
        this.stringField5 = stringField5;
        this.stringField6 = stringField6;
        this.stringField7 = stringField7;
        this.stringField8 = stringField8;
        this.byteField9 = byteField9;
        this.byteField10 = byteField10;
        this.byteField11 = byteField11;
        this.byteField12 = byteField12;
        this.stringField13 = stringField13;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // flag is reused to hold the header position returned here. finishObjectHeader patches in
        // the total length from that position once every field is written, so no write may come
        // after it.
        flag = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.intField2);
        SafeParcelWriter.writeString(parcel, 3, this.stringField3, false);
        SafeParcelWriter.writeString(parcel, 4, this.stringField4, false);
        SafeParcelWriter.writeString(parcel, 5, this.stringField5, false);
        SafeParcelWriter.writeString(parcel, 6, this.stringField6, false);
        SafeParcelWriter.writeString(parcel, 7, this.stringField7, false);
        SafeParcelWriter.writeString(parcel, 8, this.stringField8, false);
        SafeParcelWriter.writeByte(parcel, 9, this.byteField9);
        SafeParcelWriter.writeByte(parcel, 10, this.byteField10);
        SafeParcelWriter.writeByte(parcel, 11, this.byteField11);
        SafeParcelWriter.writeByte(parcel, 12, this.byteField12);
        // Like ids 3 to 8, a null stringField13 leaves no entry at all, because writeNull is
        // false.
        SafeParcelWriter.writeString(parcel, 13, this.stringField13, false);
        SafeParcelWriter.finishObjectHeader(parcel, flag);
    }
}
