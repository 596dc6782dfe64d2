/*
 * Reads a JSON file from the app assets into a UTF-8 string and parses it with Gson into the class
 * given at construction. getFromAsset defers the work through Single.fromCallable. Nothing is read
 * until subscription, and any IO or parse error arrives as onError.
 */
package com.ixronia.hhe.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixronia.hhe.data.AssetManager;

import io.reactivex.Single;

import java.io.InputStream;

public class AssetManagerImpl<T> implements AssetManager<T> {

    private final Context context;
    /**
     * Gson needs this class to pick the target type at runtime, since T is erased.
     */
    private final Class<T> typeOfT;

    private final Gson gson = new Gson();

    public AssetManagerImpl(Context context, Class<T> typeOfT) {
        this.context = context;
        this.typeOfT = typeOfT;
    }

    private T transform(@NonNull String jsonPath) throws Exception {
        android.content.res.AssetManager assetManager = context.getAssets();
        InputStream inputStream = assetManager.open(jsonPath);
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        inputStream.close();
        String text = new String(buffer, "UTF-8");

        return gson.fromJson(text, typeOfT);
    }

    @Override
    public Single<T> getFromAsset(@NonNull String jsonPath) {
        return Single.fromCallable(() -> transform(jsonPath));
    }

}
