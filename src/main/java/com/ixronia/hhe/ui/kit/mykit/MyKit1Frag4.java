package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag4 extends KitFragment implements OnStateChangeListener {

    /**
     * The result is a plain KitFragment rather than this class, holding song4's nine pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song4_1,
                R.raw.song4_2,
                R.raw.song4_3,
                R.raw.song4_4,
                R.raw.song4_5,
                R.raw.song4_6,
                R.raw.song4_7,
                R.raw.song4_8,
                R.raw.song4_9,
                R.raw.song4_beat_1,
                R.raw.song4_beat_2,
                R.raw.song4_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
