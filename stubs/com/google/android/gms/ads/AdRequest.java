package com.google.android.gms.ads;

// Stand-in for the ads SDK's ad request. It carries nothing; nothing is ever fetched.

public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
