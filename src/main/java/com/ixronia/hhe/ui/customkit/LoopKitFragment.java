/*
 * Loop-kit screen with three toggle buttons, one for each beat slot 0–2, driven through
 * LoopKitPresenter. Once the view exists, the presenter is attached, the toggles are wired, and
 * beats are loaded from the SoundPack argument or, when there is none, from the cached "beat" file
 * of each slot. Checking or unchecking a toggle asks the presenter to play or stop that beat, and
 * the presenter calls selectBeat when the slot has no file; a long press always opens the audio
 * picker. The picked Uri comes back through onActivityResult, where the request code identifies
 * the slot, and is sent to the presenter as an HHEFile of type "beat".
 */
package com.ixronia.hhe.ui.customkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;

import java.util.ArrayList;
import java.util.List;

public class LoopKitFragment extends SampleKitFragment implements LoopKitMvpView, CompoundButton.OnCheckedChangeListener {

    /**
     * Base of the picker request codes: the slot index is added to it, so slots 0, 1 and 2 use
     * 2000, 2001 and 2002.
     */
    private static final int REQUEST_CODE_SELECT_BEAT_MASK = 2000;

    /**
     * Put on the picker intent; onActivityResult recovers the slot from the request code, not from
     * this extra.
     */
    private static final String EXTRA_SAMPLE_INDEX = "sample_index";

    /**
     * A button's position in this list is its beat slot, so onCheckedChanged and onBeatLoaded
     * depend on the beat1, beat2, beat3 order set in initViews.
     */
    @NonNull private List<CompoundButton> beatButtons = new ArrayList<>(3);

    private LoopKitPresenter presenter = new LoopKitPresenter();

    public static LoopKitFragment newInstance() {
        return new LoopKitFragment();
    }

    public static LoopKitFragment newInstance(@NonNull SoundPack sample) {
        Bundle args = new Bundle();
        // onCreate reads this back under the same "sample" key.
        args.putSerializable("sample", sample);

        LoopKitFragment fragment = new LoopKitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected SampleKitPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // soundPack, layoutId and forOneShot are fields inherited from SampleKitFragment; they
            // are set here, before the view is created and before initBeats reads soundPack.
            soundPack = (SoundPack) getArguments().getSerializable("sample");
        }
        layoutId = R.layout.fragment_kit_custom;
        forOneShot = false;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The presenter is attached before initBeats runs, so the onBeatLoaded calls made while
        // loading find an attached view.
        presenter.onAttach(this);
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // This must come after initViews, because loading can call onBeatLoaded, which reads
        // beatButtons by index.
        initBeats();
    }

    private void initBeats() {
        if (soundPack != null) {
            addBeatsFrom(soundPack);
        } else {
            addBeatsFromCache();
        }
    }

    private void initViews(View view) {
        ToggleButton beat1 = view.findViewById(R.id.beat1);
        ToggleButton beat2 = view.findViewById(R.id.beat2);
        ToggleButton beat3 = view.findViewById(R.id.beat3);

        beat1.setOnCheckedChangeListener(this);
        beat1.setOnLongClickListener((v) -> onBeatLongClick(0));
        beat2.setOnCheckedChangeListener(this);
        beat2.setOnLongClickListener((v) -> onBeatLongClick(1));
        beat3.setOnCheckedChangeListener(this);
        beat3.setOnLongClickListener((v) -> onBeatLongClick(2));

        // Clearing keeps exactly three entries when the view is recreated; without it the new
        // buttons would sit at indexes 3–5 and onBeatLoaded would style the old ones.
        beatButtons.clear();
        beatButtons.add(beat1);
        beatButtons.add(beat2);
        beatButtons.add(beat3);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view is torn down, so its isViewAttached checks
        // stop calling back into this fragment.
        presenter.onDetach();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that carries a Uri is processed; if the picker is cancelled, the
        // slot keeps its current sound.
        if (resultCode == Activity.RESULT_OK && data.getData() != null) {
            int beatIndex = extractIndexFromSelectBeatRequestCode(requestCode);

            // The range check also drops unrelated request codes: 2001 gives slot 1, while 3001
            // gives 1001 and is ignored.
            if (beatIndex >= 0 && beatIndex <= 2) {
                HHEFile newFile = new HHEFile(data.getData(), beatIndex, "beat");
                presenter.processFile(newFile);
            }
        }
    }

    private boolean onBeatLongClick(int beatIndex) {
        selectBeat(beatIndex);
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Finds the toggled button's slot from its position in the list.
        int beatIndex = beatButtons.indexOf(buttonView);

        presenter.onBeatEnabled(beatIndex, isChecked);
    }

    private void addBeatsFrom(@NonNull SoundPack beatPack) {
        // The message appears only when loadFiles reports true.
        if (presenter.loadBeatsFrom(beatPack)) {
            showMessage(getString(R.string.sample_loaded, beatPack.getName()));
        }
    }

    private void addBeatsFromCache() {
        // Slots 0 to 2 match the three toggle buttons.
        for (int i = 0; i < 3; i++) {
            presenter.loadFileFromCache("beat", i);
        }
    }

    @Override
    public void onBeatLoaded(int beatIndex) {
        // Marks the slot as holding a sound; the presenter calls this after a finished load or
        // when a cached beat exists.
        beatButtons.get(beatIndex).setBackgroundResource(R.drawable.btn_toggle2);
    }

    @Override
    public void selectBeat(int beatIndex) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SAMPLE_INDEX, beatIndex);
        // EXTRA_MIME_TYPES is added only from KitKat on and also accepts "application/ogg"; on
        // older versions the setType filter is the only one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"audio/*", "application/ogg"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The request code carries the slot, so the result can be routed back to the right beat.
        startActivityForResult(
                Intent.createChooser(intent, "Select Audio "), createSelectBeatRequestCode(beatIndex));
    }

    private int createSelectBeatRequestCode(int beatIndex) {
        return REQUEST_CODE_SELECT_BEAT_MASK + beatIndex;
    }

    private int extractIndexFromSelectBeatRequestCode(int requestCode) {
        return requestCode - REQUEST_CODE_SELECT_BEAT_MASK;
    }
}
