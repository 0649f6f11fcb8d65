/*
 * Callback for reporting the current socket channel status as an int.
 */
package com.torsaria.cmyx.first.jwebsocket.im;

//有关于socket状态渠道信息回调
public interface JWebSocketClientState {

    public void  currentChannelStatus(int status);


}
