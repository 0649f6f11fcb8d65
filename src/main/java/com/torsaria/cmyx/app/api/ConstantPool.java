/*
 * Holds only constants and declares no methods, so every field is implicitly public static final
 * and is read as ConstantPool.NAME or inherited by an implementing class. The values fall into
 * groups: shared key names, log prefixes, request codes, on-screen label text, sample product
 * figures, remote image addresses, and a JSON text whose "dict" array pairs each bracketed face
 * name with a three-digit id from 001 to 140 through matching "key" and "string" arrays. String
 * and int literal fields are compile-time constants that the compiler copies into each class that
 * reads them, so those classes must be rebuilt after a value changes.
 */
package com.torsaria.cmyx.app.api;

/**
 * 常量池 - 管理项目常量
 *
 */

public interface ConstantPool {

    /** 主题替换的key值*/
    String MINGW_NAME = "MINGW_NAME";
    /**emoji的协定键*/
    String emojiKey="emojiKey";
    /**用户喜欢的信息*/
    String imageEnjoyKey="imageEnjoyKey";
    /**
     * 通用跳转键
     */
    String ARG_PARAM_ID = "param_id";
    /**
     * Like param_id above, this key carries the "param_" prefix; each key in this group is a
     * distinct string, so values stored under different constants of the group never overwrite one
     * another, and the writer and the reader must use the same constant for a value to be found.
     */
    String ARG_PARAM_NAME = "param_name";
    /**
     * Key for a list value; the constant fixes only the name, not the type of what is stored, so
     * both sides must agree on what they put under it.
     */
    String ARG_PARAM_LIST = "param_list";
    /**
     * Key for a page value; because the literal is copied into each class that uses it, changing
     * this text while rebuilding only the writer or only the reader leaves the two sides using
     * different names.
     */
    String ARG_PARAM_PAGE = "param_page";
    /**
     * Key for a tag value and the last of the five "param_" keys; keys are matched by their text,
     * so giving two of these constants the same text would make them address the same slot.
     */
    String ARG_PARAM_TAG = "param_tag";

    //网络图片样式
    String webMapleLeaf = "http://up.92sucai.com/old/allimg/161103/17177-1611031639170-L.jpg";
    /**
     * Each web* field is a full image address used as-is; the same five texts appear again, in the
     * same order, as the literal elements of webPictures below, and this one equals
     * webPictures[1], so editing one of these fields does not change that array and the two must
     * be kept in step by hand.
     */
    String webCat = "http://b-ssl.duitang.com/uploads/item/201611/17/20161117222751_PkVCF.jpeg";
    /**
     * Equals webPictures[2] by text, as a separate literal.
     */
    String webLandscape = "http://pic1.win4000.com/wallpaper/0/58534b875a3e7.jpg";
    /**
     * Equals webPictures[3] by text, as a separate literal.
     */
    String webTwilight = "http://picture.ik123.com/uploads/allimg/140430/3-1404301I610.jpg";
    /**
     * Equals webPictures[4] by text; it is the last of the five single addresses and matches the
     * last array element.
     */
    String webPeachBlossom = "http://img2.imgtn.bdimg.com/it/u=243796933,2891817757&fm=26&gp=0.jpg";


    // 请求 LOG 标记
    String TAG = "MinGW";
    /**
     * Prefix for debug log text; it ends in a space after the colon, so DEGUB + "loaded" yields
     * "mingw_debug -> info: loaded" with no extra separator needed. It is separate from TAG above,
     * which holds only the tag name.
     */
    String DEGUB = "mingw_debug -> info: ";
    /**
     * Prefix for error log text, built the same way as DEGUB; keeping the two prefixes distinct
     * lets debug and error lines be told apart by their leading text even when both are logged
     * under the one TAG.
     */
    String ERRER = "mingw_errer -> info: ";

    //操作标识
    String CLICK = "click ";

    //用户表
    Long USREBEAN_ID = 1L;

    //图片请求码
    int imageRequest = 101;

    //视频请求码
    int videoRequest = 102;

    //默认可查看的商品数量
    int numberOfProducts = 1;

    //功能图标
    String image = "图片";
    /**
     * Label text for the video function; it is display text only, while the separate request codes
     * imageRequest (101) and videoRequest (102) are distinct ints, so a returned code can match
     * exactly one of them.
     */
    String video = "视频";

    //登录显示
    String setting = "设置";
    /**
     * Label text; a plain literal, so the same text written anywhere else in Java source is the
     * same interned String object.
     */
    String mine = "我的";
    /**
     * Label text for the messages entry, declared next to setting and mine as one login-area
     * group.
     */
    String information = "消息";

