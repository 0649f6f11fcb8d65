/*
 * Endpoint paths and host roots used with the Retrofit base URLs. Most paths are built by
 * prefixing a version segment, so they resolve relative to a base ending in '/': for example v3 +
 * "home/topClass" gives "v3/home/topClass". Some paths are written out in full with other prefixes
 * such as api/v4/ or v6/, and several features have a plain variant and a _server variant that
 * point at different versions or routes.
 */
package com.torsaria.cmyx.app.http.apis;

/**
 * 请求的url
 *
 **/
public interface ConstantUrl {
    /**
     * 是否调试模式
     */
    boolean isDebug = false;

    /**
     * 基础路由
     */
    String BASE_URL_DEBUG = "https://api.shop-debug.example/";
    /**
     * The release roots pair with the debug ones above, and each ends in '/' as Retrofit requires
     * of a base URL, so the relative paths below append directly.
     */
    String BASE_URL_RELEASE = "https://api.shop.example/";
    String BASE_URL_SERVER_DEBUG = "https://api.server.shop-debug.example/";
    String BASE_URL_SERVER_RELEASE = "https://api.server.shop.example/";
    String H5_URL_DEBUG = "https://h5.shop-debug.example/";
    String H5_URL_RELEASE = "https://h5.shop.example/";
    /**
     * Version prefixes end with '/' and carry no leading slash; a path starting with '/' would
     * make Retrofit resolve it from the host root and drop any path in the base.
     */
    String v1 = "v1/";
    String v2 = "v2/";
    String v3 = "v3/";
    /**
     * 首页
     */
    String topClass = v3 + "home/topClass";
    String classGoods = v3 + "home/classGoods";
    /**
     * Same route as classGoods but under v1, resolving to "v1/home/classGoods".
     */
    String homeClassGoods = v1 + "home/classGoods";
    String hot = v1 + "home/hot";
    /**
     * hot and hot_server differ only in version: "v1/home/hot" and "v3/home/hot".
     */
    String hot_server = v3 + "home/hot";
    String updateName = v3 + "personal/updateName";//修改名称
    String feedback = v3 + "personal/feedback";//意见反馈
    String searchStore_server = v3 + "home/searchStore";//搜索店铺
    String recommend = v3 + "goods/recommend";
    /**
     * recommend points at goods/recommend while recommend_server points at home/recommend, both
     * under v3.
     */
    String recommend_server = v3 + "home/recommend";


    String shopBanner = v3 + "home/shopBanner";
    String search = v3 + "home/search";

    /**
     * 默认搜索,热门搜索
     */
    String getDefaultSearch = "v5/search/home";
    /**
     * 商品详情
     */
    String details = v1 + "goods/details";
    /**
     * 商品详情
     */
    String getGoodsChoose = v1 + "goods/choose";
    String getGoodsFormatResult = v3 + "goods/goodsFormat";

    /**
     * These details paths use literal prefixes: v3details equals what v3 + "goods/details" would
     * give, v4details resolves under api/v4/, and v5details resolves under v6/.
     */
    String v3details = "v3/goods/details";
    String v4details = "api/v4/goods/details";
    String v5details = "v6/goods/details";
    //商品评价
    String commentReviewed = v3 + "comment/reviewed";//商品评论
    String like = v3 + "comment/like";//喜欢
    String findSimilar = v3 + "order/findSimilar";//找同款
    /**
     * buyApi targets api/v4/order/buy, while buy below resolves to "v3/order/buy".
     */
    String buyApi = "api/v4/order/buy";//购买
    String carToBuy = "api/v4/order/carToBuy";
    String takeDelivery = v3 + "order/matter/takeDelivery";
    String storeHot = v3 + "home/storeHot";
    String searchKeys = v3 + "home/searchKeys";
    String searchFind = v3 + "home/searchFind";//根据关键字查询商品
    String storeOnline = v3 + "chatroom/newProducts";//上新  在线
    String label = v3 + "chatroom/label";//标签
    String confirmOrder = v3 + "chatroom/confirmOrder";//确认订单  列表
    String chatroomData = v3 + "chatroom/data";
    String buy = v3 + "order/buy";//商品购买
    String storeSearchServer = v3 + "home/storeSearch";
    String shopCar_getAddGoods_server = "api/v4/order/addCar";//商品加入购物

    String cancelOrder = v3 + "order/matter/cancel";//取消订单
    String settlement_server = "api/v4/order/settlement";//商品提交订单
    String submitRefund_server = v3 + "order/matter/submitRefund";//发起退货
    String shopCar_getAttr = "v1/shopCar/getAttr";//选定字段   购物车上查看详情数据
    String shopCar_getAddGoods = "v1/shopCar/getAddGoods";//购物车增加
    /**
     * shopCar_changeNum and shopCarChangeNum reach the same changeCarNum route, under v3/ and
     * api/v4/ respectively.
     */
    String shopCar_changeNum = v3 + "order/changeCarNum";//修改购物车数量
    String shopCarChangeNum = "api/v4/order/changeCarNum";//修改购物车数量

