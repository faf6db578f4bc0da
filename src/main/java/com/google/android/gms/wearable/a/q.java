/*
 * Reads a safe-parcel object from a Parcel one field at a time and passes the values to the p
 * constructor. Ids 2 and 3 are strings, 4 is an int and 5 is a boolean. A field that never appears
 * keeps its starting value of null, 0 or false.
 */
package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class q implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the absolute parcel offset where this object ends, so the loop below stops at
        // the object's boundary even when more data follows it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String stringField2 = null;
        String stringField3 = null;
        int intField4 = 0;
        boolean boolField5 = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id. The full header is still passed to
            // each read call, which takes the field's size from it.
            switch (65535 & header) {
                case 2:
                    stringField2 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 4:
                    intField4 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 5:
                    boolField5 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                // Ids other than 2 to 5 are handed to SafeParcelReader.skipUnknownField with their header, so the loop still
                // reads a parcel that has extra fields.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Throws unless the loop stopped exactly at end, so a field that ran past the object's
        // declared size is caught here.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new p(stringField2, stringField3, intField4, boolField5);
    }

    /**
     * Lets Parcel build typed arrays of p when it reads array fields.
     */
    @Override
    public final Object[] newArray(int size) {
        return new p[size];
    }
}
