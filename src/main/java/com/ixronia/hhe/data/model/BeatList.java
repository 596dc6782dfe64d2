/*
 * Holds the beat catalog split into old and new lists, which Gson fills from the JSON keys "Old"
 * and "New"; the lists are stored as they are given, with no copying.
 */
package com.ixronia.hhe.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class BeatList {

    @SerializedName("Old")
    private final List<BeatItem> oldBeats;
    @SerializedName("New")
    private final List<BeatItem> newBeats;

    public BeatList(List<BeatItem> oldBeats, List<BeatItem> newBeats) {
        this.oldBeats = oldBeats;
        this.newBeats = newBeats;
    }

    public List<BeatItem> getNewBeats() {
        return newBeats;
    }

    public List<BeatItem> getOldBeats() {
        return oldBeats;
    }
}
