package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit2Frag4 extends KitFragment implements OnStateChangeListener {

    /**
     * Returns a plain KitFragment, not this subclass, set up with the nine kit2_song4 pad clips,
     * its three beat clips and the dark mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.kit2_song4_1,
                R.raw.kit2_song4_2,
                R.raw.kit2_song4_3,
                R.raw.kit2_song4_4,
                R.raw.kit2_song4_5,
                R.raw.kit2_song4_6,
                R.raw.kit2_song4_7,
                R.raw.kit2_song4_8,
                R.raw.kit2_song4_9,
                R.raw.kit2_song4_beat_1,
                R.raw.kit2_song4_beat_2,
                R.raw.kit2_song4_beat_3,
                KitConfig.MODE_DARK));
    }
}
