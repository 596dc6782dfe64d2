/*
 * Base fragment for a nine-pad sample kit. It binds the pads to the presenter and loads samples
 * either from a given SoundPack or from the per-pad cache. It also lets the user replace a pad's
 * sample through the system content chooser. Touching down on a pad asks the presenter to play
 * that pad or to pick a sample for it, and a long press opens the chooser directly. The pad index
 * travels in the request code and comes back through onActivityResult to the presenter, which
 * later calls onSampleLoaded. Subclasses supply the presenter and may set layoutId, soundPack and
 * forOneShot before the view is created, since onCreateView and onViewCreated read them.
 */
package com.ixronia.hhe.ui.customkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;

import java.util.ArrayList;
import java.util.List;

abstract class SampleKitFragment extends Fragment implements SampleKitMvpView {

    /**
     * Offset added to a pad index to form the chooser request code; pad 4 gives 1004, and
     * onActivityResult subtracts 1000 to get 4 back.
     */
    private final static int REQUEST_CODE_SELECT_SAMPLE_MASK = 1000;
    /**
     * Extra put into the chooser intent; the index that onActivityResult uses comes from the
     * request code instead.
     */
    private final static String EXTRA_SAMPLE_INDEX = "sample_index";

    /**
     * Decides whether selectSample can offer several MIME types through EXTRA_MIME_TYPES, which
     * needs API 19.
     */
    private final boolean isKitkatOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Picks the cache type and press path: true uses "new_sample" files and
     * onSampleForOneShotPressed, false uses "sample" files and onSamplePressed.
     */
    protected boolean forOneShot = false;
    protected @Nullable
    SoundPack soundPack;

    /**
     * A value of -1 means no layout was set, so onCreateView falls back to the Fragment
     * implementation.
     */
    protected @LayoutRes
    int layoutId = -1;

    private
    @Nullable
    View progressBar;

    /**
     * Pads in index order 0..8, matching the presenter's sample indexes; an entry is null when the
     * layout lacks that button id.
     */
    @NonNull
    private final List<View> buttons = new ArrayList<>(9);

    protected abstract @NonNull
    SampleKitPresenter getPresenter();

    //========================================= Private ==========================================//

    private void addSamplesFrom(@NonNull SoundPack soundPack) {
        getPresenter().loadSamplesFrom(soundPack, forOneShot);
    }

    private void addSamplesFromCache() {
        // Asks for each of the nine pads; the presenter loads only those whose cached file exists.
        for (int i = 0; i < 9; i++) {
            String type = (forOneShot) ? "new_sample" : "sample";
            getPresenter().loadFileFromCache(type, i);
        }
    }

    private int createSelectSampleRequestCode(int index) {
        return REQUEST_CODE_SELECT_SAMPLE_MASK + index;
    }

    private int extractIndexFromSelectSampleRequestCode(int requestCode) {
        return requestCode - REQUEST_CODE_SELECT_SAMPLE_MASK;
    }

    private boolean handleBtnClick(MotionEvent e, int index) {
        Log.d("action", "Action:" + e.getAction());
        // Only the initial touch triggers playback or selection, so moves and releases during a
        // press do nothing.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (forOneShot)
                getPresenter().onSampleForOneShotPressed(index);
            else
                getPresenter().onSamplePressed(index);
        }
        // Returning false leaves the event unconsumed, so the view still runs its own press
        // handling, including long-click detection.
        return false;
    }

    private void initPads(View fragmentView) {
        // Cleared first so that a new view gets exactly nine entries; appending would push the
        // real pads past index 8.
        buttons.clear();

        int[] viewIds = new int[]{
                R.id.button1,
                R.id.button2,
                R.id.button3,
                R.id.button4,
                R.id.button5,
                R.id.button6,
                R.id.button7,
                R.id.button8,
                R.id.button9
        };

        for (int id : viewIds) {
            buttons.add(fragmentView.findViewById(id));
        }

        for (int i = 0; i < buttons.size(); i++) {
            final View btn = buttons.get(i);
            if (btn != null) {
                // Copied into a final local so each lambda captures its own pad index.
                final int sampleIndex = i;
                btn.setOnTouchListener((v, event) -> {
                    v.performClick();
                    return handleBtnClick(event, sampleIndex);
                });

                btn.setOnLongClickListener((v) -> onSampleLongClick(sampleIndex));
            }
        }
    }

    private void initSamples() {
        // A supplied pack takes precedence; without one, the pads are restored from cached files.
        if (soundPack != null)
            addSamplesFrom(soundPack);
        else
            addSamplesFromCache();
    }

    private boolean onSampleLongClick(int index) {
        selectSample(index);
        return true;
    }

    //======================================= Protected ==========================================//

    protected void showMessage(String message) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    //======================================== Override ==========================================//

    @Override
    public void hideLoading() {
        if (getActivity() != null && progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks and results without a content Uri are ignored.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            int selectedSampleIndex = extractIndexFromSelectSampleRequestCode(requestCode);

            // The bounds check also rejects request codes not built by
            // createSelectSampleRequestCode; for example, 999 gives -1.
            if (selectedSampleIndex >= 0 && selectedSampleIndex < 9) {
                String type = (forOneShot) ? "new_sample" : "sample";
                HHEFile sampleFile = new HHEFile(data.getData(), selectedSampleIndex, type);
                getPresenter().processFile(sampleFile);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutId != -1)
            return inflater.inflate(layoutId, container, false);
        else
            return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSampleLoaded(int index) {
        // The index must be 0..8 as built by initPads; the pad's background then switches to the
        // loaded style.
        View sampleBtn = buttons.get(index);
        if (sampleBtn != null)
            sampleBtn.setBackgroundResource(R.drawable.btn_kit2_normal_selector);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress bar is looked up in the host activity's layout, not in this fragment's
        // view.
        if (getActivity() != null)
            progressBar = getActivity().findViewById(R.id.progress_bar);
        // The pads must exist before initSamples runs, because loading can call onSampleLoaded,
        // which indexes buttons.
        initPads(view);
        initSamples();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void selectSample(int index) {
        Intent i = new Intent();
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(EXTRA_SAMPLE_INDEX, index);

        if (isKitkatOrHigher)
            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "application/ogg"});

        i.setType("audio/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Audio "), createSelectSampleRequestCode(index));
    }

    @Override
    public void showError() {
        showMessage("Oops! Something went wrong");
    }

    @Override
    public void showLoading() {
        if (getActivity() != null && progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }
}
