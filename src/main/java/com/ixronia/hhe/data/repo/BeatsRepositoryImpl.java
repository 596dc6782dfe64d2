/*
 * Builds beat lists from the bundled beats.json asset. Each beat is marked with its purchase state
 * from the billing manager and with its downloaded file, looked up by id under HHE/beats on
 * external storage. Both list getters read the asset anew and pass the result through setOwned,
 * which edits the items in place.
 */
package com.ixronia.hhe.data.repo;

import android.content.Context;
import android.os.Environment;

import com.ixronia.hhe.data.AssetManager;
import com.ixronia.hhe.data.BeatsRepository;
import com.ixronia.hhe.data.manager.AssetManagerImpl;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.data.model.BeatItem;
import com.ixronia.hhe.data.model.BeatList;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public class BeatsRepositoryImpl implements BeatsRepository {

  private final AssetManager<BeatList> assetManager;
  private final BillingManager billingManager;

  public BeatsRepositoryImpl(Context context, BillingManager billingManager) {
    this.assetManager = new AssetManagerImpl<>(context, BeatList.class);
    this.billingManager = billingManager;
  }

  @Override
  public File getFileFrom(BeatItem beatItem) {
    // listFiles gives null when the folder is missing or unreadable, so no folder and an empty
    // folder both mean no file.
    File beats = new File(Environment.getExternalStorageDirectory(), "HHE/beats");
    File[] files = beats.listFiles();
    if (files == null || files.length == 0) {
      return null;
    }
    // The file's name must be the id, alone or with an extension, in any case. So an id such as
    // "beat1" matches "beat1.mp3" but not "beat12.mp3".
    String id = beatItem.getId().toLowerCase();
    for (File f : files) {
      String name = f.getName().toLowerCase();
      if (name.equals(id) || name.startsWith(id + ".")) {
        return f;
      }
    }
    return null;
  }

  @Override
  public Single<List<BeatItem>> getNewBeats() {
    return assetManager.getFromAsset("beats.json").map(BeatList::getNewBeats).map(this::setOwned);
  }

  @Override
  public Single<List<BeatItem>> getOldBeats() {
    return assetManager.getFromAsset("beats.json").map(BeatList::getOldBeats).map(this::setOwned);
  }

  /**
   * Mutates and returns the same list, and each item triggers a fresh directory listing through
   * getFileFrom.
   */
  private List<BeatItem> setOwned(List<BeatItem> beats) {
    for (BeatItem beatItem : beats) {
      beatItem.setOwned(billingManager.isPurchased(beatItem.getId()));
      beatItem.setFile(getFileFrom(beatItem));
    }
    return beats;
  }
}
