/*
 * Maps a JSON entry's uid, nickname and avatar keys onto properties through Gson's
 * @SerializedName.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class  SubsetItem (
    @SerializedName("uid") val uid: Int = 0,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatar") val avatar: String = "",

)
