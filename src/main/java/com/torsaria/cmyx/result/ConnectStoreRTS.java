/*
 * Builds a message from action, way and a nested Params. These fields are public and also have
 * getters and chained setters, so a direct write and a setter call change the same value. Params
 * has overloaded constructors that differ in which of msgId, width and height they fill, and any
 * value a constructor does not take stays 0.
 */
package com.torsaria.cmyx.result;

/**
 * 连接商铺
 */

public class ConnectStoreRTS {

    public String action;
    public String way;
    public Params params;

    /**
     * 发送文本。
     */
    public ConnectStoreRTS(String action, String way, Params params) {
        this.action = action;
        this.way = way;
        this.params = params;
    }

    /**
     * Leaves action, way and params null for callers that set them through the chained setters.
     */
    public ConnectStoreRTS() {
    }

    public String getAction() {
        return action;
    }

    public ConnectStoreRTS setAction(String action) {
        this.action = action;
        return this;
    }

    public String getWay() {
        return way;
    }

    public ConnectStoreRTS setWay(String way) {
        this.way = way;
        return this;
    }

    public Params getParams() {
        return params;
    }

    public ConnectStoreRTS setParams(Params params) {
        this.params = params;
        return this;
    }


    public static class Params {

        public String mid;
        public String content;
        public int type;
        public int gid;
        public int msgId;
        public int width;
        public int height;

        public int getMsgId() {
            return msgId;
        }

        public Params setMsgId(int msgId) {
            this.msgId = msgId;
            return this;
        }

        /**
         * This form leaves mid and content null and every int at 0.
         */
        public Params() {
        }

        /**
         * 发送文本消息。
         *
         * @param msgId    消息id。
         */
        public Params(String mid, String content, int type, int gid, int msgId) {
            this.mid = mid;
            this.content = content;
            this.type = type;
            this.gid = gid;
            this.msgId = msgId;
        }

        /**
         * 发送文本消息。
         */
        public Params(String mid, String content, int type, int gid) {
            this.mid = mid;
            this.content = content;
            this.type = type;
            this.gid = gid;
        }

        /**
         * 发送图片视频。
         *
         * @param content ： base64编码的数据内容
         */
        public Params(String mid, String content, int type, int gid, int width, int height) {
            this.mid = mid;
            this.content = content;
            this.type = type;
            this.gid = gid;
            this.width = width;
            this.height = height;
        }

        /**
         * 图片视频发送成功。
         *
         * @param msgId   返回服务器分配的id
         */
        public Params(String mid, String content, int type, int gid, int width, int height, int msgId) {
            this.mid = mid;
            this.content = content;
            this.type = type;
            this.gid = gid;
            this.width = width;
            this.height = height;
            this.msgId = msgId;
        }
    }
}
