/*
 * Loads and plays a drum kit's nine samples, up to three one-shot sounds and up to three looping
 * beats, all through one lazily created SoundPool plus LoopMediaPlayer instances for beats. The
 * pool is built on the first load or play call with a size of 1 for LOOP mode or 12 for ONE_SHOT
 * mode, and this object is registered as its load listener. Sample and one-shot slots store the
 * sound IDs returned by the pool, and playback looks them up by slot index. When the sound in
 * sample slot 8 finishes loading, the optional listener is told the kit is ready. release tears
 * down the pool, all players and any pending kit load.
 */
package com.ixronia.hhe.data.manager;

import android.media.SoundPool;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronia.hhe.HHEApp;
import com.ixronia.hhe.component.HHESoundPool;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.component.LoopMediaPlayer;
import com.ixronia.hhe.data.MediaManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class MediaManagerImpl implements MediaManager, SoundPool.OnLoadCompleteListener {

    private final Mode mode;

    @Nullable
    private OnLoadCompleteListener listener;

    /**
     * Holds the stream of the last sample played, or -1 when none has been played yet; playSample
     * stops it before starting another, so only one sample sounds at a time.
     */
    private int currentStreamId = -1;
    /**
     * Resource ID of the beat last started by playBeat; it is 0 before any beat starts.
     */
    private int currentBeat;

    private SoundPool soundPool;
    private LoopMediaPlayer player;

    private Disposable loadingDisposable;

    /**
     * Sound IDs for sample slots 0 to 8, written by loadSample and by the kit load; onLoadComplete
     * watches slot 8.
     */
    private final int[] samplePoolIds = new int[9];
    private final int[] oneShotPoolIds = new int[3];

    /**
     * Maps a one-shot sound ID to its current stream ID, where -1 means loaded but not playing.
     */
    private final SparseIntArray oneShotCache = new SparseIntArray();

    /**
     * Maps a sample sound ID to the stream it last played on; a TreeMap keeps the entries ordered
     * by sound ID.
     */
    private final Map<Integer, Integer> sampleCache = new TreeMap<>();

    /**
     * One player per beat index 0 to 2, each fed from a beat file in the external cache directory.
     */
    private final LoopMediaPlayer[] beatPlayers = new LoopMediaPlayer[3];

    private final HHEApp app = HHEApp.getInstance();

    public MediaManagerImpl(Mode mode, @Nullable OnLoadCompleteListener listener) {
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Position i of the returned array becomes sample slot i, so the order here fixes which kit
     * sample each slot plays.
     */
    private int[] getSampleIds(@NonNull KitConfig kitConfig) {
        return new int[] {
                kitConfig.sample1, kitConfig.sample2, kitConfig.sample3,
                kitConfig.sample4, kitConfig.sample5, kitConfig.sample6,
                kitConfig.sample7, kitConfig.sample8, kitConfig.sample9 };
    }

    /**
     * The exception is reached for any Mode value other than LOOP and ONE_SHOT.
     */
    private SoundPool getSoundPool() {
        switch (mode) {
            case LOOP:
                return new HHESoundPool(1).getSoundPool();
            case ONE_SHOT:
                return new HHESoundPool(12).getSoundPool();
        }
        throw new IllegalArgumentException("Unknown mode");
    }

    private int getSoundPoolIdByIndex(int sampleIndex) throws IndexOutOfBoundsException {
        return samplePoolIds[sampleIndex];
    }

    /**
     * The pool is read only when the callable runs, so startSoundPool must come first; each
     * resource is loaded at priority 1 into the matching slot.
     */
    private Callable<Boolean> load(int[] sampleIds) {
        return () -> {
            for (int i = 0; i < sampleIds.length; i++) {
                samplePoolIds[i] = soundPool.load(app, sampleIds[i], 1);
            }
            return true;
        };
    }

    /**
     * Any error thrown while loading turns into a false result instead of an error signal; the
     * disposable is kept so release can cancel a pending load.
     */
    private void loadToSoundPool(KitConfig kitConfig) {
        loadingDisposable = Single.fromCallable(load(getSampleIds(kitConfig)))
                .onErrorReturn(throwable -> false)
                .observeOn(Schedulers.io())
                .subscribe();
    }

    private void releaseDisposable() {
        if (loadingDisposable == null || loadingDisposable.isDisposed()) return;

        loadingDisposable.dispose();
    }

    private void releasePlayer() {
        if (player == null) return;

        player.release();
        player = null;
    }

    private void releasePlayer(int beatIndex) {
        if (beatPlayers[beatIndex] == null) return;

        beatPlayers[beatIndex].release();
        beatPlayers[beatIndex] = null;
    }

    private void releasePlayers() {
        for (LoopMediaPlayer beatPlayer : beatPlayers) {
            if (beatPlayer == null) continue;
            beatPlayer.release();
        }
    }

    /**
     * The listener is detached before release so no load callback reaches this object afterwards;
     * clearing the field lets startSoundPool build a fresh pool on the next load or play.
     */
    private void releaseSoundPool() {
        if (soundPool == null) return;

        soundPool.setOnLoadCompleteListener(null);
        soundPool.release();
        soundPool = null;
    }

    private void startPlayer(int beatResId) {
        // The beat is remembered so that a later stop request for a different beat leaves this
        // player running.
        currentBeat = beatResId;
        player = app.getPlayer(beatResId);
    }

    /**
     * Does nothing when a pool already exists, so every load and play path can call it freely.
     */
    private void startSoundPool() {
        if (soundPool != null) return;

        soundPool = getSoundPool();
        soundPool.setOnLoadCompleteListener(this);
    }

    /**
     * If the sound already has a stream, that stream is stopped and dropped from the cache;
     * otherwise, once at least two entries exist, the lowest stream ID is stopped. Example: with
     * the cache {3→5, 7→2} and soundId 4, sorting by value puts 7→2 first, so stream 2 stops and
     * key 7 is removed.
     */
    private void stopSampleIfNeeded(int soundId) {
        Integer streamId = sampleCache.get(soundId);
        if (streamId == null) {
            if (sampleCache.size() < 2) return;

            List<Map.Entry<Integer, Integer>> ids = new ArrayList<>(sampleCache.entrySet());
            Collections.sort(ids, (entry1, entry2) -> entry1.getValue().compareTo(entry2.getValue()));
            Map.Entry<Integer, Integer> lastEntry = ids.get(0);
            soundPool.stop(lastEntry.getValue());
            sampleCache.remove(lastEntry.getKey());

            return;
        }

        soundPool.stop(streamId);
        sampleCache.remove(soundId);
    }

    @Override
    public void loadOneShot(int oneShotIndex, File oneShotFile) {
        // A missing file is ignored and the slot keeps its previous sound ID.
        if (!oneShotFile.exists()) return;

        startSoundPool();
        oneShotPoolIds[oneShotIndex] = soundPool.load(oneShotFile.getAbsolutePath(), 1);
        // The new sound starts with no playing stream, so the first playOneShot has nothing to
        // stop.
        oneShotCache.put(oneShotPoolIds[oneShotIndex], -1);
    }

    @Override
    public void loadSample(int sampleIndex, File sampleFile) {
        if (!sampleFile.exists()) return;

        startSoundPool();
        samplePoolIds[sampleIndex] = soundPool.load(sampleFile.getAbsolutePath(), 1);
    }

    @Override
    public void loadSamples(@NonNull KitConfig kitConfig) {
        startSoundPool();
        loadToSoundPool(kitConfig);
    }

    @Override // SoundPool.OnLoadCompleteListener
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (samplePoolIds.length != 9) return;
        if (listener == null) return;

        if (sampleId == samplePoolIds[8]) listener.onLoadComplete();
    }

    @Override
    public void playBeat(int beatResId, boolean isPlaying) {
        if (isPlaying) {
            releasePlayer();
            startPlayer(beatResId);
            return;
        }

        if (currentBeat != beatResId) return;

        releasePlayer();
    }

    @Override
    public void playBeats(int beatIndex, boolean isPlaying) {
        if (isPlaying) {
            // For beatIndex 2 the path is the external cache directory plus "/beat2"; when that
            // file is absent a start request keeps any player already in that slot.
            File beatFile = new File(app.getExternalCacheDir() + "/beat" + beatIndex);
            if (!beatFile.exists()) return;

            releasePlayer(beatIndex);
            beatPlayers[beatIndex] = app.getPlayer(beatFile.getAbsolutePath());
            return;
        }

        releasePlayer(beatIndex);
    }

    @Override
    public void playOneShot(int oneShotIndex) {
        startSoundPool();
        int soundId = oneShotPoolIds[oneShotIndex];
        int streamId = oneShotCache.get(soundId, -1);
        if (streamId != -1) {
            soundPool.stop(streamId);
            oneShotCache.delete(soundId);
        }

        // Plays at full volume on both channels, priority 1, with no loop and normal rate, then
        // records the new stream ID.
        streamId = soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
        oneShotCache.put(soundId, streamId);
    }

    @Override
    public void playSample(int sampleIndex) {
        startSoundPool();
        int soundId = getSoundPoolIdByIndex(sampleIndex);
        if (currentStreamId != -1) soundPool.stop(currentStreamId);

        // SoundPool.play returns 0 when it fails, and that value is stored as it is.
        currentStreamId = soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        sampleCache.put(soundId, currentStreamId);
    }

    @Override
    public void release() {
        releaseSoundPool();
        releasePlayer();
        releasePlayers();
        releaseDisposable();
    }

    @Override
    public void unloadSamples() {
        // Drops the whole pool, so one-shots are unloaded too; the next load or play call creates
        // a new pool.
        releaseSoundPool();
    }

    /**
     * Callback used by onLoadComplete when the sound in the last sample slot has loaded.
     */
    public interface OnLoadCompleteListener {

        void onLoadComplete();
    }
}
