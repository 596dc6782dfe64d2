/*
 * Describes one catalog beat, with fixed text fields set at construction and mutable state that
 * callers update as the beat is played, bought, downloaded or buffered. Equality and hash code
 * depend only on id, so two items with the same id count as one in sets and maps and in list
 * lookups, whatever their flags say. Because of this, id must be non-null or equals and hashCode
 * throw.
 */
package com.ixronia.hhe.data.model;

import java.io.File;

public final class BeatItem {

    private final String id;
    private final String name;
    private final String details;
    private final String price;
    /**
     * Duration as the text given at construction; the measured value is kept separately in
     * realDuration.
     */
    private final String duration;
    private final String downloadUrl;
    private final String sampleUrl;

    /**
     * The downloaded file, null until setFile is called.
     */
    private File file;

    private boolean isPlaying = false;
    private boolean isOwned = false;
    private boolean isDownloading = false;
    private boolean isBuffering = false;

    /**
     * Measured duration, 0 until setRealDuration is called; its unit depends on what callers pass
     * in.
     */
    private int realDuration = 0;

    public BeatItem(String id, String name, String details, String price, String duration,
                    String downloadUrl, String sampleUrl) {
        this.id = id;
        this.name = name;
        this.details = details;
        this.price = price;
        this.duration = duration;
        this.downloadUrl = downloadUrl;
        this.sampleUrl = sampleUrl;
    }

    @Override // Object
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        BeatItem beatItem = (BeatItem) object;
        return id.equals(beatItem.id);
    }

    public String getDetails() {
        return details;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDuration() {
        return duration;
    }

    public File getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getRealDuration() {
        return realDuration;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    @Override // Object
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isOwned() {
        return isOwned;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setBuffering(boolean buffering) {
        isBuffering = buffering;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setOwned(boolean owned) {
        isOwned = owned;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRealDuration(int realDuration) {
        this.realDuration = realDuration;
    }

    @Override // Object
    public String toString() {
        return "BeatItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", details='" + details + '\'' +
                ", price='" + price + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", sampleUrl='" + sampleUrl + '\'' +
                ", isPlaying=" + isPlaying +
                ", isOwned=" + isOwned +
                ", isDownloading=" + isDownloading +
                ", isBuffering=" + isBuffering +
                '}';
    }
}
