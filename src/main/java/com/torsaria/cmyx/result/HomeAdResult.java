package com.torsaria.cmyx.result;

import java.util.List;

/**
 * Answer of v5/home/ad: the ad slots, the end slot and the asking user.
 */
public class HomeAdResult {
    private User user;
    private List<HomeAdResItem> res;
    private HomeAdResItem endRes;

    public User getUser() {
        return user;
    }

    public List<HomeAdResItem> getRes() {
        return res;
    }

    public HomeAdResItem getEndRes() {
        return endRes;
    }
}
