/*
 * Lists the free sound packs and gates each download behind what the pack requires: a rewarded
 * video, an interstitial ad, a store rating page, or nothing. The presenter picks the step in
 * onSampleClick and calls back showVideoAds, showAds or showRateApp. Each of these leads to
 * startDownloading, which hands the pack back to the presenter. The rewarded-video instance is
 * created in onCreate, its listener is set only while an ad is requested, and the instance is
 * destroyed in onDestroy; the billing manager taken in onAttach only serves to build the pack
 * list.
 */
package com.ixronia.hhe.ui.soundpack;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixronia.hhe.R;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.data.repo.SoundPackRepositoryImpl;
import com.ixronia.hhe.ui.base.BillingActivity;

import java.util.Collections;
import java.util.List;

public class FreeSoundPackFragment extends BaseSoundPackFragment
        implements FreeSoundPackMvpView, RewardedVideoAdListener {

    /**
     * Created in onCreateView only when the download service exists; otherwise it stays null.
     */
    private FreeSoundPackPresenter presenter;

    @Nullable
    private BillingManager billingManager;
    private RewardedVideoAd videoAd;
    /**
     * Pack and position from the last showVideoAds call, kept for onRewarded; they are not cleared
     * afterwards.
     */
    private SoundPack selectedSoundPack;
    private int selectedPosition;

    private void initVideoAd() {
        MobileAds.initialize(getContext(), getString(R.string.admob_interstitial_id));
        videoAd = MobileAds.getRewardedVideoAdInstance(getContext());
    }

    public static FreeSoundPackFragment newInstance() {
        return new FreeSoundPackFragment();
    }

    @Override
    List<SoundPack> getSoundPacks() {
        // Without a BillingActivity host there is no billing manager, and the list is empty.
        if (billingManager != null) {
            return new SoundPackRepositoryImpl(billingManager).getFreeSoundPacks();
        }
        return Collections.emptyList();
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
    void handlePayload(String payload) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        if (soundPackDownloadService != null) {
            presenter = new FreeSoundPackPresenter(soundPackDownloadService);
            presenter.onAttach(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // requestCode is read back as the row position, because showRateApp starts the store
            // page with the position as its request code. For example, the pack at row 3 returns
            // with code 3 and that row is downloaded, whatever the result code. Any exception
            // during the lookup or start is swallowed, and nothing is downloaded.
            SoundPack soundPack = getAdapter().getSoundPackByPosition(requestCode);
            startDownloading(soundPack, requestCode);
        } catch (Exception e) {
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
     * The listener is cleared with the view, so no reward callback reaches this fragment after
     * its view is gone. The ad instance made in onCreate is destroyed in onDestroy.
     */
    @Override
    public void onDestroyView() {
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
            // The listener is cleared on every resume, so reward callbacks arrive only after
            // showVideoAds sets it again.
            videoAd.setRewardedVideoAdListener(null);
            videoAd.resume(getContext());
        }
        super.onResume();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (selectedSoundPack != null) {
            startDownloading(selectedSoundPack, selectedPosition);
        }
        // Clearing the listener here means one reward starts one download; another download needs
        // a new showVideoAds call.
        videoAd.setRewardedVideoAdListener(null);
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A rewarded video that fails to load only hides the spinner; unlike the interstitial
        // path, no download starts.
        hideLoading();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        hideLoading();
        if (videoAd != null) {
            // The ad is shown as soon as it loads, so it appears right after the click that
            // requested it.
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
    public void showAds(@NonNull SoundPack soundPack, int position) {
        if (getActivity() == null) {
            return;
        }
        showLoading();
        // Interstitial gate: the download starts when the ad is closed, or at once if the ad fails
        // to load, so the pack is downloaded either way.
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startDownloading(soundPack, position);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                hideLoading();
                startDownloading(soundPack, position);
            }

            @Override
            public void onAdOpened() {
                // Nothing
            }

            @Override
            public void onAdLoaded() {
                hideLoading();
                interstitialAd.show();
            }
        });
    }

    @Override
    public void showRateApp(@NonNull SoundPack soundPack, int position) {
        if (getActivity() == null) {
            return;
        }
        // Opens this app's store page through the market: scheme. If no app can handle it, the
        // exception is caught and nothing else happens, so no download starts.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getActivity().startActivityForResult(goToMarket, position);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void showVideoAds(SoundPack selectedSoundPack, int selectedPosition) {
        // Stored before loading so that onRewarded knows which pack and row to download.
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
