/*
 * Holds a product that can be passed between Android components as a Parcelable. writeToParcel
 * packs the four fields, and CREATOR rebuilds a GoodsBean from a parcel through the protected
 * constructor.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product as a comment names it: id, name, picture and price.
 */
public class GoodsBean implements Parcelable {
    private int id;
    private String name;
    private String image;
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: int id, then name, image and
     * price. If either order changes, the values land in the wrong fields.
     */
    protected GoodsBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and strings, with no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field, and Android finds it by that exact name when
     * it unparcels a GoodsBean.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
