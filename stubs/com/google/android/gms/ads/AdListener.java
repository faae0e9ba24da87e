// Stand-in for the ads SDK's AdListener: there is no ad network here, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
