/*
 * Mutable record of a display word, two icon values held as nullable Integers, a primitive int
 * index and a keyword. Setters return this so several can be chained after the no-arg constructor,
 * and the four-argument constructor leaves the keyword null.
 */
package com.torsaria.cmyx.model.rts;

public class UMMenus {
    // 輝示文申
    private String mShowWord;
    // 应用圖标
    private Integer mIcon;
    // 应用徵标灰圖
    private Integer mGrayIcon;
    // 应 索引
    private int mIndex;
    // 关键字
    private String mKeyword;

    public UMMenus() {
    }

    /**
     * Leaves mKeyword null; only the five-argument form sets it.
     */
    public UMMenus(String mShowWord, Integer mIcon, Integer mGrayIcon, int mIndex) {
        this.mShowWord = mShowWord;
        this.mIcon = mIcon;
        this.mGrayIcon = mGrayIcon;
        this.mIndex = mIndex;
    }

    public UMMenus(String mShowWord, Integer mIcon, Integer mGrayIcon, int mIndex, String mKeyword) {
        this.mShowWord = mShowWord;
        this.mIcon = mIcon;
        this.mGrayIcon = mGrayIcon;
        this.mIndex = mIndex;
        this.mKeyword = mKeyword;
    }

    public String getmShowWord() {
        return mShowWord;
    }

    public UMMenus setmShowWord(String mShowWord) {
        this.mShowWord = mShowWord;
        return this;
    }

    /**
     * May return null because the field is a boxed Integer, and unboxing a null result into an int
     * throws NullPointerException.
     */
    public Integer getmIcon() {
        return mIcon;
    }

    public UMMenus setmIcon(Integer mIcon) {
        this.mIcon = mIcon;
        return this;
    }

    public Integer getmGrayIcon() {
        return mGrayIcon;
    }

    public UMMenus setmGrayIcon(Integer mGrayIcon) {
        this.mGrayIcon = mGrayIcon;
        return this;
    }

    /**
     * An instance built with the no-arg constructor reports 0 here, never null.
     */
    public int getmIndex() {
        return mIndex;
    }

    /**
     * Fluent like the other setters: it returns this.
     */
    public UMMenus setmIndex(int mIndex) {
        this.mIndex = mIndex;
        return this;
    }

    public String getmKeyword() {
        return mKeyword;
    }

    public UMMenus setmKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
        return this;
    }
}
