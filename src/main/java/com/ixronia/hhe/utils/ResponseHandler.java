/*
 * Saves an HTTP response body to a new file in the app's private files folder and returns that
 * file, named temp_file_ followed by the current time in milliseconds.
 */
package com.ixronia.hhe.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class ResponseHandler {

  private final Context context;

  public ResponseHandler(Context context) {
    this.context = context;
  }

  @NonNull
  public File responseToFile(ResponseBody body) throws IOException {
    if (body == null) {
      throw new NullPointerException("Body is null");
    }
    // Two calls in the same millisecond get the same name, and the second overwrites the first.
    String filename = "temp_file_" + System.currentTimeMillis();
    File file = new File(context.getFilesDir(), filename);


    Log.d("ResponseHandler", "Attempt to save response into " + file.getAbsolutePath());

    try (ResponseBody source = body; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
      sink.writeAll(source.source());
    }

    return file;
  }
}