    //交易显示
    String women_clothing = "女装";
    /**
     * Holds the same text as womenSClothing and the second element of home_stringArray; identical
     * string literals are interned, so women_clothing == womenSClothing is true, yet each is its
     * own declaration and editing one leaves the others unchanged.
     */
    String shopping_cart = "购物车";
    /**
     * Label text for the live broadcast entry in the trading group.
     */
    String liveBroadcast = "直播";

    //商品信息
    String pic = "pic";
    /**
     * Fixed product name text for sample display; nothing here reads it from a data source, so
     * every use shows the same name.
     */
    String productName = "秋季时尚卡其色长款休闲风衣衣";
    /**
     * Same text as element 2 of home_stringArray_store, declared separately, so a change here does
     * not reach that array.
     */
    String sales_volume = "销量";
    /**
     * Same text as element 3 of home_stringArray_store; like sales_volume it must be edited in
     * both places to stay matched.
     */
    String price = "价格";
    /**
     * Fixed timestamp text in year-month-day hour:minute layout; it is a constant string, not a
     * clock reading, so it never advances and nothing here parses it.
     */
    String time = "2018-11-23 10:36";
    /**
     * Summary text with the figures written in: the count 1 matches numberOfProducts and the
     * amount 99.00 matches commodityPrice = 99 shown with two decimals, but neither is computed
     * from those fields, so changing commodityPrice to 120 still leaves this text reading 99.00.
     */
    String total = "共计1件商品 合计：￥99.00";

    //商品属性
    String commodityName = "裙子套装";//商品名称
    /**
     * Heading text for specifications, distinct from the commodityName value above it.
     */
    String productSpecifications = "商品规格";//商品规格
    /**
     * Price as a whole-number int, 99, with no fractional part; text such as total shows it as
     * 99.00, so a display that needs two decimals must add them when formatting.
     */
    int commodityPrice = 99;//商品价格

    //收货地址
    String receiving_address = "收货地址";

    //卖家
    String xiaoyiSShop = "小易的店";
    /**
     * Same text as women_clothing; kept as a separate field under the seller grouping, so the two
     * drift apart if only one is edited.
     */
    String womenSClothing = "女装";

    //主页面板栏显示名称
    String[] home_stringArray = {
            "首页", "女装", "游戏", "护肤", "零食", "影视"
    };

    //卖家显示名称
    String home = "首页";
    /**
     * Label text for the customer service entry on the seller page.
     */
    String official_customer_service = "官方客服";
    /**
     * Label text; these seller labels are independent of the tab arrays, except that the text of
     * home above also opens both home_stringArray and home_stringArray_store.
     */
    String pay_attention_store = "关注店铺";

    //卖家分页显示
    String new_product = "新品";
    /**
     * Label text for the review management entry; it does not appear in home_stringArray_store.
     */
    String evaluation_management = "评价管理";
    /**
     * Tab titles for the seller page, indexed 0 to 3: index 0 matches home, 1 new_product, 2
     * sales_volume and 3 price by text, though each element is its own literal; the array has
     * length 4, against 6 for home_stringArray, so an index valid for one is not always valid for
     * the other.
     */
    String[] home_stringArray_store = {
            "首页", "新品", "销量", "价格"
    };

    //卖家商品界面推荐栏目显示
    String[] webPictures = {
            "http://up.92sucai.com/old/allimg/161103/17177-1611031639170-L.jpg",
            "http://b-ssl.duitang.com/uploads/item/201611/17/20161117222751_PkVCF.jpeg",
            "http://pic1.win4000.com/wallpaper/0/58534b875a3e7.jpg",
            "http://picture.ik123.com/uploads/allimg/140430/3-1404301I610.jpg",
            "http://img2.imgtn.bdimg.com/it/u=243796933,2891817757&fm=26&gp=0.jpg"};

    //主题美化显示名称
    String accounts_security = "账户与安全";
    /**
     * Label text for the skin theme entry, paired with accounts_security in the same group.
     */
    String topics_skin = "主题换肤";

    //用来走动屏幕的显示
    int STATE_VISIBLE = 0;
    /**
     * The two state values are 0 and 2, distinct ints, so a stored state can be tested against
     * each constant; no constant here holds 1, and comparing with these names rather than raw
     * numbers lets a changed value carry through after a rebuild.
     */
    int STATE_GONE = 2;

