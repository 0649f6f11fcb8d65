/*
 * Describes one payment method the server offers: a default flag, type, name, icon and its option
 * entries. Unlike the read-only results, every field has a setter, so the chosen flag can be
 * changed locally after parsing.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/** A way to pay the server offers; default 1 marks the chosen one. */
public class ChoosePayResult {

    /**
     * default is a Java keyword, so Gson's annotation maps the JSON key "default" onto isDefault.
     */
    @com.google.gson.annotations.SerializedName("default")
    private int isDefault;
    private String type;
    private String name;
    private String icon;
    private List<OptionItem> option;

    public int getDefault() {
        return isDefault;
    }

    public void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<OptionItem> getOption() {
        return option;
    }

    public void setOption(List<OptionItem> option) {
        this.option = option;
    }
}
