package com.torsaria.cmyx.result;

public class V3virtualSettlementResult {

    public static class NeedleBean {
    }
}
