/*
 * Shows one list of beats for a single mode and passes every user action to a BeatsPresenter,
 * which calls back through the BeatsMvpView methods to update rows, show dialogs and start
 * purchases. onAttach takes the host's ModeListener and BillingManager. onCreate reads the mode
 * argument and, only when a billing manager was found, builds the repository, player, download
 * service and presenter. onViewCreated creates the adapter and attaches the presenter, which
 * starts loading the beats. onStop stops playback and onDestroyView detaches the presenter.
 */
package com.ixronia.hhe.ui.beats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.BeatPlayerManager;
import com.ixronia.hhe.data.manager.BeatPlayerManagerImpl;
import com.ixronia.hhe.data.manager.BillingManager;
import com.ixronia.hhe.data.model.BeatItem;
import com.ixronia.hhe.data.repo.BeatsRepositoryImpl;
import com.ixronia.hhe.ui.base.BillingActivity;
import com.ixronia.hhe.ui.callback.ModeListener;
import com.ixronia.hhe.ui.callback.OnBeatClickListener;
import com.ixronia.hhe.utils.FileHandler;
import com.ixronia.hhe.utils.ResponseHandler;

import java.util.List;

public class BeatsFragment extends Fragment implements BeatsMvpView, OnBeatClickListener {

    /**
     * Stays -1 until onCreate reads the "beat_mode" argument; the presenter accepts only 0 and 1.
     */
    private int mode = -1;
    private BeatsPresenter presenter;
    private BeatsAdapter adapter;

    /**
     * Found in the host activity's view hierarchy rather than this fragment's; stays null when
     * onCreate skipped setup or the activity has no such view.
     */
    @Nullable
    private View progressBar;

    /**
     * Taken from a BillingActivity host in onAttach; without it onCreate builds no repository,
     * player or presenter.
     */
    @Nullable
    private BillingManager billingManager;

    /**
     * Told which mode started playing, from onPlayClick.
     */
    @Nullable
    private ModeListener modeListener;

    /**
     * Created in onCreate and handed to both the adapter and the presenter, so both work with the
     * same player.
     */
    @Nullable
    private BeatPlayerManager beatPlayerManager;

