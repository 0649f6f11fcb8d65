/*
 * Plain holder of a public int code and a public string message.
 */
package com.torsaria.cmyx.model.example;

public class Mingw_Data {
    public int code;
    public String msg;

    public Mingw_Data(){}

    public Mingw_Data(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
