/*
 * Stand-in for the ad service (play-services-ads is not served), written from the app's calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. Every load succeeds later on the main looper; each callback goes to the
 * listener set at the time it runs, so a listener set right after loadAd or show still hears it.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    /**
     * A shown ad is used up: it must load again before isLoaded is true.
     */
    public void show() {
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onAdOpened();
        });
        handler.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
