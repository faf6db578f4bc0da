/*
 * Rebuilds an s from a Parcel, the reverse of s.writeToParcel. Ids 2 and 3 are read as the entity
 * and attribute bytes and id 4 as the string value. Missing fields stay 0 or null.
 */
package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class t implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String value = null;
        byte attributeId = 0;
        byte entityId = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 2:
                    entityId = SafeParcelReader.readByte(parcel, header);
                    continue;
                case 3:
                    attributeId = SafeParcelReader.readByte(parcel, header);
                    continue;
                case 4:
                    value = SafeParcelReader.createString(parcel, header);
                    continue;
                // Any other id goes to SafeParcelReader.skipUnknownField with its header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The bytes go back in the positions s writes them from: entity as id 2, then attribute as
        // id 3.
        return new s(entityId, attributeId, value);
    }

    @Override
    public final Object[] newArray(int size) {
        // Supplies the typed s array that Parcel needs for array reads.
        return new s[size];
    }
}
