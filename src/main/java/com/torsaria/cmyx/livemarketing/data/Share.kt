/*
 * Maps a share JSON object, by its Gson field names, onto invitation, title, user counters, status
 * and a subset list.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

/**
 * Only subset is nullable with no default, so callers must null-check it.
 */
data class Share(
    @SerializedName("invitation")
    val invitation: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("need_user")
    val needUser: Int = 0,
    @SerializedName("remaining")
    val remaining: Int = 0,
    @SerializedName("subset")
    val subset: List<SubsetItem>?,
    @SerializedName("status")
    val status: Int = 0
)
