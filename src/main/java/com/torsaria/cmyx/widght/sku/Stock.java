/*
 * Holds a stock flag and a limit count as a plain value object.
 */
package com.torsaria.cmyx.widght.sku;

/**
 * 库存状态
 */
public class Stock {

    private boolean flog;
    private int limit;

    public Stock() {
    }

    public Stock(boolean flog, int limit) {
        this.flog = flog;
        this.limit = limit;
    }

    public boolean isFlog() {
        return flog;
    }

    /**
     * The setters return this, so a Stock can be filled in one chained expression.
     */
    public Stock setFlog(boolean flog) {
        this.flog = flog;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public Stock setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
