/*
 * Holds one merchant coupon record that Gson fills from JSON keys and that Android can pass
 * between components as a Parcelable. Every constructor parameter has a default, so a key missing
 * from the JSON leaves zero, an empty string or false. The Parcel constructor and writeToParcel
 * must handle the fields in the same order, and CREATOR is the hook the platform calls to rebuild
 * an instance from a Parcel.
 */
package com.torsaria.cmyx.livemarketing.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MerchantCouponData(
    @SerializedName("close_limit") val closeLimit: Int=0,
    @SerializedName("receive_start_time") val receiveStartTime: Int=0,
    @SerializedName("limited_collar") val limitedCollar: Int=0,
    @SerializedName("mid") val mid: Int=0,
    @SerializedName("name") val name: String="",
    @SerializedName("fans_num") val fansNum: Int=0,
    @SerializedName("coupon_name") val couponName: String="",
    @SerializedName("receive_num") val receiveNum: Int=0,
    @SerializedName("attentionSimultaneousReceipt") var attentionSimultaneousReceipt: Boolean=false,
    @SerializedName("receive_end_time") val receiveEndTime: Int=0,
    @SerializedName("use_range") val useRange: Int=0,
    @SerializedName("conditions_of_use") val conditionsOfUse: String="",
    @SerializedName("discount") val discount: String="",
    @SerializedName("store_name") val storeName: String="",
    @SerializedName("id") val id: Int=0,
    @SerializedName("coupon_type") val couponType: Int=0,
    @SerializedName("daily_limit") val dailyLimit: Int=0,
    @SerializedName("already_receive") val alreadyReceive: Int=0,
    @SerializedName("cid") val cid: Int=0
):Parcelable{
    /**
     * Reads the values back in exactly the order writeToParcel wrote them; reordering one side
     * without the other shifts every later field into the wrong slot. The !! on readString throws
     * if a null string comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(closeLimit)
        parcel.writeInt(receiveStartTime)
        parcel.writeInt(limitedCollar)
        parcel.writeInt(mid)
        parcel.writeString(name)
        parcel.writeInt(fansNum)
        parcel.writeString(couponName)
        parcel.writeInt(receiveNum)
        // The boolean is written as 1 or 0, and the constructor reads any nonzero int as true.
        parcel.writeInt(if (attentionSimultaneousReceipt) 1 else 0)
        parcel.writeInt(receiveEndTime)
        parcel.writeInt(useRange)
        parcel.writeString(conditionsOfUse)
        parcel.writeString(discount)
        parcel.writeString(storeName)
        parcel.writeInt(id)
        parcel.writeInt(couponType)
        parcel.writeInt(dailyLimit)
        parcel.writeInt(alreadyReceive)
        parcel.writeInt(cid)
    }

    /**
     * Returns 0 because the object carries only ints and strings, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so that Android finds it as the static
     * Parcelable.Creator field.
     */
    companion object CREATOR : Parcelable.Creator<MerchantCouponData> {
        override fun createFromParcel(parcel: Parcel): MerchantCouponData {
            return MerchantCouponData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<MerchantCouponData?> {
            return arrayOfNulls(size)
        }
    }
}
