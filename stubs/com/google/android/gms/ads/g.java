package com.google.android.gms.ads;

// Stand-in for the ads SDK's interstitial ad. Loading succeeds at once and tells the listener;
// showing a loaded ad reports it opened and then closed, and uses it up.

import android.content.Context;

public class g {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener, replacing any earlier one. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad; the listener hears a() straight away. */
    public void a(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /**
     * Shows the loaded ad: the listener hears b() opened, then c() closed. Does nothing if none
     * is loaded.
     */
    public void b() {
        if (!loaded) {
            return;
        }
        // Cleared first, so a listener that reloads from c() keeps the new ad.
        loaded = false;
        if (listener != null) {
            listener.b();
            listener.c();
        }
    }
}
