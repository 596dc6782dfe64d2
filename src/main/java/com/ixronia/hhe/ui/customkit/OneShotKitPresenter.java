/*
 * Presenter for the one-shot kit. It owns a MediaManager in ONE_SHOT mode and a FileManagerImpl,
 * and gives both to SampleKitPresenter through the overridden getters. It passes each finished or
 * cached "one_shot" file to the media manager with loadOneShot before marking the pad as loaded,
 * so a later press can play it. A press plays the slot when its file exists, shows an error if
 * playback throws, and otherwise asks the view to pick a file.
 */
package com.ixronia.hhe.ui.customkit;

import com.ixronia.hhe.data.FileManager;
import com.ixronia.hhe.data.MediaManager;
import com.ixronia.hhe.data.manager.FileManagerImpl;
import com.ixronia.hhe.data.manager.MediaManagerImpl;
import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;

import java.io.File;

public class OneShotKitPresenter extends SampleKitPresenter<OneShotKitMvpView> {

    private FileManager fileManager;
    private MediaManager mediaManager;

    public OneShotKitPresenter() {
        mediaManager = new MediaManagerImpl(MediaManager.Mode.ONE_SHOT, null);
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

    boolean loadOneShotsFrom(SoundPack sample) {
        return loadFiles(getFileManager().getOwnedOneShots(sample));
    }

    @Override
    void onLoadFinished(File file, HHEFile hheFile) {
        super.onLoadFinished(file, hheFile);
        // Only "one_shot" files are loaded into the media manager and marked on the view, and only
        // while a view is attached.
        if (isViewAttached() && hheFile.getType().equals("one_shot")) {
            mediaManager.loadOneShot(hheFile.getIndex(), file);
            getMvpView().onOneShotLoaded(hheFile.getIndex());
        }
    }

    @Override
    void loadFileFromCache(String type, int index) {
        super.loadFileFromCache(type, index);
        File cachedFile = fileManager.getCachedFile(type, index);
        // A cached "one_shot" file is loaded into the media manager even without an attached view;
        // only the pad update needs the view.
        if (cachedFile.exists() && type.equals("one_shot")) {
            loadOneShotFromCache(index, cachedFile);
        }
    }

    private void loadOneShotFromCache(int index, File cachedFile) {
        mediaManager.loadOneShot(index, cachedFile);
        if (isViewAttached()) getMvpView().onOneShotLoaded(index);
    }

    void onOneShotPressed(int index) {
        if (fileManager.isFileExists("one_shot", index)) {
            try {
                mediaManager.playOneShot(index);
            } catch (Exception e) {
                if (isViewAttached()) {
                    getMvpView().showError();
                }
            }
        } else if (isViewAttached()) {
            getMvpView().selectOneShot(index);
        }
    }
}
