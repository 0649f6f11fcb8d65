/*
 * Maps a JSON object with snake_case keys onto camelCase Kotlin properties through Gson's
 * SerializedName annotations, with the same defaults pattern.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * The id, attention_num and live_start_time values are read as Int, so a JSON number with a
 * fraction or beyond 32 bits fails to parse instead of truncating.
 */
data class StoreWindow(
    @SerializedName("live_start_time")
    val liveStartTime: Int = 0,
    @SerializedName("store_home_picture")
    val storeHomePicture: String = "",
    @SerializedName("attention_num")
    val attentionNum: Int = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("live_pull_flow")
    val livePullFlow: String = "",
    @SerializedName("live_number")
    val liveNumber: String = "",
    @SerializedName("cover_picture")
    val coverPicture: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("avatar")
    val avatar: String = ""
)
