/*
 * Describes one skin (name, colors, a title, a resource id, an indicator color and an array of
 * mipmap ids) and implements Parcelable so it can be passed between components. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances
 * or empty arrays from a Parcel.
 */
package com.torsaria.cmyx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Skin implements Parcelable {
    public String skinName;
    public int bgColor;
    public int tagColor;
    public String title;

    public int res;
    public int indicatorColor;

    public int[] mipmaps;


    public Skin(String skinName, int bgColor, int tagColor, String title, int res, int indicatorColor, int[] mipmaps) {
        this.skinName = skinName;
        this.bgColor = bgColor;
        this.tagColor = tagColor;
        this.title = title;
        this.res = res;
        this.indicatorColor = indicatorColor;
        this.mipmaps = mipmaps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skinName);
        dest.writeInt(this.bgColor);
        dest.writeInt(this.tagColor);
        dest.writeString(this.title);
        dest.writeInt(this.res);
        dest.writeInt(this.indicatorColor);
        // writeIntArray records the array length before the elements, and -1 for a null array, so
        // the reader can size the copy.
        dest.writeIntArray(this.mipmaps);
    }

    protected Skin(Parcel in) {
        this.skinName = in.readString();
        this.bgColor = in.readInt();
        this.tagColor = in.readInt();
        this.title = in.readString();
        this.res = in.readInt();
        this.indicatorColor = in.readInt();
        // createIntArray allocates a new array of the recorded length, or returns null if null was
        // written.
        this.mipmaps = in.createIntArray();
    }

    public static final Creator<Skin> CREATOR = new Creator<Skin>() {
        @Override
        public Skin createFromParcel(Parcel source) {
            return new Skin(source);
        }

        @Override
        public Skin[] newArray(int size) {
            return new Skin[size];
        }
    };
}
