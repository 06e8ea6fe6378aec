package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: the callbacks the apps override, each doing nothing here.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
