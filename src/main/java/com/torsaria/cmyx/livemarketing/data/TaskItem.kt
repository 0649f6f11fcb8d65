/*
 * Holds one task entry read from JSON by Gson, each property mapped to its snake_case key through
 * @SerializedName.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * Since all parameters have defaults, Kotlin generates a no-argument constructor, so any key
 * absent from the payload leaves its property at an empty string or 0 instead of null.
 */
data class TaskItem(
    @SerializedName("only_one")
    val onlyOne: Int = 0,
    @SerializedName("group_id")
    val groupId: Int = 0,
    @SerializedName("group_name")
    val groupName: String = "",
    @SerializedName("day_limit")
    val dayLimit: Int = 0,
    @SerializedName("continuous")
    val continuous: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("carry")
    val carry: Int = 0,
    @SerializedName("keyword")
    val keyword: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("aid")
    val aid: Int = 0,
    @SerializedName("points")
    val points: Int = 0,
    @SerializedName("frequency")
    val frequency: Int = 0
)
