package com.torsaria.cmyx.model.bean;

/**
 * A reply with no result: the server's code and message.
 */
public class Bean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
