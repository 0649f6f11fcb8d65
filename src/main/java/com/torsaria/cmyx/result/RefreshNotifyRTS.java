package com.torsaria.cmyx.result;

/**
 * Asks the older cart page to load the cart again.
 */
public class RefreshNotifyRTS {
}
