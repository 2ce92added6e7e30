package com.google.android.gms.ads;

// Stand-in for the ads SDK's interstitial ad. Loading succeeds at once and tells the listener;
// showing a loaded ad reports it opened and then closed, and uses it up.

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener, replacing any earlier one. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the listener hears onAdLoaded() straight away. */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad: the listener hears onAdOpened(), then onAdClosed(). Does nothing if
     * none is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        // Cleared first, so a listener that reloads from onAdClosed() keeps the new ad.
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
