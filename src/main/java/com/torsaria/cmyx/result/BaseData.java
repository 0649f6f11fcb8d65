package com.torsaria.cmyx.result;

/**
 * The envelope of every reply of the shop's server: code 200 is success, msg the server's
 * message, result the reply itself.
 */
public class BaseData<T> {
    public int code;
    public String msg;
    public T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BaseData{code=" + code + ", msg='" + msg + "', result=" + result + "}";
    }
}
