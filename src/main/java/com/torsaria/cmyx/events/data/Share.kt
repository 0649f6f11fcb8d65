/*
 * Holds one shared item as read from JSON through Gson, mapping the snake_case keys to properties,
 * each of which defaults to an empty string or zero.
 */
package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

data class Share(
    @SerializedName("share_uuid")
    val shareUuid:String = "",
    @SerializedName("share_avatar")
    val shareAvatar:String = "",
    @SerializedName("share_nickname")
    val shareNickname:String = "",
    @SerializedName("share_uid")
    val shareUid:Int = 0,
    @SerializedName("title")
    val title:String = "",
    @SerializedName("type")
    val type:Int = 0,
    @SerializedName("picture")
    val picture:String = ""
)