    //订单列表显示名称
    String obligation = "待付款";
    /**
     * First of four order-status labels; with send_goods, wait_receiving and return_after it gives
     * the status texts, while all_order below is a separate summary label.
     */
    String send_goods = "待发货";
    /**
     * Second order-status label, for goods waiting to be received.
     */
    String wait_receiving = "待收货";
    /**
     * Fourth order-status label; the slash is part of the display text, not a separator to split
     * on.
     */
    String return_after = "退换/售后";

    /**
     * Label for the full order list, declared apart from the four status labels so it is not one
     * of them.
     */
    String all_order = "全部订单";

    //个人设置下，游戏列表的显示
    String game = "游戏";

    //个人中心显示名称
    String coupon = "优惠券";
    /**
     * Label text for merchant sign-up in the personal center group, next to coupon.
     */
    String merchant_will_move_into = "商家入驻";

    //部署显示提示信息用的
    String GO_TOP = "去顶部";
    /**
     * Hint text for the go-to-bottom action; GO_TOP above is its counterpart.
     */
    String GO_SLIDE_BOTTOM = "去底部";
    /**
     * Hint text paired with SET_VISIBLE below; these are display strings only and unrelated in
     * value to the int states STATE_GONE and STATE_VISIBLE.
     */
    String SET_GONE = "设置为不可见";
    /**
     * Last plain label before emojiArray; that JSON text is one concatenated literal, so the
     * compiler joins it into a single constant string, and a reader must parse it as JSON to reach
     * the face-name and id pairs.
     */
    String SET_VISIBLE = "设置为可见";

