/*
 * Contract for parsing a JSON asset path into a T asynchronously.
 */
package com.ixronia.hhe.data;

import androidx.annotation.NonNull;

import io.reactivex.Single;

public interface AssetManager<T> {

    Single<T> getFromAsset(@NonNull String jsonPath);

}
