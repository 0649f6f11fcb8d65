package com.torsaria.cmyx.livemarketing.data;

import java.util.List;

/**
 * A live room's fan tasks for the viewer: the counts done today, the fan levels, the anchor's gift
 * coupons and the tasks.
 */
public class AnchorGiftData {
    private Done done;
    private Levels levels;
    private List<CouponItem> coupon;
    private List<TaskItem> task;

    public Done getDone() {
        return done;
    }

    public Levels getLevels() {
        return levels;
    }

    public List<CouponItem> getCoupon() {
        return coupon;
    }

    public List<TaskItem> getTask() {
        return task;
    }
}
