/*
 * Checks the state SoundPackRepositoryImpl gives packs in its free and paid lists. Each test
 * creates pack folders under HHE on external storage, and the BillingManager comes from a fresh
 * activity where nothing is bought. List positions and pack names come from the tests' own
 * comments: a downloaded reward pack is OWNED. A downloaded paid pack that was never bought stays
 * UNKNOWN.
 */
package com.ixronia.hhe.data.repo;

import static com.ixronia.hhe.data.model.SoundPackState.FOR_REWARD;
import static com.ixronia.hhe.data.model.SoundPackState.OWNED;
import static com.ixronia.hhe.data.model.SoundPackState.UNKNOWN;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.data.model.SoundPack;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundPackRepositoryImplTest {

    /**
     * Creates the folder a downloaded pack would have; the mkdirs result is ignored, so a folder
     * that already exists is fine.
     */
    private static void downloaded(String path) {
        new File(Environment.getExternalStorageDirectory(), "HHE/" + path).mkdirs();
    }

    private static SoundPackRepositoryImpl repository() {
        return new SoundPackRepositoryImpl(
                new BillingManager(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void freeStates() {
        downloaded("free/alleyezonme");
        downloaded("free/sunday");
        List<SoundPack> packs = repository().getFreeSoundPacks();
        // The free list has 25 packs, so indexes 0, 1, 20 and 21 below all exist.
        assertEquals(25, packs.size());
        assertEquals(FOR_REWARD, packs.get(0).getState()); // Bling
        assertEquals(OWNED, packs.get(1).getState()); // All Eyez On Me, a reward pack, downloaded
        assertEquals(UNKNOWN, packs.get(20).getState()); // Night Drive: goes by its condition
        assertEquals(OWNED, packs.get(21).getState()); // Sunday, downloaded
    }

    @Test
    public void paidStates() {
        downloaded("paid/whodat");
        // School's folder is made under free, not paid, and the paid list still reports School as
        // FOR_REWARD rather than OWNED.
        downloaded("free/school");
        downloaded("paid/goldrush");
        List<SoundPack> packs = repository().getPaidSoundPacks();
        assertEquals(3, packs.size());
        assertEquals(OWNED, packs.get(0).getState()); // Who Dat, a reward pack, downloaded
        assertEquals(FOR_REWARD, packs.get(1).getState()); // School: only the free folder exists
        assertEquals(UNKNOWN, packs.get(2).getState()); // Gold Rush: downloaded but not bought
    }
}
