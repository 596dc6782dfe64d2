/*
 * Drives a pack download for a sound-pack view and keeps the pack's flags in step with it.
 * downloadSoundPack sets the downloading flag, tells the view, then subscribes to the download
 * service on the io scheduler, with results delivered on the main thread. Completion clears the
 * flag and, if a view is still attached, marks the pack OWNED and reports success. An error clears
 * the flag and reports failure.
 */
package com.ixronia.hhe.ui.soundpack;

import androidx.annotation.NonNull;

import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.model.SoundPackState;
import com.ixronia.hhe.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseSoundPackPresenter<T extends BaseSoundPackMvpView>
        extends BasePresenter<T> {
    abstract SoundPackDownloadService getDownloadService();

    private void download(@NonNull SoundPack soundPack, int position) {
        // The subscription is added to compositeDisposable from BasePresenter rather than kept in
        // a field here.
        compositeDisposable.add(getDownloadService().download(soundPack)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> processResult(soundPack, position),
                        e -> onError(soundPack, position)
                ));
    }

    private void onError(SoundPack soundPack, int position) {
        soundPack.setDownloading(false);
        if (isViewAttached()) {
            getMvpView().onDownloadingFailure(soundPack, position);
            getMvpView().showError();
        }
    }

    private void onSuccess(SoundPack soundPack, int position) {
        if (isViewAttached()) {
            // Done only while a view is attached, so a download that finishes after detach leaves
            // the pack's state unchanged even though its flag is cleared.
            soundPack.setState(SoundPackState.OWNED);
            getMvpView().onDownloadingSuccess(soundPack, position);
        }
    }

    private void processResult(SoundPack soundPack, int position) {
        soundPack.setDownloading(false);
        onSuccess(soundPack, position);
    }

    void downloadSoundPack(SoundPack soundPack, int position) {
        if (isViewAttached()) {
            soundPack.setDownloading(true);
            getMvpView().onDownloadingStarted(soundPack, position);
            download(soundPack, position);
        }
    }

    @Override
    protected void onAttach(T mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }
}
