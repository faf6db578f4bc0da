// Stand-in for Google's ads SDK, which no registry here serves.
package com.google.android.gms.ads;

/**
 * Concrete here; the SDK's AdListener is abstract.
 */
public class AdListener {
    public void onAdClosed() {
    }
}
