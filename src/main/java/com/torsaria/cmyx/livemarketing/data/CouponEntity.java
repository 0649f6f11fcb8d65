package com.torsaria.cmyx.livemarketing.data;

import java.util.List;

/**
 * The user's coupons grouped by store (coupons) and the coupon types with their counts (total; a
 * type's id is its position).
 */
public class CouponEntity {
    private List<CouponsItem> coupons;
    private List<TotalItem> total;

    public List<CouponsItem> getCoupons() {
        return coupons;
    }

    public List<TotalItem> getTotal() {
        return total;
    }
}
