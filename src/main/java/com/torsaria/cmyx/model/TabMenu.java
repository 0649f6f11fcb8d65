/*
 * Describes one tab: a label plus, depending on the constructor, a position, an icon resource id
 * or an icon flag; fields a constructor skips stay 0 or false.
 */
package com.torsaria.cmyx.model;

public class TabMenu {
    public String tab;
    public int pos;

    public int res;
    public boolean isHaveRes;

    public TabMenu(String tab, int pos, int res) {
        this.tab = tab;
        this.pos = pos;
        this.res = res;
    }

    public TabMenu(String tab, boolean isHaveRes) {
        this.tab = tab;
        this.isHaveRes = isHaveRes;
    }

    public TabMenu(String tab, int res) {
        this.tab = tab;
        this.res = res;
    }

    public TabMenu(String tab) {
        this.tab = tab;
    }

    public TabMenu() {

    }
}
