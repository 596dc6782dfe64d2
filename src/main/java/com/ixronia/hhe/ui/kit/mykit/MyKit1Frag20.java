package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag20 extends KitFragment implements OnStateChangeListener {

    /**
     * Builds a plain KitFragment, not an instance of this class, from the nine song20 pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song20_1,
                R.raw.song20_2,
                R.raw.song20_3,
                R.raw.song20_4,
                R.raw.song20_5,
                R.raw.song20_6,
                R.raw.song20_7,
                R.raw.song20_8,
                R.raw.song20_9,
                R.raw.song20_beat_1,
                R.raw.song20_beat_2,
                R.raw.song20_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
