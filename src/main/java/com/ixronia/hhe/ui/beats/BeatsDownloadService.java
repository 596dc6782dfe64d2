/*
 * Downloads a beat's archive and turns the response into a file. It then moves that file to a
 * per-beat path under HHE/beats on external storage and unzips it there. All of this is one
 * Completable that does nothing until subscribed.
 */
package com.ixronia.hhe.ui.beats;

import android.os.Environment;

import com.ixronia.hhe.HHEApp;
import com.ixronia.hhe.data.model.BeatItem;
import com.ixronia.hhe.data.network.DownloadingApi;
import com.ixronia.hhe.utils.FileHandler;
import com.ixronia.hhe.utils.ResponseHandler;

import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;

public class BeatsDownloadService {
    private final ResponseHandler responseHandler;
    private final FileHandler fileHandler;

    private final DownloadingApi api = HHEApp.getInstance().getDownloadingApi();

    BeatsDownloadService(ResponseHandler responseHandler, FileHandler fileHandler) {
        this.responseHandler = responseHandler;
        this.fileHandler = fileHandler;
    }

    /**
     * Creates the folder when missing, and throws IOException when the path is not a directory and
     * cannot be created. The beat id is used as the file name.
     */
    private File getDestination(BeatItem beat) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "HHE/beats");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException(dir.getAbsolutePath() + " is not a directory and can not be made");
        }
        return new File(dir, beat.getId());
    }

    private Completable processFile(BeatItem beat, File file) throws IOException {
        // getDestination is called twice, once for the move and once for the unzip, and both calls
        // give the same path for the same beat.
        return fileHandler.moveTo(file, getDestination(beat))
                .andThen(fileHandler.unzip(getDestination(beat)));
    }

    Completable download(BeatItem beat) {
        // The download result is mapped to a local file. An IOException thrown by processFile
        // inside flatMapCompletable becomes an error of the returned Completable.
        return api.downloadOnce(beat.getDownloadUrl())
                .map(responseHandler::responseToFile)
                .flatMapCompletable(file ->
                        processFile(beat, file)
                );
    }
}
