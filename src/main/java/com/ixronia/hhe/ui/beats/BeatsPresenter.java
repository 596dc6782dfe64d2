/*
 * Drives one beat list: loads the beats for its mode when a view attaches, toggles playback of a
 * single current beat, and decides between purchase, download and share for tapped beats. Playback
 * runs as a chain of main-thread steps: prepare marks the beat as buffering, the duration is read
 * and stored on the beat, then play clears buffering. currentBeat is the beat tied to the player;
 * stopBeat resets it and clears compositeDisposable, which cancels any unfinished step. Downloads
 * use their own CompositeDisposable, so stopping playback leaves them running and only onDetach
 * cancels them.
 */
package com.ixronia.hhe.ui.beats;

import android.util.Log;

import com.ixronia.hhe.data.BeatPlayerManager;
import com.ixronia.hhe.data.BeatsRepository;
import com.ixronia.hhe.data.model.BeatItem;
import com.ixronia.hhe.ui.base.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class BeatsPresenter extends BasePresenter<BeatsMvpView> {

    private final int mode;
    private final BeatsRepository beatsRepository;
    private final BeatPlayerManager beatPlayerManager;
    private final BeatsDownloadService beatsDownloadService;

    /**
     * The beat the player holds, or null when nothing is prepared. It is set in doOnSubscribe, so
     * it changes only once a player call is actually subscribed.
     */
    private BeatItem currentBeat = null;

    /**
     * Kept apart from compositeDisposable so that clearing it in stopBeat does not cancel
     * downloads in progress.
     */
    private final CompositeDisposable downloadingDisposables = new CompositeDisposable();

    BeatsPresenter(BeatsRepository beatsRepository, BeatPlayerManager beatPlayerManager, BeatsDownloadService beatsDownloadService, int mode) {
        this.beatsRepository = beatsRepository;
        this.beatPlayerManager = beatPlayerManager;
        this.beatsDownloadService = beatsDownloadService;
        this.mode = mode;
    }

    /**
     * The loading indicator is shown on subscribe and hidden in doFinally, which runs after
     * success, error or disposal.
     */
    private void getBeatsByMode() {
        compositeDisposable.add(
                getBeatsOnce().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading())
                        .doFinally(this::hideLoading)
                        .subscribe(this::handleBeats, this::handleError)
        );
    }

    /**
     * Mode 0 maps to getOldBeats and 1 to getNewBeats; any other value, including the fragment's
     * default of -1, throws when the list is requested.
     */
    private Single<List<BeatItem>> getBeatsOnce() {
        switch (mode) {
            case 0:
                return beatsRepository.getOldBeats();
            case 1:
                return beatsRepository.getNewBeats();

        }

        throw new IllegalStateException("There is no such mode: " + mode);
    }

    /**
     * Flips the beat's playing flag first and then acts on the new value: true starts or resumes
     * playback, false pauses the beat unless it is still buffering. For example, a beat whose
     * isPlaying is false becomes true and goes to handlePlayingBeat.
     */
    void handleBeat(BeatItem beatItem) {
        boolean isPlaying = !beatItem.isPlaying();
        beatItem.setPlaying(isPlaying);

        if (isPlaying) {
            handlePlayingBeat(beatItem);
        } else if (beatItem.isBuffering()) {
            // Still preparing: stopping cancels the prepare chain, so it does not start playing.
            stopBeat();
        } else {
            pausePlayer(beatItem);
        }
    }

    /**
     * The flags are reset and the row refreshed before currentBeat is cleared, because
     * updateViewItem sends currentBeat to the view. Clearing compositeDisposable then cancels any
     * pending prepare, duration or play step before the player is released.
     */
    void stopBeat() {
        if (currentBeat == null) {
            return;
        }

        currentBeat.setPlaying(false);
        currentBeat.setBuffering(false);
        updateViewItem();
        currentBeat = null;

        compositeDisposable.clear();
        stopPlayer();
    }

    @Override
    protected void onAttach(BeatsMvpView mvpView) {
        super.onAttach(mvpView);

        getBeatsByMode();
    }

    /**
     * Besides the base detach, cancels downloads and releases the player.
     */
    @Override
    protected void onDetach() {
        super.onDetach();
        downloadingDisposables.clear();
        stopPlayer();
    }

    private void handleBeats(List<BeatItem> beats) {
        if (isViewAttached()) {
            getMvpView().setBeats(beats);
        }
    }

    /**
     * A different beat first stops the current one, which sets currentBeat to null, so the second
     * check sends the new beat to preparePlayer; only the same beat, paused earlier, is resumed.
     * For example, pausing A and pressing A again resumes it, while pressing B prepares B from
     * scratch.
     */
    private void handlePlayingBeat(BeatItem beatItem) {
        if (currentBeat != beatItem) {
            stopBeat();
        }

        if (currentBeat == beatItem) {
            resumePlayer(beatItem);
        } else {
            preparePlayer(beatItem);
        }
    }

    /**
     * Unowned beats go to purchase; owned beats with a file get the share prompt, and owned beats
     * without one get the download prompt.
     */
    void onBeatPressed(BeatItem beatItem) {
        if (!beatItem.isOwned()) {
            purchase(beatItem);
        } else {
            if (beatItem.getFile() != null) {
                showShareDialog(beatItem);
            } else {
                showDownloadDialog(beatItem);
            }
        }
    }

    private void handleError(Throwable throwable) {
        Log.w("something went wrong", throwable);

        if (isViewAttached()) {
            getMvpView().showError();
        }
    }

    private void showLoading() {
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getMvpView().hideLoading();
        }
    }

    private void setBuffering() {
        if (currentBeat == null) {
            return;
        }
        currentBeat.setBuffering(true);
        updateViewItem();
    }

    private void unsetBuffering() {
        if (currentBeat == null) {
            return;
        }
        currentBeat.setBuffering(false);
        updateViewItem();
    }

    /**
     * currentBeat is set on subscribe, before setBuffering, because setBuffering only changes
     * currentBeat. Completion continues with setDuration.
     */
    private void preparePlayer(BeatItem beatItem) {
        compositeDisposable.add(
                beatPlayerManager.prepare(beatItem).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            currentBeat = beatItem;
                            setBuffering();
                        }).subscribe(this::setDuration, this::handleError)
        );
    }

    /**
     * Completion refreshes the row using the playing flag that handleBeat already set.
     */
    private void resumePlayer(BeatItem beatItem) {
        compositeDisposable.add(
                beatPlayerManager.resume().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> currentBeat = beatItem)
                        .subscribe(this::updateViewItem, this::handleError)
        );
    }

    /**
     * Like resumePlayer, but pauses; the flag was already cleared by handleBeat.
     */
    private void pausePlayer(BeatItem beatItem) {
        compositeDisposable.add(
                beatPlayerManager.pause().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> currentBeat = beatItem)
                        .subscribe(this::updateViewItem, this::handleError)
        );
    }

    private void setDuration() {
        compositeDisposable.add(beatPlayerManager.getDuration().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleDuration, this::handleError)
        );
    }

    /**
     * Stores the duration on the current beat if one is still set, and starts playback either way.
     */
    private void handleDuration(int millis) {
        if (currentBeat != null) {
            currentBeat.setRealDuration(millis);
            updateViewItem();
        }
        startPlayer();
    }

    /**
     * Buffering is cleared as soon as play is subscribed, not when it completes.
     */
    private void startPlayer() {
        compositeDisposable.add(
                beatPlayerManager.play().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> unsetBuffering())
                        .subscribe(this::updateViewItem, this::handleError)
        );
    }

    private void stopPlayer() {
        beatPlayerManager.release();
    }

    private void setDownloading(BeatItem beatItem) {
        beatItem.setDownloading(true);
        updateViewItem(beatItem);
    }

    private void setOwned(BeatItem beatItem) {
        beatItem.setOwned(true);
        updateViewItem(beatItem);
    }

    /**
     * Marks the beat as downloading and owned as soon as the download is subscribed, so its row
     * updates at once. Success stores the repository's file on the beat and opens the share
     * prompt; failure clears only the downloading flag and leaves owned set.
     */
    void download(BeatItem beatItem) {
        downloadingDisposables.add(
                beatsDownloadService.download(beatItem)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            setDownloading(beatItem);
                            setOwned(beatItem);
                        }).subscribe(
                                () -> handleDownloadingSuccess(beatItem),
                                throwable -> handleDownloadingError(beatItem, throwable)
                        )
        );
    }

    private void handleDownloadingError(BeatItem beatItem, Throwable throwable) {
        unsetDownloading(beatItem);
        handleError(throwable);
    }

    private void handleDownloadingSuccess(BeatItem beatItem) {
        File file = beatsRepository.getFileFrom(beatItem);
        beatItem.setFile(file);
        unsetDownloading(beatItem);
        showShareDialog(beatItem);
    }

    private void unsetDownloading(BeatItem beatItem) {
        beatItem.setDownloading(false);
        updateViewItem(beatItem);
    }

    private void purchase(BeatItem beatItem) {
        if (isViewAttached()) {
            getMvpView().purchase(beatItem.getId());
        }
    }

    private void showDownloadDialog(BeatItem beatItem) {
        if (isViewAttached()) {
            getMvpView().showDownloadDialog(beatItem);
        }
    }

    private void showShareDialog(BeatItem beatItem) {
        if (isViewAttached()) {
            getMvpView().showShareDialog(beatItem);
        }
    }

    /**
     * Refreshes the row of currentBeat; the overload below refreshes a given beat and is used by
     * the download and ownership steps, which do not involve the player.
     */
    private void updateViewItem() {
        if (isViewAttached()) {
            getMvpView().setBeat(currentBeat);
        }
    }

    private void updateViewItem(BeatItem beatItem) {
        if (isViewAttached()) {
            getMvpView().setBeat(beatItem);
        }
    }

}
