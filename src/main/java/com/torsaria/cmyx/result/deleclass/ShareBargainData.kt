/*
 * Holds one record that Gson fills from JSON, each property bound to the key named in its
 * annotation.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent keys keep an
 * empty string or zero.
 */
data class ShareBargainData(
    @SerializedName("invitation")
    val invitation: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("stock")
    val stock: Int = 0,
    @SerializedName("picture")
    val picture: String = ""
)
