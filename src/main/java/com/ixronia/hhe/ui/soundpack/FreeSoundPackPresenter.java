/*
 * Decides what a click on a free sound pack does and hands the download itself to the shared
 * presenter. The base class downloads through the service given at construction.
 */
package com.ixronia.hhe.ui.soundpack;

import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.model.SoundPackState;

public class FreeSoundPackPresenter extends BaseSoundPackPresenter<FreeSoundPackMvpView> {
    private final SoundPackDownloadService soundPackDownloadService;

    FreeSoundPackPresenter(SoundPackDownloadService soundPackDownloadService) {
        this.soundPackDownloadService = soundPackDownloadService;
    }

    @Override
    SoundPackDownloadService getDownloadService() {
        return soundPackDownloadService;
    }

    @Override
    protected void onAttach(FreeSoundPackMvpView mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    void onSampleClick(SoundPack soundPack, int position) {
        if (!isViewAttached()) {
            return;
        }
        // The pack's state is checked first. The condition text decides only when the state is
        // none of OWNED, NO_ADS or FOR_REWARD. For example, FOR_REWARD opens a rewarded video,
        // while a pack in another state whose condition is "Watch Ads" gets an interstitial.
        if (soundPack.getState() == SoundPackState.OWNED) {
            getMvpView().showOwnedDialog(soundPack, position);
        } else if (soundPack.getState() == SoundPackState.NO_ADS) {
            downloadSoundPack(soundPack, position);
        } else if (soundPack.getState() == SoundPackState.FOR_REWARD) {
            getMvpView().showVideoAds(soundPack, position);
        } else {
            // "Rate App" and "Leave A Review" both open the store page, and any condition text not
            // listed here does nothing.
            switch (soundPack.getCondition()) {
                case "Watch Ads":
                    getMvpView().showAds(soundPack, position);
                    break;
                case "Rate App":
                    getMvpView().showRateApp(soundPack, position);
                    break;
                case "Leave A Review":
                    getMvpView().showRateApp(soundPack, position);
                    break;
                case "Free":
                    downloadSoundPack(soundPack, position);
                    break;
                case "Owned":
                    getMvpView().showOwnedDialog(soundPack, position);
                    break;
            }
        }
    }
}
