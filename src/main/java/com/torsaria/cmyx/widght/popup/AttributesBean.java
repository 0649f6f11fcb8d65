/*
 * Plain key/value holder for one product attribute; its setters return the instance so calls can
 * be chained.
 */
package com.torsaria.cmyx.widght.popup;

/**
 * 商品属性
 */
public class AttributesBean {

    private String key;
    private String value;

    public AttributesBean() {

    }

    public AttributesBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public AttributesBean setKey(String key) {
        this.key = key;
        return this;
    }

    public String getValue() {
        return value;
    }

    public AttributesBean setValue(String value) {
        this.value = value;
        return this;
    }
}
