/*
 * Gson model that pairs a required current level and an optional next level with an Int fraction.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class Levels(
    @SerializedName("next")
    val next: Next?,
    @SerializedName("now")
    val now: Now,
    @SerializedName("fraction")
    val fraction: Int = 0
)
