/*
 * Holds the chat screen's logout response: an action string, a way string and a nested Params that
 * carries one out string. The outer setters return this, so calls can be chained; the setter on
 * Params returns nothing.
 */
package com.torsaria.cmyx.result.chat;

/**
 * 聊天界面，退出登录的响应类
 */
public class OutLoginZRTS {
    private String action;
    private String way;
    private Params params;

    public OutLoginZRTS() {
    }

    public OutLoginZRTS(String action, String way, Params params) {
        this.action = action;
        this.way = way;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public OutLoginZRTS setAction(String action) {
        this.action = action;
        return this;
    }

    public String getWay() {
        return way;
    }

    public OutLoginZRTS setWay(String way) {
        this.way = way;
        return this;
    }

    public Params getParams() {
        return params;
    }

    public OutLoginZRTS setParams(Params params) {
        this.params = params;
        return this;
    }

    /**
     * Nested payload; the no-argument constructor leaves out null until setOut is called.
     */
    public static class Params{
        private String out;

        public Params() {
        }

        public Params(String out) {
            this.out = out;
        }

        public String getOut() {
            return out;
        }

        public void setOut(String out) {
            this.out = out;
        }
    }
}
