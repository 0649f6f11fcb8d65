package com.torsaria.cmyx.result;

public class SettlementResult {

    public static class GoodsBeanX {

        public static class CouponBean {
        }
    }
}
