// Stand-in for Google Mobile Ads, which is not rebuilt here: only what the activities call.
package com.google.android.gms.ads;

/** Told when a shown interstitial is closed. */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
