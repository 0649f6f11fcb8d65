/*
 * Plain data holder for a received message with a nested goods item; it declares no methods.
 */
package com.torsaria.cmyx.first.jwebsocket.im;

/**
 * 实体类
 */

public class AcceptGoods {

    int action;

    ContentBean content;
    int fromUserFd;
    String sendTime;
    int type;
    String avatar;


    class ContentBean{

            int id;

            String img;
            String name;
            int sales;

            String price;
        }


}
