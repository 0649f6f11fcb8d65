/*
 * Pairs an AnchorBeanX with a count of live goods; both go through plain accessors, and the count
 * reads 0 when unset.
 */
package com.torsaria.cmyx.result;

public class StartBroadcastingResult {

    private AnchorBeanX anchor;
    private int live_goods_num;

    public AnchorBeanX getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorBeanX anchor) {
        this.anchor = anchor;
    }

    public int getLive_goods_num() {
        return live_goods_num;
    }

    public void setLive_goods_num(int live_goods_num) {
        this.live_goods_num = live_goods_num;
    }
}
