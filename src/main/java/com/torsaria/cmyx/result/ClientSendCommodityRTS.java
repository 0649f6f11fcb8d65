/*
 * Holds action and way strings plus a nested Params with two int values, all in public fields set
 * through the constructors.
 */
package com.torsaria.cmyx.result;

/**
 * 给客服发送携带商品消息。
 */
public class ClientSendCommodityRTS {

    public String action;
    public String way;
    public Params params;

    public ClientSendCommodityRTS(String action, String way, Params params) {
        this.action = action;
        this.way = way;
        this.params = params;
    }

    public static class Params {
        public int type;
        /**
         * content is an int here, unlike the String content used by the other Params types.
         */
        public int content;

        public Params(int type, int content) {
            this.type = type;
            this.content = content;
        }
    }
}
