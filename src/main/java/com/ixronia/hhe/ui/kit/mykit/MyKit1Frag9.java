package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag9 extends KitFragment implements OnStateChangeListener {

    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine song9 pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song9_1,
                R.raw.song9_2,
                R.raw.song9_3,
                R.raw.song9_4,
                R.raw.song9_5,
                R.raw.song9_6,
                R.raw.song9_7,
                R.raw.song9_8,
                R.raw.song9_9,
                R.raw.song9_beat_1,
                R.raw.song9_beat_2,
                R.raw.song9_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
