/*
 * Shared presenter logic for sample kits: it loads pad samples from cache, from a sound pack, or
 * from a file the user picked, and plays them on press. Pack files and picked files go through
 * processFile, which runs the file manager's asynchronous processing. On success, the result goes
 * to the media manager and the view is told through onSampleLoaded. A press plays the pad when a
 * file of the matching type exists, and otherwise asks the view to select one. View calls are
 * guarded by isViewAttached, and the media manager is released on detach.
 */
package com.ixronia.hhe.ui.customkit;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.ixronia.hhe.data.FileManager;
import com.ixronia.hhe.data.MediaManager;
import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.ui.base.BasePresenter;

import java.io.File;
import java.util.List;

abstract class SampleKitPresenter<T extends SampleKitMvpView> extends BasePresenter<T> {

    protected abstract MediaManager getMediaManager();
    protected abstract FileManager getFileManager();

    private boolean isSample(@NonNull String type) {
        return type.equals("sample") || type.equals("new_sample");
    }

    private void loadSampleFromCache(int index, File sampleFile) {
        getMediaManager().loadSample(index, sampleFile);
        if (isViewAttached()) {
            getMvpView().onSampleLoaded(index);
        }
    }

    private void onError() {
        if (isViewAttached()) {
            getMvpView().showError();
            getMvpView().hideLoading();
        }
    }

    @CallSuper
    void loadFileFromCache(@NonNull String type, int index) {
        File cachedFile = getFileManager().getCachedFile(type, index);

        // A cached file is loaded only for sample types; any other type is skipped even when its
        // file exists.
        if (cachedFile.exists() && isSample(type)) {
            loadSampleFromCache(index, cachedFile);
        }
    }

    boolean loadFiles(List<HHEFile> files) {
        // Returns false for an empty list so callers can tell nothing was queued; true only means
        // processing was started for each entry.
        if (files.size() > 0) {
            for (HHEFile fileEntry : files) {
                processFile(fileEntry);
            }
            return true;
        } else {
            return false;
        }
    }

    void loadSamplesFrom(SoundPack soundPack, boolean isForOneShots) {
        loadFiles(getFileManager().getOwnedSamples(soundPack, isForOneShots));
    }

    @Override
    protected void onAttach(T mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    protected void onDetach() {
        // Media resources are released before the base detach runs.
        getMediaManager().release();
        super.onDetach();
    }

    @CallSuper
    void onLoadFinished(@NonNull File file, @NonNull HHEFile fileEntry) {
        // If the view detached before processing finished, the result is dropped and the media
        // manager is not loaded.
        if (isViewAttached()) {
            getMvpView().hideLoading();

            if (isSample(fileEntry.getType())) {//process sample
                getMediaManager().loadSample(fileEntry.getIndex(), file);
                getMvpView().onSampleLoaded(fileEntry.getIndex());
            }
        }
    }

    void onSampleForOneShotPressed(int index) {
        // Checks the "new_sample" cache for this pad; a missing file turns the press into a sample
        // request.
        if (getFileManager().isFileExists("new_sample", index)) {
            try {
                getMediaManager().playSample(index);
            } catch (Exception e) {
                if (isViewAttached()) getMvpView().showError();
            }
        } else {
            if (isViewAttached()) getMvpView().selectSample(index);
        }
    }

    void onSamplePressed(int index) {
        if (getFileManager().isFileExists("sample", index)) {
            try {
                getMediaManager().playSample(index);
            } catch (Exception e) {
                if (isViewAttached()) getMvpView().showError();
            }
        } else {
            if (isViewAttached()) getMvpView().selectSample(index);
        }
    }

    void processFile(final HHEFile fileEntry) {
        // Nothing starts when no view is attached; the subscription is kept in compositeDisposable
        // from the base presenter.
        if (isViewAttached()) {
            getMvpView().showLoading();

            compositeDisposable.add(
                    getFileManager().processFile(fileEntry)
                            .subscribe(
                                    file -> onLoadFinished(file, fileEntry),
                                    error -> onError()
                            )
            );
        }
    }
}
