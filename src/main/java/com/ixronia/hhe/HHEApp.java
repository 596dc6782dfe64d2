package com.ixronia.hhe;

import android.app.Application;

import com.ixronia.hhe.component.LoopMediaPlayer;
import com.ixronia.hhe.data.network.DownloadingApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The application, registered in the manifest: holds the running instance, the download API and
 * the looping beat players.
 */
public class HHEApp extends Application {

    /**
     * Every DownloadingApi call passes a full URL with @Url; this is the content host those URLs
     * name.
     */
    private static final String BASE_URL = "http://localhost:8080/";

    private static HHEApp instance;

    private DownloadingApi downloadingApi = null;

    public static HHEApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Built on the first call and reused after that.
     */
    public DownloadingApi getDownloadingApi() {
        if (downloadingApi == null) {
            downloadingApi = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(DownloadingApi.class);
        }
        return downloadingApi;
    }

    public LoopMediaPlayer getPlayer(int resId) {
        return LoopMediaPlayer.create(this, resId);
    }

    public LoopMediaPlayer getPlayer(String path) {
        return LoopMediaPlayer.create(this, path);
    }
}
