/*
 * WebSocket client kept as one instance per process and created lazily through double-checked
 * locking. Its callbacks only write error-level log lines and do nothing else.
 */
package com.torsaria.cmyx.first.jwebsocket.im;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 功能描述：DoubleCheckLockSingleton
 */
public class JWebRootSocketClient extends WebSocketClient {


    /**
     * volatile lets a thread that passes the first unlocked check see a fully built instance
     * rather than a partly constructed one.
     */
    private static volatile JWebRootSocketClient singleton = null;

    /**
     * 双重校验的单例模式
     */
    public static JWebRootSocketClient getInstance(URI wsUri) {
        if (singleton == null) {
            synchronized (JWebRootSocketClient.class) {
                // Only the first call's URI is used; later calls ignore wsUri and return the
                // client that already exists.
                if (singleton == null) {
                    singleton = new JWebRootSocketClient(wsUri);
                }
            }
        }
        return singleton;
    }


    private JWebRootSocketClient(URI wsUri) {
        // Draft_6455 selects the RFC 6455 WebSocket protocol for the handshake and framing.
        super(wsUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e("JWebSocketClient", "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose()");
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError()");
    }


}
