/*
 * Checks how BeatsRepositoryImpl.getFileFrom finds a beat's audio in HHE/beats on external
 * storage. It returns null while the folder is missing or empty, or holds only other beats' files.
 * Once a file named after the beat id plus .mp3 exists, it returns that file, whatever its letter
 * case.
 */
package com.ixronia.hhe.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ixronia.hhe.data.model.BeatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BeatsRepositoryImplTest {

    @Test
    public void getFileFromFindsTheFileNamedAfterTheBeat() throws Exception {
        BeatsRepositoryImpl repository = new BeatsRepositoryImpl(RuntimeEnvironment.getApplication(), null);
        BeatItem beat = new BeatItem("oldBeatAlpha", "Alpha", "", "", "01:30", "", "");
        File beats = new File(Environment.getExternalStorageDirectory(), "HHE/beats");

        assertNull(repository.getFileFrom(beat));
        assertTrue(beats.mkdirs());
        assertNull(repository.getFileFrom(beat));
        assertTrue(new File(beats, "oldbeatbravo.mp3").createNewFile());
        assertNull(repository.getFileFrom(beat));
        // A name that only begins with the id must not count as a match.
        assertTrue(new File(beats, "oldbeatalpha2.mp3").createNewFile()); // another beat's file
        assertNull(repository.getFileFrom(beat));
        // An all upper-case name still matches the mixed-case id oldBeatAlpha, so the comparison
        // ignores case.
        File file = new File(beats, "OLDBEATALPHA.mp3");
        assertTrue(file.createNewFile());
        assertEquals(file, repository.getFileFrom(beat));
    }
}
