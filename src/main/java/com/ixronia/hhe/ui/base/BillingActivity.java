/*
 * Base activity that sets the layout and creates the BillingManager. It then either removes ads or
 * loads a banner and an interstitial, depending on whether the no-ads product was bought.
 * Subclasses supply the layout id and react to purchases through handlePurchasePayload, which is
 * called when the billing manager recognizes a result. The manager lives from onCreate to
 * onDestroy, where it is released and set to null. showAds and removeAds share the interstitial
 * field, so after removeAds, showAds does nothing.
 */
package com.ixronia.hhe.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.BillingManager;

public abstract class BillingActivity extends AppCompatActivity {

    @Nullable
    private AdView adView;
    @Nullable
    private BillingManager billingManager;
    @Nullable
    private InterstitialAd interstitialAd;
    /**
     * One request is built once and reused for the banner and for every interstitial load.
     */
    private final AdRequest adRequest = new AdRequest.Builder()
            .setRequestAgent("android_studio:ad_template")
            .build();

    @Nullable
    protected AdView getAdView() {
        return adView;
    }

    @Nullable
    public BillingManager getBillingManager() {
        return billingManager;
    }

    @Nullable
    protected InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void handlePurchasePayload(String payloadString);

    protected void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(adRequest);

        // A layout may have no adView, so the banner is loaded only when one is found.
        adView = findViewById(R.id.adView);
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (resultCode == RESULT_OK && billingManager != null) {
            // handlePurchasePayload runs only when the billing manager reports that it handled
            // this result.
            if (billingManager.handleActivityResult(requestCode, resultCode, data)) {
                handlePurchasePayload(billingManager.getDeveloperPayload(data));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The layout is set before ads are set up, because initAds looks up the adView in it.
        setContentView(getLayoutId());

        billingManager = new BillingManager(this);

        // if user bought no ads remove ads else add ads.
        if (billingManager.isNoAdsPurchased()) {
            removeAds();

        } else {
            initAds();
        }
    }

    @Override
    protected void onDestroy() {
        if (billingManager != null) {
            billingManager.release();
            billingManager = null;
        }
        super.onDestroy();
    }

    protected void removeAds() {
        if (adView != null) {
            // Nulling the fields makes later showAds calls return early.
            adView.removeAllViews();
            adView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }

    protected void showAds() {
        if (interstitialAd == null) {
            return;
        }

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // When the interstitial is not ready, a new load starts and a listener shows the ad
            // once it loads, so it may appear later rather than during this call.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }
}
