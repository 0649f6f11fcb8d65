/*
 * Mutable bean carrying an int resource, a commodity name, two amounts held as strings, an image
 * string and a show flag, with a getter and setter for each. The three constructors fill different
 * subsets, and any field a constructor skips keeps its default of null, 0 or false.
 */
package com.torsaria.cmyx.model.example;

public class T_Recormmend {
    private int resource;
    private String commodity_name;
    /**
     * Amounts are stored as text, so any arithmetic needs parsing by the caller.
     */
    private  String money_number;
    private  String pay_number;
    private String img;
    private  boolean is_show;

    public T_Recormmend(){}

    /**
     * Protected visibility limits this image, resource and flag form to subclasses and
     * same-package code.
     */
    protected T_Recormmend(String img, int resource, boolean is_show) {
        this.img = img;
        this.resource = resource;
        this.is_show = is_show;
    }

    /**
     * Leaves img null and is_show false.
     */
    public T_Recormmend(int resource, String commodity_name, String money_number, String pay_number) {
        this.resource = resource;
        this.commodity_name = commodity_name;
        this.money_number = money_number;
        this.pay_number = pay_number;
    }

    /**
     * Leaves resource at 0, commodity_name null and is_show false.
     */
    public T_Recormmend(String img, String money_number, String pay_number) {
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
