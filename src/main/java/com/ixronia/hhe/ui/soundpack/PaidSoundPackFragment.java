/*
 * Lists the paid sound packs and lets the user buy or download them, using the same rewarded-video
 * path as the free list. A purchase goes through the host's billing manager with the row position
 * sent as text. handlePayload turns such text back into a position and starts the download through
 * the presenter. The billing manager comes from a BillingActivity host in onAttach and is released
 * with the view, while the rewarded-video instance lives from onCreate to onDestroy.
 */
package com.ixronia.hhe.ui.soundpack;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.repo.SoundPackRepositoryImpl;
import com.ixronia.hhe.ui.base.BillingActivity;

import java.util.List;

public class PaidSoundPackFragment extends BaseSoundPackFragment
        implements PaidSoundPackMvpView, RewardedVideoAdListener {

    private final static String LOG_TAG = "PaidSoundPackFragment";

    /**
     * Set in onCreateView only when the base class built a download service.
     */
    private PaidSoundPackPresenter presenter;
    @Nullable
    private BillingManager billingManager;
    private RewardedVideoAd videoAd;
    /**
     * Last pack chosen for a rewarded video; it is not cleared after use.
     */
    private SoundPack selectedSoundPack;
    private int selectedPosition;

    private void initVideoAd() {
        MobileAds.initialize(getContext(), getString(R.string.admob_interstitial_id));
        videoAd = MobileAds.getRewardedVideoAdInstance(getContext());
    }

    public static PaidSoundPackFragment newInstance() {
        return new PaidSoundPackFragment();
    }

    @Override
    List<SoundPack> getSoundPacks() {
        return new SoundPackRepositoryImpl(billingManager).getPaidSoundPacks();
    }

    @Override
    public void purchase(SoundPack soundPack, int position) {
        // Packs that are already bought skip billing and open the owned dialog, and a missing
        // billing manager only logs. For row 4, the purchase is sent with the text "4".
        if (billingManager != null) {
            if (!billingManager.isPurchased(soundPack.getId())) {
                billingManager.purchase(soundPack.getId(), Integer.toString(position));
            } else {
                showOwnedDialog(soundPack, position);
            }
        } else {
            Log.d(LOG_TAG, "billingProcessor is null!!");
        }
    }

    @Override
    void onSoundPackClick(SoundPack soundPack, int position) {
        presenter.onSampleClick(soundPack, position);
    }

    @Override
    void startDownloading(SoundPack soundPack, int position) {
        presenter.downloadSoundPack(soundPack, position);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        if (soundPackDownloadService != null) {
            presenter = new PaidSoundPackPresenter(soundPackDownloadService);
            presenter.onAttach(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    void handlePayload(String payload) {
        try {
            // Reads the payload as a decimal row position, the form that purchase sends, so "4"
            // downloads the pack at row 4. A non-numeric payload or a failed lookup throws, and
            // the exception is ignored, so nothing downloads.
            int position = Integer.valueOf(payload);
            SoundPack soundPack = getAdapter().getSoundPackByPosition(position);
            startDownloading(soundPack, position);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BillingActivity) {
            this.billingManager = ((BillingActivity) context).getBillingManager();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVideoAd();
    }

    /**
     * The billing manager is released together with the view. The ad instance made in onCreate is
     * destroyed in onDestroy.
     */
    @Override
    public void onDestroyView() {
        if (billingManager != null) {
            billingManager.release();
        }
        if (videoAd != null) {
            videoAd.setRewardedVideoAdListener(null);
        }
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (videoAd != null) {
            videoAd.destroy(getContext());
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (videoAd != null) {
            // Resumes the ad, then clears its listener, so reward callbacks arrive only after
            // showVideoAds sets it again.
            videoAd.resume(getContext());
            videoAd.setRewardedVideoAdListener(null);
        }
        super.onResume();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The listener is not cleared here; it is cleared on the next onResume or onDestroyView.
        if (selectedSoundPack != null) {
            startDownloading(selectedSoundPack, selectedPosition);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Only hides the spinner; no download starts when the video fails to load.
        hideLoading();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        hideLoading();
        if (videoAd != null) {
            videoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void showVideoAds(SoundPack selectedSoundPack, int selectedPosition) {
        // Stored before loading so that onRewarded knows which pack and row to download; the
        // spinner shown here is hidden when the ad loads or fails to load.
        this.selectedSoundPack = selectedSoundPack;
        this.selectedPosition = selectedPosition;
        if (videoAd != null) {
            showLoading();
            videoAd.setRewardedVideoAdListener(this);
            videoAd.loadAd(
                    getString(R.string.video_ad_unit_id),
                    new AdRequest.Builder().build()
            );
        }
    }
}
