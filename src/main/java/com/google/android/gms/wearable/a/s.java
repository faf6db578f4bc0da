package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class s extends AbstractSafeParcelable {
    private final byte b;
    /**
     * Not final, unlike b and c, though the code here sets it only in the constructor.
     */
    private byte a;
    public final static Parcelable.Creator<s> CREATOR;
    private final String c;

    static {
        CREATOR = new t();
    }

    /**
     * Field ids used by writeToParcel and t: 2 = entityId, 3 = attributeId, 4 = value.
     */
    public s(byte entityId, byte attributeId, String value) {
        super();
        this.a = entityId;
        this.b = attributeId;
        this.c = value;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(other == null) {
            } else {
                if(this.getClass() != other.getClass()) {
                    return false;
                }

                s update = (s) other;
                if(this.a != update.a) {
                    return false;
                }

                if(this.b != update.b) {
                    return false;
                }

                // Two instances are equal only when the class, both bytes and the string all
                // match.
                if(this.c.equals(update.c)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Bytes are signed, so -1 adds -1. Example: a=1, b=2, c="A" (hash 65) gives
        // ((1+31)*31+2)*31+65 = 30879.
        return ((this.a + 31) * 31 + this.b) * 31 + this.c.hashCode();
    }

    @Override
    public final String toString() {
        byte entityId = this.a;
        byte attributeId = this.b;
        String value = this.c;
        // The capacity is only a starting size, and StringBuilder grows past it. String.valueOf
        // counts a null value as the four characters of "null".
        return new StringBuilder(String.valueOf(value).length() + 73).append("AmsEntityUpdateParcelable{, mEntityId=").append(entityId).append(", mAttributeId=").append(attributeId).append(", mValue=\'").append(value).append('\'').append('}').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // The incoming flag is overwritten here and never read. The value from this first call is
        // passed to the last call, which comes after all field writes.
        flag = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByte(parcel, 2, this.a);
        SafeParcelWriter.writeByte(parcel, 3, this.b);
        // Ids 2, 3 and 4 must stay in step with the cases read in t.createFromParcel.
        SafeParcelWriter.writeString(parcel, 4, this.c, false);
        SafeParcelWriter.finishObjectHeader(parcel, flag);
    }
}
