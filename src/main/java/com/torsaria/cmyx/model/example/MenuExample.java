/*
 * Mutable value object pairing an int resource with a string tag and an int count, with getters,
 * setters and a toString that prints all three fields.
 */
package com.torsaria.cmyx.model.example;

public class MenuExample {
    private int resource;
    private String tag;
    private int notifications_number;

    /**
     * Leaves resource and the count at 0 and tag null until they are set.
     */
    public MenuExample() {
    }

    /**
     * Leaves notifications_number at the int default of 0.
     */
    public MenuExample(int resource, String tag) {
        this.resource = resource;
        this.tag = tag;
    }

    public MenuExample(int resource, String tag, int notifications_number) {
        this.resource = resource;
        this.tag = tag;
        this.notifications_number = notifications_number;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getNotifications_number() {
        return notifications_number;
    }

    public void setNotifications_number(int notifications_number) {
        this.notifications_number = notifications_number;
    }

    /**
     * Renders as MenuExample{resource=..., tag='...', notifications_number=...}, so a null tag
     * prints as tag='null'.
     */
    @Override
    public String toString() {
        return "MenuExample{" +
                "resource=" + resource +
                ", tag='" + tag + '\'' +
                ", notifications_number=" + notifications_number +
                '}';
    }
}
