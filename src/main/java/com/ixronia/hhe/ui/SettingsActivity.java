/*
 * Settings screen built on the billing base activity. It wires buttons that open other screens,
 * share a store link, open store pages and buy the no-ads product. The no-ads button state is set
 * once in initViews from the billing manager. onNoAdsPurchased later switches it off, and both a
 * purchase payload and a successful donate result reach it. Either path also sets RESULT_OK, so
 * the caller that started this screen can see that ads were removed.
 */
package com.ixronia.hhe.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.ui.base.BillingActivity;
import com.ixronia.hhe.ui.beats.BeatsActivity;
import com.ixronia.hhe.ui.customkit.CustomKitActivity;
import com.ixronia.hhe.ui.donate.DonateActivity;
import com.ixronia.hhe.ui.soundpack.SoundPacksActivity;

public class SettingsActivity extends BillingActivity {
    /**
     * Request code for callers that start this screen for a result; RESULT_OK is set here once
     * no-ads is granted.
     */
    public static final int SETTINGS_REQUEST_CODE = 1235;
    private Button noAds;

    private void initViews() {
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIt();
            }

            // Sends a plain-text share intent through a chooser, so the user picks the target app
            // each time.
            private void shareIt() {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "HIP HOP EXPERIENCE");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.example.hhe";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share via:"));
            }
        });

        findViewById(R.id.button_custom).setOnClickListener(view -> {
            Intent intent = new Intent(this, CustomKitActivity.class);
            startActivity(intent);
        });

        // Opens the same screen as the custom kit button, but with the one_shot_custom_kit extra
        // set to true.
        findViewById(R.id.button_custom2).setOnClickListener(view -> {
            Intent intent = new Intent(this, CustomKitActivity.class);
            intent.putExtra("one_shot_custom_kit", true);
            startActivity(intent);
        });

        findViewById(R.id.btn_soundpacks).setOnClickListener(view -> {
            Intent intent = new Intent(this, SoundPacksActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.button_beats).setOnClickListener(view -> {
            Intent intent = new Intent(this, BeatsActivity.class);
            startActivity(intent);
        });


        findViewById(R.id.btn_terms).setOnClickListener(view -> {
            Intent intent = new Intent(this, TermsActivity.class);
            startActivity(intent);
        });

        // Started for a result so that onActivityResult below can react to
        // DonateActivity.DONATE_REQUEST_CODE.
        findViewById(R.id.btn_donate).setOnClickListener(view -> {
            Intent intent = new Intent(this, DonateActivity.class);
            startActivityForResult(intent, DonateActivity.DONATE_REQUEST_CODE);
        });

        findViewById(R.id.btn_list).setOnClickListener(view -> {
            Intent intent = new Intent(this, ListActivity.class);
            startActivity(intent);
        });

        noAds = findViewById(R.id.no_ads);

        // A null billing manager counts as not purchased, so the button stays enabled and shows
        // the buy drawable.
        if (getBillingManager() == null || !getBillingManager().isNoAdsPurchased()) {
            noAds.setEnabled(true);
            noAds.setBackgroundResource(R.drawable.button_noads);
            noAds.setOnClickListener(v -> {
                getBillingManager().purchaseNoAds();
            });
        } else {
            noAds.setEnabled(false);
            noAds.setBackgroundResource(R.drawable.noads_press);
        }
    }

    /**
     * Clears the ad views held by the base class, then disables the button and swaps in the
     * pressed drawable so a second purchase cannot be started from it.
     */
    private void onNoAdsPurchased() {
        removeAds();
        noAds.setEnabled(false);
        noAds.setBackgroundResource(R.drawable.noads_press);
    }

    /**
     * Public with a View parameter, the signature an onClick attribute in the layout needs.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Only the no-ads product id is handled; any other payload is ignored.
     */
    @Override
    protected void handlePurchasePayload(String payloadString) {
        if (payloadString.equals(BillingManager.NO_ADS_PRODUCT_ID)) {
            onNoAdsPurchased();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call runs first so the billing manager can check the result and, for a
        // purchase, call handlePurchasePayload.
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result from DonateActivity is treated the same as a "noads" payload.
        if (resultCode == RESULT_OK && requestCode == DonateActivity.DONATE_REQUEST_CODE) {
            onNoAdsPurchased();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Runs after super.onCreate, which has already set the layout from getLayoutId, so
        // findViewById can find the buttons.
        initViews();
    }

    /**
     * Opens this app's store page in whichever app handles the link.
     */
    public void rateBrowser(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.hhe"));
        startActivity(i);
    }

    /**
     * Opens the store page of a separate package, not this app's.
     */
    public void tabletVersion(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.hhet"));
        startActivity(i);
    }
}
