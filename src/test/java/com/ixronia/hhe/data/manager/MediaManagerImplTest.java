/*
 * Runs MediaManagerImpl in one-shot mode against Pool, a Robolectric shadow of SoundPool that
 * numbers streams and records stops. It checks that replaying a sample stops only that sample's
 * previous stream and leaves other samples playing. MainActivityTest also installs Pool and reads
 * Pool.last to reach the pool the activity created most recently.
 */
package com.ixronia.hhe.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import com.ixronia.hhe.data.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaManagerImplTest.Pool.class)
public class MediaManagerImplTest {

    /**
     * Test shadow of the sound pool: numbers the streams it plays from 1, records the streams
     * stopped and whether it was released, and remembers the last pool made.
     */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * Each constructor overwrites this, so it points at the newest pool; read it only after
         * the code under test has made the pool you want.
         */
        public static Pool last;
        public final List<Integer> stopped = new ArrayList<>();
        public boolean released;
        /**
         * Count of plays; _play pre-increments it, so the first stream id is 1 and ids are never
         * reused within one pool.
         */
        private int streams;

        public Pool() {
            last = this;
        }

        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate,
                int playerId) {
            // Calling the parent keeps its playback record, which getPathPlaybacks and
            // wasResourcePlayed read; only the returned stream id is replaced.
            super._play(soundId, left, right, priority, loop, rate, playerId);
            return ++streams;
        }

        @Implementation
        protected void stop(int streamId) {
            // Records the id without stopping anything, so tests can compare the exact order of
            // stopped streams.
            stopped.add(streamId);
        }

        @Implementation
        protected void release() {
            released = true;
        }
    }

    @Test
    public void oneShotRestartsOnlyItsOwnStream() throws Exception {
        MediaManagerImpl manager = new MediaManagerImpl(MediaManager.Mode.ONE_SHOT, null);
        File[] shots = new File[2];
        for (int i = 0; i < 2; i++) {
            shots[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + i);
            // The files stay empty; they only need to exist so loadOneShot has a real path to
            // load.
            assertTrue(shots[i].createNewFile());
            manager.loadOneShot(i, shots[i]);
        }
        manager.playOneShot(0); // stream 1
        manager.playOneShot(1); // stream 2
        assertTrue(Pool.last.stopped.isEmpty());
        // Sample 0's last stream was 1, so only 1 is stopped before stream 3 starts; sample 1's
        // stream 2 is left alone.
        manager.playOneShot(0); // stops 1, plays stream 3
        // This also plays stream 4, giving sample 0 three playbacks and sample 1 one, while only 1
        // and 3 were stopped.
        manager.playOneShot(0); // stops 3
        assertEquals(Arrays.asList(1, 3), Pool.last.stopped);
        assertEquals(3, Pool.last.getPathPlaybacks(shots[0].getAbsolutePath()).size());
        assertEquals(1, Pool.last.getPathPlaybacks(shots[1].getAbsolutePath()).size());
    }
}
