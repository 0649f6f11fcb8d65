/*
 * Holds the login reply (phone, head image, nickname, token, numeric ID and a separate auth_token)
 * and passes it between components as a Parcelable. The write and read sides of the Parcel use the
 * same fixed order, and CREATOR rebuilds instances from it.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

public class AutiLoginResult implements Parcelable {

    private String phone;
    private String headimage;
    private String nickname;
    private String token;
    /**
     * Named ID in upper case, so its accessors are getID and setID rather than getId.
     */
    private int ID;

    /**
     * Held separately from token; no code here sets one from the other.
     */
    private String auth_token;


    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Lists all six fields, including both token values.
     */
    @Override
    public String toString() {
        return "AutiLoginResult{" +
                "phone='" + phone + '\'' +
                ", headimage='" + headimage + '\'' +
                ", nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                ", ID=" + ID +
                ", auth_token='" + auth_token + '\'' +
                '}';
    }

    /**
     * Writes phone, headimage, nickname, token, ID, auth_token in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.headimage);
        dest.writeString(this.nickname);
        dest.writeString(this.token);
        dest.writeInt(this.ID);
        dest.writeString(this.auth_token);
    }

    public AutiLoginResult() {
    }

    /**
     * Reads in the order writeToParcel writes, so auth_token, last on both sides, follows the int
     * ID. Adding a field in only one of the two methods shifts every later read.
     */
    protected AutiLoginResult(Parcel in) {
        this.phone = in.readString();
        this.headimage = in.readString();
        this.nickname = in.readString();
        this.token = in.readString();
        this.ID = in.readInt();
        this.auth_token = in.readString();
    }

    /**
     * Android looks this static field up by name when unparceling; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<AutiLoginResult> CREATOR = new Parcelable.Creator<AutiLoginResult>() {
        @Override
        public AutiLoginResult createFromParcel(Parcel source) {
            return new AutiLoginResult(source);
        }

        @Override
        public AutiLoginResult[] newArray(int size) {
            return new AutiLoginResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 since no field is a file descriptor.
        return 0;
    }
}
