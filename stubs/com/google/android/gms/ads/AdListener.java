package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner callbacks; each does nothing unless the app overrides it.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
