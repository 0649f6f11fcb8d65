package com.torsaria.cmyx.result;

import java.util.List;

/**
 * Answer of v5/home/slideShow: the slides and the asking user.
 */
public class HomeBannerResult {
    private List<SlideShowResult> banner;
    private User user;

    public List<SlideShowResult> getBanner() {
        return banner;
    }

    public User getUser() {
        return user;
    }
}
