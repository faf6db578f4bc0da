/*
 * Decodes a safe-parcel object of twelve fields, ids 2 to 13, and passes them to the u constructor
 * in id order: an int, six strings, four bytes and a final string. The loop reads one header at a
 * time until the position reaches the end offset from validateObjectHeader. It stores each known
 * field in its own local. Each local starts at 0 or null, and that is what the result gets for any
 * field the parcel lacks.
 */
package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class v implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intField2 = 0;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        String stringField6 = null;
        String stringField7 = null;
        String stringField8 = null;
        byte byteField9 = 0;
        byte byteField10 = 0;
        byte byteField11 = 0;
        byte byteField12 = 0;
        String stringField13 = null;
        // end is an absolute offset, so the loop stops at this object's boundary and not at the
        // end of the whole parcel.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Here break leaves only the switch, so it does what continue does in the other
            // creators and the while test runs again.
            switch (65535 & header) {
                case 2:
                    intField2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    stringField6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    stringField8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    byteField9 = SafeParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    byteField10 = SafeParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    byteField11 = SafeParcelReader.readByte(parcel, header);
                    break;
                case 12:
                    byteField12 = SafeParcelReader.readByte(parcel, header);
                    break;
                case 13:
                    stringField13 = SafeParcelReader.createString(parcel, header);
                    break;
                // Unknown ids are passed with their header to SafeParcelReader.skipUnknownField.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless the reads finished exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the ids, 2 through 13. Swapping two string or byte locals would
        // still compile but would put values in the wrong fields.
        return new u(intField2, stringField3, stringField4, stringField5, stringField6, stringField7, stringField8,
                byteField9, byteField10, byteField11, byteField12, stringField13);
    }

    @Override
    public final Object[] newArray(int size) {
        // Supplies the typed u array that Parcel needs for array reads.
        return new u[size];
    }
}
