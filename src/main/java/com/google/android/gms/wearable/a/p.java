package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class p extends AbstractSafeParcelable {
    public final static Parcelable.Creator<p> CREATOR;
    private final String a;
    private final String b;
    private final int c;
    private final boolean d;

    static {
        CREATOR = new q();
    }

    /**
     * Field ids used by writeToParcel and q: 2 = a, 3 = b, 4 = c, 5 = d.
     */
    public p(String a, String b, int c, boolean d) {
        super();
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        flag = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.a, false);
        SafeParcelWriter.writeString(parcel, 3, this.b, false);
        SafeParcelWriter.writeInt(parcel, 4, this.c);
        SafeParcelWriter.writeBoolean(parcel, 5, this.d);
        SafeParcelWriter.finishObjectHeader(parcel, flag);
    }
}
