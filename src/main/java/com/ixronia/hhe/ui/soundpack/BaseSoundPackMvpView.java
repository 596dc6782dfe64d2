/*
 * Lists the callbacks a sound-pack presenter makes on its view: download start, success and
 * failure with the row position, the post-download and owned-pack dialogs, and rewarded video.
 */
package com.ixronia.hhe.ui.soundpack;

import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.ui.base.BaseMvpView;

public interface BaseSoundPackMvpView extends BaseMvpView {
    void onDownloadingFailure(SoundPack soundPack, int position);
    void onDownloadingStarted(SoundPack soundPack, int position);
    void onDownloadingSuccess(SoundPack soundPack, int position);
    void showAddSampleDialog(SoundPack soundPack);
    void showOwnedDialog(SoundPack soundPack, int position);
    void showVideoAds(SoundPack selectedSoundPack, int selectedPosition);
}
