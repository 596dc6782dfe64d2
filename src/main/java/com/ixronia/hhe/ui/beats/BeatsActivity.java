/*
 * Beats screen with two pages in a ViewPager, switched by two tab buttons whose activated state
 * follows the selected page. It tracks which page is shown, so purchase payloads go to that page's
 * BeatsFragment. It also tracks which page last played a beat, so that starting playback on the
 * other page stops the first. On create it asks for storage permission and starts a timer. Once
 * the timer ends, going back shows a loaded interstitial and finishes the screen when the ad is
 * closed.
 */
package com.ixronia.hhe.ui.beats;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.ixronia.hhe.R;
import com.ixronia.hhe.ui.base.BillingActivity;
import com.ixronia.hhe.ui.callback.ModeListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BeatsActivity extends BillingActivity implements ModeListener {

    /**
     * Delay before going back may show an interstitial.
     */
    private static final int AD_TIMER = 3; // minutes

    /**
     * Set only by the timer, so it stays false until AD_TIMER minutes after onCreate.
     */
    private boolean isAdNeedToShow = false;
    private final BeatsPagerAdapter pagerAdapter = new BeatsPagerAdapter(getSupportFragmentManager());
    private Button newTab;
    private Button oldTab;
    /**
     * Page currently shown; handlePurchasePayload uses it to pick the fragment.
     */
    private int currentPage = 0;
    /**
     * Page index whose fragment last started playing, received as mode through onBeatPlay.
     */
    private int playingMode = 0;
    private ViewPager viewPager;
    private Disposable timer;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            handlePageChanging(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Only write access is checked; when it is missing, both write and read are requested with
     * request code 1.
     */
    private void checkPermissions() {
        int writePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    1);
        }
    }

    private void handlePageChanging(int position) {
        currentPage = position;
        // Positions other than 0 and 1 leave both tabs unchanged.
        switch (position) {
            case 0:
                oldTab.setActivated(true);
                newTab.setActivated(false);
                break;
            case 1:
                newTab.setActivated(true);
                oldTab.setActivated(false);
                break;
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        oldTab = findViewById(R.id.k1);
        newTab = findViewById(R.id.k2);

        oldTab.setOnClickListener(view -> viewPager.setCurrentItem(0));

        newTab.setOnClickListener(view -> viewPager.setCurrentItem(1));
        // Marks the first tab active to match the starting currentPage of 0.
        oldTab.setActivated(true);
    }

    private void setAdTimer() {
        // Each call resets the flag, so the ad becomes due AD_TIMER minutes after the latest call.
        isAdNeedToShow = false;
        // Emits once after the delay; both handlers run on the main thread, where onBackPressed
        // reads the flag.
        timer = Observable.timer(AD_TIMER, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        value -> {
                            isAdNeedToShow = true;
                        },
                        e -> {
                            isAdNeedToShow = false;
                        }
                );
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_beats;
    }

    @Override
    protected void handlePurchasePayload(String payloadString) {
        // Only the fragment of the page now shown gets the payload, and only if it is a
        // BeatsFragment.
        Fragment fragment = pagerAdapter.getFragmentByPosition(currentPage);
        if (fragment != null && fragment instanceof BeatsFragment) {
            ((BeatsFragment) fragment).handlePayload(payloadString);
        }
    }

    @Override
    public void onBackPressed() {
        // All three must hold: an interstitial exists (there is none after removeAds), it is
        // loaded, and the timer has ended. Otherwise back works as usual.
        if (getInterstitialAd() != null && getInterstitialAd().isLoaded() && isAdNeedToShow) {
            getInterstitialAd().show();

            // The listener is set after show. When the ad is closed the activity finishes directly
            // instead of going back through super.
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
    public void onBeatPlay(int mode) {
        // Example: a beat plays on page 0, then one starts on page 1. Mode 1 differs from 0, so
        // page 0's fragment is told to stop and playingMode becomes 1. Playing again on the same
        // page does nothing here.
        if (playingMode != mode) {
            Fragment fragment = pagerAdapter.getFragmentByPosition(playingMode);
            if (fragment != null && fragment instanceof BeatsFragment) {
                ((BeatsFragment) fragment).stopBeat();
            }
            playingMode = mode;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        checkPermissions();
        initViews();
        setAdTimer();
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the timer from setting the flag after the screen is gone.
        if (timer != null) {
            timer.dispose();
        }
        super.onDestroy();
    }
}
