/*
 * Wraps one public int set by its only constructor.
 */
package com.torsaria.cmyx.model.example.e_message;

public class ResMsg {
    public int res;

    public ResMsg(int res) {
        this.res = res;
    }
}
