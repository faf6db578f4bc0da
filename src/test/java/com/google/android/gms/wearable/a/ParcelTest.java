/*
 * Round-trip tests for parcelable types, run under Robolectric so that a working Parcel is
 * available. bytes writes a value with writeToParcel and marshals it; read unmarshals bytes and
 * hands them to a CREATOR. Each test then compares the read value, or the bytes it writes again,
 * with what went in.
 */
package com.google.android.gms.wearable.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    @Test
    public void sReadsBackEqual() {
        s update = new s((byte) 1, (byte) -2, "A");
        assertEquals(update, read(bytes(update), s.CREATOR));
        // Each changed argument must make the values unequal, so the equality check above is not
        // one that any two objects pass.
        assertNotEquals(update, new s((byte) 2, (byte) -2, "A"));
        assertNotEquals(update, new s((byte) 1, (byte) 2, "A"));
        assertNotEquals(update, new s((byte) 1, (byte) -2, "B"));
    }

    @Test
    public void qAndVReadEveryFieldBack() {
        p record = new p("id", "name", 42, true);
        // p and u declare no equals here, so the read copy is written again and compared byte for
        // byte. That catches any field that was lost or landed under the wrong id.
        assertArrayEquals(bytes(record), bytes(read(bytes(record), p.CREATOR)));
        u other = new u(7, "a", "b", "c", "d", "e", "f", (byte) 1, (byte) 2, (byte) 3, (byte) -4, "g");
        assertArrayEquals(bytes(other), bytes(read(bytes(other), u.CREATOR)));
    }

    @Test
    public void readersSkipUnknownFields() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, "id", false);
        SafeParcelWriter.writeString(parcel, 99, "unknown", false);
        SafeParcelWriter.writeInt(parcel, 4, 42);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // The expected p has a null second string, so it leaves out id 3 just like the hand-built
        // parcel. The re-written copy must match it, which shows id 99 was skipped and ids 2 and 4
        // reached their fields.
        assertArrayEquals(bytes(new p("id", null, 42, false)), bytes(read(parcel.marshall(), p.CREATOR)));

        parcel = Parcel.obtain();
        start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 99, 5);
        SafeParcelWriter.writeByte(parcel, 3, (byte) 9);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // The test expects id 99 to be skipped and id 3 to be read, with the other arguments left
        // at 0 and null.
        assertEquals(new s((byte) 0, (byte) 9, null).toString(), read(parcel.marshall(), s.CREATOR).toString());
    }

    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    private static <T> T read(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds to the object header before the CREATOR reads.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
