package com.torsaria.cmyx.result;

/**
 * Event: search the goods again.
 */
public class NotifyCommodRTS {
}
