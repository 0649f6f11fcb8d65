/*
 * Event object carrying one public int, msgItem, which the constructor sets.
 */
package com.torsaria.cmyx.result.event;

public class MsgItemEventRTS {
    public int msgItem;

    public MsgItemEventRTS(int msgItem) {
        this.msgItem = msgItem;
    }
}
