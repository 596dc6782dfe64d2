/*
 * Holds at most one MediaPlayer for the current beat and exposes its controls as Completables that
 * run only when subscribed. play, pause and resume do nothing until prepare has created a player.
 * pause stores the position so resume can seek back to it. release clears the player, the stored
 * position and the beat id.
 */
package com.ixronia.hhe.data.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronia.hhe.data.BeatPlayerManager;
import com.ixronia.hhe.data.model.BeatItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BeatPlayerManagerImpl implements BeatPlayerManager {

    @Nullable
    private MediaPlayer mediaPlayer;
    @NonNull
    private final Context context;
    private int pausedPosition = 0;
    private String currentBeat;

    public BeatPlayerManagerImpl(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Returns -1 when there is no player or the player throws, so the polling stream never errors.
     */
    private int getCurrentPosition() {
        int position = -1;
        try {
            if (mediaPlayer != null) {
                position = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception ignore) {
        }
        return position;
    }

    @Override
    public Single<Integer> getDuration() {
        return Single.fromCallable(() -> mediaPlayer != null ? mediaPlayer.getDuration() : -1);
    }

    /**
     * Emits every 100 ms on the io scheduler until unsubscribed, pairing the beat id with the
     * position. Before prepare or after release a consumer sees (null, -1).
     */
    @Override
    public Flowable<Pair<String, Integer>> getPosition() {
        return Flowable.interval(100, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(aLong -> new Pair<>(currentBeat, getCurrentPosition()));
    }

    @Override
    public Completable pause() {
        return Completable.fromAction(() -> {
            if (mediaPlayer != null) {
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        });
    }

    @Override
    public Completable play() {
        return Completable.fromAction(() -> {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
        );
    }

    @Override
    public Completable prepare(BeatItem beatItem) {
        return Completable.fromAction(() -> {
            String uri;
            if (beatItem.isOwned() && beatItem.getFile() != null) {
                uri = beatItem.getFile().getPath();
            } else {
                uri = beatItem.getSampleUrl();
            }
            currentBeat = beatItem.getId();
            mediaPlayer = MediaPlayer.create(context, Uri.parse(uri));
        });
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            pausedPosition = 0;
            currentBeat = null;
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public Completable resume() {
        return Completable.fromAction(() -> {
            if (mediaPlayer != null) {
                // Zero means nothing was paused since creation or the last release, so the seek is
                // skipped.
                if (pausedPosition != 0) {
                    mediaPlayer.seekTo(pausedPosition);
                }
                mediaPlayer.start();
            }
        });
    }

}
