/*
 * Gson model for a friends' bargain response; bargainList is nullable, so the JSON may omit or
 * null it.
 */
package com.torsaria.cmyx.events.data

import com.google.gson.annotations.SerializedName

data class AppHelpFriendsBargainData(
    @SerializedName("bargain_list")
    val bargainList: List<BargainListItem>?,
    @SerializedName("num")
    val num: Int,
    @SerializedName("bargain_info")
    val bargainInfo: BargainInfo
)
