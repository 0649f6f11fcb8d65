package com.torsaria.cmyx.result;

/**
 * A supply demand an anchor may broadcast for.
 */
public class DemandBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
