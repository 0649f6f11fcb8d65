package com.torsaria.cmyx.result;

/** How an order is to be paid: WeChat's request (wxContent) or Alipay's order string (aliContent). */
public class PaymentResult {

    private String payMethod;
    private WxPayResult wxContent;
    private String aliContent;

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public WxPayResult getWxContent() {
        return wxContent;
    }

    public void setWxContent(WxPayResult wxContent) {
        this.wxContent = wxContent;
    }

    public String getAliContent() {
        return aliContent;
    }

    public void setAliContent(String aliContent) {
        this.aliContent = aliContent;
    }
}
