/*
 * Holds controller, action and way strings plus a nested Params in public fields, and the no-arg
 * constructors leave every field null.
 */
package com.torsaria.cmyx.result;

/**
 * 给客服端发送文本信息的封装。
 */
public class CustomerSendTextRTS {

    public String controller;
    public String action;
    public String way;
    public Params params;

    public CustomerSendTextRTS() {
    }

    public CustomerSendTextRTS(String controller, String action, String way, Params params) {
        this.controller = controller;
        this.action = action;
        this.way = way;
        this.params = params;
    }

    public static class Params {

        public String content;
        /**
         * type is a String here, not the int used by the other Params types.
         */
        public String type;

        public Params() {
        }

        public Params(String content, String type) {
            this.content = content;
            this.type = type;
        }
    }
}
