package com.torsaria.cmyx.app.api;

/**
 * 正则表达式
 **/
public interface XavierRegular {
    /**
     * 匹配 字母和数字 至少6位
     */
    String andRegular = "[A-Za-z0-9]{6,20}";

    /**
     * 纯数字
     */
    String digitalRegular = "[0-9]{10,20}";

    /**
     * 纯字母
     */
    String letterRegular = "[A-Za-z]{10,20}";

    /**
     * 匹配纯数字 至少6位
     */
    String pureDigital = "[0-9]{6,20}";

    /**
     * 匹配纯字母 至少6位
     */
    String pureLetter = "[A-Za-z]{6,20}";

}
