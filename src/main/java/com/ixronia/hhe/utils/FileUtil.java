/*
 * Gathers file helpers for sound packs kept on external storage under HHE/free/<id> or
 * HHE/paid/<id>. isFileSaved writes a downloaded body to <id>.zip in that folder, which is the
 * same path ZipUtil.unZip reads. createFileFromInputStream copies any stream to a given path.
 */
package com.ixronia.hhe.utils;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronia.hhe.data.model.SoundPack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class FileUtil {

  /**
   * Returns null on any exception, which is logged, and then deletes the partial file. Both
   * streams are closed either way.
   */
  @Nullable
  public static File createFileFromInputStream(InputStream inputStream, String filePath) {
    File f = new File(filePath);
    f.setWritable(true, false);
    try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(f)) {
      byte buffer[] = new byte[1024];
      int length = 0;
      while ((length = in.read(buffer)) > 0) {
        outputStream.write(buffer, 0, length);
      }
      return f;
    } catch (Exception e) {
      Log.w("FileUtil", "Can not copy into " + filePath, e);
      f.delete();
    }
    return null;
  }

  /**
   * The pack's free flag alone picks the middle folder, and its id names the last one.
   */
  public static File getDirectoryBySoundPack(@NonNull SoundPack soundPack) {
    String prefix = soundPack.isFree() ? "free" : "paid";
    String id = soundPack.getId();

    return new File(Environment.getExternalStorageDirectory(), "HHE/" + prefix + "/" + id);
  }

  /**
   * Returns false only when body is null. Write failures throw instead, and any earlier zip of the
   * same pack is removed before writing.
   */
  public static boolean isFileSaved(ResponseBody body, SoundPack soundPack) throws Exception {
    if (body != null) {
      String id = soundPack.getId();
      File dir = FileUtil.getDirectoryBySoundPack(soundPack);

      String filePath = dir.getAbsolutePath() + "/" + id + ".zip";

      if (!dir.exists()) {
        dir.mkdirs();
      }

      File file = new File(filePath);
      if (file.exists()) {
        file.delete();
      }
      File parentFile = file.getParentFile();

      if (parentFile.isDirectory() || parentFile.mkdirs()) {
        // The body is closed here, so the caller must not read it again after this call.
        try (ResponseBody source = body; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
          sink.writeAll(source.source());
        }

        return true;
      }
    }

    return false;
  }
}
