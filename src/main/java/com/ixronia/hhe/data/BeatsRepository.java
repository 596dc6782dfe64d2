/*
 * Supplies the old and new beat lists asynchronously and maps a beat item to its local File.
 */
package com.ixronia.hhe.data;

import com.ixronia.hhe.data.model.BeatItem;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public interface BeatsRepository {
    Single<List<BeatItem>> getOldBeats();

    Single<List<BeatItem>> getNewBeats();

    File getFileFrom(BeatItem beatItem);
}
