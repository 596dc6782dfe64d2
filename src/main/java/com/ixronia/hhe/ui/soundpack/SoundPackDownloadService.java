/*
 * Downloads a sound pack and unpacks it on external storage as a single Completable. The API
 * response is turned into a file by the response handler, the file is moved to a per-pack
 * destination, and the unzip starts only after the move completes.
 */
package com.ixronia.hhe.ui.soundpack;

import android.os.Environment;

import androidx.annotation.NonNull;

import com.ixronia.hhe.HHEApp;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.network.DownloadingApi;
import com.ixronia.hhe.utils.FileHandler;
import com.ixronia.hhe.utils.ResponseHandler;

import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;

public class SoundPackDownloadService {

    private final DownloadingApi api = HHEApp.getInstance().getDownloadingApi();

    private final ResponseHandler responseHandler;
    private final FileHandler fileHandler;

    SoundPackDownloadService(ResponseHandler responseHandler, FileHandler fileHandler) {
        this.responseHandler = responseHandler;
        this.fileHandler = fileHandler;
    }

    @NonNull
    private File getDestination(@NonNull SoundPack soundPack) throws IOException {
        String subDir = soundPack.isFree() ? "free" : "paid";
        String packDir = soundPack.getId();
        File destDir = new File (Environment.getExternalStorageDirectory(), "HHE/"+subDir+"/"+packDir);
        boolean result = true;
        if (!destDir.isDirectory()) {
            result = destDir.mkdirs();
        }
        if (result) {
            return new File(destDir, soundPack.getId());
        }else {
            throw new IOException(destDir.getAbsolutePath()+" is not a directory and can not be made");
        }
    }

    /**
     * The destination is computed while the chain is built, so a failed directory check throws
     * before either step exists. Inside download's flatMapCompletable that exception becomes the
     * stream's error.
     */
    private Completable processFile(@NonNull SoundPack soundPack, @NonNull File src) throws IOException {
        return fileHandler.moveTo(src, getDestination(soundPack))
                .andThen(fileHandler.unzip(getDestination(soundPack)));
    }

    Completable download(@NonNull SoundPack soundPack){
        return api.downloadOnce(soundPack.getUrl())
                .map(responseHandler::responseToFile)
                .flatMapCompletable(src -> processFile(soundPack, src));
    }

}
