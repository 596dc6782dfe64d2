package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit2Frag20 extends KitFragment implements OnStateChangeListener {

    /**
     * The result is a plain KitFragment rather than this class, holding kit2_song20's nine pad
     * clips, three beat clips and the dark mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.kit2_song20_1,
                R.raw.kit2_song20_2,
                R.raw.kit2_song20_3,
                R.raw.kit2_song20_4,
                R.raw.kit2_song20_5,
                R.raw.kit2_song20_6,
                R.raw.kit2_song20_7,
                R.raw.kit2_song20_8,
                R.raw.kit2_song20_9,
                R.raw.kit2_song20_beat_1,
                R.raw.kit2_song20_beat_2,
                R.raw.kit2_song20_beat_3,
                KitConfig.MODE_DARK));
    }
}
