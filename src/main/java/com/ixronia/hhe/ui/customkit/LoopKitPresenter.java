/*
 * Presenter for the loop kit. It owns a MediaManager in LOOP mode and a FileManagerImpl, and gives
 * both to SampleKitPresenter through the overridden getters. It loads a SoundPack's owned beats
 * through loadFiles and reports each loaded or cached beat slot to the view. When a toggle
 * changes, it starts or stops that beat if a file exists and otherwise asks the view to pick one.
 */
package com.ixronia.hhe.ui.customkit;

import android.util.Log;

import com.ixronia.hhe.data.FileManager;
import com.ixronia.hhe.data.MediaManager;
import com.ixronia.hhe.data.manager.FileManagerImpl;
import com.ixronia.hhe.data.manager.MediaManagerImpl;
import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;

import java.io.File;

public class LoopKitPresenter extends SampleKitPresenter<LoopKitMvpView> {
    private FileManager fileManager;
    private MediaManager mediaManager;

    public LoopKitPresenter() {
        mediaManager = new MediaManagerImpl(MediaManager.Mode.LOOP, null);
        fileManager = new FileManagerImpl();
    }

    @Override
    protected MediaManager getMediaManager() {
        return mediaManager;
    }

    @Override
    protected FileManager getFileManager() {
        return fileManager;
    }

    boolean loadBeatsFrom(SoundPack sample) {
        return loadFiles(fileManager.getOwnedBeats(sample));
    }

    @Override
    void onLoadFinished(File file, HHEFile hheFile) {
        Log.d("CustomKit", "onLoadFinished: " + file.getName());
        super.onLoadFinished(file, hheFile);
        // Only "beat" files update the toggles, and only while a view is attached.
        if (isViewAttached() && hheFile.getType().equals("beat")) {
            getMvpView().onBeatLoaded(hheFile.getIndex());
        }
    }

    @Override
    void loadFileFromCache(String type, int index) {
        super.loadFileFromCache(type, index);
        // super runs for every type; a slot is reported as loaded only when its cached "beat" file
        // exists, so empty slots keep their default background.
        if (fileManager.getCachedFile(type, index).exists() && type.equals("beat")) {
            loadBeatFromCache(index);
        }
    }

    void onBeatEnabled(int beatIndex, boolean playBeat) {
        // With no file for the slot, checking the toggle asks the user to choose audio instead of
        // starting playback.
        if (fileManager.isFileExists("beat", beatIndex)) {
            mediaManager.playBeats(beatIndex, playBeat);
        } else if (isViewAttached()) {
            getMvpView().selectBeat(beatIndex);
        }
    }

    private void loadBeatFromCache(int beatIndex) {
        if (isViewAttached()) getMvpView().onBeatLoaded(beatIndex);
    }
}
