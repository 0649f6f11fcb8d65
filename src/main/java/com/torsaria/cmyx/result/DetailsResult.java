package com.torsaria.cmyx.result;

public class DetailsResult {

    public static class RowsBean {

        public static class AttrBean {
        }
    }
}
