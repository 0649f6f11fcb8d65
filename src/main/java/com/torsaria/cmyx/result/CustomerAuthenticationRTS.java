/*
 * Holds an action name and a nested Params carrying one token string, all in public fields; the
 * no-arg constructors leave them null.
 */
package com.torsaria.cmyx.result;

/**
 * 给服务器发送客户鉴权。
 */
public class CustomerAuthenticationRTS {

    public String action;
    public Params params;

    public CustomerAuthenticationRTS() {
    }

    public CustomerAuthenticationRTS(String action, Params params) {
        this.action = action;
        this.params = params;
    }

    public static class Params {

        public String token;

        public Params() {
        }

        public Params(String token) {
            this.token = token;
        }
    }
}
