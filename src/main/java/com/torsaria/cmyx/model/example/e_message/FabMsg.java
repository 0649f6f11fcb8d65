/*
 * Holds one string tag given at construction or through the setter; after the no-arg constructor
 * it stays null until set.
 */
package com.torsaria.cmyx.model.example.e_message;

public class FabMsg {
    String sliding_event_tag;

    public FabMsg(){}

    public FabMsg(String sliding_event_tag) {
        this.sliding_event_tag = sliding_event_tag;
    }

    public String getSliding_event_tag() {
        return sliding_event_tag;
    }

    public void setSliding_event_tag(String sliding_event_tag) {
        this.sliding_event_tag = sliding_event_tag;
    }
}
