// Stand-in for Google Mobile Ads, which is not rebuilt here: only what the activities call.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing, as no ad is ever served. */
public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
