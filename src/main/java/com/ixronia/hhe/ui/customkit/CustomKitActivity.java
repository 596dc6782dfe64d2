/*
 * Hosts the custom-kit screen. onCreate reads an optional serialized SoundPack from the "sample"
 * extra and checks for a "one_shot_custom_kit" extra, then places a OneShotKitFragment or a
 * LoopKitFragment in R.id.container, passing the SoundPack on when there is one. It also starts a
 * three-minute RxJava timer. After that timer fires, a back press shows a loaded interstitial ad
 * and finishes the activity once the ad closes, instead of the usual back navigation. onDestroy
 * disposes the timer.
 */
package com.ixronia.hhe.ui.customkit;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.ui.base.BillingActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CustomKitActivity extends BillingActivity {

    /**
     * Only the timer callbacks write this flag: it becomes true after AD_TIMER minutes and false
     * if the timer errors.
     */
    private boolean isAdNeedToShow = false;
    /**
     * Counted in minutes, because setAdTimer passes TimeUnit.MINUTES.
     */
    private static final int AD_TIMER = 3;

    private Disposable timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_kit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoundPack sample = null;
        if(getIntent() != null && getIntent().hasExtra("sample"))
            sample = (SoundPack) getIntent().getSerializableExtra("sample");

        boolean oneShot = false;
        // Only the key's presence is checked, not its value.
        if(getIntent() != null && getIntent().hasExtra("one_shot_custom_kit"))
            oneShot = true;

        SampleKitFragment fragment;
        if (oneShot) {
            fragment = sample != null
                    ? OneShotKitFragment.newInstance(sample)
                    : OneShotKitFragment.newInstance();
        } else {
            fragment = sample != null
                    ? LoopKitFragment.newInstance(sample)
                    : LoopKitFragment.newInstance();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();

        setAdTimer();
    }

    private void setAdTimer() {
        isAdNeedToShow = false;
        // The result is observed on the main thread, so the flag is written on the same thread
        // that onBackPressed reads it from.
        timer = Observable.timer(AD_TIMER, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> isAdNeedToShow = true, e -> isAdNeedToShow = false);
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only if it exists, has finished loading and the timer has elapsed;
        // otherwise back navigation behaves as usual.
        if(getInterstitialAd() != null && getInterstitialAd().isLoaded() && isAdNeedToShow)    {
            getInterstitialAd().show();
            // Closing the ad ends the activity with finish() rather than through
            // super.onBackPressed.
            getInterstitialAd().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void handlePurchasePayload(String payload) {

    }

    @Override
    protected void onDestroy() {
        // Disposing cancels a timer that has not fired yet, so it no longer reaches the flag after
        // the activity is destroyed.
        if(timer != null)   timer.dispose();
        super.onDestroy();

    }
}
