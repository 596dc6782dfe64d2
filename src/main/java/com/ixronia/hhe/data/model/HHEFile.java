/*
 * Pairs a content Uri with an integer index and a type string, all fixed at construction. toString
 * calls uri.toString(), so uri must be non-null to print the object.
 */
package com.ixronia.hhe.data.model;

import android.net.Uri;

public class HHEFile {

    private final int index;
    private final Uri uri;
    private final String type;

    public HHEFile(Uri uri, int index, String type) {
        this.uri = uri;
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "HHEFile{" +
                "uri=" + uri.toString() +
                ", index=" + index +
                ", type='" + type + '\'' +
                '}';
    }
}
