package com.torsaria.cmyx.result;

/**
 * Asks the messages tab to load its chat list again.
 */
public class MsgRefreshListEvent {
}
