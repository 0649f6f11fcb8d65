package com.torsaria.cmyx.result;

/**
 * One banner slide: type 0 opens the goods {@code goodsId}; other types lead to the commission
 * sign-up. The user is set by the screen from the banner answer.
 */
public class SlideShowResult {
    private String image;
    private int type;
    private int goodsId;
    private User user;

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
