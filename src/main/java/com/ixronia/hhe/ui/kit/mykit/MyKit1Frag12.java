package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag12 extends KitFragment implements OnStateChangeListener {

    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine song12 pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song12_1,
                R.raw.song12_2,
                R.raw.song12_3,
                R.raw.song12_4,
                R.raw.song12_5,
                R.raw.song12_6,
                R.raw.song12_7,
                R.raw.song12_8,
                R.raw.song12_9,
                R.raw.song12_beat_1,
                R.raw.song12_beat_2,
                R.raw.song12_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
