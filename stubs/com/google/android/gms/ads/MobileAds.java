/*
 * Stand-in for the ad service (play-services-ads is not served), written from the app's calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new VideoAd();
    }

    /**
     * Every load succeeds later on the main looper, and a show plays the whole video and rewards
     * it. Each callback goes to the listener set at the time it runs.
     */
    private static final class VideoAd implements RewardedVideoAd {

        private final Handler handler = new Handler(Looper.getMainLooper());

        private RewardedVideoAdListener listener;

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            handler.post(() -> {
                if (listener != null) listener.onRewardedVideoAdLoaded();
            });
        }

        @Override
        public void show() {
            handler.post(() -> {
                if (listener != null) listener.onRewardedVideoAdOpened();
            });
            handler.post(() -> {
                if (listener != null) listener.onRewardedVideoStarted();
            });
            handler.post(() -> {
                if (listener != null) listener.onRewardedVideoCompleted();
            });
            handler.post(() -> {
                if (listener != null) listener.onRewarded(new RewardItem() {
                });
            });
            handler.post(() -> {
                if (listener != null) listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
        }
    }
}
