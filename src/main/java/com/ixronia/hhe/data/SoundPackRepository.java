/*
 * Supplies the free and the paid sound packs as separate lists.
 */
package com.ixronia.hhe.data;

import com.ixronia.hhe.data.model.SoundPack;

import java.util.List;

public interface SoundPackRepository {
    List<SoundPack> getFreeSoundPacks();

    List<SoundPack> getPaidSoundPacks();
}