    String shopCar_changeAttr = "v1/shopCar/changeAttr";//修改购物车    属性
    String shopCar_changeAttr_server = v3 + "order/changeCarSku";//修改购物车
    String shopCar_index = "v1/shopCar/index";//购物车列表
    /**
     * "api/v4/car/list" is the list route paired with v1/shopCar/index above.
     */
    String shopCar_index_server = "api/v4/car/list";//购物车列表
    String shopCar_setDelete = "v1/shopCar/setDelete";//删除商品
    String shopCar_setDelete_server = v3 + "order/delCarGoods";//删除商品

    /**
     * 商户项
     */
    String merchant_index = v3 + "merchant/index";//商家信息    默认上新数据
    String merchant_banner = v3 + "merchant/banner";//    轮播图列表
    String merchant_goods = v3 + "merchant/goods";//    最近上新

    /**
     * 登录注册
     */
    String login = v3 + "login/phoneLogin";   //登录接口
    String sendSms = v3 + "login/sendSms";     //发送验证码
    String register = v3 + "login/register";    //注册
    String forget = v3 + "login/forget";    //忘记密码
    String authLogin = v3 + "login/authLogin"; //第三方登录
    String bind = v3 + "login/bind"; //第三方登录  去绑定
    /**
     * 订单
     */
    String exchange = v3 + "order/matter/exchange";  //换货记录
    String exchange_server = v3 + "order/matter/exchang";  //换货记录
    String showExchange = v3 + "order/matter/showExchange";  //换货记录
    String payment = v3 + "order/payments"; //购买
    String orderSearch = v2 + "order/search"; //搜索
    /**
     * orderInfo and orderInfo_server hold the same value, "v6/order/list".
     */
    String orderInfo = "v6/order/list";  //订单列表
    String orderInfo_server = "v6/order/list";  //订单列表

    String selectSpecifications = "v6/goods/selectSpecifications";  //选择规格

    /**
     * The settlement routes for event goods, virtual goods and regular goods all sit under
     * api/v4/order/.
     */
    String gameSettlement_server = "api/v4/order/gameSettlement";//赛事商品提交订单
    String virtualSettlement_server = "api/v4/order/virtualSettlement";//虚拟商品/订单提交
    String virtualPayment_server = "api/v4/order/virtualPayment";//虚拟商品提交
    /**
     * Payment data can be looked up by order id or by order sn, both under v3/pay/.
     */
    String accordingToOrderId = v3 + "pay/accordingToOrderId";//根据ID 查询支付数据
    String accordingToOrderSn = v3 + "pay/accordingToOrderSn";//根据sn 查询支付数据

    /**
     * 关注
     */
    String attention_index = v3 + "attention/index";  //列表
    String attention_del = v3 + "attention/del";    //删除
    String attention_getSearchHistory = v3 + "attention/getSearchHistory";    //搜索历史
    String attention_delSearchHistory = v3 + "attention/delSearchHistory";    //删除搜索历史
    String attention_attentionSearch = v3 + "attention/attentionSearch";    //搜索

    /**
     * 地址
     */
    String address_index = v1 + "address/index";  //列表
    String address_index_server = v3 + "address/index";  //列表
    String address_add = v3 + "address/add";  //添加
    String address_edit = v3 + "address/edit";  //编辑
    String address_del = v3 + "address/del";  //删除
    String address_setDefault = v3 + "address/setDefault";  //设为默认
    /**
     * 个人项
     */
    String upload = "upload";  //上传图片
    /**
     * Uses a capitalised Personal segment, unlike the personal/ of updateName; URL paths are
     * case-sensitive, so these are separate paths to the server.
     */
    String amendPhone = v3 + "Personal/amendPhone";  //修改手机
    String amendPassword = v3 + "Personal/amendPassword";
    /**
     * A full absolute URL rather than a path relative to a base.
     */
    String DEFAULT_AVATAR = "https://upload.shop.example/avatar";//默认头像
    /**
     * 服务小费服务协议
     */
    String liveagreementProtocol = v3 + "various/liveagreement";
    /**
     * 用户服务协议
     */
    String userServiceAgreement = "api/various/yonghu";
    /**
     * 隐私政策
     */
    String variousPrivacy = v3 + "various/privacy";
    /**
     * 佣金收益
     */
    String HIERARCHICAL = v3 + "various/hierarchical";
    /**
     * 佣金收益说明
     */
    String COMMISSION_INCOME_NOTE = "api/various/commission.html";

    /**
     * 订单售后协议
     */
    String variousProtocol = v3 + "various/protocol";
    /**
     * webSocket
     */
    String WS_DEBUG = "ws://connector.shop-debug.example:9503";
    /**
     * WS_RELEASE ends with ':' and carries no port, unlike WS_DEBUG; the release root uses wss
     * while the debug root uses plain ws.
     */
    String WS_RELEASE = "wss://chat.shop.example:";

    /**
     * 聊天项
     */
    String chat_list = v1 + "chat/list";  //列表
    /**
     * Both chat routes are under v1.
     */
    String chat_message = v1 + "chat/message";  //消息
    /**
     * 七牛云DNS
     */
    String QiNiuYun_DNS = "https://upload.shop.example/";
    String refresh = "api/refresh ";

    /**
     * 测试地址
     */
    String VIDEO_PATH = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    String IMAGE_PATH = "http://b-ssl.duitang.com/uploads/item/201710/01/20171001004645_WSZye.thumb.700_0.jpeg";

}
