package com.ixronia.hhe.ui.kit.mykit;

import com.ixronia.hhe.R;
import com.ixronia.hhe.component.KitConfig;
import com.ixronia.hhe.ui.callback.OnStateChangeListener;
import com.ixronia.hhe.ui.kit.KitFragment;

public class MyKit1Frag11 extends KitFragment implements OnStateChangeListener {

    /**
     * The result is a plain KitFragment rather than this class, holding song11's nine pad clips,
     * three beat clips and the light mode.
     */
    public static KitFragment newInstance() {
        return KitFragment.newInstance(new KitConfig(
                R.raw.song11_1,
                R.raw.song11_2,
                R.raw.song11_3,
                R.raw.song11_4,
                R.raw.song11_5,
                R.raw.song11_6,
                R.raw.song11_7,
                R.raw.song11_8,
                R.raw.song11_9,
                R.raw.song11_beat_1,
                R.raw.song11_beat_2,
                R.raw.song11_beat_3,
                KitConfig.MODE_LIGHT));
    }
}
