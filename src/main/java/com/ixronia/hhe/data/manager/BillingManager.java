/*
 * Wraps the billing library's BillingProcessor for one Activity. It starts the processor, answers
 * its callbacks by logging, and offers purchase and ownership checks for the no-ads, two full-kit
 * and three donation products. Every purchase method passes the product id as both the id and the
 * developer payload. getDeveloperPayload reads a payload back out of a purchase result Intent.
 * Purchase results reach the processor only through handleActivityResult, and release frees the
 * processor.
 */
package com.ixronia.hhe.data.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ixronia.hhe.R;

import org.json.JSONObject;

public class BillingManager implements BillingProcessor.IBillingHandler {

    private static final String LOG_TAG = "BillingManager";

    /**
     * Store product ids. purchase and isPurchased look products up by these exact strings.
     */
    public static final String NO_ADS_PRODUCT_ID = "noads";
    public static final String FULL_KIT_ONE_PRODUCT_ID = "fullkit0";
    public static final String FULL_KIT_TWO_PRODUCT_ID = "fullkit2";
    public static final String DONATE_1_PRODUCT_ID = "donate1";
    public static final String DONATE_2_PRODUCT_ID = "donate2";
    public static final String DONATE_3_PRODUCT_ID = "donate3";

    private final BillingProcessor processor;
    private final Activity activity;

    public BillingManager(Activity activity) {
        this.activity = activity;

        // Builds the processor with a key from string resources and with this object as its
        // handler, so the overridden callbacks below receive its events.
        processor = new BillingProcessor(activity, activity.getString(R.string.rsa_app_key), this);
    }

    /**
     * Parses the INAPP_PURCHASE_DATA extra as JSON and returns the fourth colon-separated part of
     * its developerPayload, so "a:b:c:d" gives "d". A null Intent, a missing or empty extra, a
     * missing key or fewer than four parts all give an empty string.
     */
    public String getDeveloperPayload(Intent data) {
        if (data == null) {
            return "";
        }

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (purchaseData == null || purchaseData.isEmpty()) {
            return "";
        }

        String payload = "";
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            final String developerPayload = purchase.getString("developerPayload");
            final String[] splittedPayload = developerPayload.split(":");
            payload = splittedPayload[3];
        } catch (Exception ignore) {
        }
        return payload;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "handleActivityResult: " + requestCode + " " + resultCode + " " + data);
        return processor.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * True if any of the three donation products is owned.
     */
    public boolean isDonatePurchased() {
        return isPurchased(BillingManager.DONATE_1_PRODUCT_ID)
                || isPurchased(BillingManager.DONATE_2_PRODUCT_ID)
                || isPurchased(BillingManager.DONATE_3_PRODUCT_ID);
    }

    public boolean isFullKitOnePurchased() {
        return isPurchased(BillingManager.FULL_KIT_ONE_PRODUCT_ID);
    }

    public boolean isFullKitTwoPurchased() {
        return isPurchased(BillingManager.FULL_KIT_TWO_PRODUCT_ID);
    }

    /**
     * Owning any donation also counts as having removed ads.
     */
    public boolean isNoAdsPurchased() {
        return isPurchased(BillingManager.NO_ADS_PRODUCT_ID) || isDonatePurchased();
    }

    public boolean isPurchased(String productId) {
        return processor.isPurchased(productId);
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d(LOG_TAG, "onBillingError: " + errorCode);

    }

    @Override
    public void onBillingInitialized() {
        Log.d(LOG_TAG, "onBillingInitialized");
        Log.d(LOG_TAG, processor.listOwnedProducts().toString());
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Log.d(LOG_TAG, "onProductPurchased: " + productId);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(LOG_TAG, "onPurchaseHistoryRestored");
    }

    public void purchase(String productId, String developerPayload) {
        processor.purchase(activity, productId, developerPayload);
    }

    /**
     * The donation id doubles as the developer payload, as in the other purchase methods.
     */
    public void purchaseDonateById(@NonNull String id) {
        purchase(id, id);
    }

    public void purchaseFullKitOne() {
        purchase(FULL_KIT_ONE_PRODUCT_ID, FULL_KIT_ONE_PRODUCT_ID);
    }

    public void purchaseFullKitTwo() {
        purchase(FULL_KIT_TWO_PRODUCT_ID, FULL_KIT_TWO_PRODUCT_ID);
    }

    public void purchaseNoAds() {
        purchase(NO_ADS_PRODUCT_ID, NO_ADS_PRODUCT_ID);
    }

    public void release() {
        if (processor != null) {
            processor.release();
        }
    }

}
