/*
 * Holds one record that Gson decodes from JSON keys such as kj_price and self_id, and lets Android
 * pass it between components as a Parcelable. writeToParcel and CREATOR must handle the five
 * fields in the same fixed order.
 */
package com.torsaria.cmyx.result.deleclass

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecordItem(

		@field:SerializedName("kj_price")
		val kjPrice: String = "",

		@field:SerializedName("nickname")
		val nickname: String = "",

		@field:SerializedName("avatar")
		val avatar: String = "",

		@field:SerializedName("self_id")
		val selfId: Int = 0,

		@field:SerializedName("uid")
		val uid: Int = 0
) : Parcelable
{
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        // The three strings are written first, then selfId and then uid, which is exactly the
        // order createFromParcel reads them back; changing only one side would mix up the fields.
        parcel.writeString(kjPrice)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(selfId)
        parcel.writeInt(uid)
    }

    companion object{
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecordItem>{
            override fun createFromParcel(source: Parcel): RecordItem {
                // The non-null assertions throw if a string slot reads back as null.
                return RecordItem(source.readString()!!,
                                  source.readString()!!,
                                  source.readString()!!,
                                  source.readInt(),
                                  source.readInt()
                )
            }

            override fun newArray(size: Int): Array<RecordItem?> = arrayOfNulls(size)
        }
    }

}
