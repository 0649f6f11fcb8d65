package com.torsaria.cmyx.result.deleclass;

import com.google.gson.annotations.SerializedName;

/** A step of a complaint's history: who (type), their avatar, what was said, images (comma-separated), when (seconds). */
public class ComplaintHistoryData {
    private String avatar;
    private String type;
    @SerializedName("create_time")
    private long createTime;
    private String content;
    private String images;

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }
}
