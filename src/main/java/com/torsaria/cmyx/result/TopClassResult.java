package com.torsaria.cmyx.result;

/**
 * A top category: one tab of the home page.
 */
public class TopClassResult {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
