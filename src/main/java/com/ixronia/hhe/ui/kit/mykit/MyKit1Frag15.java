package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag15 extends KitFragment implements OnStateChangeListener {

    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine song15 pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song15_1,
                R.raw.song15_2,
                R.raw.song15_3,
                R.raw.song15_4,
                R.raw.song15_5,
                R.raw.song15_6,
                R.raw.song15_7,
                R.raw.song15_8,
                R.raw.song15_9,
                R.raw.song15_beat_1,
                R.raw.song15_beat_2,
                R.raw.song15_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
