/*
 * Scans a sound pack's directory for sample, beat and one-shot files and wraps each match as an
 * HHEFile tagged with a type and a zero-based index. processFile copies such a file's content into
 * the external cache directory under the name type plus index. getCachedFile and isFileExists
 * build that same path, so all three must keep the same naming. Copying runs on the io scheduler
 * and delivers the File on the main thread.
 */
package com.ixronia.hhe.data.manager;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ixronia.hhe.HHEApp;
import com.ixronia.hhe.data.FileManager;
import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.utils.FileUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManagerImpl implements FileManager {

    private static final String LOG_TAG = "FileManager";

    /**
     * Application singleton that supplies the content resolver and the external cache directory.
     */
    private final HHEApp app = HHEApp.getInstance();

    @WorkerThread
    private File copyFile(@NonNull Uri uri, int index, String type) throws Exception {
        return FileUtil.createFileFromInputStream(
                app.getContentResolver().openInputStream(uri),
                app.getExternalCacheDir() + "/" + type + index
        );
    }

    /**
     * The map yields a new File for the same absolute path. subscribeOn io keeps the copy off the
     * main thread, and observeOn delivers the result on the main thread.
     */
    private Single<File> copyFileObservable(@NonNull Uri uri, int index, String type) {
        return Single.fromCallable(() -> copyFile(uri, index, type))
                .map(file -> new File(file.getAbsolutePath()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public File getCachedFile(String type, int index) {
        return new File(app.getExternalCacheDir() + "/" + type + index);
    }

    @Override
    @NonNull
    public List<HHEFile> getOwnedBeats(SoundPack soundPack) {
        List<HHEFile> beats = new ArrayList<>(3);

        File dir = FileUtil.getDirectoryBySoundPack(soundPack);
        if (dir.isDirectory()) {
            // A name containing loop or beat counts as a beat. Only the first three in listFiles
            // order are kept, with indexes 0 to 2, and since listFiles is unsorted, which three
            // depends on the file system.
            File[] files = dir.listFiles(file -> file.getName().contains("loop") || file.getName().contains("beat"));
            for (int i = 0, length = Math.min(files.length, 3); i < length; i++) {
                Log.d(LOG_TAG, "Processing beat: " + files[i].getName());
                Uri uri = Uri.fromFile(files[i]);
                beats.add(new HHEFile(uri, i, "beat"));
            }
        }

        return beats;
    }

    @Override
    @NonNull
    public List<HHEFile> getOwnedOneShots(SoundPack soundPack) {
        List<HHEFile> oneShots = new ArrayList<>(3);

        File dir = FileUtil.getDirectoryBySoundPack(soundPack);
        if (dir.isDirectory()) {
            // Same scheme as beats, with the oneshot name filter, the type one_shot and at most
            // three files.
            File[] files = dir.listFiles(file -> file.getName().contains("oneshot"));
            for (int i = 0, length = Math.min(files.length, 3); i < length; i++) {
                Log.d(LOG_TAG, "Processing one shot: " + files[i].getName());
                Uri uri = Uri.fromFile(files[i]);
                oneShots.add(new HHEFile(uri, i, "one_shot"));
            }
        }

        return oneShots;
    }

    @Override
    @NonNull
    public List<HHEFile> getOwnedSamples(SoundPack soundPack, boolean newFiles) {
        List<HHEFile> samples = new ArrayList<>(9);

        File dir = FileUtil.getDirectoryBySoundPack(soundPack);
        // The flag picks the type prefix, so the same file caches as new_sample0 or sample0 at
        // index 0. At most nine samples are kept.
        String type = newFiles ? "new_sample" : "sample";
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(file -> file.getName().contains("sample"));
            Log.d(LOG_TAG, soundPack.getName() + " " + Arrays.toString(files));
            for (int i = 0, length = Math.min(files.length, 9); i < length; i++) {
                Log.d(LOG_TAG, "Processing sample: " + files[i].getName());
                Uri uri = Uri.fromFile(files[i]);
                samples.add(new HHEFile(uri, i, type));
            }
        }

        return samples;
    }

    @Override
    public boolean isFileExists(String type, int index) {
        return new File(app.getExternalCacheDir() + "/" + type + index).exists();
    }

    @Override
    public Single<File> processFile(@NonNull HHEFile file) {
        return copyFileObservable(file.getUri(), file.getIndex(), file.getType());
    }

}
