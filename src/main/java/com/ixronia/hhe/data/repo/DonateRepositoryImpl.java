/*
 * Keeps a fixed list of three donation items, built once in the constructor from string resources.
 * Each item is marked purchased according to the billing manager at that moment.
 */
package com.ixronia.hhe.data.repo;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ixronia.hhe.HHEApp;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.DonateRepository;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.data.model.DonateItem;

import java.util.ArrayList;
import java.util.List;

public class DonateRepositoryImpl implements DonateRepository {

  private final HHEApp app = HHEApp.getInstance();

  private final BillingManager manager;

  /**
   * Filled only by initDonateItems, and the purchased flags are not refreshed after construction.
   */
  private final List<DonateItem> donateItems = new ArrayList<>();

  public DonateRepositoryImpl(@NonNull BillingManager manager) {
    this.manager = manager;
    initDonateItems();
  }

  /**
   * Name and price are string resource ids resolved through the app instance, and every item
   * shares the same details text.
   */
  private DonateItem getDonateItem(@NonNull String id, @StringRes int name, @StringRes int price) {
    DonateItem item =
        new DonateItem(id, app.getString(name), app.getString(R.string.donate_item_details),
            app.getString(price));
    item.setPurchased(manager.isPurchased(id));
    return item;
  }

  private void initDonateItems() {
    donateItems.add(
        getDonateItem(BillingManager.DONATE_1_PRODUCT_ID, R.string.donate_one_name,
            R.string.donate_one_price));
    donateItems.add(
        getDonateItem(BillingManager.DONATE_2_PRODUCT_ID, R.string.donate_two_name,
            R.string.donate_two_price));
    donateItems.add(
        getDonateItem(BillingManager.DONATE_3_PRODUCT_ID, R.string.donate_three_name,
            R.string.donate_three_price));
  }

  @Override
  public List<DonateItem> getDonateItems() {
    // Returns the held list itself, so callers see and can change the same instances.
    return donateItems;
  }
}
