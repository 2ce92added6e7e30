package com.google.android.gms.ads;

// Stand-in for the ads SDK's start-up call under its short name. There is nothing to set up.

import android.content.Context;

public class h {

    public static void a(Context context, String appId) {
    }
}
