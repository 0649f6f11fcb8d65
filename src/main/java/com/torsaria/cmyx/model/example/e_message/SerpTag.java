/*
 * Holds a string tag and a selected flag; the flag stays false unless the two-argument constructor
 * or the setter sets it.
 */
package com.torsaria.cmyx.model.example.e_message;

public class SerpTag {

    /**
     * Package-private fields, so same-package code can read them directly.
     */
    String tag;
    boolean is_selected;

    public SerpTag(){}

    public SerpTag(String tag) {
        this.tag = tag;
    }

    public SerpTag(String tag, boolean is_selected) {
        this.tag = tag;
        this.is_selected = is_selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
