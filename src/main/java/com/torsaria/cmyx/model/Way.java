/*
 * Pairs a resource id with a type label, both set once by the only constructor.
 */
package com.torsaria.cmyx.model;

public class Way {
    public int res;
    public String type;

    public Way(int res, String type) {
        this.res = res;
        this.type = type;
    }
}
