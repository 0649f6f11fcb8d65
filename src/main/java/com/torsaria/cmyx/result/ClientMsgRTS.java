/*
 * Wraps one public String msg; toString prints it in single quotes, and prints 'null' when it is
 * unset.
 */
package com.torsaria.cmyx.result;

public class ClientMsgRTS {
    public String msg;

    public ClientMsgRTS() {
    }

    public ClientMsgRTS(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ClientMsgRTS{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
