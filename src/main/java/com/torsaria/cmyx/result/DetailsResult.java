package com.torsaria.cmyx.result;

import java.util.List;

public class DetailsResult {

    public static class RowsBean {

        public static class AttrBean {
            private List<DataSourceBean> dataSource;
            private List<SkuDataBean> skuData;

            public List<DataSourceBean> getDataSource() {
                return dataSource;
            }

            public List<SkuDataBean> getSkuData() {
                return skuData;
            }

            public static class DataSourceBean {
                private String key;
                private List<String> value;

                public String getKey() {
                    return key;
                }

                public List<String> getValue() {
                    return value;
                }
            }

            public static class SkuDataBean {
                private String sku;
                private String condition;
                private String price;
                private String preview;
                private int num;
                private int purchase_num;

                public String getSku() {
                    return sku;
                }

                public String getCondition() {
                    return condition;
                }

                public String getPrice() {
                    return price;
                }

                public String getPreview() {
                    return preview;
                }

                public int getNum() {
                    return num;
                }

                public int getPurchase_num() {
                    return purchase_num;
                }
            }
        }
    }
}