    //表情名称与编号对照表
    String emojiArray = "{\n" +
            "    \"array\": {\n" +
            "        \"dict\": [\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[龇牙]\",\n" +
            "                    \"001\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[调皮]\",\n" +
            "                    \"002\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[流汗]\",\n" +
            "                    \"003\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[偷笑]\",\n" +
            "                    \"004\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[再见]\",\n" +
            "                    \"005\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[敲打]\",\n" +
            "                    \"006\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[擦汗]\",\n" +
            "                    \"007\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[猪头]\",\n" +
            "                    \"008\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[玫瑰]\",\n" +
            "                    \"009\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[流泪]\",\n" +
            "                    \"010\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[大哭]\",\n" +
            "                    \"011\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[嘘]\",\n" +
            "                    \"012\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[酷]\",\n" +
            "                    \"013\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抓狂]\",\n" +
            "                    \"014\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[委屈]\",\n" +
            "                    \"015\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[便便]\",\n" +
            "                    \"016\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[炸弹]\",\n" +
            "                    \"017\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[菜刀]\",\n" +
            "                    \"018\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[可爱]\",\n" +
            "                    \"019\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[色]\",\n" +
            "                    \"020\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[害羞]\",\n" +
            "                    \"021\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[得意]\",\n" +
            "                    \"022\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[吐]\",\n" +
            "                    \"023\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[微笑]\",\n" +
            "                    \"024\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[怒]\",\n" +
            "                    \"025\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[尴尬]\",\n" +
            "                    \"026\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[惊恐]\",\n" +
            "                    \"027\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[冷汗]\",\n" +
            "                    \"028\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爱心]\",\n" +
            "                    \"029\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[示爱]\",\n" +
            "                    \"030\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[白眼]\",\n" +
            "                    \"031\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[傲慢]\",\n" +
            "                    \"032\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[难过]\",\n" +
            "                    \"033\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[惊讶]\",\n" +
            "                    \"034\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[疑问]\",\n" +
            "                    \"035\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[困]\",\n" +
            "                    \"036\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[么么哒]\",\n" +
            "                    \"037\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[憨笑]\",\n" +
            "                    \"038\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爱情]\",\n" +
            "                    \"039\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[衰]\",\n" +
            "                    \"040\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[撇嘴]\",\n" +
            "                    \"041\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[阴险]\",\n" +
            "                    \"042\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[奋斗]\",\n" +
            "                    \"043\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[发呆]\",\n" +
            "                    \"044\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[右哼哼]\",\n" +
            "                    \"045\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抱抱]\",\n" +
            "                    \"046\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[坏笑]\",\n" +
            "                    \"047\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[飞吻]\",\n" +
            "                    \"048\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[鄙视]\",\n" +
            "                    \"049\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[晕]\",\n" +
            "                    \"050\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[大兵]\",\n" +
            "                    \"051\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[可怜]\",\n" +
            "                    \"052\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[强]\",\n" +
            "                    \"053\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[弱]\",\n" +
            "                    \"054\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[握手]\",\n" +
            "                    \"055\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[胜利]\",\n" +
            "                    \"056\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抱拳]\",\n" +
            "                    \"057\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[凋谢]\",\n" +
            "                    \"058\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[米饭]\",\n" +
            "                    \"059\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[蛋糕]\",\n" +
            "                    \"060\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[西瓜]\",\n" +
            "                    \"061\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[啤酒]\",\n" +
            "                    \"062\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[瓢虫]\",\n" +
            "                    \"063\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[勾引]\",\n" +
            "                    \"064\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[OK]\",\n" +
            "                    \"065\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爱你]\",\n" +
            "                    \"066\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[咖啡]\",\n" +
            "                    \"067\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[月亮]\",\n" +
            "                    \"068\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[刀]\",\n" +
            "                    \"069\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[发抖]\",\n" +
            "                    \"070\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[差劲]\",\n" +
            "                    \"071\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[拳头]\",\n" +
            "                    \"072\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[心碎了]\",\n" +
            "                    \"073\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[太阳]\",\n" +
            "                    \"074\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[礼物]\",\n" +
            "                    \"075\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[皮球]\",\n" +
            "                    \"076\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[骷髅]\",\n" +
            "                    \"077\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[挥手]\",\n" +
            "                    \"078\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[闪电]\",\n" +
            "                    \"079\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[饥饿]\",\n" +
            "                    \"080\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[得意嘿嘿]\",\n" +
            "                    \"081\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[咒骂]\",\n" +
            "                    \"082\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[折磨]\",\n" +
            "                    \"083\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[抠鼻]\",\n" +
            "                    \"084\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[鼓掌]\",\n" +
            "                    \"085\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[糗大了]\",\n" +
            "                    \"086\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[左哼哼]\",\n" +
            "                    \"087\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[打哈欠]\",\n" +
            "                    \"088\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[快哭了]\",\n" +
            "                    \"089\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[吓]\",\n" +
            "                    \"090\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[篮球]\",\n" +
            "                    \"091\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[乒乓]\",\n" +
            "                    \"092\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[NO]\",\n" +
            "                    \"093\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[跳跳]\",\n" +
            "                    \"094\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[怄火]\",\n" +
            "                    \"095\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[转圈]\",\n" +
            "                    \"096\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[磕头]\",\n" +
            "                    \"097\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[回头]\",\n" +
            "                    \"098\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[跳绳]\",\n" +
            "                    \"099\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[激动]\",\n" +
            "                    \"100\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[街舞]\",\n" +
            "                    \"101\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[献吻]\",\n" +
            "                    \"102\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[左太极]\",\n" +
            "                    \"103\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[右太极]\",\n" +
            "                    \"104\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[闭嘴]\",\n" +
            "                    \"105\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[猫咪]\",\n" +
            "                    \"106\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[红双喜]\",\n" +
            "                    \"107\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[鞭炮]\",\n" +
            "                    \"108\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[红灯笼]\",\n" +
            "                    \"109\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[麻将]\",\n" +
            "                    \"110\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[麦克风]\",\n" +
            "                    \"111\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[礼品袋]\",\n" +
            "                    \"112\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[信封]\",\n" +
            "                    \"113\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[象棋]\",\n" +
            "                    \"114\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[彩带]\",\n" +
            "                    \"115\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[蜡烛]\",\n" +
            "                    \"116\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[爆筋]\",\n" +
            "                    \"117\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[棒棒糖]\",\n" +
            "                    \"118\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[奶瓶]\",\n" +
            "                    \"119\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[面条]\",\n" +
            "                    \"120\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[香蕉]\",\n" +
            "                    \"121\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[飞机]\",\n" +
            "                    \"122\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[汽车]\",\n" +
            "                    \"123\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[左车头]\",\n" +
            "                    \"124\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[车厢]\",\n" +
            "                    \"125\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[右车头]\",\n" +
            "                    \"126\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[多云]\",\n" +
            "                    \"127\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[下雨]\",\n" +
            "                    \"128\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[钞票]\",\n" +
            "                    \"129\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[熊猫]\",\n" +
            "                    \"130\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[灯泡]\",\n" +
            "                    \"131\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[风车]\",\n" +
            "                    \"132\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[闹钟]\",\n" +
            "                    \"133\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[青蛙]\",\n" +
            "                    \"134\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[彩球]\",\n" +
            "                    \"135\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[钻戒]\",\n" +
            "                    \"136\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[沙发]\",\n" +
            "                    \"137\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[纸巾]\",\n" +
            "                    \"138\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[药]\",\n" +
            "                    \"139\"\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": [\n" +
            "                    \"face_name\",\n" +
            "                    \"face_id\"\n" +
            "                ],\n" +
            "                \"string\": [\n" +
            "                    \"[手枪]\",\n" +
            "                    \"140\"\n" +
            "                ]\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}";
}
