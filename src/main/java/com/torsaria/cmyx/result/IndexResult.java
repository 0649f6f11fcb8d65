/*
 * Holds a user's shipping address in IndexResult.ResultBean, which has getters and setters so an
 * address can be edited. To pass between Android components, it parcels itself as a single JSON
 * string made by Gson and is parsed back from that string.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Has no members of its own; it only encloses ResultBean, which callers name as
 * IndexResult.ResultBean.
 */
public class IndexResult {

    /** A shipping address of the user; is_default 1 for the default one. */
    public static class ResultBean implements Parcelable {

        private int id;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String county;
        private String address;
        /**
         * An int flag rather than a boolean. Setting one address to 1 does not clear the flag on
         * any other.
         */
        private int is_default;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only a string.
            return 0;
        }

        /** Parcelled as the JSON it came as. */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Gson reads every non-transient field by reflection, so a field added later is
            // parcelled without touching this method. A new Gson instance is built on each call.
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                // Reads back the one string written above and lets Gson fill a new ResultBean, so
                // both sides must use this same class.
                return new Gson().fromJson(in.readString(), ResultBean.class);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

    }
}
