/*
 * Holds seven Int counters that Gson fills from snake_case JSON keys, such as watch, share_live
 * and buy, through @SerializedName.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default of 0, so Kotlin gives a no-argument constructor, and a missing key
 * stays 0.
 */
data class Done(
    @SerializedName("watch")
    val watch: Int = 0,
    @SerializedName("share_live")
    val shareLive: Int = 0,
    @SerializedName("enter_good")
    val enterGood: Int = 0,
    @SerializedName("buy")
    val buy: Int = 0,
    @SerializedName("attention_live")
    val attentionLive: Int = 0,
    @SerializedName("commit_live")
    val commitLive: Int = 0,
    @SerializedName("like_live")
    val likeLive: Int = 0
)
