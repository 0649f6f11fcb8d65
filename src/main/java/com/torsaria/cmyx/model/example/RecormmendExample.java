/*
 * Mutable bean describing one entry with an int resource, a name, two amounts kept as strings, an
 * image string and a show flag. Each of the three constructors fills a different subset of fields
 * and leaves the rest at null, 0 or false, so a caller must know which constructor built an
 * instance before relying on a field.
 */
package com.torsaria.cmyx.model.example;

public class RecormmendExample {
    private int resource;
    private String commodity_name;
    /**
     * Both amounts are strings, so no number parsing or formatting happens here.
     */
    private  String money_number;
    private  String pay_number;
    private String img;
    private  boolean is_show;

    public RecormmendExample(){}
    /**
     * Protected, so only subclasses and same-package code can use this image, resource and flag
     * form; the name and both amounts stay null.
     */
    protected RecormmendExample(String img, int resource, boolean is_show) {
        this.img = img;
        this.resource = resource;
        this.is_show = is_show;
    }

    public RecormmendExample(int resource, String commodity_name, String money_number, String pay_number) {
        this.resource = resource;
        this.commodity_name = commodity_name;
        this.money_number = money_number;
        this.pay_number = pay_number;
    }

    /**
     * Leaves resource at 0, commodity_name null and is_show false.
     */
    public RecormmendExample(String img, String money_number, String pay_number) {
        this.img = img;
        this.money_number = money_number;
        this.pay_number = pay_number;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public  String getMoney_number() {
        return money_number;
    }

    public  void setMoney_number(String money_number) {
        this.money_number = money_number;
    }

    public  String getPay_number() {
        return pay_number;
    }

    public  void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
