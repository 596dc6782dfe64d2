package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit2Frag9 extends KitFragment implements OnStateChangeListener {

    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine kit2_song9 pad
     * clips, three beat clips and the dark mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.kit2_song9_1,
                R.raw.kit2_song9_2,
                R.raw.kit2_song9_3,
                R.raw.kit2_song9_4,
                R.raw.kit2_song9_5,
                R.raw.kit2_song9_6,
                R.raw.kit2_song9_7,
                R.raw.kit2_song9_8,
                R.raw.kit2_song9_9,
                R.raw.kit2_song9_beat_1,
                R.raw.kit2_song9_beat_2,
                R.raw.kit2_song9_beat_3,
                KitConfig.MODE_DARK));
    }
}
