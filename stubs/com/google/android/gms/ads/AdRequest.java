// Stand-in for the ads SDK, which no registry serves: a request that nothing sends.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device id; no ad is requested, so it is not kept. */
        public Builder c(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
