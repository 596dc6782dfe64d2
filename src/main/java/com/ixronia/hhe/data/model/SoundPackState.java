/*
 * Access states for a sound pack; SoundPack starts in UNKNOWN.
 */
package com.ixronia.hhe.data.model;

public enum SoundPackState {

    NO_ADS,
    OWNED,
    FOR_REWARD,
    REWARDED,
    UNKNOWN
}
