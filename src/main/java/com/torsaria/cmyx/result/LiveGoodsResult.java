package com.torsaria.cmyx.result;

import java.util.List;

/**
 * A page of goods on show in a live room, with the total count.
 */
public class LiveGoodsResult {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
