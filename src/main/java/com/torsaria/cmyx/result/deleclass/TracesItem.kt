/*
 * Holds one entry of a traces list parsed by Gson, where key matching is case-sensitive.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

/**
 * Only preg is lowercase; the other keys are capitalized, and all five values stay unparsed
 * strings.
 */
data class TracesItem(
    @SerializedName("preg")
    val preg: String = "",

    @SerializedName("Action")
    val action: String = "",

    @SerializedName("AcceptStation")
    val acceptStation: String = "",

    @SerializedName("AcceptTime")
    val acceptTime: String = "",

    @SerializedName("Location")
    val location: String = ""
)
