package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit2Frag3 extends KitFragment implements OnStateChangeListener {

    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine kit2_song3 pad
     * clips, three beat clips and the dark mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.kit2_song3_1,
                R.raw.kit2_song3_2,
                R.raw.kit2_song3_3,
                R.raw.kit2_song3_4,
                R.raw.kit2_song3_5,
                R.raw.kit2_song3_6,
                R.raw.kit2_song3_7,
                R.raw.kit2_song3_8,
                R.raw.kit2_song3_9,
                R.raw.kit2_song3_beat_1,
                R.raw.kit2_song3_beat_2,
                R.raw.kit2_song3_beat_3,
                KitConfig.MODE_DARK));
    }
}
