/*
 * Mutable holder for one string tag, set through the constructor or the setter and read back
 * unchanged through the getter.
 */
package com.torsaria.cmyx.model.event;

public class SuspendButtonMsg {
    String sliding_event_tag;

    public SuspendButtonMsg(){}

    public SuspendButtonMsg(String sliding_event_tag) {
        this.sliding_event_tag = sliding_event_tag;
    }

    public String getSliding_event_tag() {
        return sliding_event_tag;
    }

    public void setSliding_event_tag(String sliding_event_tag) {
        this.sliding_event_tag = sliding_event_tag;
    }
}
