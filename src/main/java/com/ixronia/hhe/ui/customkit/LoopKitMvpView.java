/*
 * Loop-kit view callbacks: mark a slot as loaded, or pick its audio.
 */
package com.ixronia.hhe.ui.customkit;

interface LoopKitMvpView extends SampleKitMvpView {

    void onBeatLoaded(int index);

    void selectBeat(int index);
}
