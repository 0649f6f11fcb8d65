package com.torsaria.cmyx.order.complaint;

/**
 * Posted on EventBus when a complaint about an order is made or revoked: whether the order now has one.
 */
public class ComplaintEntity {

    private final int isComplaint;

    public ComplaintEntity(int isComplaint) {
        this.isComplaint = isComplaint;
    }

    public int isComplaint() {
        return isComplaint;
    }
}
