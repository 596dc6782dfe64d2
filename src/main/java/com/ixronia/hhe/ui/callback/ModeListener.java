package com.ixronia.hhe.ui.callback;

/**
 * Receives the mode (the beats page) of each beat as it starts playing.
 */
public interface ModeListener {
    void onBeatPlay(int mode);
}
