/*
 * Adds to the shared view the interstitial-ad and rate-app steps a free pack may require.
 */
package com.ixronia.hhe.ui.soundpack;

import com.ixronia.hhe.data.model.SoundPack;

public interface FreeSoundPackMvpView extends BaseSoundPackMvpView {
    void showAds(SoundPack soundPack, int position);
    void showRateApp(SoundPack soundPack, int position);
}
