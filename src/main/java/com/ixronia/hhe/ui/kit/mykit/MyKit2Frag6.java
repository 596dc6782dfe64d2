package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit2Frag6 extends KitFragment implements OnStateChangeListener {

    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine kit2_song6 pad
     * clips, three beat clips and the dark mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.kit2_song6_1,
                R.raw.kit2_song6_2,
                R.raw.kit2_song6_3,
                R.raw.kit2_song6_4,
                R.raw.kit2_song6_5,
                R.raw.kit2_song6_6,
                R.raw.kit2_song6_7,
                R.raw.kit2_song6_8,
                R.raw.kit2_song6_9,
                R.raw.kit2_song6_beat_1,
                R.raw.kit2_song6_beat_2,
                R.raw.kit2_song6_beat_3,
                KitConfig.MODE_DARK));
    }
}
