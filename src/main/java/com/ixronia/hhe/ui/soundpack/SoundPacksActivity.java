/*
 * Screen with two pages of sound packs, free at index 0 and paid at index 1, switched by swiping
 * or by two buttons whose backgrounds mark the selected page. On creation it checks storage
 * permission and sets up the pager. Purchase payloads go to the fragment at index 1, and cancelled
 * results without data go to the fragment at index 0.
 */
package com.ixronia.hhe.ui.soundpack;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixronia.hhe.R;
import com.ixronia.hhe.ui.base.BillingActivity;
import com.ixronia.hhe.ui.soundpack.adapter.SoundPackPagerAdapter;

public class SoundPacksActivity extends BillingActivity{

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Checks only the write permission. When it is not granted, it asks for both write and read
     * storage with request code 1.
     */
    private void checkPermissions() {
        int write = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] askStorage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        int REQUEST_EXTERNAL_STORAGE = 1;

        if (write != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, askStorage, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Button backgrounds are set on two paths that give the same result. The page listener covers
     * swipes, and the click handlers set the backgrounds directly before moving the pager. Page
     * positions other than 0 and 1 leave the buttons unchanged.
     */
    private void initViews(){
        final Button kitFreeButton = findViewById(R.id.k1);
        final Button kitPaidButton = findViewById(R.id.k2);
        final ViewPager viewPager = findViewById(R.id.view_pager);
        // Kept in a field because handlePurchasePayload and onActivityResult fetch fragments from
        // it by index.
        pagerAdapter = new SoundPackPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    kitPaidButton.setBackgroundResource(R.drawable.kit_paid_still);
                    kitFreeButton.setBackgroundResource(R.drawable.kit_free_press);
                }
                if (position == 1) {
                    kitPaidButton.setBackgroundResource(R.drawable.kit_paid_press);
                    kitFreeButton.setBackgroundResource(R.drawable.kit_free_still);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        kitFreeButton.setOnClickListener(v -> {
            kitPaidButton.setBackgroundResource(R.drawable.kit_paid_still);
            kitFreeButton.setBackgroundResource(R.drawable.kit_free_press);
            viewPager.setCurrentItem(0);
        });
        kitPaidButton.setOnClickListener(v -> {
            kitPaidButton.setBackgroundResource(R.drawable.kit_paid_press);
            kitFreeButton.setBackgroundResource(R.drawable.kit_free_still);
            viewPager.setCurrentItem(1);
        });
    }

    /**
     * Public and takes a View so a layout can bind it as an onClick handler; it performs the same
     * action as the system back button.
     */
    public void back(View view){
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soundpacks;
    }

    @Override
    protected void handlePurchasePayload(String payload) {
        // Index 1 is the paid page. The payload is delivered only if that fragment is a
        // BaseSoundPackFragment; otherwise it is dropped.
        Fragment fragment = pagerAdapter.getItem(1);
        if (fragment != null && fragment instanceof BaseSoundPackFragment){
            ((BaseSoundPackFragment) fragment).handlePayload(payload);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result that carries no Intent is forwarded, and it goes to the fragment
        // at index 0 with null data.
        if (resultCode == RESULT_CANCELED && data == null){
            Fragment fragment = pagerAdapter.getItem(0);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the permission request does not wait for an answer before
        // initViews builds the pager.
        checkPermissions();
        initViews();
    }
}
