package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class u extends AbstractSafeParcelable {
    public final static Parcelable.Creator<u> CREATOR;
    private final int a;
    private final String b;
    private final String c;
    private final String d;
    private final String e;
    private final String f;
    private final String g;
    private final byte h;
    private final byte i;
    private final byte j;
    private final byte k;
    private final String l;

    static {
        CREATOR = new v();
    }

    /**
     * Field ids used by writeToParcel and v: 2 to 13, in the order of the arguments.
     */
    public u(int a, String b, String c, String d, String e, String f, String g,
             byte h, byte i, byte j, byte k, String l) {
        super();
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        flag = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.a);
        SafeParcelWriter.writeString(parcel, 3, this.b, false);
        SafeParcelWriter.writeString(parcel, 4, this.c, false);
        SafeParcelWriter.writeString(parcel, 5, this.d, false);
        SafeParcelWriter.writeString(parcel, 6, this.e, false);
        SafeParcelWriter.writeString(parcel, 7, this.f, false);
        SafeParcelWriter.writeString(parcel, 8, this.g, false);
        SafeParcelWriter.writeByte(parcel, 9, this.h);
        SafeParcelWriter.writeByte(parcel, 10, this.i);
        SafeParcelWriter.writeByte(parcel, 11, this.j);
        SafeParcelWriter.writeByte(parcel, 12, this.k);
        SafeParcelWriter.writeString(parcel, 13, this.l, false);
        SafeParcelWriter.finishObjectHeader(parcel, flag);
    }
}
