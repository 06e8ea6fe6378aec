package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: it carries nothing, since the stand-in has no ads to give.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
