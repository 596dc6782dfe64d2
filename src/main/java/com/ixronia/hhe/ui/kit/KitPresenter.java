/*
 * Connects a kit view to a looping media manager: loading shows the view's progress, the
 * load-complete callback hides it, and a failed sample play becomes a view error. Calls that touch
 * the view first check that one is attached.
 */
package com.ixronia.hhe.ui.kit;

import androidx.annotation.NonNull;

import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.data.MediaManager;
import com.ixronia.hhe.data.manager.MediaManagerImpl;
import com.ixronia.hhe.ui.base.BasePresenter;

class KitPresenter extends BasePresenter<KitMvpView> implements MediaManagerImpl.OnLoadCompleteListener {

    /**
     * This presenter is registered as the load listener, so onLoadComplete runs when loading
     * finishes.
     */
    private final MediaManager mediaManager = new MediaManagerImpl(MediaManager.Mode.LOOP, this);

    /**
     * Loading may finish after the view detaches, hence the check.
     */
    private void onLoadFinished() {
        if (isViewAttached()) {
            getMvpView().hideLoading();
        }
    }

    void loadSamples(@NonNull KitConfig config) {
        if (isViewAttached()) {
            getMvpView().showLoading();
            mediaManager.loadSamples(config);
        }
    }

    @Override
    public void onAttach(KitMvpView mvpView) {
        super.onAttach(mvpView);
    }

    void onBeatEnabled(int beatId, boolean enabled) {
        mediaManager.playBeat(beatId, enabled);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mediaManager.release();
    }

    @Override
    public void onLoadComplete() {
        onLoadFinished();
    }

    void onSamplePressed(int sampleIndex) {
        try {
            mediaManager.playSample(sampleIndex);
        } catch (Exception e) {
            if (isViewAttached()) {
                getMvpView().showError();
            }
        }
    }

    void unloadSamples() {
        if (isViewAttached()) {
            getMvpView().hideLoading();
            mediaManager.unloadSamples();
        }
    }

}
