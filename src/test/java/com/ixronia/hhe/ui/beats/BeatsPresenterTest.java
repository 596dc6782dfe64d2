/*
 * Tests BeatsPresenter by letting the test class itself act as its BeatPlayerManager. Each player
 * method returns a Completable that appends its name to a shared log only when subscribed, so the
 * assertions compare the exact calls and their order. The io and main-thread schedulers are
 * swapped for trampoline, so work the presenter schedules has run before handleBeat returns. The
 * preparing field lets a test hold prepare open to keep a beat buffering.
 */
package com.ixronia.hhe.ui.beats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.ixronia.hhe.data.BeatPlayerManager;
import com.ixronia.hhe.data.model.BeatItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The presenter drives this test's player, which records each call.
 */
@RunWith(RobolectricTestRunner.class)
public class BeatsPresenterTest implements BeatPlayerManager {

    private final StringBuilder calls = new StringBuilder();
    /**
     * Only the player argument is supplied. The presenter is built per test instance, with this
     * test as its player.
     */
    private final BeatsPresenter presenter = new BeatsPresenter(null, this, null, 0);
    /**
     * Chained after the prepare log entry. Because it starts completed, prepare finishes at once
     * unless a test swaps in a subject.
     */
    private Completable preparing = Completable.complete();

    @Before
    public void setUp() {
        // Trampoline runs scheduled work on the calling thread, so the log is complete when the
        // presenter call returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Resets the scheduler handlers so they do not leak into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void newBeatStopsTheOldOneAndSameBeatPausesAndResumes() {
        BeatItem alpha = new BeatItem("alpha", "Alpha", "", "", "01:30", "", "");
        BeatItem bravo = new BeatItem("bravo", "Bravo", "", "", "02:05", "", "");

        // Stopping with nothing loaded makes no player calls.
        presenter.stopBeat();
        assertEquals("", calls());
        presenter.handleBeat(alpha);
        // A first tap prepares the beat, then reads the duration, then plays, strictly in that
        // order.
        assertEquals("prepare alpha, duration, play, ", calls());
        assertTrue(alpha.isPlaying());
        assertFalse(alpha.isBuffering());
        // The real duration is the 95500 that getDuration emits, not the "01:30" text given to the
        // item.
        assertEquals(95500, alpha.getRealDuration());
        presenter.handleBeat(alpha);
        assertEquals("pause, ", calls());
        assertFalse(alpha.isPlaying());
        presenter.handleBeat(alpha);
        assertEquals("resume, ", calls());
        presenter.handleBeat(bravo);
        // Tapping a different beat releases the current one before preparing the new one.
        assertEquals("release, prepare bravo, duration, play, ", calls());
        assertFalse(alpha.isPlaying());
        assertTrue(bravo.isPlaying());
    }

    @Test
    public void tapWhileBufferingStopsTheBeatBeforeItPlays() {
        BeatItem alpha = new BeatItem("alpha", "Alpha", "", "", "01:30", "", "");
        CompletableSubject prepared = CompletableSubject.create();
        // Prepare now waits on this subject, so the beat stays buffering until the test completes
        // it.
        preparing = prepared;

        presenter.handleBeat(alpha);
        assertTrue(alpha.isBuffering());
        presenter.handleBeat(alpha);
        prepared.onComplete();
        // Once prepare completes after the second tap, the presenter releases instead of asking
        // for duration or playing.
        assertEquals("prepare alpha, release, ", calls());
        assertFalse(alpha.isPlaying());
        assertFalse(alpha.isBuffering());
    }

    /**
     * Returns the log and clears it, so each assertion sees only the calls made since the previous
     * check.
     */
    private String calls() {
        String text = calls.toString();
        calls.setLength(0);
        return text;
    }

    private Completable call(String name) {
        // fromAction defers the append until subscription, so a call is logged only if the
        // presenter subscribes to it.
        return Completable.fromAction(() -> calls.append(name).append(", "));
    }

    @Override
    public Single<Integer> getDuration() {
        return call("duration").toSingleDefault(95500);
    }

    @Override
    public Flowable<Pair<String, Integer>> getPosition() {
        // Never emits, so no position updates touch the items during a test.
        return Flowable.never();
    }

    @Override
    public Completable resume() {
        return call("resume");
    }

    @Override
    public Completable pause() {
        return call("pause");
    }

    @Override
    public Completable play() {
        return call("play");
    }

    @Override
    public Completable prepare(BeatItem beatItem) {
        return call("prepare " + beatItem.getId()).andThen(preparing);
    }

    @Override
    public void release() {
        // Release is void, so it logs immediately rather than on subscription.
        calls.append("release, ");
    }
}
