/*
 * Hosts two kits, each a tabbed ViewPager of KitFragment pages, shown one at a time by the k1 and
 * k2 buttons; kit two is built on its first selection. Pages from 10 up stay locked until the kit
 * is unlocked. The page listeners pull a swipe back to page 10 and show a shared lock overlay, and
 * tapping it starts the purchase for the visible kit. Page changes hide the old fragment and
 * select the new one, and show an ad at pages 2, 8 and 17 once per kit. Purchase payloads and a
 * RESULT_OK from settings unlock kits.
 */
package com.ixronia.hhe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.ui.base.BillingActivity;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;
import com.ixronia.hhe.ui.view.KitPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BillingActivity {
  /**
   * Pages at which an ad was already shown for each kit. Because add returns false on a repeat
   * visit, each page shows an ad once for the life of this activity.
   */
  private final Set<Integer> adShownKit1 = new HashSet<>();
  private final Set<Integer> adShownKit2 = new HashSet<>();
  /**
   * Last selected page per kit. manageKitLifecycle reads it as the page being left, and the kit
   * buttons read it for the lock check.
   */
  private int kitOneCurrentPosition = 0;
  private int kitTwoCurrentPosition = 0;
  private ViewPager kitOneViewPager;
  private TabLayout kitOneTabLayout;
  private KitPagerAdapter kitOneAdapter;
  private ViewPager kitTwoViewPager;
  private TabLayout kitTwoTabLayout;
  private KitPagerAdapter kitTwoAdapter;
  private View lockScreen;
  private View lockBackground;
  private enum Kits {
    KIT_ONE, KIT_TWO
  }
  private Kits currentKit;
  /**
   * Guards the lazy initKitTwo, so the second adapter is created once.
   */
  private boolean kitTwoFirstTimeSelected = false;
  /**
   * Set in onCreate from billing state, then set to true by a kit purchase or a no-ads result, and
   * never reset to false here.
   */
  private boolean isKitOneUnlocked = false;
  private boolean isKitTwoUnlocked = false;
  /**
   * Fragments register here, and initStateChange calls them in registration order; nothing removes
   * them.
   */
  private List<OnStateChangeListener> onStateChangeListenerList = new ArrayList<>();

  private void handleKit(int kitNumber, int position) {
    // Lifecycle runs before the ad check. The kit number is tested before add, so only that kit's
    // set changes. Example: kit 1 reaching page 8 the first time adds 8 and shows an ad, but the
    // next visit to 8 does not.
    manageKitLifecycle(kitNumber, position);
    if ((position == 2 || position == 8 || position == 17) && ((kitNumber == 1
        && adShownKit1.add(position)) || (kitNumber == 2 && adShownKit2.add(position)))) {
      showAds();
    }
  }

  private void hideLockScreen(int kitNumber) {
    // The overlay views are shared by both kits, and the kit number picks which adapter's page 10
    // fragment is told it is unlocked.
    if (lockScreen != null) {
      if (kitNumber == 1) {
        lockScreen.setVisibility(View.GONE);
        lockBackground.setVisibility(View.GONE);
        if (kitOneAdapter != null) {
          kitOneAdapter.getKitFragment(10).lockScreen(false);
        }
      }
      if (kitNumber == 2) {
        lockScreen.setVisibility(View.GONE);
        lockBackground.setVisibility(View.GONE);
        if (kitTwoAdapter != null) {
          kitTwoAdapter.getKitFragment(10).lockScreen(false);
        }
      }
    }
  }

  private void initButtons() {
    Button menu = findViewById(R.id.menu);
    Button k1 = findViewById(R.id.k1);
    Button k2 = findViewById(R.id.k2);
    menu.setOnClickListener(v -> startActivityForResult(new Intent(this, SettingsActivity.class),
        SettingsActivity.SETTINGS_REQUEST_CODE));
    k1.setOnClickListener(v -> {
      currentKit = Kits.KIT_ONE;
      kitTwoViewPager.setVisibility(View.GONE);
      kitTwoTabLayout.setVisibility(View.GONE);
      kitOneViewPager.setVisibility(View.VISIBLE);
      kitOneTabLayout.setVisibility(View.VISIBLE);
      k1.setBackgroundResource(R.drawable.kit1_dark_press);
      k2.setBackgroundResource(R.drawable.kit2_right_still);
      // The overlay is shared, so the lock is re-checked for the now visible kit using its saved
      // page.
      if (!isKitOneUnlocked && kitOneCurrentPosition == 10) {
        showLockScreen(1);
      } else {
        hideLockScreen(1);
      }
    });
    k2.setOnClickListener(v -> {
      currentKit = Kits.KIT_TWO;
      kitOneViewPager.setVisibility(View.GONE);
      kitOneTabLayout.setVisibility(View.GONE);
      kitTwoViewPager.setVisibility(View.VISIBLE);
      kitTwoTabLayout.setVisibility(View.VISIBLE);
      k1.setBackgroundResource(R.drawable.kit1_left_still3);
      k2.setBackgroundResource(R.drawable.kit2_dark_press);
      // Kit two is built here before the lock check, which needs its adapter for page 10.
      if (!kitTwoFirstTimeSelected) {
        kitTwoFirstTimeSelected = true;
        initKitTwo();
      }
      if (!isKitTwoUnlocked && kitTwoCurrentPosition == 10) {
        showLockScreen(2);
      } else {
        hideLockScreen(2);
      }
    });
  }

  private void initKitOne() {
    kitOneAdapter = new KitPagerAdapter(getSupportFragmentManager(), KitPagerAdapter.KIT_1);
    kitOneViewPager.setAdapter(kitOneAdapter);
    // Keeps up to 20 pages on each side of the current one alive instead of the default one.
    kitOneViewPager.setOffscreenPageLimit(20);
    kitOneTabLayout.setupWithViewPager(kitOneViewPager, true);
    kitOneViewPager.addOnPageChangeListener(kitOnePageListener);
    // ViewPager does not report its first page, so page 0 is selected by hand. post runs it later,
    // after onCreate has set the unlock flags.
    kitOneViewPager.post(() -> kitOnePageListener.onPageSelected(0));
  }

  private void initKitTwo() {
    kitTwoAdapter = new KitPagerAdapter(getSupportFragmentManager(), KitPagerAdapter.KIT_2);
    kitTwoViewPager.setAdapter(kitTwoAdapter);
    kitTwoViewPager.setOffscreenPageLimit(20);
    kitTwoTabLayout.setupWithViewPager(kitTwoViewPager, true);
    kitTwoViewPager.addOnPageChangeListener(kitTwoPageListener);
    kitTwoViewPager.post(() -> kitTwoPageListener.onPageSelected(0));
  }

  private void initViews() {
    kitOneViewPager = findViewById(R.id.container);
    kitTwoViewPager = findViewById(R.id.container2);
    kitOneTabLayout = findViewById(R.id.tab_layout);
    kitTwoTabLayout = findViewById(R.id.tab_layout2);
    lockBackground = findViewById(R.id.lock_background);
    lockScreen = findViewById(R.id.lock_screen);
    // A tap starts the full-kit purchase for whichever kit currentKit names.
    lockScreen.setOnClickListener(v -> {
      if (currentKit == Kits.KIT_ONE && getBillingManager() != null) {
        getBillingManager().purchaseFullKitOne();
      }
      if (currentKit == Kits.KIT_TWO && getBillingManager() != null) {
        getBillingManager().purchaseFullKitTwo();
      }
    });
    // Kit one is built after every view is found. The buttons come last because their handlers use
    // both pagers.
    initKitOne();
    initButtons();
  }

  private final ViewPager.OnPageChangeListener kitTwoPageListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // On a locked swipe past page 9, jump back to 10 and mark it current without the hidden and
      // selected calls, so the page 10 fragment is not selected while locked. Example: swiping to
      // 12 lands on 10 with the overlay shown.
      if (!isKitTwoUnlocked && position >= 10) {
        kitTwoViewPager.setCurrentItem(10);
        kitTwoCurrentPosition = 10;
        showLockScreen(2);
      } else {
        handleKit(2, position);
        hideLockScreen(2);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

  private void manageKitLifecycle(int kitNumber, int currentPosition) {
    // The saved page is read as the one being left before it is overwritten, and both fragments
    // must be found for either call to happen.
    KitFragment oldFragment = null;
    KitFragment newFragment = null;
    if (kitNumber == 1) {
      oldFragment = kitOneAdapter.getKitFragment(kitOneCurrentPosition);
      newFragment = kitOneAdapter.getKitFragment(currentPosition);
      kitOneCurrentPosition = currentPosition;
    }
    if (kitNumber == 2) {
      oldFragment = kitTwoAdapter.getKitFragment(kitTwoCurrentPosition);
      newFragment = kitTwoAdapter.getKitFragment(currentPosition);
      kitTwoCurrentPosition = currentPosition;
    }
    if (oldFragment != null && newFragment != null) {
      oldFragment.onFragmentHidden();
      newFragment.onFragmentSelected();
    }
  }

  private void onFullKitUnlocked(int kitNumber) {
    // If the user is on page 10, its fragment is selected now, because the locked branch skipped
    // that call.
    hideLockScreen(kitNumber);
    if (kitNumber == 1) {
      isKitOneUnlocked = true;
      if (kitOneCurrentPosition == 10) {
        kitOneAdapter.getKitFragment(10).onFragmentSelected();
      }
    }
    if (kitNumber == 2) {
      isKitTwoUnlocked = true;
      if (kitTwoCurrentPosition == 10) {
        kitTwoAdapter.getKitFragment(10).onFragmentSelected();
      }
    }
  }

  private void onNoAdsPurchased() {
    // Both kits unlock, but the overlay stays until the next page change or kit button re-checks
    // it.
    isKitOneUnlocked = true;
    isKitTwoUnlocked = true;
    removeAds();
  }

  private void showLockScreen(int kitNumber) {
    if (lockScreen != null) {
      if (kitNumber == 1) {
        lockScreen.setVisibility(View.VISIBLE);
        lockBackground.setVisibility(View.VISIBLE);
        // Page 9 is hidden here because the jump to the locked page skips manageKitLifecycle,
        // which would otherwise hide the page being left.
        kitOneAdapter.getKitFragment(10).lockScreen(true);
        kitOneAdapter.getKitFragment(9).onFragmentHidden();
      }
      if (kitNumber == 2) {
        lockScreen.setVisibility(View.VISIBLE);
        lockBackground.setVisibility(View.VISIBLE);
        kitTwoAdapter.getKitFragment(10).lockScreen(true);
        kitTwoAdapter.getKitFragment(9).onFragmentHidden();
      }
    }
  }

  private final ViewPager.OnPageChangeListener kitOnePageListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // Same clamp as kit two's listener.
      if (!isKitOneUnlocked && position >= 10) {
        kitOneViewPager.setCurrentItem(10);
        kitOneCurrentPosition = 10;
        showLockScreen(1);
      } else {
        handleKit(1, position);
        hideLockScreen(1);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

  public void addStateChangedListener(OnStateChangeListener stateChangeListener){
    onStateChangeListenerList.add(stateChangeListener);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override protected void handlePurchasePayload(String purchasePayload) {
    // Payloads other than the two full-kit ids are ignored, and purchasePayload must be non-null.
    if (purchasePayload.equals(BillingManager.FULL_KIT_ONE_PRODUCT_ID)) {
      onFullKitUnlocked(1);
    }
    if (purchasePayload.equals(BillingManager.FULL_KIT_TWO_PRODUCT_ID)) {
      onFullKitUnlocked(2);
    }
  }

  public void initStateChange(Fragment fragment, boolean state) {
    for (OnStateChangeListener onStateChangeListener : onStateChangeListenerList) {
      onStateChangeListener.onStateChangedListener(fragment, state);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // RESULT_OK from SettingsActivity is taken as a no-ads purchase.
      if (requestCode == SettingsActivity.SETTINGS_REQUEST_CODE) {
        onNoAdsPurchased();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    currentKit = Kits.KIT_ONE;
    // A donation unlocks both kits, and without a billing manager both stay locked. This runs
    // after initViews, but the posted first-page call comes later still.
    if (getBillingManager() != null) {
      isKitOneUnlocked =
          getBillingManager().isFullKitOnePurchased() || getBillingManager().isDonatePurchased();
      isKitTwoUnlocked =
          getBillingManager().isFullKitTwoPurchased() || getBillingManager().isDonatePurchased();
    }
  }
}
