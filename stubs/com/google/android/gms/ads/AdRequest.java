/* Stand-in for Google Mobile Ads' AdRequest (the ad service is not served here); it carries nothing. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /**
         * The id is dropped in this stub, unlike Google Mobile Ads, where it marks a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
