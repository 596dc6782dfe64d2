package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag10 extends KitFragment implements OnStateChangeListener {

    /**
     * Returns a plain KitFragment, not this subclass, set up with the nine song10 pad clips, its
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song10_1,
                R.raw.song10_2,
                R.raw.song10_3,
                R.raw.song10_4,
                R.raw.song10_5,
                R.raw.song10_6,
                R.raw.song10_7,
                R.raw.song10_8,
                R.raw.song10_9,
                R.raw.song10_beat_1,
                R.raw.song10_beat_2,
                R.raw.song10_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
