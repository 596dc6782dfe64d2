package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag16 extends KitFragment implements OnStateChangeListener {

    /**
     * Returns a plain KitFragment, not this subclass, set up with the nine song16 pad clips, its
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song16_1,
                R.raw.song16_2,
                R.raw.song16_3,
                R.raw.song16_4,
                R.raw.song16_5,
                R.raw.song16_6,
                R.raw.song16_7,
                R.raw.song16_8,
                R.raw.song16_9,
                R.raw.song16_beat_1,
                R.raw.song16_beat_2,
                R.raw.song16_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
