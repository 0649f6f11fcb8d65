/*
 * Mutable message body with an action, a way and a nested ParamsBean that holds a number and a
 * message. Each setter returns its own object, so a body can be built in one chained expression,
 * for example new HostEntity().setAction(a).setParams(new ParamsBean().setNumber(n)).
 */
package com.torsaria.cmyx.livebroadcast.entity;

public class HostEntity {

    private String action;
    private String way;
    private ParamsBean params;

    public String getAction() {
        return action;
    }

    public HostEntity setAction(String action) {
        this.action = action;
        return this;
    }

    public String getWay() {
        return way;
    }

    public HostEntity setWay(String way) {
        this.way = way;
        return this;
    }

    public ParamsBean getParams() {
        return params;
    }

    public HostEntity setParams(ParamsBean params) {
        this.params = params;
        return this;
    }

    /**
     * ParamsBean setters return the ParamsBean, not the outer HostEntity, so its chain must be
     * completed before it is passed to setParams.
     */
    public static class ParamsBean {

        private String number;
        private String message;

        public String getNumber() {
            return number;
        }

        public ParamsBean setNumber(String number) {
            this.number = number;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public ParamsBean setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
