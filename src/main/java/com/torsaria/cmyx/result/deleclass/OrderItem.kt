/*
 * Carries one order review (text, images, video, reply, author and status) parsed from JSON and
 * passed between Android components as a Parcelable; writeToParcel and CREATOR must keep the same
 * twelve-field order and types.
 */
package com.torsaria.cmyx.result.deleclass

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// What @Parcelize generated (no parcelize compiler plugin here): fields written and read in order.
data class OrderItem(
    @SerializedName("append_images")
    val appendImages: String = "",
    @SerializedName("uid")
    val uid: Int = 0,
    @SerializedName("images")
    val images: String? = "",
    @SerializedName("createtime")
    val createtime: Int = 0,
    @SerializedName("u_nickname")
    val uNickname: String = "",
    @SerializedName("append_content")
    val appendContent: String = "",
    @SerializedName("video")
    val video: String = "",
    @SerializedName("reply")
    val reply: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("order")
    val order: String = "",
    @SerializedName("u_avatar")
    val uAvatar: String = "",
    @SerializedName("status")
    val status: Int = 0,
):Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields go out in declaration order, so adding, removing or reordering one here needs the
     * same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appendImages); parcel.writeInt(uid); parcel.writeString(images)
        parcel.writeInt(createtime); parcel.writeString(uNickname); parcel.writeString(appendContent)
        parcel.writeString(video); parcel.writeString(reply); parcel.writeString(content)
        parcel.writeString(order); parcel.writeString(uAvatar); parcel.writeInt(status)
    }

    companion object {
        /**
         * Makes CREATOR a static field, which Android looks up when rebuilding the object from a
         * Parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderItem> {
            // Reads back in write order; only images is nullable, so every other string is
            // unwrapped with !!.
            override fun createFromParcel(s: Parcel) = OrderItem(s.readString()!!, s.readInt(), s.readString(),
                s.readInt(), s.readString()!!, s.readString()!!, s.readString()!!, s.readString()!!,
                s.readString()!!, s.readString()!!, s.readString()!!, s.readInt())

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<OrderItem?> = arrayOfNulls(size)
        }
    }
}
