/*
 * Extends the shared sound-pack view with a purchase call for one pack.
 */
package com.ixronia.hhe.ui.soundpack;

import com.ixronia.hhe.data.model.SoundPack;

public interface PaidSoundPackMvpView extends BaseSoundPackMvpView {

    void purchase(SoundPack soundPack, int position);
}
