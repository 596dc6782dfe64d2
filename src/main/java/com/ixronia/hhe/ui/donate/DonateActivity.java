/*
 * Screen listing donation items from the billing manager and starting a purchase when one is
 * tapped. A reported purchase marks the matching row as owned, sets RESULT_OK and calls removeAds.
 */
package com.ixronia.hhe.ui.donate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.DonateItem;
import com.ixronia.hhe.data.repo.DonateRepositoryImpl;
import com.ixronia.hhe.ui.base.BillingActivity;

import java.util.Collections;
import java.util.List;

public class DonateActivity extends BillingActivity {

    public final static int DONATE_REQUEST_CODE = 1234;

    @Nullable
    private DonateAdapter adapter = null;

    @NonNull
    private List<DonateItem> getDonateItems() {
        // Without a billing manager the list is empty, so the screen shows no items.
        if (getBillingManager() != null) {
            DonateRepositoryImpl donateRepository = new DonateRepositoryImpl(getBillingManager());
            return donateRepository.getDonateItems();
        } else
            return Collections.emptyList();
    }

    private void handlePurchasedItem(@NonNull String sku) {
        if (adapter != null)
            adapter.setItemPurchased(sku);
    }

    private void initView() {
        adapter = new DonateAdapter(getDonateItems());
        // Taps go straight to purchaseDonateItem, which passes the item's id to the billing
        // manager.
        adapter.setListener(this::purchaseDonateItem);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    private void purchaseDonateItem(@NonNull DonateItem item) {
        if (getBillingManager() != null)
            getBillingManager().purchaseDonateById(item.getId());
    }

    /**
     * Takes a View so it can serve as a layout onClick handler.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate;
    }

    @Override
    protected void handlePurchasePayload(String payload) {
        // The payload is treated as the purchased SKU and matched against the item ids.
        handlePurchasedItem(payload);

        setResult(Activity.RESULT_OK);
        removeAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
