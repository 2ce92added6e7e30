package com.google.android.gms.ads;

// Stand-in for the ads SDK's start-up call. There is nothing to set up.

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
