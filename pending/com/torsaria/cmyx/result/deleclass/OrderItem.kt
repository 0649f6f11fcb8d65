package com.torsaria.cmyx.result.deleclass

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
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
):Parcelable
