package com.google.android.gms.ads;

// Stand-in for the ads SDK's ad listener. Every callback does nothing unless overridden.

public class AdListener {

    /** The ad has loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad was opened. */
    public void b() {
    }

    /** The ad was closed. */
    public void c() {
    }

    /** The user left the application from the ad. */
    public void d() {
    }
}
