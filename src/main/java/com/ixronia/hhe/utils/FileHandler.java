/*
 * Provides two lazy file jobs as RxJava Completables, so no work runs until a caller subscribes,
 * and any thrown exception reaches the subscriber as an error. moveTo copies one file into another
 * and then removes the source. unzip extracts an archive into the folder that holds it and then
 * removes the archive. Every entry path in unzip passes through resolveEntry, which keeps each
 * extracted file inside that folder.
 */
package com.ixronia.hhe.utils;

import android.util.Log;

import io.reactivex.Completable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHandler {

  public Completable moveTo(File from, File to) {
    return Completable.fromAction(() -> {
      Log.d("FileHandler", "Attempt to move from " + from.getAbsolutePath() + " to " + to.getAbsolutePath());
      try (InputStream in = new FileInputStream(from);
           OutputStream out = new FileOutputStream(to)) {

        byte[] buf = new byte[1024];
        int len;

        // The source is removed only after the whole copy finishes, so a failed read or write
        // throws first and leaves the source in place.
        while ((len = in.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
        from.delete();
      }
    });
  }

  public Completable unzip(File zip) {
    return Completable.fromAction(() -> {
      InputStream fileStream = new FileInputStream(zip);
      ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fileStream));

      try {
        File destination = zip.getParentFile();
        ZipEntry ze;
        int count;
        byte[] buffer = new byte[1024];
        while ((ze = zipStream.getNextEntry()) != null) {
          String filename = ze.getName();
          Log.d("FileHandler", "Unzipping to " + filename);

          File file = resolveEntry(destination, filename);
          // A folder entry is made as a folder. A file gets its folders made first.
          if (ze.isDirectory()) {
            file.mkdirs();
            continue;
          }
          file.getParentFile().mkdirs();
          try (FileOutputStream fout = new FileOutputStream(file)) {
            while ((count = zipStream.read(buffer)) > 0) {
              fout.write(buffer, 0, count);
            }
          }
          zipStream.closeEntry();
        }
      } finally {
        // Runs on success and on failure, so the archive is deleted even when extraction stops
        // partway.
        fileStream.close();
        zipStream.close();

        zip.delete();
      }
    });
  }

  /**
   * Compares canonical paths, so an entry such as ../x is rejected. The added separator stops a
   * sibling such as /data/xy from passing as inside /data/x. A null base falls back to the working
   * directory.
   */
  private static File resolveEntry(File base, String name) throws IOException {
    File file = new File(base, name);
    String basePath = (base != null ? base : new File("")).getCanonicalPath();
    String filePath = file.getCanonicalPath();
    if (!filePath.startsWith(basePath + File.separator)) {
      throw new IOException("Zip entry is outside of the target directory: " + name);
    }
    return file;
  }
}
