/*
 * Runs one pad screen: nine pads that play samples on touch-down and three beat toggles that
 * switch beats on and off, all through a KitPresenter fed by the KitConfig stored in the
 * arguments. Samples load when the host reports this fragment selected and unload when it is
 * hidden, while the activity's progress bar shows the load. Turning a beat on is broadcast through
 * MainActivity, and other registered kit fragments then uncheck their own beat. Views are bound in
 * onViewCreated, and the presenter is detached in onDestroyView.
 */
package com.ixronia.hhe.ui.kit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.MainActivity;
import com.ixronia.hhe.ui.callback.OnFragmentSelectedListener;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;

/**
 * Base kit fragment
 */
public class KitFragment extends Fragment implements KitMvpView, OnStateChangeListener, OnFragmentSelectedListener {

    private static final String ARG_CONFIG = "config";

    /**
     * One presenter per fragment instance, attached in onViewCreated and detached, which releases
     * its media manager, in onDestroyView.
     */
    private final KitPresenter presenter = new KitPresenter();

    /**
     * Bound in initViews; progressBar comes from the activity's layout and stays null when no
     * activity is attached.
     */
    private View pad1, pad2, pad3, pad4, pad5, pad6, pad7, pad8, pad9, progressBar;
    private RadioButton beat1, beat2, beat3;

    private MainActivity kitActivity;
    /**
     * Set from the arguments in onCreate and read by the beat listeners and sample loading.
     */
    private KitConfig config;

    /**
     * Touch handler for pad buttons
     *
     * @param view       pad view
     * @param event      event
     * @param sampleIndex pad index, 0 to 8
     * @return true
     */
    private boolean handleBtnClick(View view, MotionEvent event, int sampleIndex) {
        final int evAction = event.getAction();

        Log.d("action", "Action:" + evAction);

        // Only touch-down plays a sample; up, outside and cancel just clear the pressed look, and
        // any other action, such as a move, is ignored.
        switch (evAction) {
            case MotionEvent.ACTION_DOWN:
                presenter.onSamplePressed(sampleIndex);
                view.setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
        }

        // Consuming every event keeps the rest of the gesture coming here, so the up or cancel
        // that clears the pressed state arrives.
        return true;
    }

    private void initBeats() {
        // The host must be a MainActivity; registering lets it call onStateChangedListener
        // whenever any kit fragment toggles a beat.
        kitActivity = (MainActivity) getActivity();
        kitActivity.addStateChangedListener(this);

        // Each toggle maps to its beat in config and broadcasts its new state; an uncheck from
        // onStateChangedListener also passes through here, stopping the beat and broadcasting
        // false, which other fragments ignore.
        beat1.setOnCheckedChangeListener((button, isChecked) -> {
            presenter.onBeatEnabled(config.beat1, isChecked);
            kitActivity.initStateChange(KitFragment.this, isChecked);
        });
        beat2.setOnCheckedChangeListener((button, isChecked) -> {
            presenter.onBeatEnabled(config.beat2, isChecked);
            kitActivity.initStateChange(KitFragment.this, isChecked);
        });
        beat3.setOnCheckedChangeListener((button, isChecked) -> {
            presenter.onBeatEnabled(config.beat3, isChecked);
            kitActivity.initStateChange(KitFragment.this, isChecked);
        });
    }


    private void initPads() {
        pad1.setOnTouchListener((view, event) -> {
            // performClick runs for each event of the gesture, not once per tap; the index passed
            // on, 0 to 8, picks the sample.
            view.performClick();
            return handleBtnClick(view, event, 0);
        });
        pad2.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 1);
        });
        pad3.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 2);
        });
        pad4.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 3);
        });
        pad5.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 4);
        });
        pad6.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 5);
        });
        pad7.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 6);
        });
        pad8.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 7);
        });
        pad9.setOnTouchListener((view, event) -> {
            view.performClick();
            return handleBtnClick(view, event, 8);
        });
    }

    /**
     * Initialization of views
     */
    private void initViews(View rootView) {
        pad1 = rootView.findViewById(R.id.button1);
        pad2 = rootView.findViewById(R.id.button2);
        pad3 = rootView.findViewById(R.id.button3);
        pad4 = rootView.findViewById(R.id.button4);
        pad5 = rootView.findViewById(R.id.button5);
        pad6 = rootView.findViewById(R.id.button6);
        pad7 = rootView.findViewById(R.id.button7);
        pad8 = rootView.findViewById(R.id.button8);
        pad9 = rootView.findViewById(R.id.button9);

        beat1 = rootView.findViewById(R.id.beat1);
        beat2 = rootView.findViewById(R.id.beat2);
        beat3 = rootView.findViewById(R.id.beat3);

        // The progress bar lives in the activity's layout, so it is looked up there rather than in
        // rootView.
        if (getActivity() != null) {
            progressBar = getActivity().findViewById(R.id.progress_bar);
        }
    }

    /**
     * Newinstance
     *
     * @param config config for this kit
     * @return new instance
     */
    public static KitFragment newInstance(KitConfig config) {
        KitFragment fragment = new KitFragment();
        Bundle args = new Bundle();
        // The config travels as a Parcelable argument, so the framework can restore it when it
        // recreates the fragment.
        args.putParcelable(ARG_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void hideLoading() {
        // The visibility check makes repeated calls harmless; with no activity or no progress bar
        // this does nothing.
        if (getActivity() != null && progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables every pad and beat toggle together, skipping views not yet bound.
     */
    public void lockScreen(boolean isLocked) {
        for (View view : new View[]{pad1, pad2, pad3, pad4, pad5, pad6, pad7, pad8, pad9,
                beat1, beat2, beat3}) {
            if (view != null) {
                view.setEnabled(!isLocked);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that newInstance sets.
        config = getArguments().getParcelable(ARG_CONFIG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dark mode selects fragment_kit2; any other mode, or a missing config, selects
        // fragment_kit1.
        return (config != null && config.mode == KitConfig.MODE_DARK) ?
                inflater.inflate(R.layout.fragment_kit2, container, false) :
                inflater.inflate(R.layout.fragment_kit1, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching also releases the presenter's media manager along with the view.
        presenter.onDetach();
    }

    @Override
    public void onFragmentHidden() {
        // A hidden kit drops its samples; onFragmentSelected loads them again from config.
        presenter.unloadSamples();
    }

    @Override
    public void onFragmentSelected() {
        presenter.loadSamples(config);
    }

    @Override
    public void onStateChangedListener(Fragment fragment, boolean state) {
        // Acts only when another fragment turns a beat on while this view exists; false states and
        // this fragment's own broadcasts are ignored.
        if (fragment != this && state && getView() != null) {
            RadioGroup toggleGroup = getView().findViewById(R.id.toggleGroup);

            int selectedId = toggleGroup.getCheckedRadioButtonId();
            // -1 means no toggle in the group is checked, so there is nothing to turn off.
            if (selectedId == -1) {
                return;
            }

            RadioButton rb = getView().findViewById(selectedId);
            // Unchecking fires that toggle's listener, which disables the matching beat and
            // broadcasts false.
            rb.setChecked(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onAttach(this);
        // initViews must run before initPads and initBeats, which use the fields it binds.
        initViews(view);
        initPads();
        initBeats();
    }

    @Override
    public void showError() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() != null && progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
