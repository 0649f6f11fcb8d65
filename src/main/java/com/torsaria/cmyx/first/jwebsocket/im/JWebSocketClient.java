/*
 * Base WebSocket client for the standard protocol whose callbacks only log at warning level; the
 * service extends it anonymously and adds the real handling.
 */
package com.torsaria.cmyx.first.jwebsocket.im;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    String TAG="serviceConnection";

    /**
     * Package-private, so only code in this package can construct it or subclass it.
     */
    JWebSocketClient(URI uri) {
        super(uri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Log.w(TAG,"onOpen()");

    }

    @Override
    public void onMessage(String s) {
        Log.w(TAG,"onMessage()");
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        Log.w(TAG,"onClose()");
    }

    @Override
    public void onError(Exception e) {
        Log.w(TAG,"onError()");
    }
}
