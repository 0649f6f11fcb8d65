package com.torsaria.cmyx.result;

/**
 * Event: search the stores again with this key.
 */
public class NotifyStoreRTS {
    private final String key;

    public NotifyStoreRTS(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
