/*
 * Carries one private string value, set by the constructor or the setter and returned unchanged by
 * the getter; it is null when built empty.
 */
package com.torsaria.cmyx.model.example.e_message;

public class NsvMsg {
    private String fab_click_intent;

    public NsvMsg(){}

    public NsvMsg(String fab_click_intent) {
        this.fab_click_intent = fab_click_intent;
    }

    public String getFab_click_intent() {
        return fab_click_intent;
    }

    public void setFab_click_intent(String fab_click_intent) {
        this.fab_click_intent = fab_click_intent;
    }
}
