package com.torsaria.cmyx.result;

public class IndexResult {

    public static class ResultBean {
    }
}
