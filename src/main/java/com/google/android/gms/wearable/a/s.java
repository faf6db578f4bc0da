/*
 * Carries two byte ids and a string value across a Parcel. writeToParcel stores entityId,
 * attributeId and value as safe-parcel fields 2, 3 and 4. t reads those same ids back and rebuilds
 * the object through the constructor. equals and hashCode both use all three fields, so instances
 * with equal ids and equal value compare equal and hash alike.
 */
package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class s extends AbstractSafeParcelable {
    private final byte attributeId;
    /**
     * Not final, unlike the other two fields, though the code here sets it only in the constructor.
     */
    private byte entityId;
    public final static Parcelable.Creator<s> CREATOR;
    private final String value;

    static {
        CREATOR = new t();
    }

    /**
     * Arguments come in entity, attribute, value order, which is the order t passes them after
     * reading ids 2, 3 and 4.
     */
    public s(byte entityId, byte attributeId, String value) {
        super();
        this.entityId = entityId;
        this.attributeId = attributeId;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference gives true, and null or another class gives false. Otherwise both ids
        // must match, and String.equals on value decides. Every mismatch falls through to the
        // final return false.
        if(this != other) {
            if(other == null) {
            } else {
                if(this.getClass() != other.getClass()) {
                    return false;
                }

                s update = (s) other;
                if(this.entityId != update.entityId) {
                    return false;
                }

                if(this.attributeId != update.attributeId) {
                    return false;
                }

                if(this.value.equals(update.value)) {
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
        // Bytes are signed, so -1 adds -1. Example: ids 1 and 2 with value "A" (hash 65) gives
        // ((1+31)*31+2)*31+65 = 30879.
        return ((this.entityId + 31) * 31 + this.attributeId) * 31 + this.value.hashCode();
    }

    @Override
    public final String toString() {
        // The capacity is the value's length plus 73 for the fixed labels and numbers, and is only
        // a sizing hint. String.valueOf counts a null value as the four characters of null.
        return new StringBuilder(String.valueOf(value).length() + 73).append("AmsEntityUpdateParcelable{, mEntityId=").append(entityId).append(", mAttributeId=").append(attributeId).append(", mValue=\'").append(value).append('\'').append('}').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // The int from beginObjectHeader marks where the header sits. It must go back to
        // finishObjectHeader, which fills in the object's length. It replaces the incoming flags
        // argument.
        flag = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeByte(parcel, 2, this.entityId);
        SafeParcelWriter.writeByte(parcel, 3, this.attributeId);
        // false means a null value is left out of the parcel rather than written, so the reader
        // keeps its own null default for id 4.
        SafeParcelWriter.writeString(parcel, 4, this.value, false);
        SafeParcelWriter.finishObjectHeader(parcel, flag);
    }
}
