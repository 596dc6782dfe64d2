package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit2Frag7 extends KitFragment implements OnStateChangeListener {

    /**
     * Returns a plain KitFragment, not this subclass, set up with the nine kit2_song7 pad clips,
     * its three beat clips and the dark mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.kit2_song7_1,
                R.raw.kit2_song7_2,
                R.raw.kit2_song7_3,
                R.raw.kit2_song7_4,
                R.raw.kit2_song7_5,
                R.raw.kit2_song7_6,
                R.raw.kit2_song7_7,
                R.raw.kit2_song7_8,
                R.raw.kit2_song7_9,
                R.raw.kit2_song7_beat_1,
                R.raw.kit2_song7_beat_2,
                R.raw.kit2_song7_beat_3,
                KitConfig.MODE_DARK));
    }
}
