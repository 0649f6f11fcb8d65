/*
 * Holds a level entry with the same fields and JSON keys as Next; any key missing from the JSON
 * keeps its empty or zero default.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class Now(
    @SerializedName("color") val color: String="",
    @SerializedName("level") val level: String="",
    @SerializedName("level_id") val levelId: Int=0,
    @SerializedName("icon") val icon: String="",
    @SerializedName("end_of_points") val endOfPoints: Int=0,
    @SerializedName("starting_point") val startingPoint: Int=0,

)
