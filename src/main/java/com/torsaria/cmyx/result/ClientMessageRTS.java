/*
 * Pairs a JWebSocketClient with a String message in two public fields, with no checks, so either
 * field may be null.
 */
package com.torsaria.cmyx.result;

import com.torsaria.cmyx.first.jwebsocket.im.JWebSocketClient;

public class ClientMessageRTS {
    public JWebSocketClient client;
    public String message;

    public ClientMessageRTS() {
    }

    public ClientMessageRTS(JWebSocketClient client, String message) {
        this.client = client;
        this.message = message;
    }
}
