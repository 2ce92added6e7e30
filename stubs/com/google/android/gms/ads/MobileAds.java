package com.google.android.gms.ads;

// Stand-in for the ads SDK's start-up call; the same as h.a.

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        h.a(context, appId);
    }
}
