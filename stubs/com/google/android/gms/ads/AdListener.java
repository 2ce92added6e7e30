package com.google.android.gms.ads;

// Stand-in for the ads SDK's ad listener. Every callback does nothing unless overridden.

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
