package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit2Frag5 extends KitFragment implements OnStateChangeListener {

    /**
     * The result is a plain KitFragment rather than this class, holding kit2_song5's nine pad
     * clips, three beat clips and the dark mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.kit2_song5_1,
                R.raw.kit2_song5_2,
                R.raw.kit2_song5_3,
                R.raw.kit2_song5_4,
                R.raw.kit2_song5_5,
                R.raw.kit2_song5_6,
                R.raw.kit2_song5_7,
                R.raw.kit2_song5_8,
                R.raw.kit2_song5_9,
                R.raw.kit2_song5_beat_1,
                R.raw.kit2_song5_beat_2,
                R.raw.kit2_song5_beat_3,
                KitConfig.MODE_DARK));
    }
}
