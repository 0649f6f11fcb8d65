/*
 * Holds one record that several screens fill only in part: each constructor sets the fields for
 * one use (a comment entry, a liked product, an order line, a plain product or a delivery address)
 * and leaves the rest at Java defaults of null, 0 or false. Because it implements Parcelable,
 * writeToParcel and the Parcel constructor copy all 22 fields in one fixed order, whichever
 * constructor made the object. CREATOR turns a Parcel back into an Info or makes an empty array of
 * them.
 */
package com.torsaria.cmyx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Info implements Parcelable {

    public String path;
    public String group;
    public String state;
    /**
     * Holds a drawable or mipmap resource id; ModelFactory passes ids such as R.drawable.in_head
     * here.
     */
    public int res_pic;
    public String name;
    /**
     * Whole units with no fraction; getGoodShopData gives values from 1 to 100, the order samples
     * use 99.
     */
    public int price;
    public int numberOfProducts;
    public String specification;
    public String timer;
    public String total;

    public int content;
    public int update_number;
    public int logo;

    public int likeNumberPeople;

    // comment list
    public int madiaNumber;
    public int views;
    public int likes;

    // comments
    public int headPortrait;
    public String comments;

    // 收货地址
    public boolean isSelected;
    public String phone;
    public String address;

    /**
     * Comment-list constructor; price, group, phone and the other fields stay at their defaults.
     */
    public Info(int headPortrait, String name, String timer, String comments, int res_pic, int madiaNumber, int views, int likes) {

        this.headPortrait = headPortrait;
        this.name = name;
        this.timer = timer;
        this.comments = comments;
        this.res_pic = res_pic;

        this.madiaNumber = madiaNumber;
        this.views = views;
        this.likes = likes;

    }

    /**
     * getCyclerData calls this with price 99 and likeNumberPeople 138.
     */
    public Info(int res_pic, String name, int price, int likeNumberPeople) {
        this.res_pic = res_pic;
        this.name = name;
        this.price = price;
        this.likeNumberPeople = likeNumberPeople;
    }

    /**
     * Order-line constructor used by both order builders in ModelFactory; total is display text,
     * not computed from price and numberOfProducts.
     */
    public Info(String group, String state, int res_pic, String name, int price, int numberOfProducts, String specification, String timer, String total) {
        this.group = group;
        this.state = state;
        this.res_pic = res_pic;
        this.name = name;
        this.price = price;
        this.numberOfProducts = numberOfProducts;
        this.specification = specification;
        this.timer = timer;
        this.total = total;
    }

    public Info(int res_pic, String name, int price) {

        this.res_pic = res_pic;
        this.name = name;
        this.price = price;

    }

    public Info(String name, String phone, String address, boolean isSelected) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.isSelected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so this order must match the Parcel constructor
        // exactly; reading one field out of place shifts every later value. writeString accepts
        // null, so unset String fields come back as null.
        dest.writeString(this.path);
        dest.writeString(this.group);
        dest.writeString(this.state);
        dest.writeInt(this.res_pic);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeInt(this.numberOfProducts);
        dest.writeString(this.specification);
        dest.writeString(this.timer);
        dest.writeString(this.total);
        dest.writeInt(this.content);
        dest.writeInt(this.update_number);
        dest.writeInt(this.logo);
        dest.writeInt(this.likeNumberPeople);
        dest.writeInt(this.madiaNumber);
        dest.writeInt(this.views);
        dest.writeInt(this.likes);
        dest.writeInt(this.headPortrait);
        dest.writeString(this.comments);
        // Booleans go over as 1 or 0 and are read back as true for any nonzero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.phone);
        dest.writeString(this.address);
    }

    /**
     * Reads each field in the same sequence writeToParcel wrote it.
     */
    protected Info(Parcel in) {
        this.path = in.readString();
        this.group = in.readString();
        this.state = in.readString();
        this.res_pic = in.readInt();
        this.name = in.readString();
        this.price = in.readInt();
        this.numberOfProducts = in.readInt();
        this.specification = in.readString();
        this.timer = in.readString();
        this.total = in.readString();
        this.content = in.readInt();
        this.update_number = in.readInt();
        this.logo = in.readInt();
        this.likeNumberPeople = in.readInt();
        this.madiaNumber = in.readInt();
        this.views = in.readInt();
        this.likes = in.readInt();
        this.headPortrait = in.readInt();
        this.comments = in.readString();
        this.isSelected = in.readByte() != 0;
        this.phone = in.readString();
        this.address = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds Info objects
     * from a Parcel.
     */
    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel source) {
            return new Info(source);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
