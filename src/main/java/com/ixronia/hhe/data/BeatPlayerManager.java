/*
 * Contract for one beat at a time: prepare a BeatItem, then play, pause, resume or release. The
 * position stream is paired with the beat id.
 */
package com.ixronia.hhe.data;

import android.util.Pair;

import com.ixronia.hhe.data.model.BeatItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

public interface BeatPlayerManager {
    Single<Integer> getDuration();

    Flowable<Pair<String, Integer>> getPosition();

    Completable resume();

    Completable pause();

    Completable play();

    Completable prepare(BeatItem beatItem);

    void release();
}
