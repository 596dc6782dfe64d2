/*
 * Extracts a sound pack's <id>.zip into the pack's own folder, the same path FileUtil.isFileSaved
 * writes, and reports the outcome as a boolean rather than throwing. Each entry is checked to stay
 * inside that folder, folders are made as needed, and existing files are replaced. The archive is
 * deleted only after every entry is extracted. On any failure the method returns false and leaves
 * the archive in place.
 */
package com.ixronia.hhe.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ixronia.hhe.data.model.SoundPack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

  private static final String LOG_TAG = "ZipUtil";

  public static boolean unZip(@NonNull SoundPack soundPack) {
    String id = soundPack.getId();
    File dir = FileUtil.getDirectoryBySoundPack(soundPack);
    String filePath = dir.getAbsolutePath() + "/" + id + ".zip";

    InputStream is = null;
    ZipInputStream zin = null;
    OutputStream out = null;
    try {
      is = new FileInputStream(filePath);
      zin = new ZipInputStream(new BufferedInputStream(is));
      ZipEntry ze;

      byte[] buffer = new byte[4096];

      while ((ze = zin.getNextEntry()) != null) {
        String name = ze.getName();
        Log.d(LOG_TAG, "Processing " + name + "..." + dir.getPath());

        File file = new File(dir.getAbsolutePath() + "/" + name);
        // Canonical paths resolve segments such as .., so an entry like ../other/a.mp3 lands
        // outside dir and stops the whole extraction.
        String dirPath = dir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(dirPath + File.separator)) {
          throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        // A folder entry is made as a folder, and the files in it follow as their own entries.
        if (ze.isDirectory()) {
          if (!file.isDirectory() && !file.mkdirs()) {
            throw new IOException("Can not make " + file.getPath());
          }
          continue;
        }
        if (file.exists()) {
          file.delete();
        }
        File parentFile = file.getParentFile();
        if (!parentFile.isDirectory()) {
          boolean success = parentFile.mkdirs();
          // An entry whose parent directory cannot be created ends the extraction with false.
          if (!success) {
            throw new IOException("Can not make " + parentFile.getPath());
          }
        }

        out = new FileOutputStream(file);

        int count;
        // Copies until read returns -1, which ZipInputStream gives at the end of the current
        // entry, not at the end of the archive.
        while ((count = zin.read(buffer)) != -1) {
          out.write(buffer, 0, count);
        }
        // Each entry's stream is closed here, so the later close on out only repeats this one and
        // has no further effect.
        out.close();

        zin.closeEntry();
      }

      File zip = new File(filePath);
      if (zip.exists()) {
        zip.delete();
      }

      zin.close();
      is.close();
      if (out != null) {
        out.close();
      }
    } catch (Exception e) {
      // Release whatever was opened before the failure
      try {
        if (is != null) {
          is.close();
        }
        if (out != null) {
          out.close();
        }
        if (zin != null) {
          zin.close();
        }
      } catch (Exception closeException) {
        // ignored, extraction already failed
      }
      return false;
    }
    return true;
  }
}
