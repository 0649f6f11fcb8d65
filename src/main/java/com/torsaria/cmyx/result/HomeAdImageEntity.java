package com.torsaria.cmyx.result;

import android.widget.ImageView;

/**
 * An ad with the view that shows it and the user it was asked for.
 */
public class HomeAdImageEntity {
    private final ImageView imageView;
    private final HomeAdResItem homeAdResult;
    private final User user;

    public HomeAdImageEntity(ImageView imageView, HomeAdResItem homeAdResult, User user) {
        this.imageView = imageView;
        this.homeAdResult = homeAdResult;
        this.user = user;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public HomeAdResItem getHomeAdResult() {
        return homeAdResult;
    }

    public User getUser() {
        return user;
    }
}
