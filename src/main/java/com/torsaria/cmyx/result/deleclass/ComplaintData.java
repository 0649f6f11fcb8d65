package com.torsaria.cmyx.result.deleclass;

/**
 * A complaint type to choose (built from its name, with no status) or an order's complaint as
 * the server sends it: id, type, status (0 to 6; negative means no status label).
 */
public class ComplaintData {
    private int id;
    private String type;
    private int status = -1;

    public ComplaintData(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
