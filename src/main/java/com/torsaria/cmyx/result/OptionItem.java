/*
 * Describes one instalment choice of a pay method, with read and write access to every field so
 * the chosen option can be changed locally.
 */
package com.torsaria.cmyx.result;

/** An instalment option of a pay method (periods); default 1 marks the chosen one. */
public class OptionItem {

    /**
     * "default" is a Java keyword and cannot be a field name, so the annotation maps that JSON key
     * onto isDefault.
     */
    @com.google.gson.annotations.SerializedName("default")
    private int isDefault;
    private int periods;
    private String stringTop;
    private String stringEnd;

    /**
     * Named after the JSON key rather than the field, so callers use getDefault and setDefault.
     */
    public int getDefault() {
        return isDefault;
    }

    public void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public String getStringTop() {
        return stringTop;
    }

    public void setStringTop(String stringTop) {
        this.stringTop = stringTop;
    }

    public String getStringEnd() {
        return stringEnd;
    }

    public void setStringEnd(String stringEnd) {
        this.stringEnd = stringEnd;
    }
}
