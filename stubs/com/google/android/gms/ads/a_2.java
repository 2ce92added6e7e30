package com.google.android.gms.ads;

// Stand-in for the ads SDK's ad listener under its short name; the same as AdListener.

public class a_2 extends AdListener {
}
