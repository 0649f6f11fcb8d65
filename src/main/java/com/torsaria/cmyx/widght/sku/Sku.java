package com.torsaria.cmyx.widght.sku;

import com.torsaria.cmyx.result.DetailsResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SKU lookup of SkuPropertyAdapter.
 */
public class Sku {

    /**
     * Every choice of values that some SKU allows, as the values joined by ";" in specification
     * order: for a SKU of condition "红色,M" the keys "红色", "M" and "红色;M". A full key maps to
     * its SKU, a partial key to the first SKU that allows it.
     */
    public static Map<String, DetailsResult.RowsBean.AttrBean.SkuDataBean> skuCollection(List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData) {
        Map<String, DetailsResult.RowsBean.AttrBean.SkuDataBean> result = new HashMap<>();
        for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean : skuData) {
            String[] values = skuDataBean.getCondition().split(",");
            for (int mask = (1 << values.length) - 1; mask > 0; mask--) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    if ((mask & (1 << i)) == 0) continue;
                    if (key.length() != 0) key.append(";");
                    key.append(values[i]);
                }
                if (!result.containsKey(key.toString())) {
                    result.put(key.toString(), skuDataBean);
                }
            }
        }
        return result;
    }
}
