/*
 * Shows the terms layout with a banner ad that is loaded on each resume unless the no-ads product
 * was bought. It owns its own BillingManager, which is created in onCreate and released in
 * onDestroy.
 */
package com.ixronia.hhe.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.BillingManager;

public class TermsActivity extends AppCompatActivity {
    private BillingManager billingManager;

    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        billingManager = new BillingManager(this);

        setContentView(R.layout.activity_terms);
    }

    @Override
    protected void onDestroy() {
        if (billingManager != null) {
            billingManager.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // onCreate always runs before onResume, so billingManager is set here; the purchase is
        // checked again on every resume.
        if (!billingManager.isNoAdsPurchased()) {
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template").build();
            adView.loadAd(adRequest);
        }
        super.onResume();
    }
}
