/*
 * Shows the list layout with a banner ad, holding its own BillingManager from onCreate until it is
 * released in onDestroy.
 */
package com.ixronia.hhe.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.BillingManager;

public class ListActivity extends AppCompatActivity {

  private BillingManager billingManager;

  /**
   * Public with a View argument, so it can serve as a layout click handler.
   */
  public void back(View v) {
    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    billingManager = new BillingManager(this);
    setContentView(R.layout.activity_list);
  }

  @Override protected void onDestroy() {
    if (billingManager != null) {
      billingManager.release();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // Checked on every resume, so the banner is requested only while the billing manager reports
    // no no-ads purchase.
    if (!billingManager.isNoAdsPurchased()) {
      AdView adView = findViewById(R.id.adView);
      AdRequest adRequest = new AdRequest.Builder()
          .setRequestAgent("android_studio:ad_template")
          .build();
      adView.loadAd(adRequest);
    }
    super.onResume();
  }
}
