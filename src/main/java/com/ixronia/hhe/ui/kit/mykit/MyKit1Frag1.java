package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag1 extends KitFragment implements OnStateChangeListener {


    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine song1 pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song1_1,
                R.raw.song1_2,
                R.raw.song1_3,
                R.raw.song1_4,
                R.raw.song1_5,
                R.raw.song1_6,
                R.raw.song1_7,
                R.raw.song1_8,
                R.raw.song1_9,
                R.raw.song1_beat_1,
                R.raw.song1_beat_2,
                R.raw.song1_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
