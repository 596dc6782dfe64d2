/*
 * Lists the sample, beat and one-shot files a sound pack owns. It also checks for and locates
 * cached copies by type and index, and copies a file into that cache asynchronously.
 */
package com.ixronia.hhe.data;

import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

public interface FileManager {
    List<HHEFile> getOwnedSamples(SoundPack soundPack, boolean newFiles);

    List<HHEFile> getOwnedBeats(SoundPack soundPack);

    List<HHEFile> getOwnedOneShots(SoundPack soundPack);

    boolean isFileExists(String type, int index);

    File getCachedFile(String type, int index);

    Single<File> processFile(HHEFile fileInfo);
}
