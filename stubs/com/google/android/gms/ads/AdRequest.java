package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad request and its builder. Test devices only matter to the SDK's
 * servers, which this stand-in does not reach.
 */
public class AdRequest {

    /** What the SDK reports when it has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        /**
         * Drops the id, which the SDK's builder keeps in the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
