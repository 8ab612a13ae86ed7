package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener (Play Services ads, which no registry this
 * build reaches serves): the ad events an InterstitialAd reports. Each does nothing unless
 * overridden. a() reports a loaded ad; b(), c() and d() the events of a shown ad. The stand-in
 * network never fills, so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
