package com.torsaria.cmyx.result;

/**
 * Event: sort a store's search results again (op, for the tab named by type) or search them
 * again with a new key.
 */
public class SortEventRTS {
    private final String key;
    private final boolean sort;
    private final int op;
    private final String type;

    public SortEventRTS(boolean sort, int op, String type) {
        this(null, sort, op, type);
    }

    public SortEventRTS(String key, boolean sort, int op, String type) {
        this.key = key;
        this.sort = sort;
        this.op = op;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getOp() {
        return op;
    }

    public String getType() {
        return type;
    }
}
