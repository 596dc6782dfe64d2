/*
 * Tests FileHandler.unzip, which extracts an archive into the folder that holds it, keeps
 * subfolders, and deletes the archive. An entry whose path leads outside that folder makes the
 * Completable fail, and nothing is written there. The zip helper is public and static so
 * SoundPacksActivityTest can serve the same kind of archive.
 */
package com.ixronia.hhe.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHandlerTest {

    /** A zip of the named entries, each file holding its own name. */
    public static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Entries ending in "/" are folders and carry no data.
                if (!name.endsWith("/")) out.write(name.getBytes());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static void assertExtracted(File dir, String name) throws IOException {
        // Holds because the zip helper writes each entry's own name as its content.
        assertArrayEquals(name.getBytes(), Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void unzipExtractsBesideTheArchiveAndRejectsEntriesOutside() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "pack");
        dir.mkdirs();
        // The archive sits inside the folder it unpacks into, with no extension, as downloaded
        // pack archives are stored.
        File archive = new File(dir, "pack");
        Files.write(archive.toPath(), zip("sample1.wav", "beat1.wav", "kit/", "kit/oneshot1.wav", "more/beat2.wav"));
        // blockingAwait waits for the extraction and rethrows any error as an unchecked exception.
        new FileHandler().unzip(archive).blockingAwait();
        assertExtracted(dir, "sample1.wav");
        assertExtracted(dir, "beat1.wav");
        assertExtracted(dir, "kit/oneshot1.wav");
        assertExtracted(dir, "more/beat2.wav");
        assertFalse(archive.exists());

        // "../x" resolves to the parent of the pack folder, outside the extraction folder.
        Files.write(archive.toPath(), zip("../x"));
        try {
            new FileHandler().unzip(archive).blockingAwait();
            fail();
        } catch (RuntimeException expected) {
        }
        // The rejected entry left no file in the parent folder.
        assertFalse(new File(dir.getParentFile(), "x").exists());
    }
}
