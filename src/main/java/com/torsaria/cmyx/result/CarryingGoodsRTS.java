/*
 * Describes one store and one of its goods as a Parcelable value, so it can be put into an Android
 * Bundle or Intent and rebuilt on the other side. writeToParcel flattens the seven fields in a
 * fixed order, and the protected Parcel constructor reads them back in that same order. CREATOR is
 * the hook Android calls to run that constructor or to allocate arrays. Setters return this for
 * chaining.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 携带商品对象
 */
public class CarryingGoodsRTS implements Parcelable {
    /**
     * Android looks up this public static field by name when unparcelling, so reading this type
     * from a parcel fails without it.
     */
    public static final Creator<CarryingGoodsRTS> CREATOR = new Creator<CarryingGoodsRTS>() {
        @Override
        public CarryingGoodsRTS createFromParcel(Parcel in) {
            return new CarryingGoodsRTS(in);
        }

        @Override
        public CarryingGoodsRTS[] newArray(int size) {
            // Returns an array of nulls of the requested size, and the framework fills the slots.
            return new CarryingGoodsRTS[size];
        }
    };

    private int store_id;
    private String store_head_image;
    private String store_name;
    private String commodity_image_path;
    private String commodity_name;
    /**
     * The price is kept as a String, so no numeric rounding happens here and any formatting is
     * left to the caller.
     */
    private String commodity_price;
    private int commodity_id;

    /**
     * The no-arg constructor leaves both ints at 0 and every string null, for callers that fill
     * the fields through the chained setters.
     */
    public CarryingGoodsRTS() {
    }

    public CarryingGoodsRTS(int store_id, String store_head_image, String store_name,
                            String commodity_image_path, String commodity_name, String commodity_price, int commodity_id) {
        this.store_id = store_id;
        this.store_head_image = store_head_image;
        this.store_name = store_name;
        this.commodity_image_path = commodity_image_path;
        this.commodity_name = commodity_name;
        this.commodity_price = commodity_price;
        this.commodity_id = commodity_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public CarryingGoodsRTS setStore_id(int store_id) {
        this.store_id = store_id;
        return this;
    }

    public String getStore_head_image() {
        return store_head_image;
    }

    public CarryingGoodsRTS setStore_head_image(String store_head_image) {
        this.store_head_image = store_head_image;
        return this;
    }

    public String getStore_name() {
        return store_name;
    }

    public CarryingGoodsRTS setStore_name(String store_name) {
        this.store_name = store_name;
        return this;
    }

    public String getCommodity_image_path() {
        return commodity_image_path;
    }

    public CarryingGoodsRTS setCommodity_image_path(String commodity_image_path) {
        this.commodity_image_path = commodity_image_path;
        return this;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public CarryingGoodsRTS setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
        return this;
    }

    public String getCommodity_price() {
        return commodity_price;
    }

    public CarryingGoodsRTS setCommodity_price(String commodity_price) {
        this.commodity_price = commodity_price;
        return this;
    }

    public int getCommodity_id() {
        return commodity_id;
    }

    public CarryingGoodsRTS setCommodity_id(int commodity_id) {
        this.commodity_id = commodity_id;
        return this;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors, which matches the code
        // because only ints and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.store_id);
        dest.writeString(this.store_head_image);
        dest.writeString(this.store_name);
        dest.writeString(this.commodity_image_path);
        dest.writeString(this.commodity_name);
        dest.writeString(this.commodity_price);
        dest.writeInt(this.commodity_id);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them, so a new field must be added at
     * the same position in both methods.
     */
    protected CarryingGoodsRTS(Parcel in) {
        this.store_id = in.readInt();
        this.store_head_image = in.readString();
        this.store_name = in.readString();
        this.commodity_image_path = in.readString();
        this.commodity_name = in.readString();
        this.commodity_price = in.readString();
        this.commodity_id = in.readInt();
    }
}
