/*
 * Contract for loading kit samples, beats and one-shots by index and playing them. The sample and
 * one-shot play calls may throw, and release frees the players.
 */
package com.ixronia.hhe.data;

import com.ixronia.hhe.component.KitConfig;

import java.io.File;

public interface MediaManager {

    enum Mode {
        LOOP,
        ONE_SHOT
    }

    void loadSamples(KitConfig config);

    void loadSample(int index, File sample);

    void loadOneShot(int index, File oneShot);

    void unloadSamples();

    void playSample(int index) throws Exception;

    void playBeats(int beatIndex, boolean isPlaying);

    void playBeat(int beatResId, boolean isPlaying);

    void playOneShot(int index) throws Exception;

    void release();

}
