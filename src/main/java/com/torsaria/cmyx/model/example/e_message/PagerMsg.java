/*
 * Pairs a public index with a public class name; the index-only constructor keeps the name's field
 * initializer.
 */
package com.torsaria.cmyx.model.example.e_message;

public class PagerMsg {
    public String className = "";
    public int pagerIndex;
    public PagerMsg(int pagerIndex) {
        this.pagerIndex = pagerIndex;
    }
    public PagerMsg(String className,int pagerIndex) {
        this.className = className;
        this.pagerIndex = pagerIndex;
    }
}
