package com.torsaria.cmyx.result;

/**
 * An anchor's live account: balance, this month's estimate, withdrawable, last month's settled
 * and estimated, and the Alipay account withdrawals go to.
 */
public class AccountBalanceData {
    private String balance;
    private String etm;
    private String cfwlm;
    private String slm;
    private String elm;
    private String aliPay;
    private String trueName;

    public String getBalance() {
        return balance;
    }

    public String getEtm() {
        return etm;
    }

    public String getCfwlm() {
        return cfwlm;
    }

    public String getSlm() {
        return slm;
    }

    public String getElm() {
        return elm;
    }

    public String getAliPay() {
        return aliPay;
    }

    public String getTrueName() {
        return trueName;
    }
}
