package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag13 extends KitFragment implements OnStateChangeListener {

    /**
     * Returns a plain KitFragment, not this subclass, set up with the nine song13 pad clips, its
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song13_1,
                R.raw.song13_2,
                R.raw.song13_3,
                R.raw.song13_4,
                R.raw.song13_5,
                R.raw.song13_6,
                R.raw.song13_7,
                R.raw.song13_8,
                R.raw.song13_9,
                R.raw.song13_beat_1,
                R.raw.song13_beat_2,
                R.raw.song13_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
