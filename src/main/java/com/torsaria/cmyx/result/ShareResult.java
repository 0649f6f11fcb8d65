/*
 * Holds the fields a live room's share card shows, set only when the response is parsed, since
 * there are no setters.
 */
package com.torsaria.cmyx.result;

/**
 * The share card of a live room.
 */
public class ShareResult {
    private String name;
    private String avatar;
    private String picture;
    private String title;
    private String invitation;
    /**
     * views is the only numeric field, an int count; the rest are strings shown as given.
     */
    private int views;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getInvitation() {
        return invitation;
    }

    public int getViews() {
        return views;
    }
}
