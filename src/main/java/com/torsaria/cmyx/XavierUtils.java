/*
 * A lazily created singleton that strips test markers from display text and returns a fixed label
 * for blank input.
 */
package com.torsaria.cmyx;

import com.torsaria.cmyx.utils.code.StringUtils;

public class XavierUtils {

    private volatile static XavierUtils singleton;

    private XavierUtils() {
    }

    public static XavierUtils getInstance() {
        if (singleton == null) {
            synchronized (XavierUtils.class) {
                if (singleton == null)
                    singleton = new XavierUtils();
            }
        }
        return singleton;
    }

    public String deleteTestField(String str){
        if (StringUtils.isTrimEmpty(str)){
            return "好物商城";
        }
        // "测试-" is removed before "测试", so "测试-A" becomes "A" rather than "-A".
        return str.replaceAll("测试-","").replaceAll("测试","");
    }


}
