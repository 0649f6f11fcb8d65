/*
 * Holds one store entry (id, name, head image and count) and can be passed through intents as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * CREATOR is what Android calls to rebuild instances.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

public class AttentionIndexResult implements Parcelable {

    private int mid;
    private String store_name;
    private String headImage;
    private int count;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "AttentionIndexResult{" +
                "mid=" + mid +
                ", store_name='" + store_name + '\'' +
                ", headImage='" + headImage + '\'' +
                ", count=" + count +
                '}';
    }



    /**
     * Writes mid, store_name, headImage and count in that order; the Parcel constructor reads the
     * same order, so any new field goes at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mid);
        dest.writeString(this.store_name);
        dest.writeString(this.headImage);
        dest.writeInt(this.count);
    }

    public AttentionIndexResult() {
    }

    /**
     * Example: swapping the two readString calls would put the head image in store_name and the
     * name in headImage, with no error raised.
     */
    protected AttentionIndexResult(Parcel in) {
        this.mid = in.readInt();
        this.store_name = in.readString();
        this.headImage = in.readString();
        this.count = in.readInt();
    }

    /**
     * Static field that Android looks up by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AttentionIndexResult> CREATOR = new Parcelable.Creator<AttentionIndexResult>() {
        @Override
        public AttentionIndexResult createFromParcel(Parcel source) {
            return new AttentionIndexResult(source);
        }

        @Override
        public AttentionIndexResult[] newArray(int size) {
            return new AttentionIndexResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }
}