    /**
     * Must run after onCreate so that beatPlayerManager and mode are set before the adapter
     * receives them. The item animator is removed, so row refreshes sent through setBeat redraw
     * without change animations.
     */
    private void initViews(@NonNull View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(null);
        adapter = new BeatsAdapter(beatPlayerManager, this, mode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The mode is stored in the arguments bundle so it comes back when the fragment is recreated;
     * onCreate reads it under the same key.
     */
    public static BeatsFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt("beat_mode", mode);

        BeatsFragment fragment = new BeatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setBeats(List<BeatItem> beats) {
        adapter.setBeats(beats);
    }

    @Override
    public void setBeat(BeatItem beat) {
        adapter.setBeat(beat);
    }

    /**
     * The sku is passed as both arguments of BillingManager.purchase; nothing happens without a
     * billing manager.
     */
    @Override
    public void purchase(String sku) {
        if (billingManager != null) {
            billingManager.purchase(sku, sku);
        }
    }

    @Override
    public void showError() {
        Toast.makeText(getActivity(), "Oops! Something went wrong!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns silently when the fragment is detached. Confirming calls presenter.download, which
     * on success ends in showShareDialog.
     */
    @Override
    public void showDownloadDialog(BeatItem beatItem) {
        if (getActivity() == null) {
            return;
        }
        String beatName = beatItem.getName().toUpperCase();
        String message = getString(R.string.beats_download_dialog, beatName);

        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.add_sample_dialog_yes, (dialog, which) -> presenter.download(beatItem))
                .setNegativeButton(R.string.add_sample_dialog_no, null)
                .show();
    }

    /**
     * Offered for beats that already have a file: the positive button shares it, the negative
     * button downloads the beat again rather than only closing the dialog.
     */
    @Override
    public void showShareDialog(BeatItem beatItem) {
        if (getActivity() == null) {
            return;
        }
        String beatName = beatItem.getName().toUpperCase();
        String message = getString(R.string.beats_share_dialog, beatName);

        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.beats_share_dialog_share, (dialog, which) -> share(beatItem))
                .setNegativeButton(R.string.beats_share_dialog_re_download, (dialog, which) -> presenter.download(beatItem))
                .show();
    }

    /**
     * Builds an ACTION_SEND chooser carrying the beat's audio file and a text message. Any
     * exception, such as a file outside the FileProvider's configured paths, is logged and the
     * share is dropped.
     */
    private void share(BeatItem beatItem) {
        if (getActivity() == null) {
            return;
        }

        try {
            //create an intent
            Intent shareIntent = new Intent();
            //set file uri
            Uri fileUri;

            String message = "This is " + beatItem.getName().toUpperCase() + " from Hip-Hip Experience! ";
            message += "https://play.google.com/store/apps/details?id=com.ixronia.hhe";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authorities), beatItem.getFile());
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(beatItem.getFile());
            }

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.setData(fileUri);
            shareIntent.setType("audio/*");

            startActivity(Intent.createChooser(shareIntent, getString(R.string.beats_share_chooser)));
        } catch (Exception e) {
            Log.w("BeatsFragment", e);
        }
    }

    /**
     * Looks the payload up among the adapter's beats. A match gets the download prompt; no match
     * shows the generic error toast.
     */
    public void handlePayload(String payload) {
        Log.d("BeatsFragment", payload);

        BeatItem beatItem = adapter.getBeatBy(payload);

        if (beatItem != null) {
            showDownloadDialog(beatItem);
        } else {
            showError();
        }
    }

    /**
     * Delegates to the presenter, which resets the current beat's row, cancels pending playback
     * steps and releases the player.
     */
    public void stopBeat() {
        presenter.stopBeat();
    }

    /**
     * Both lookups depend on the host implementing the types; otherwise the fields stay null and
     * the features that use them are skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ModeListener) {
            modeListener = (ModeListener) context;
        }

        if (context instanceof BillingActivity) {
            billingManager = ((BillingActivity) context).getBillingManager();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("beat_mode");
        }

        // Every collaborator needs the activity as a Context and the repository needs the billing
        // manager; when either is missing nothing is built.
        if (getActivity() != null && billingManager != null) {
            BeatsRepositoryImpl beatsRepository = new BeatsRepositoryImpl(getActivity(), billingManager);
            beatPlayerManager = new BeatPlayerManagerImpl(getActivity());
            ResponseHandler responseHandler = new ResponseHandler(getActivity());

            BeatsDownloadService beatsDownloadService = new BeatsDownloadService(responseHandler, new FileHandler());
            presenter = new BeatsPresenter(beatsRepository, beatPlayerManager, beatsDownloadService, mode);

            progressBar = getActivity().findViewById(R.id.progress_bar);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    /**
     * The adapter must exist before presenter.onAttach, because attaching starts the load whose
     * result goes to adapter.setBeats.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        presenter.onAttach(this);
    }

    /**
     * Stops and resets any playing beat when the fragment leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopBeat();
    }

    /**
     * Detaching before the view goes away cancels downloads and releases the player, so no
     * download callback updates the destroyed rows.
     */
    @Override
    public void onDestroyView() {
        presenter.onDetach();
        super.onDestroyView();
    }

    /**
     * The presenter chooses purchase, share or download from the beat's ownership and file.
     */
    @Override
    public void onItemClick(BeatItem beatItem) {
        presenter.onBeatPressed(beatItem);
    }

    /**
     * Reports the mode to the listener before toggling the beat.
     */
    @Override
    public void onPlayClick(BeatItem beatItem) {
        if (modeListener != null) {
            modeListener.onBeatPlay(mode);
        }

        presenter.handleBeat(beatItem);
    }

}
