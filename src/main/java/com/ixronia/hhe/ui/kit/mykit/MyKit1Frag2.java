package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag2 extends KitFragment implements OnStateChangeListener {

    /**
     * The result is a plain KitFragment rather than this class, holding song2's nine pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song2_1,
                R.raw.song2_2,
                R.raw.song2_3,
                R.raw.song2_4,
                R.raw.song2_5,
                R.raw.song2_6,
                R.raw.song2_7,
                R.raw.song2_8,
                R.raw.song2_9,
                R.raw.song2_beat_1,
                R.raw.song2_beat_2,
                R.raw.song2_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
