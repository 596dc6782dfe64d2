package com.ixronia.hhe.ui.callback;

/**
 * Receives the index of each beat as it starts playing.
 */
public interface ModeListener {
    void onBeatPlay(int beatIndex);
}
