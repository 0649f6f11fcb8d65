/*
 * A sub-category with an id, name and image that the app hands between screens as a Parcelable.
 * Its fields are filled when the answer is deserialised. The Parcel constructor and writeToParcel
 * carry them across in one fixed order.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-category of a top category; passed between screens.
 */
public class SubClassResult implements Parcelable {
    private int id;
    private String name;
    private String image;

    /**
     * Reads id, then name, then image, the same order writeToParcel writes them. A change to one
     * order must also be made to the other, or each field comes back holding its neighbour's
     * value.
     */
    protected SubClassResult(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
    }

    public static final Creator<SubClassResult> CREATOR = new Creator<SubClassResult>() {
        @Override
        public SubClassResult createFromParcel(Parcel in) {
            return new SubClassResult(in);
        }

        @Override
        public SubClassResult[] newArray(int size) {
            return new SubClassResult[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
    }
}
