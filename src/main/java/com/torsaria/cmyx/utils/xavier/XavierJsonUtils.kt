package com.torsaria.cmyx.utils.xavier

import com.google.gson.JsonParser

/**
 * Whether a string is JSON the app can parse (an object or an array); null or blank is not.
 */
object XavierJsonUtils {

    @JvmStatic
    fun validate(json: String?): Boolean {
        if (json.isNullOrBlank()) return false
        return try {
            val element = JsonParser.parseString(json)
            element.isJsonObject || element.isJsonArray
        } catch (e: Exception) {
            false
        }
    }
}
