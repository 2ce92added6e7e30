package com.google.android.gms.ads;

// Stand-in for the ads SDK's ad request under its short name; the same as AdRequest.

public class c_2 extends AdRequest {

    protected c_2() {
    }

    public static class a extends AdRequest.Builder {

        public a() {
        }

        @Override
        public c_2 build() {
            return new c_2();
        }

        @Override
        public c_2 a() {
            return build();
        }
    }
}
