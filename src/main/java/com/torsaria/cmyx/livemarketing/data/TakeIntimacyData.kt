/*
 * Holds one intimacy-level record read from JSON by Gson, each property bound to a snake_case key.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor; keys missing from the
 * JSON keep "" or 0.
 */
data class TakeIntimacyData(
        @SerializedName("color")
        val color: String = "",
        @SerializedName("level")
        val level: String = "",
        @SerializedName("level_id")
        val levelId: Int = 0,
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("end_of_points")
        val endOfPoints: Int = 0,
        @SerializedName("follow")
        val follow: Int = 0,
        @SerializedName("fraction")
        val fraction: Int = 0,
        @SerializedName("starting_point")
        val startingPoint: Int = 0
)
