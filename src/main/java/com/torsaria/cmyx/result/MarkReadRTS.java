package com.torsaria.cmyx.result;

/**
 * A read receipt or a revoke sent over the chat socket: {"action":..,"way":"app","params":{..}}.
 * Unset params are left out of the JSON.
 */
public class MarkReadRTS {
    public String action;
    public String way;
    public ParamsBean params;

    public MarkReadRTS setAction(String action) {
        this.action = action;
        return this;
    }

    public MarkReadRTS setWay(String way) {
        this.way = way;
        return this;
    }

    public MarkReadRTS setParams(ParamsBean params) {
        this.params = params;
        return this;
    }

    public static class ParamsBean {
        public Integer mid;
        public Long id;

        public ParamsBean setMid(int mid) {
            this.mid = mid;
            return this;
        }

        public ParamsBean setId(long id) {
            this.id = id;
            return this;
        }
    }
}
