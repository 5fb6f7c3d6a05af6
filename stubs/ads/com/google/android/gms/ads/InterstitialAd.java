// Stand-in for Google Mobile Ads, which is not rebuilt here: only what the activities call.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads: isLoaded() is always false, so callers navigate at once. */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing loads, so there is nothing to show; the listener is kept as the real ad keeps it. */
    public void show() {
    }
}
