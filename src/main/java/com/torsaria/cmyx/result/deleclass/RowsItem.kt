/*
 * Describes one list row that Gson decodes, mixing live, content, image and logistics fields.
 * Because every parameter has a default, keys missing from the JSON leave zero or the empty
 * string.
 */
package com.torsaria.cmyx.result.deleclass

import com.google.gson.annotations.SerializedName

data class RowsItem(

        @field:SerializedName("live_start_time")
        val liveStartTime: Int = 0,

        @field:SerializedName("cover_picture")
        val coverPicture: String = "",

        @field:SerializedName("id")
        val id: Int = 0,

        @field:SerializedName("image")
        val image: String = "",

        @field:SerializedName("LogisticCode")
        val logisticCode: String = "",

        @field:SerializedName("content_title")
        val contentTitle: String = "",

        @field:SerializedName("create_time")
        val createTime: Int = 0,

        @field:SerializedName("title")
        val title: String = "")
