/*
 * Wraps a SoundPool set up for music playback. On API 21 and later it uses the builder with audio
 * attributes, and on older devices the stream-type constructor. Both cap simultaneous streams at
 * maxStreams, and callers reach the pool only through getSoundPool.
 */
package com.ixronia.hhe.component;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class HHESoundPool {
    private final SoundPool soundPool;

    public HHESoundPool(int maxStreams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(maxStreams)
                    .setAudioAttributes(attrs)
                    .build();
        } else {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

}
