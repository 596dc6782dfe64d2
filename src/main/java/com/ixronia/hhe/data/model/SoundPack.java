/*
 * Describes a downloadable sound pack, with its descriptive fields and free flag fixed at
 * construction. Its purchase or reward state and its download flag can change later and start as
 * UNKNOWN and false. It implements Serializable, so it can be passed as a serialized value, and
 * each field it holds must be serializable too.
 */
package com.ixronia.hhe.data.model;

import java.io.Serializable;

public class SoundPack implements Serializable {

    private final String id;
    private final String name;
    private final String detail;
    private final String size;
    private final String condition;
    private final String url;
    private final boolean isFree;

    /**
     * Starts as UNKNOWN until a caller sets the real access state through setState.
     */
    private SoundPackState state = SoundPackState.UNKNOWN;
    private boolean isDownloading = false;

    public SoundPack(String id, String name, String detail, String size, String condition,
                     String url, boolean isFree) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.size = size;
        this.condition = condition;
        this.url = url;
        this.isFree = isFree;
    }

    public String getCondition() {
        return condition;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public SoundPackState getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public void setState(SoundPackState state) {
        this.state = state;
    }
}
