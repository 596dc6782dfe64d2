/*
 * One-shot view callbacks: mark a pad as loaded, or pick its audio.
 */
package com.ixronia.hhe.ui.customkit;

interface OneShotKitMvpView extends SampleKitMvpView {

    void onOneShotLoaded(int index);

    void selectOneShot(int index);
}
