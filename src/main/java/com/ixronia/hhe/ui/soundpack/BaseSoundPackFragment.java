/*
 * Shows a list of sound packs and reacts to their download progress as the view side of a
 * presenter. Subclasses supply the list, the click handling and how a download starts. The
 * lifecycle order matters: onCreate builds the download service, subclasses build their presenter
 * from it in onCreateView, and onViewCreated builds the adapter from getSoundPacks. The presenter
 * then calls the onDownloading methods, and each one shows a toast, stores the updated pack in the
 * adapter and redraws that single row.
 */
package com.ixronia.hhe.ui.soundpack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.SoundPack;
import com.ixronia.hhe.ui.customkit.CustomKitActivity;
import com.ixronia.hhe.ui.soundpack.adapter.SoundPackAdapter;
import com.ixronia.hhe.utils.FileHandler;
import com.ixronia.hhe.utils.ResponseHandler;

import java.util.List;

/**
 * Base fragment for {@link FreeSoundPackFragment}
 * and {@link PaidSoundPackFragment}
 */
public abstract class BaseSoundPackFragment extends Fragment
        implements BaseSoundPackMvpView, SoundPackAdapter.OnItemClickListener {

    /**
     * Null until onCreate runs with an activity attached; subclasses create their presenter only
     * when it is set.
     */
    @Nullable
    protected SoundPackDownloadService soundPackDownloadService;
    /**
     * Looked up in the host activity's views, not in this fragment's layout, so it stays null if
     * the activity has no view with that id; showLoading and hideLoading then do nothing.
     */
    private View progressBar;
    /**
     * Set in onViewCreated; the download callbacks expect it to exist by the time they run.
     */
    private SoundPackAdapter adapter;

    abstract List<SoundPack> getSoundPacks();

    abstract void onSoundPackClick(SoundPack soundPack, int position);

    /**
     * Used by the owned-pack dialog's re-download button.
     */
    abstract void startDownloading(SoundPack soundPack, int position);

    private void showDownloadingMessage(Context context, SoundPack soundPack) {
        String text = getString(R.string.downloading_sample, soundPack.getName());
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private void showErrorMessage(Context context) {
        String text = getString(R.string.downloading_error);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private void showSuccessMessage(Context context, SoundPack soundPack) {
        String text = getString(R.string.downloading_completed, soundPack.getName());
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the pack to CustomKitActivity under the "sample" extra without the one-shot flag;
     * startOneShotCustomKit sends the same extra plus "one_shot_custom_kit" set to true.
     */
    private void startLoopCustomKit(@NonNull SoundPack soundPack) {
        Intent intent = new Intent(getActivity(), CustomKitActivity.class);
        intent.putExtra("sample", soundPack);
        startActivity(intent);
    }

    private void startOneShotCustomKit(@NonNull SoundPack soundPack) {
        Intent intent = new Intent(getActivity(), CustomKitActivity.class);
        intent.putExtra("sample", soundPack);
        intent.putExtra("one_shot_custom_kit", true);
        startActivity(intent);
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity there is nothing to build the ResponseHandler from, so the service
        // stays null and subclasses skip creating a presenter.
        if (getActivity() == null) {
            return;
        }
        ResponseHandler responseHandler = new ResponseHandler(getActivity());
        FileHandler fileHandler = new FileHandler();
        soundPackDownloadService = new SoundPackDownloadService(responseHandler, fileHandler);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    @Override
    public void onDownloadingFailure(SoundPack soundPack, int position) {
        // The presenter may report after the fragment has left its activity; each download
        // callback returns early in that case, skipping both the toast and the adapter update.
        if (getActivity() == null) {
            return;
        }
        showErrorMessage(getActivity());
        // The presenter has already changed the pack's downloading flag, and storing the pack at
        // its position and redrawing that row makes the row show the new state.
        adapter.setSoundPack(soundPack, position);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadingStarted(SoundPack soundPack, int position) {
        if (getActivity() == null) {
            return;
        }
        showDownloadingMessage(getActivity(), soundPack);
        adapter.setSoundPack(soundPack, position);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadingSuccess(SoundPack soundPack, int position) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is shown before the success toast. By now the presenter has marked the pack
        // OWNED, so the free presenter routes a later click on this row to showOwnedDialog.
        showAddSampleDialog(soundPack);
        showSuccessMessage(getActivity(), soundPack);
        adapter.setSoundPack(soundPack, position);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(@NonNull SoundPack soundPack, int position) {
        onSoundPackClick(soundPack, position);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // getSoundPacks runs here, after onAttach and onCreate, so subclasses can use what they
        // gathered there, such as the billing manager.
        adapter = new SoundPackAdapter(getSoundPacks());
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        if (getActivity() != null) {
            progressBar = getActivity().findViewById(R.id.progress_bar);
        }
    }

    /**
     * Offers three choices for a just-downloaded pack: open the custom kit with it, open it as a
     * one-shot kit, or dismiss. The name is upper-cased, so a pack named "Drums" shows as "DRUMS".
     */
    @Override
    public void showAddSampleDialog(@NonNull SoundPack soundPack) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String name = soundPack.getName().toUpperCase();
        builder.setMessage(getString(R.string.add_sample_dialog_message, name));
        builder.setPositiveButton(R.string.add_sample_dialog_add_to_custom_kit,
                (dialog, which) -> startLoopCustomKit(soundPack));
        builder.setNegativeButton(R.string.add_sample_dialog_add_to_new_custom_kit,
                (dialog, which) -> startOneShotCustomKit(soundPack));
        builder.setNeutralButton(R.string.add_sample_dialog_no,
                (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        // Requested after create and before show, because a window feature must be requested
        // before the dialog installs its content, which happens when it is first shown.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * Left empty here; the presenter calls it right after onDownloadingFailure, which already
     * shows the error toast.
     */
    @Override
    public void showError() {
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Offers the same choices as showAddSampleDialog, except that the neutral button starts the
     * download again through the subclass instead of dismissing.
     */
    @Override
    public void showOwnedDialog(@NonNull SoundPack soundPack, int position) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String name = soundPack.getName().toUpperCase();
        builder.setMessage(getString(R.string.owned_dialog_message, name));
        builder.setPositiveButton(R.string.owned_dialog_add_to_custom_kit,
                (dialog, which) -> startLoopCustomKit(soundPack));
        builder.setNegativeButton(R.string.owned_dialog_add_to_new_custom_kit,
                (dialog, which) -> startOneShotCustomKit(soundPack));
        builder.setNeutralButton(R.string.owned_dialog_re_download,
                (dialog, which) -> startDownloading(soundPack, position));
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    abstract void handlePayload(String payload);

    /**
     * Lets subclasses look up packs by row position; returns null before onViewCreated.
     */
    protected SoundPackAdapter getAdapter() {
        return adapter;
    }
}
