/*
 * Builds the free and paid sound pack lists from parallel string-array resources, one pack per
 * name. Each pack gets a state from what is on disk, what the billing manager reports and whether
 * its name is on a reward list. The reward lists are copied from fixed name arrays in the
 * constructor and matched against display names exactly, case included.
 */
package com.ixronia.hhe.data.repo;

import androidx.annotation.NonNull;

import com.ixronia.hhe.HHEApp;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.SoundPackRepository;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.model.SoundPackState;
import com.ixronia.hhe.utils.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundPackRepositoryImpl implements SoundPackRepository {
  private final HHEApp app = HHEApp.getInstance();
  private final BillingManager billingManager;

  /**
   * Compared with SoundPack.getName(), so entries must match the names resource text exactly.
   */
  private final List<String> freeSoundPacksForReward = new ArrayList<>();

  private final List<String> paidSoundPacksForReward = new ArrayList<>();

  private final String[] FREE_SOUND_PACKS_FOR_REWARD =
      { "Bling", "All Eyez On Me", "Kitchen", "Dip Dip", "Young Savage", "Uzi", "Dust", "Smoke",
          "Jungles", "Lil Chain", "Gang Up", "Downfall", "Upsidedown", "Slow Down", "Mall",
          "Block", "Formula", "Black Friday", "The Ways", "Experimental" };

  private final String[] PAID_SOUND_PACKS_FOR_REWARD = { "Who Dat", "School" };

  public SoundPackRepositoryImpl(BillingManager billingManager) {
    this.billingManager = billingManager;
    setSamplesForReward();
  }

  /**
   * Lowercases and strips all whitespace, so "All Eyez On Me" becomes "alleyezonme". The result is
   * the first SoundPack constructor argument.
   */
  private String generateId(@NonNull String name) {
    return name.toLowerCase().replaceAll("\\s", "");
  }

  private boolean isSampleExists(@NonNull SoundPack soundPack) {
    return FileUtil.getDirectoryBySoundPack(soundPack).exists();
  }

  private boolean isSamplePurchased(@NonNull SoundPack soundPack) {
    return billingManager != null && billingManager.isPurchased(soundPack.getId());
  }

  private void setSamplesForReward() {
    freeSoundPacksForReward.addAll(Arrays.asList(FREE_SOUND_PACKS_FOR_REWARD));
    paidSoundPacksForReward.addAll(Arrays.asList(PAID_SOUND_PACKS_FOR_REWARD));
  }

  @Override public List<SoundPack> getFreeSoundPacks() {
    // The five arrays are read by the same index. If a later array is shorter, the exception ends
    // the loop, and the packs built before that index are returned without the failing one.
    String[] names = app.getResources().getStringArray(R.array.names_free);
    String[] details = app.getResources().getStringArray(R.array.details_free);
    String[] sizes = app.getResources().getStringArray(R.array.sizes_free);
    String[] conditions = app.getResources().getStringArray(R.array.conditions_free);
    String[] sampleUrls = app.getResources().getStringArray(R.array.sample_urls_free);
    List<SoundPack> items = new ArrayList<>(names.length);
    try {
      for (int i = 0; i < names.length; i++) {
        SoundPack pack =
            new SoundPack(generateId(names[i]), names[i], details[i], sizes[i], conditions[i],
                sampleUrls[i], true);
        // First match wins. Files on disk give OWNED, then a no-ads purchase gives NO_ADS to every
        // other pack, then a reward-list name gives FOR_REWARD. Otherwise setState is not called.
        if (isSampleExists(pack)) {
          pack.setState(SoundPackState.OWNED);
        } else if (freeSoundPacksForReward.contains(pack.getName()) && isSampleExists(pack)) {
          pack.setState(SoundPackState.OWNED);
        } else if (billingManager.isNoAdsPurchased()) {
          pack.setState(SoundPackState.NO_ADS);
        } else if (freeSoundPacksForReward.contains(pack.getName())) {
          pack.setState(SoundPackState.FOR_REWARD);
        }
        items.add(pack);
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    }
    return items;
  }

  @Override
  public List<SoundPack> getPaidSoundPacks() {
    String[] names = app.getResources().getStringArray(R.array.names_paid);
    String[] details = app.getResources().getStringArray(R.array.details_paid);
    String[] sizes = app.getResources().getStringArray(R.array.sizes_paid);
    String[] conditions = app.getResources().getStringArray(R.array.conditions_paid);
    String[] sampleUrls = app.getResources().getStringArray(R.array.sample_urls_paid);
    List<SoundPack> items = new ArrayList<>(names.length);
    try {
      for (int i = 0; i < names.length; i++) {
        SoundPack pack =
            new SoundPack(generateId(names[i]), names[i], details[i], sizes[i], conditions[i],
                sampleUrls[i], false);
        // A donation purchase owns every paid pack. Otherwise reward packs are OWNED once their
        // folder exists and FOR_REWARD before that, and the rest are OWNED only if bought by id.
        // Example: "School" with no folder and no donation is FOR_REWARD even if its id was
        // bought.
        if (billingManager.isDonatePurchased()) {
          pack.setState(SoundPackState.OWNED);
        } else if (paidSoundPacksForReward.contains(pack.getName()) && isSampleExists(pack)) {
          pack.setState(SoundPackState.OWNED);
        } else if (paidSoundPacksForReward.contains(pack.getName())) {
          pack.setState(SoundPackState.FOR_REWARD);
        } else if (isSamplePurchased(pack)) {
          pack.setState(SoundPackState.OWNED);
        }
        items.add(pack);
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    }
    return items;
  }
}
