// Stand-in for the Google Mobile Ads request, which no registry here serves.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {

        /**
         * Ignores the device id, unlike Mobile Ads, which keeps it in the built request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
