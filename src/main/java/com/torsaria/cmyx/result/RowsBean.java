/*
 * Holds one live-room product row read from a response. demandGoodStatus is its only field with a
 * setter, so a row's on-sale or off-sale state can be flipped in place without reloading the list.
 */
package com.torsaria.cmyx.result;

/**
 * A product on show in a live room; demandGoodStatus 1 on sale, 2 off sale.
 */
public class RowsBean {
    private int id;
    private int good_id;
    private int demandGoodStatus;
    private int explain_status;
    private String image;
    private String name;
    private String price;
    private String commission;

    public int getId() {
        return id;
    }

    public int getGood_id() {
        return good_id;
    }

    public int getDemandGoodStatus() {
        return demandGoodStatus;
    }

    /**
     * Stores any int unchecked; only 1 and 2 carry the meanings given in the class comment.
     */
    public void setDemandGoodStatus(int demandGoodStatus) {
        this.demandGoodStatus = demandGoodStatus;
    }

    public int getExplain_status() {
        return explain_status;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }
    /**
     * Declared below the getters but filled like every other field.
     */
    private int shipping_method;

    public int getShipping_method() {
        return shipping_method;
    }
}
