/*
 * Checks that ZipUtil.unZip extracts a sound pack's archive into the pack's directory, creating
 * folders both from explicit directory entries and from file paths, and deletes the archive
 * afterwards. A second archive whose folder name is already taken by a plain file must make unZip
 * return false and leave the archive in place.
 */
package com.ixronia.hhe.utils;

import static com.ixronia.hhe.utils.FileHandlerTest.assertExtracted;
import static com.ixronia.hhe.utils.FileHandlerTest.zip;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixronia.hhe.data.model.SoundPack;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Test
    public void unZipMakesThePackFoldersAndFailsWhenOneCannotBeMade() throws Exception {
        SoundPack pack = new SoundPack("dust", "Dust", "", "", "", "", true);
        File dir = FileUtil.getDirectoryBySoundPack(pack);
        assertTrue(dir.mkdirs());
        File archive = new File(dir, "dust.zip");
        // "kit/" is an explicit folder entry, while "more/" exists only inside a file path.
        Files.write(archive.toPath(), zip("sample1.wav", "kit/", "kit/oneshot1.wav", "more/beat1.wav"));
        assertTrue(ZipUtil.unZip(pack));
        assertExtracted(dir, "sample1.wav");
        assertExtracted(dir, "kit/oneshot1.wav");
        assertExtracted(dir, "more/beat1.wav");
        assertFalse(archive.exists());

        assertTrue(new File(dir, "taken").createNewFile()); // a file where the folder must go
        Files.write(archive.toPath(), zip("taken/beat2.wav"));
        assertFalse(ZipUtil.unZip(pack));
        assertTrue(archive.exists());
    }
}
