/*
 * Carries phone, sms, password, op and, optionally, a new phone, new password and nickname between
 * Android components as a Parcelable; all fields are public and are written and read in one fixed
 * order.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterRTS implements Parcelable {

    public RegisterRTS() {
    }

    /**
     * Fills only the first four fields; newPhone, newpassword and nickname stay null until
     * assigned directly.
     */
    public RegisterRTS(String phone, String sms, String password, String op) {
        this.phone = phone;
        this.sms = sms;
        this.password = password;
        this.op = op;
    }

    public String phone;
    public String sms;
    public String password;
    public String op;
    public String newPhone;
    public String newpassword;
    public String nickname;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The seven writeString calls must keep the same order as the reads in the Parcel constructor,
     * since a Parcel carries no field names; null fields are written as null and come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.sms);
        dest.writeString(this.password);
        dest.writeString(this.op);
        dest.writeString(this.newPhone);
        dest.writeString(this.newpassword);
        dest.writeString(this.nickname);
    }

    protected RegisterRTS(Parcel in) {
        this.phone = in.readString();
        this.sms = in.readString();
        this.password = in.readString();
        this.op = in.readString();
        this.newPhone = in.readString();
        this.newpassword = in.readString();
        this.nickname = in.readString();
    }

    public static final Creator<RegisterRTS> CREATOR = new Creator<RegisterRTS>() {
        @Override
        public RegisterRTS createFromParcel(Parcel source) {
            return new RegisterRTS(source);
        }

        @Override
        public RegisterRTS[] newArray(int size) {
            return new RegisterRTS[size];
        }
    };
}
