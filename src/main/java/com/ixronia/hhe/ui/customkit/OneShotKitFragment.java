/*
 * One-shot kit screen with three pads, slots 0–2, driven by OneShotKitPresenter. Once the view
 * exists, the presenter is attached, the pads are looked up and wired, and sounds come from the
 * SoundPack argument or, when there is none, from the cached "one_shot" file of each slot.
 * Touching a pad starts playback on touch-down, and the presenter asks for a file instead when the
 * slot is empty; a long press always opens the audio picker. The picked Uri comes back through
 * onActivityResult, where the request code identifies the slot, and goes to the presenter as an
 * HHEFile of type "one_shot".
 */
package com.ixronia.hhe.ui.customkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixronia.hhe.R;
import com.ixronia.hhe.data.model.HHEFile;
import com.ixronia.hhe.data.model.SoundPack;

import java.util.ArrayList;
import java.util.List;

public class OneShotKitFragment extends SampleKitFragment implements OneShotKitMvpView {

    /**
     * Put on the picker intent; onActivityResult recovers the slot from the request code, not from
     * this extra.
     */
    private static final String EXTRA_SAMPLE_INDEX = "sample_index";

    /**
     * Base of the picker request codes: slots 0–2 use 3000–3002, which stay apart from the loop
     * kit's 2000–2002.
     */
    private static final int REQUEST_CODE_SELECT_ONE_SHOT_MASK = 3000;


    @NonNull
    private final OneShotKitPresenter presenter = new OneShotKitPresenter();
    /**
     * A view's position in this list is its pad slot; an entry is null when the layout lacks that
     * id, and initViews and onOneShotLoaded skip null entries.
     */
    @NonNull
    private final List<View> oneShotButtons = new ArrayList<>(3);

    public static OneShotKitFragment newInstance() {
        return new OneShotKitFragment();
    }

    public static OneShotKitFragment newInstance(@NonNull SoundPack oneShot) {
        Bundle args = new Bundle();
        args.putSerializable("sample", oneShot);

        OneShotKitFragment fragment = new OneShotKitFragment();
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
            // soundPack, layoutId and forOneShot are fields inherited from SampleKitFragment, set
            // here before the view is created and before initOneShots reads soundPack.
            soundPack = (SoundPack) getArguments().getSerializable("sample");
        }
        layoutId = R.layout.fragment_new_custom_kit;
        forOneShot = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The presenter is attached before initOneShots, so the onOneShotLoaded calls made while
        // loading reach this view.
        presenter.onAttach(this);
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // This must come after initViews, because loading can call onOneShotLoaded, which reads
        // oneShotButtons by index.
        initOneShots();
    }


    private void initOneShots() {
        if (soundPack != null) {
            addOneShotsFrom(soundPack);
        } else {
            addOneShotsFromCache();
        }
    }

    private void initViews(View view) {
        // Clearing keeps exactly three entries when the view is recreated, so the list positions
        // still match the slots.
        oneShotButtons.clear();
        for (int res : new int[]{R.id.oneshot1, R.id.oneshot2, R.id.oneshot3}) {
            oneShotButtons.add(view.findViewById(res));
        }
        for (int i = 0; i < oneShotButtons.size(); i++) {
            View oneShot = oneShotButtons.get(i);
            if (oneShot != null) {
                // The lambdas capture this copy of the slot, because the loop variable i is not
                // effectively final.
                int oneShotIndex = i;
                oneShot.setOnTouchListener((v, event) -> {
                    // Click handling runs for every touch event, but playback starts only on
                    // ACTION_DOWN.
                    v.performClick();
                    // handleOneShotClick returns false, leaving the event unconsumed, so the
                    // view's own touch handling still runs and can detect the long press.
                    return handleOneShotClick(event, oneShotIndex);
                });
                oneShot.setOnLongClickListener((v) -> onOneShotLongClick(oneShotIndex));
            }
        }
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
        // pad keeps its current sound.
        if (resultCode == Activity.RESULT_OK && data.getData() != null) {
            int oneShotIndex = extractIndexFromSelectOneShotRequestCode(requestCode);

            // For example, 3002 gives slot 2, while the loop kit's codes 2000–2002 give negative
            // values and are ignored.
            if (oneShotIndex >= 0 && oneShotIndex < 3) {
                HHEFile newFile = new HHEFile(data.getData(), oneShotIndex, "one_shot");
                presenter.processFile(newFile);
            }
        }
    }

    private boolean onOneShotLongClick(int oneShotIndex) {
        selectOneShot(oneShotIndex);
        return true;
    }

    private boolean handleOneShotClick(MotionEvent event, int oneShotIndex) {
        // Only the first touch plays the sound, so moving or lifting the finger does not play it
        // again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            presenter.onOneShotPressed(oneShotIndex);
        }
        return false;
    }


    private void addOneShotsFrom(@NonNull SoundPack oneShot) {
        // The message appears only when loadFiles reports true.
        if (presenter.loadOneShotsFrom(oneShot)) {
            showMessage(getString(R.string.sample_loaded, oneShot.getName()));
        }
    }

    private void addOneShotsFromCache() {
        for (int i = 0; i < 3; i++) {
            presenter.loadFileFromCache("one_shot", i);
        }
    }

    @Override
    public void onOneShotLoaded(int oneShotIndex) {
        // A pad missing from the layout has a null entry and is skipped.
        View oneShot = oneShotButtons.get(oneShotIndex);
        if (oneShot != null) {
            oneShot.setBackgroundResource(R.drawable.btn_kit2_normal_selector);
        }
    }

    @Override
    public void selectOneShot(int oneShotIndex) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SAMPLE_INDEX, oneShotIndex);
        // EXTRA_MIME_TYPES is added only from KitKat on and also accepts "application/ogg"; on
        // older versions the setType filter is the only one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"audio/*", "application/ogg"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The request code carries the slot, so the result can be routed back to the right pad.
        startActivityForResult(
                Intent.createChooser(intent, "Select Audio "), createSelectOneShotRequestCode(oneShotIndex));
    }

    private int createSelectOneShotRequestCode(int oneShotIndex) {
        return REQUEST_CODE_SELECT_ONE_SHOT_MASK + oneShotIndex;
    }

    private int extractIndexFromSelectOneShotRequestCode(int requestCode) {
        return requestCode - REQUEST_CODE_SELECT_ONE_SHOT_MASK;
    }
}
