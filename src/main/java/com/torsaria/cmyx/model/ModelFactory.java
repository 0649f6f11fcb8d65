/*
 * Produces sample data for the screens, building new objects and new random values on every call
 * and keeping no state between calls. Shop data come back as nested lists of Info groups, order
 * data as Order objects that each wrap a list of Info lines, and the rest as flat lists of labels,
 * media URLs or Info records. Sizes that depend on Random vary between calls, so callers cannot
 * assume a fixed count there.
 */
package com.torsaria.cmyx.model;

import com.torsaria.cmyx.R;

import java.util.ArrayList;
import java.util.Random;

public class ModelFactory {
    /**
     * Three filter-tab labels: all, with pictures, and video.
     */
    public static ArrayList<String> getStringListData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("有图");
        list.add("视频");
        return list;
    }

    /**
     * The outer list holds groups and each inner list holds items, always 3 groups of 3, so 9 Info
     * objects.
     */
    public static ArrayList<ArrayList<Info>> getGoodShopData() {
        ArrayList<ArrayList<Info>> list = new ArrayList<>(); // 组
        for (int i = 0; i < 3; i++) {
            ArrayList<Info> list2 = new ArrayList<>(); // 元素

            for (int j = 0; j < 3; j++) {
                // nextInt(100) gives 0 to 99, so adding 1 yields a price from 1 to 100.
                int price = new Random().nextInt(100) + 1;
                list2.add(new Info(R.mipmap.in_commodity, "MINGW_NAME", price));
            }

            list.add(list2);
        }

        return list;
    }

    /**
     * The first entry is an mp4 video; the other four are the same image URL repeated.
     */
    public static ArrayList<String> getTestStringUrl() {
        ArrayList<String> list = new ArrayList<>();
        list.add("http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4");
        list.add("http://mmbiz.qpic.cn/mmbiz/PwIlO51l7wuFyoFwAXfqPNETWCibjNACIt6ydN7vw8LeIwT7IjyG3eeribmK4rhibecvNKiaT2qeJRIWXLuKYPiaqtQ/0");
        list.add("http://mmbiz.qpic.cn/mmbiz/PwIlO51l7wuFyoFwAXfqPNETWCibjNACIt6ydN7vw8LeIwT7IjyG3eeribmK4rhibecvNKiaT2qeJRIWXLuKYPiaqtQ/0");
        list.add("http://mmbiz.qpic.cn/mmbiz/PwIlO51l7wuFyoFwAXfqPNETWCibjNACIt6ydN7vw8LeIwT7IjyG3eeribmK4rhibecvNKiaT2qeJRIWXLuKYPiaqtQ/0");
        list.add("http://mmbiz.qpic.cn/mmbiz/PwIlO51l7wuFyoFwAXfqPNETWCibjNACIt6ydN7vw8LeIwT7IjyG3eeribmK4rhibecvNKiaT2qeJRIWXLuKYPiaqtQ/0");
        return list;
    }

    public static ArrayList<Info> getCyclerData() {
        ArrayList<Info> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Twenty identical entries, each with price 99 and likeNumberPeople 138.
            list.add(new Info(R.drawable.in_head, "裙子套装", 99, 138));
        }
        return list;
    }

    public static ArrayList<Info> getEvaluationListData() {
        ArrayList<Info> list = new ArrayList<>();
        Random random = new Random();
        // nextInt(20) + 11 makes the list from 11 to 30 entries long.
        int v = random.nextInt(20) + 11;
        for (int i = 0; i < v; i++) {
            // likeType (0 to 4) becomes madiaNumber, and hit (0 to 99) is passed as both views and
            // likes, so those two are equal in each entry.
            int likeType = random.nextInt(5);
            int hit = random.nextInt(100);
            int like = hit;
            list.add(new Info(R.drawable.in_head, "示例用户",
                    "2019-06-04",
                    "终于买到心仪的东西啦！好开心呀！这个东西也m1 哈A开心哈哈哈哈哈哈哈~哈哈哈哈哈，哈哈哈啊哈 哈哈哈哈哈哈A穿着超级舒服。",
                    R.drawable.in_nr, likeType, hit, like));
        }

        return list;
    }

    /**
     * One mp4 video URL followed by the same image URL three times, four entries in all.
     */
    public static ArrayList<String> getMadiaDisplayListUrl() {
        ArrayList<String> list = new ArrayList<>();
        list.add("http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4");
        list.add("http://b-ssl.duitang.com/uploads/item/201710/01/20171001004645_WSZye.thumb.700_0.jpeg");
        list.add("http://b-ssl.duitang.com/uploads/item/201710/01/20171001004645_WSZye.thumb.700_0.jpeg");
        list.add("http://b-ssl.duitang.com/uploads/item/201710/01/20171001004645_WSZye.thumb.700_0.jpeg");
        return list;
    }

    public static ArrayList<Order> getOrderData() {
        Random random = new Random();
        ArrayList<Order> list = new ArrayList<>();
        // From 1 to 3 orders, each with 1 to 3 identical lines, so 1 to 9 lines in total; for
        // example listS 2 with infoS 3 and then 1 gives 4 lines.
        int listS = random.nextInt(3) + 1;
        for (int i = 0; i < listS; i++) {
            ArrayList<Info> list1 = new ArrayList<>();
            int infoS = random.nextInt(3) + 1;
            for (int j = 0; j < infoS; j++) {
                list1.add(new Info(
                        "示例小店",
                        "待付款",
                        R.drawable.in_head,
                        "秋季时尚卡其色长款休闲风衣衣",
                        99,
                        1,
                        "商品规格",
                        "2018-11-23 10:36",
                        "共计1件商品 合计：￥99.00"
                ));
            }
            list.add(new Order("店铺", "state", list1));
        }
        return list;
    }

    public static ArrayList<Order> getOrderListData() {
        Random random = new Random();
        ArrayList<Order> list = new ArrayList<>();
        // Like getOrderData, but every order holds exactly one line, so 1 to 3 lines in total.
        int listS = random.nextInt(3) + 1;
        for (int i = 0; i < listS; i++) {
            ArrayList<Info> list1 = new ArrayList<>();
            list1.add(new Info(
                    "示例小店",
                    "待付款",
                    R.drawable.in_head,
                    "秋季时尚卡其色长款休闲风衣衣",
                    99,
                    1,
                    "商品规格",
                    "2018-11-23 10:36",
                    "共计1件商品 合计：￥99.00"
            ));
            list.add(new Order("店铺", "state", list1));
        }

        return list;
    }

}
