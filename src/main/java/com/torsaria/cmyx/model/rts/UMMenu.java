/*
 * Mutable record of five string fields, filled either by one five-argument constructor or by
 * fluent setters that return this so calls can be chained. Every field, the index included, is a
 * string, so no numeric range is checked here.
 */
package com.torsaria.cmyx.model.rts;

public class UMMenu {
    private String mShowWord;//  輝示文申
    private String mIcon;//     应用圖标
    private String mGrayIcon;// 应用徵标灰圖
    private String mIndex;// 应 索引

    public UMMenu(){}

    public UMMenu(String mShowWord, String mIcon, String mGrayIcon, String mIndex, String mKeyword) {
        this.mShowWord = mShowWord;
        this.mIcon = mIcon;
        this.mGrayIcon = mGrayIcon;
        this.mIndex = mIndex;
        this.mKeyword = mKeyword;
    }

    /**
     * Declared after the constructor but still assigned by it, because field declaration order
     * does not change what the constructor can set.
     */
    private String mKeyword; // 关键宇

    public String getmShowWord() {
        return mShowWord;
    }

    /**
     * Returns this, which allows chains such as new UMMenu().setmShowWord(a).setmIcon(b).
     */
    public UMMenu setmShowWord(String mShowWord) {
        this.mShowWord = mShowWord;
        return this;
    }

    public String getmIcon() {
        return mIcon;
    }

    public UMMenu setmIcon(String mIcon) {
        this.mIcon = mIcon;
        return this;
    }

    public String getmGrayIcon() {
        return mGrayIcon;
    }

    public UMMenu setmGrayIcon(String mGrayIcon) {
        this.mGrayIcon = mGrayIcon;
        return this;
    }

    public String getmIndex() {
        return mIndex;
    }

    public UMMenu setmIndex(String mIndex) {
        this.mIndex = mIndex;
        return this;
    }

    public String getmKeyword() {
        return mKeyword;
    }

    public UMMenu setmKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
        return this;
    }
}
