package com.torsaria.cmyx.livemarketing.data;

public class CommodityCouponBean {
}
