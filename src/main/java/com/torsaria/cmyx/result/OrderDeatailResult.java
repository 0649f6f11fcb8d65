package com.torsaria.cmyx.result;

public class OrderDeatailResult {

    private String account_recharge;

    public String getAccount_recharge() {
        return account_recharge;
    }
}
