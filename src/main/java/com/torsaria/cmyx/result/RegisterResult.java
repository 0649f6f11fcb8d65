/*
 * Holds an avatar, a nickname and a token string with getters and setters, and passes them between
 * Android components as a Parcelable.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterResult implements Parcelable {

    private String avatar;
    private String nickname;
    private String token;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    /**
     * Prints all three fields, token included, with unset fields shown as the text null.
     */
    @Override
    public String toString() {
        return "RegisterResult{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public RegisterResult() {
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes avatar, nickname, token in that order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.token);
    }

    protected RegisterResult(Parcel in) {
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.token = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<RegisterResult> CREATOR = new Creator<RegisterResult>() {
        @Override
        public RegisterResult createFromParcel(Parcel source) {
            return new RegisterResult(source);
        }

        @Override
        public RegisterResult[] newArray(int size) {
            return new RegisterResult[size];
        }
    };
}
