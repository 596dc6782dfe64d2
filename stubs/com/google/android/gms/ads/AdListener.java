/*
 * Stand-in for the ad service (play-services-ads is not served), written from the app's calls.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of an interstitial; callers override only the ones they need.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
