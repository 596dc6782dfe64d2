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

    /** A zip of the named entries, each holding its own name. */
    public static byte[] zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void assertExtracted(File file) throws IOException {
        assertArrayEquals(file.getName().getBytes(), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void unzipExtractsBesideTheArchiveAndRejectsEntriesOutside() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "pack");
        dir.mkdirs();
        File archive = new File(dir, "pack");
        Files.write(archive.toPath(), zip("sample1.wav", "beat1.wav"));
        new FileHandler().unzip(archive).blockingAwait();
        assertExtracted(new File(dir, "sample1.wav"));
        assertExtracted(new File(dir, "beat1.wav"));
        assertFalse(archive.exists());

        Files.write(archive.toPath(), zip("../x"));
        try {
            new FileHandler().unzip(archive).blockingAwait();
            fail();
        } catch (RuntimeException expected) {
        }
        assertFalse(new File(dir.getParentFile(), "x").exists());
    }
}
