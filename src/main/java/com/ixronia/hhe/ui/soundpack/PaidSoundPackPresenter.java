/*
 * Presenter for the paid sound-pack list. It hands the base presenter the download service given
 * at construction and sends each tapped pack to the view according to the pack's state.
 */
package com.ixronia.hhe.ui.soundpack;

import androidx.annotation.NonNull;

import com.ixronia.hhe.data.model.SoundPack;

public class PaidSoundPackPresenter extends BaseSoundPackPresenter<PaidSoundPackMvpView> {

    private final SoundPackDownloadService soundPackDownloadService;

    PaidSoundPackPresenter(SoundPackDownloadService soundPackDownloadService) {
        this.soundPackDownloadService = soundPackDownloadService;
    }

    @Override
    SoundPackDownloadService getDownloadService() {
        return soundPackDownloadService;
    }

    @Override
    protected void onAttach(PaidSoundPackMvpView paidSoundPackMvpView) {
        super.onAttach(paidSoundPackMvpView);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    /**
     * Does nothing when no view is attached. An OWNED pack opens the owned dialog and a FOR_REWARD
     * pack starts video ads; every other state goes to purchase. Each path receives the same pack
     * and list position.
     */
    void onSampleClick(@NonNull SoundPack soundPack, int position) {
        if (!isViewAttached()) {
            return;
        }
        switch (soundPack.getState()) {
            case OWNED:
                getMvpView().showOwnedDialog(soundPack, position);
                return;
            case FOR_REWARD:
                getMvpView().showVideoAds(soundPack, position);
                return;
            default:
                getMvpView().purchase(soundPack, position);
        }
    }
}
