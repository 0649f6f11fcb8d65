/*
 * Holds one view count, an int that reads 0 until set.
 */
package com.torsaria.cmyx.result;

public class ViewsResult {

    private int views;

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
