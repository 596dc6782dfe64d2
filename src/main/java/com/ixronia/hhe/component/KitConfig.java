/*
 * Immutable bundle of raw resource ids for nine samples and three beats, plus a light or dark mode
 * flag, made Parcelable so it can travel in an Intent or Bundle. The public constructor and the
 * Parcel constructor fill the same thirteen fields. writeToParcel writes them as ints in exactly
 * the order the Parcel constructor reads them back.
 */
package com.ixronia.hhe.component;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.RawRes;

public final class KitConfig implements Parcelable {

    public static final int MODE_LIGHT = 0;
    public static final int MODE_DARK = 1;

    /**
     * Limits mode arguments to MODE_LIGHT or MODE_DARK for lint checks only, and nothing at
     * runtime rejects other ints.
     */
    @IntDef({MODE_LIGHT, MODE_DARK})
    @interface Mode {
    }

    public final int sample1;
    public final int sample2;
    public final int sample3;
    public final int sample4;
    public final int sample5;
    public final int sample6;
    public final int sample7;
    public final int sample8;
    public final int sample9;
    public final int beat1;
    public final int beat2;
    public final int beat3;
    public final int mode;

    public KitConfig(
            @RawRes int sample1,
            @RawRes int sample2,
            @RawRes int sample3,
            @RawRes int sample4,
            @RawRes int sample5,
            @RawRes int sample6,
            @RawRes int sample7,
            @RawRes int sample8,
            @RawRes int sample9,
            @RawRes int beat1,
            @RawRes int beat2,
            @RawRes int beat3,
            @Mode int mode) {
        this.sample1 = sample1;
        this.sample2 = sample2;
        this.sample3 = sample3;
        this.sample4 = sample4;
        this.sample5 = sample5;
        this.sample6 = sample6;
        this.sample7 = sample7;
        this.sample8 = sample8;
        this.sample9 = sample9;
        this.beat1 = beat1;
        this.beat2 = beat2;
        this.beat3 = beat3;
        this.mode = mode;
    }

    /**
     * Reads fields in the order writeToParcel wrote them, and both sides must change together. For
     * example, dropping the beat3 read on this side alone would load beat3's value into mode.
     */
    protected KitConfig(Parcel in) {
        sample1 = in.readInt();
        sample2 = in.readInt();
        sample3 = in.readInt();
        sample4 = in.readInt();
        sample5 = in.readInt();
        sample6 = in.readInt();
        sample7 = in.readInt();
        sample8 = in.readInt();
        sample9 = in.readInt();
        beat1 = in.readInt();
        beat2 = in.readInt();
        beat3 = in.readInt();
        mode = in.readInt();
    }

    /**
     * The platform calls this to rebuild instances from a Parcel and to size typed arrays during
     * unparceling.
     */
    public static final Creator<KitConfig> CREATOR = new Creator<KitConfig>() {
        @Override
        public KitConfig createFromParcel(Parcel in) {
            return new KitConfig(in);
        }

        @Override
        public KitConfig[] newArray(int size) {
            return new KitConfig[size];
        }
    };

    /**
     * Zero declares no file descriptors in the parcel, which fits since every field is an int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sample1);
        dest.writeInt(sample2);
        dest.writeInt(sample3);
        dest.writeInt(sample4);
        dest.writeInt(sample5);
        dest.writeInt(sample6);
        dest.writeInt(sample7);
        dest.writeInt(sample8);
        dest.writeInt(sample9);
        dest.writeInt(beat1);
        dest.writeInt(beat2);
        dest.writeInt(beat3);
        dest.writeInt(mode);
    }
}
