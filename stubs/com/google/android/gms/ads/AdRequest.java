package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest (Play Services ads, which no registry this
 * build reaches serves): a request with no targeting, made by its Builder.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
