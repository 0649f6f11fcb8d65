/*
 * Declares the app's HTTP endpoints as Retrofit method signatures, and Retrofit builds the client
 * from them at runtime; the interface holds no state. Every method is a POST. Each one carries
 * form fields (@FormUrlEncoded with @Field or @FieldMap), a caller-built RequestBody (@Body), or
 * no body at all. A path is either fixed in the annotation and resolved against the client's base
 * URL, or passed whole through @Url so that one signature can reach several endpoints. Most
 * replies arrive as a cold RxJava Observable of BaseData, which sends the request only when
 * subscribed; a few return raw bodies, strings, Bean or a Call instead.
 */
package com.torsaria.cmyx.app.http.apis;

import com.example.helloworld.CouponCenterData;
import com.torsaria.cmyx.commission.data.CommissionFanDetailResult;
import com.torsaria.cmyx.commission.data.CommissionFansResult;
import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementDetailsResult;
import com.torsaria.cmyx.commission.data.CommissionProfitResult;
import com.torsaria.cmyx.commission.data.CommissionRebateShareImageResult;
import com.torsaria.cmyx.commission.data.CommissionUpdateAliPayPageResult;
import com.torsaria.cmyx.commission.data.CommissionWithdrawalPageResult;
import com.torsaria.cmyx.commission.data.EstimateIncomeData;
import com.torsaria.cmyx.commission.data.OrderPayMethodResult;
import com.torsaria.cmyx.commission.data.WithdrawalDetailsResult;
import com.torsaria.cmyx.events.data.AppHelpChopData;
import com.torsaria.cmyx.events.data.AppHelpFriendsBargainData;
import com.torsaria.cmyx.events.data.AppSettlementData;
import com.torsaria.cmyx.events.data.EventApiPs;
import com.torsaria.cmyx.events.data.HelpcutData;
import com.torsaria.cmyx.first.jwebsocket.StoreOnlineResult;
import com.torsaria.cmyx.first.jwebsocket.model.ReplyData;
import com.torsaria.cmyx.livemarketing.data.AnchorGiftData;
import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean;
import com.torsaria.cmyx.livemarketing.data.CouponEntity;
import com.torsaria.cmyx.livemarketing.data.CouponEntityItem;
import com.torsaria.cmyx.livemarketing.data.LiveCouponPopupData;
import com.torsaria.cmyx.livemarketing.data.MerchantCouponData;
import com.torsaria.cmyx.livemarketing.data.ShareCouponEntity;
import com.torsaria.cmyx.livemarketing.data.ShopCarCouponData;
import com.torsaria.cmyx.livemarketing.data.TakeIntimacyData;
import com.torsaria.cmyx.livemarketing.data.XavierEntity;
import com.torsaria.cmyx.model.bean.Bean;
import com.torsaria.cmyx.result.AccountBalanceData;
import com.torsaria.cmyx.result.AnchorInformation;
import com.torsaria.cmyx.result.AttentionIndexResult;
import com.torsaria.cmyx.result.AutiLoginResult;
import com.torsaria.cmyx.result.AvatarInfoResult;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.BaseDataSearch;
import com.torsaria.cmyx.result.BindResult;
import com.torsaria.cmyx.result.CarListResult;
import com.torsaria.cmyx.result.ChatListResult;
import com.torsaria.cmyx.result.ChatMessageResult;
import com.torsaria.cmyx.result.ChoiceShopResult;
import com.torsaria.cmyx.result.CommentDetailsResult;
import com.torsaria.cmyx.result.CommentIndexResult;
import com.torsaria.cmyx.result.CommentResult;
import com.torsaria.cmyx.result.CommentReviewedResult;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.result.EndBroadcastingResult;
import com.torsaria.cmyx.result.ExchangeResult;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.result.FeedbackResult;
import com.torsaria.cmyx.result.FindSimilarResult;
import com.torsaria.cmyx.result.GoodsChooseResult;
import com.torsaria.cmyx.result.GoodsFormatResult;
import com.torsaria.cmyx.result.HomeAdResult;
import com.torsaria.cmyx.result.HomeBannerResult;
import com.torsaria.cmyx.result.HomeSearchFindResult;
import com.torsaria.cmyx.result.HomeSearchResult;
import com.torsaria.cmyx.result.HomeSearchStoreResult;
import com.torsaria.cmyx.result.HomeShopBannerResult;
import com.torsaria.cmyx.result.HomeStoreSearchResult;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.IndexResult;
import com.torsaria.cmyx.result.LabelResult;
import com.torsaria.cmyx.result.LicenceConfigResult;
import com.torsaria.cmyx.result.LiveDemandResult;
import com.torsaria.cmyx.result.LiveGoodsResult;
import com.torsaria.cmyx.result.LiveListResult;
import com.torsaria.cmyx.result.LivePageResult;
import com.torsaria.cmyx.result.LogisticsInfoResult;
import com.torsaria.cmyx.result.MayAlsoLikeResult;
import com.torsaria.cmyx.result.MerchantGoodsResult;
import com.torsaria.cmyx.result.MerchantIndexResult;
import com.torsaria.cmyx.result.OrderDeatailResult;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.result.OrderInquiryResult;
import com.torsaria.cmyx.result.OrderRecommendResult;
import com.torsaria.cmyx.result.PaymentResult;
import com.torsaria.cmyx.result.PhoneLoginResult;
import com.torsaria.cmyx.result.PsResult;
import com.torsaria.cmyx.result.QnTokenResult;
import com.torsaria.cmyx.result.RecentNewsResult;
import com.torsaria.cmyx.result.RefundConsultResult;
import com.torsaria.cmyx.result.RefundIndexResult;
import com.torsaria.cmyx.result.RefundRefundInfoResult;
import com.torsaria.cmyx.result.RegisterResult;
import com.torsaria.cmyx.result.ReturnDetailResult;
import com.torsaria.cmyx.result.RowsBean;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.result.ShareResult;
import com.torsaria.cmyx.result.ShopCarIndex;
import com.torsaria.cmyx.result.StartBroadcastingResult;
import com.torsaria.cmyx.result.SubClassResult;
import com.torsaria.cmyx.result.TopClassResult;
import com.torsaria.cmyx.result.UnReadNumResult;
import com.torsaria.cmyx.result.UpdataRefundResult;
import com.torsaria.cmyx.result.UserInfoResult;
import com.torsaria.cmyx.result.V2virtualSettlementResult;
import com.torsaria.cmyx.result.V3virtualSettlementResult;
import com.torsaria.cmyx.result.VersionUpdatingResult;
import com.torsaria.cmyx.result.ViewsResult;
import com.torsaria.cmyx.result.WxPayResult;
import com.torsaria.cmyx.result.deleclass.AccountEarningsResult;
import com.torsaria.cmyx.result.deleclass.AccountSettlementResult;
import com.torsaria.cmyx.result.deleclass.AccountWithdrawResult;
import com.torsaria.cmyx.result.deleclass.ActiveGoods;
import com.torsaria.cmyx.result.deleclass.AppGetcutpopData;
import com.torsaria.cmyx.result.deleclass.ComplaintData;
import com.torsaria.cmyx.result.deleclass.ComplaintDetailsData;
import com.torsaria.cmyx.result.deleclass.ComplaintHistoryData;
import com.torsaria.cmyx.result.deleclass.KjinfoData;
import com.torsaria.cmyx.result.deleclass.LiveDataResult;
import com.torsaria.cmyx.result.deleclass.LiveOrderResult;
import com.torsaria.cmyx.result.deleclass.LncomesSettlementResult;
import com.torsaria.cmyx.result.deleclass.LogisticMessageResult;
import com.torsaria.cmyx.result.deleclass.LogisticNoticeTracesResult;
import com.torsaria.cmyx.result.deleclass.SelfcutData;
import com.torsaria.cmyx.result.deleclass.ShareBargainData;
import com.torsaria.cmyx.result.deleclass.StoreWindow;
import com.torsaria.cmyx.xavier.bean.result.ChangeCarNumResult;
import com.torsaria.cmyx.xavier.bean.result.CommissionInviteesResult;
import com.torsaria.cmyx.xavier.bean.result.CommodityResult;
import com.lantanex.simple.demo.bean.result.CommissionOrderResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Server {

    //设置默认地址
    @POST("v3/address/setDefault")
    Observable<BaseData> address_setDefault(@Header("token") String token, @Body RequestBody requestBody);

    //更改名字
    @POST("v3/personal/updateName")
    Observable<BaseData> updateName(@Header("token") String token, @Body RequestBody requestBody);

    //删除地址
    @POST("v3/address/del")
    Observable<BaseData> address_del(@Header("token") String token,@Body RequestBody requestBody);

    //编辑地址
    @POST("v3/address/edit")
    Observable<BaseData> address_edit(@Header("token") String token,@Body RequestBody requestBody);

    //添加地址
    @POST("v3/address/add")
    Observable<BaseData> address_add(@Header("token") String token,@Body RequestBody requestBody);

    //更换头像
    @POST("v3/personal/changeAvatar")
    Observable<BaseData> changeAvatar(@Body RequestBody body);

    //修改密码
    @FormUrlEncoded
    @POST("v3/Personal/amendPassword")
    Observable<BaseData> amendPassword(@Field("phone") String phone,@Field("sms") String sms,@Field("newpassword") String newpassword,@Field("op") String op);

    //更换手机号
    @FormUrlEncoded
    @POST("v3/Personal/amendPhone")
    Observable<BaseData> amendPhone(@Field("op") String op,@Field("newPhone") String newPhone,@Field("newSms") String newSms);

    //更换手机号
    @POST("v3/Personal/amendPhone")
    Observable<BaseData> amendPhone(@Header("token") String token, @Body RequestBody requestBody);

    //意见反馈
    @POST("v3/personal/feedback")
    Observable<BaseData<FeedbackResult>> feedback(@Header("token") String token, @Body RequestBody requestBody);

    //地址列表
    @POST
    Observable<BaseData<List<IndexResult.ResultBean>>> address_index_server(@Url String url);

    //获取七牛token
    @POST("v3/qnToken")
    Observable<BaseData<QnTokenResult>> getQnToken();

    //获取七牛token
    @POST("v1/index/qnToken")
    Observable<BaseData<QnTokenResult>> getV1QnToken();

    //订单列表
    @POST
    Observable<BaseData<List<OrderInfoResult>>> getOrderInfo(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<BaseData> getBaseDataResult(@Url String url, @Body RequestBody requestBody);

    //微信支付
    @POST
    Observable<BaseData<WxPayResult>> getWxPayResult(@Url String url, @Body RequestBody requestBody);

    //确认收货
    @POST("v1/orderStatus/confirm")
    Observable<BaseData> getConfirmResult(@Body RequestBody requestBody);

    //确认收货
    @POST("v2/orderStatus/confirm")
    Observable<BaseData> orderStatus_confirm(@Body RequestBody requestBody);

    //购买
    @FormUrlEncoded
    @POST
    Observable<BaseData<PaymentResult>> buy(@Url String url, @FieldMap Map<String, Object> map);

    //购买
    @FormUrlEncoded
    @POST
    Observable<BaseData<String>> buyString(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * Retrofit rejects a null map, null key or null value with an exception before any request
     * goes out, so callers must drop absent entries rather than store null. Each value is turned
     * into text, so a map {"x":1,"y":2} is sent as the body x=1&y=2.
     */
    @FormUrlEncoded
    @POST("v5/order/purchase")
    Observable<BaseData<PaymentResult>> purchase(@FieldMap Map<String, Object> map);

    /**
     * Posts to the same path as address_add, but with form fields instead of a built body and with
     * no token header. The payload is read as an Integer.
     */
    @FormUrlEncoded
    @POST("v3/address/add")
    Observable<BaseData<Integer>> addressAdd(@FieldMap Map<String, Object> map);

    /**
     * The path comes from the caller and the reply is bound to ChangeCarNumResult. By contrast,
     * changeNum posts a built body to a fixed path and leaves the payload untyped.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<ChangeCarNumResult>> changeCarNum(@Url String url,@FieldMap Map<String, Object> map);

    @POST("v3/order/changeCarNum")
    Observable<BaseData> changeNum(@Body RequestBody requestBody);

    /**
     * There is no body parameter, so Retrofit posts an empty body to the given url and maps the
     * reply to CarListResult.
     */
    @POST
    Observable<BaseData<CarListResult>> carList(@Url String url);

    /**
     * Form variant of changeAttr whose path is chosen by the caller. The later overload posts a
     * built body to the fixed v1/shopCar/changeAttr instead.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData> changeAttr(@Url String url, @FieldMap Map<String, Object> map);

    //获取商品规格
    @POST("v1/shopCar/getAttr")
    Observable<BaseData<DetailsResult.RowsBean.AttrBean>> getAttr(@Body RequestBody requestBody);

    //获取商品规格
    @FormUrlEncoded
    @POST
    Observable<BaseData<DetailsResult.RowsBean.AttrBean>> getAttr(@Url String url, @FieldMap Map<String,Object> map);

    //获取商品规格
    @FormUrlEncoded
    @POST
    Observable<BaseData<DetailsResult.RowsBean.AttrBean>> getAttr(@Url String url,@Field("gid") int id);

    /**
     * Returns the payload as a plain String inside BaseData, the same shape used by buyString and
     * accordingToOrderIdAlipay. orderSnWechatPayment and accordingToOrderIdWechat bind to
     * WxPayResult instead.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<String>> accordingToOrderSn(@Url String url, @FieldMap Map<String, Object> map);



    /**
     * Takes its endpoint and form map from the caller, like accordingToOrderSn. The two differ
     * only in the payload type, which is WxPayResult here.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<WxPayResult>> orderSnWechatPayment(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * Fixes no field names, so the caller's map alone decides what order key is sent. The payload
     * is a String.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<String>> accordingToOrderIdAlipay(@Url String url, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Observable<BaseData<WxPayResult>> accordingToOrderIdWechat(@Url String url, @FieldMap Map<String, Object> map);

    //注册
    @FormUrlEncoded
    @POST("v3/login/register")
    Observable<BaseData<RegisterResult>> register(@Field("phone") String phone, @Field("sms") String sms, @Field("password") String password, @Field("op") String op,@Field("phone_model") String phone_model,@Field("identifies") String identifies);

    //手机验证登录
    @FormUrlEncoded
    @POST("v3/login/phoneLogin")
    Observable<BaseData<PhoneLoginResult>> verificationCodeLogin(@Field("phone") String phone,@Field("sms") String sms, @Field("op") String op,@Field("identifies") String identifies,@Field("phone_model") String phone_model);

    //手机验证登录
    @FormUrlEncoded
    @POST("v3/login/phoneLogin")
    Observable<BaseData<PhoneLoginResult>> login(@Field("phone") String phone,@Field("sms") String sms, @Field("op") String op,@Field("identifies") String identifies,@Field("phone_model") String phone_model);

    //授权登陆(绑定和注册后在手机登陆页显示添加信息)
    @FormUrlEncoded
    @POST("v3/login/authLogin")
    Observable<BaseData<AutiLoginResult>> authLogin(@Field("login_pay") String login_pay,@Field("openid") String openid,@Field("identifies") String identifies,@Field("avatar") String avatar,@Field("nickname") String nickname,@Field("phone_model") String phone_model,@Field("unionid") String unionid);

    //手机密码登录
    @FormUrlEncoded
    @POST("v3/login/phoneLogin")
    Observable<BaseData<PhoneLoginResult>> mobilePhoneLogin(@Field("phone") String phone,@Field("password") String password,@Field("op") String op,@Field("identifies") String identifies,@Field("phone_model") String phone_model);

    //按时间筛选订单
    @POST("/v6/order/listSearchTimeRange")
    Observable<ResponseBody> orderFilteringTime(@Header("token") String token, @Body RequestBody body);

    //忘记密码
    @FormUrlEncoded
    @POST("v3/login/forget")
    Observable<Bean> forget(@Field("phone") String phone,@Field("sms") String sms,@Field("newpassword") String newpassword,@Field("op") String op);

    //发送验证码
    @FormUrlEncoded
    @POST("v3/login/sendSms")
    Observable<BaseData> sendSms(@Field("phone") String phone,@Field("event") String event);

    //推荐商品
    @FormUrlEncoded
    @POST("v3/goods/recommend")
    Observable<BaseData<HotResult>> recommend(@Field("goods_category_id") String goods_category_id,@Field("page") String page);

    //推荐商品
    @FormUrlEncoded
    @POST("v3/goods/recommend")
    Observable<BaseData<CommodityResult>> recommend(@Field("page") int page);

    //热门商品
    @FormUrlEncoded
    @POST("v3/home/hot")
    Observable<BaseData<HotResult>> hot(@Field("page") int page);

    //分类商品
    @FormUrlEncoded
    @POST("v1/home/classGoods")
    Observable<BaseData<HotResult>> classGoods(@Field("pid") String pid,@Field("cid") String cid,@Field("page") String page);

    //分类商品
    @FormUrlEncoded
    @POST
    Observable<BaseData<HotResult>> classGoods(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * The two fixed-path recommend overloads above bind to different types: HotResult for the
     * String pair and CommodityResult for the single int page. This map overload also binds
     * HotResult, so the argument types decide the reply shape.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<HotResult>> recommend(@Url String url, @FieldMap Map<String, Object> map);

    //猜你喜欢
    @FormUrlEncoded
    @POST
    Observable<BaseData<List<MayAlsoLikeResult>>> mayAlsoLike(@Url String url, @FieldMap Map<String, Object> map);

    //商品列表
    @FormUrlEncoded
    @POST
    Observable<BaseData> goodsList(@Url String url,@Field("mid") int mid);

    //商品评价
    @FormUrlEncoded
    @POST("v3/comment/release")
    Observable<BaseData> commentRelease(@FieldMap Map<String, Object> map);

    //点赞
    @FormUrlEncoded
    @POST
    Observable<BaseData> like(@Url String url,@Field("id") int id);

    //直播点赞
    @FormUrlEncoded
    @POST("v3/live/anchor/likes")
    Observable<BaseData> likes(@Field("number") String number);

    //删除购物车商品
    @FormUrlEncoded
    @POST
    Observable<BaseData> shopCar_setDelete(@Url String url,@FieldMap Map<String, Object> map);

    //店铺搜索
    @POST
    Observable<BaseData<HomeStoreSearchResult>> home_storeSearch(@Url String url,@Body RequestBody requestBody);

    //获取key，历史，热门
    @POST
    Observable<BaseData<List<String>>> home_searchKeys(@Url String url, @Body RequestBody requestBody);

    //店铺热搜
    @POST
    Observable<BaseData<List<String>>> storeHot(@Url String url, @Body RequestBody requestBody);

    //根据商家报去商品
    @POST
    Observable<BaseData<List<HomeSearchStoreResult>>> home_searchStore(@Url String url, @Body RequestBody requestBody);

    //底部广告
    @POST
    Observable<BaseData<HomeShopBannerResult>> home_shopBanner(@Url String url, @Body RequestBody requestBody);

    //搜索发现
    @POST
    Observable<BaseData<HomeSearchFindResult>> home_searchFind(@Url String url, @Body RequestBody requestBody);

    //获取搜索数据
    @POST
    Observable<BaseData<HomeSearchResult>> home_search(@Url String url, @Body RequestBody requestBody);

    //获取默认搜索关键词
    @POST
    Observable<BaseDataSearch> home_getDefaultSearch(@Url String url);

    //获取首页广告
    @POST("v5/home/ad")
    Observable<BaseData<HomeAdResult>> home_ad();

    //首页轮播图
    @FormUrlEncoded
    @POST("v5/home/slideShow")
    Observable<BaseData<HomeBannerResult>> slideShow(@Field("pid") int pid);

    //获取搜索数据
    @POST("v1/home/search")
    Observable<BaseData<HomeSearchResult>> home_search(@Body RequestBody requestBody);

    //加入购物车
    @FormUrlEncoded
    @POST("v1/shopCar/getAddGoods")
    Observable<BaseData> shopCar_getAddGoods(@Field("gid") String gid,@Field("mid") String mid,@Field("num") String num,@Field("sid") String sid);

    /**
     * Map-based twin of the four-field shopCar_getAddGoods above, able to send any field set to
     * any path. The fixed overload sends gid, mid, num and sid, and drops whichever of them is
     * null.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData> shopCar_getAddGoods(@Url String url,@FieldMap Map<String, Object> map);

    /**
     * Sends only mid as a form field, with no token. The overload below posts to the same path
     * with a token header and a built body, and both bind to MerchantIndexResult.
     */
    @FormUrlEncoded
    @POST("v3/merchant/index")
    Observable<BaseData<MerchantIndexResult>> merchant_index(@Field("mid") String mid);

    /**
     * A null token makes Retrofit omit the token header, so the request then carries only the
     * body.
     */
    @POST("v3/merchant/index")
    Observable<BaseData<MerchantIndexResult>> merchant_index(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * merchantGoods and merchant_goods reach the same path. This one takes a built body, while the
     * next sends mid, page and type as string form fields.
     */
    @POST("v3/merchant/goods")
    Observable<BaseData<MerchantGoodsResult>> merchantGoods(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("v3/merchant/goods")
    Observable<BaseData<MerchantGoodsResult>> merchant_goods(@Field("mid") String mid, @Field("page") String page, @Field("type") String type);

    /**
     * Declares no parameters, so Retrofit posts an empty body and adds no header of its own. The
     * payload is a list of ShopCarIndex.
     */
    @POST("v1/shopCar/index")
    Observable<BaseData<List<ShopCarIndex>>> shopCar_index();

    //删除购物车商品
    @POST("v1/shopCar/setDelete")
    Observable<BaseData> shopCar_setDelete(@Body RequestBody requestBody);

    //退出登陆
    @POST("v1/Index/quit")
    Observable<BaseData> quit(@Header("token") String token);

    /**
     * Parameterless like shopCar_index; the reply is bound to AnchorInformation.
     */
    @POST("v3/live/anchor/get_information")
    Observable<BaseData<AnchorInformation>> get_information();

    //刷新接口
    @POST("api/refresh ")
    Observable<BaseData<String>> refresh(@Header("token") String token, @Body RequestBody requestBody);

    //查询用户绑定
    @POST("v3/login/bind")
    Observable<BaseData<BindResult>> bind(@Body RequestBody requestBody);

    //查询用户绑定
    @POST("v3/login/bind")
    Observable<BaseData<BindResult>> bind(@Header("auth-token") String token,@Body RequestBody requestBody);

    //查询用户绑定
    @FormUrlEncoded
    @POST("v3/login/bind")
    Observable<BaseData> bind(@Header("auth-token") String token,@Field("phone") String phone,@Field("identifies") String identifies,@Field("code") String code);

    //发送消息
    @POST("v1/chat/message")
    Observable<BaseData<ChatMessageResult>> chat_message(@Body RequestBody requestBody);

    //发布评价
    @POST("v1/comment/release")
    Observable<BaseData> comment_release(@Body RequestBody requestBody);

    //发送消息
    @POST("api/chat/message")
    Observable<BaseData<ChatMessageResult> > chat_message(@Header("token") String token, @Body RequestBody requestBody);

    //商品详情
    @FormUrlEncoded
    @POST
    Observable<BaseData<DetailsResult>> details(@Url String url,@Field("gid") int gid);

    //商品详情
    @FormUrlEncoded
    @POST
    Observable<BaseData<DetailsResult>> details(@Url String url,@FieldMap Map<String, Object> map);

    //换货信息
    @POST("v1/refund/getExchange")
    Observable<BaseData> refund_getExchange(@Body RequestBody requestBody);

    //换货信息
    @FormUrlEncoded
    @POST("v3/refund/getExchange")
    Observable<BaseData<ExchangeResult>> getExchange(@Field("rid") int rid);

    //确认回复
    @FormUrlEncoded
    @POST
    Observable<BaseData> confirmOrder(@Url String url, @Field("message_id") long message_id);

    //换货
    @POST("v1/refund/exchange")
    Observable<BaseData> refund_exchange(@Body RequestBody requestBody);

    //协商记录
    @POST("v1/refund/consult")
    Observable<BaseData<List<RefundConsultResult>>> refund_consult(@Body RequestBody requestBody);

    //换货详情
    @POST("v1/refund/returnDetail")
    Observable<BaseData> refund_exchangeDetail(@Body RequestBody requestBody);

    //退货
    @POST("v1/refund/returnGoods")
    Observable<BaseData> refund_returnGoods(@Body RequestBody requestBody);

    //提交退款
    @FormUrlEncoded
    @POST
    Observable<BaseData> refund_submitRefund(@Url String url, @FieldMap Map<String, Object> map);

    //提交退款
    @POST("v2/refund/submitRefund")
    Observable<BaseData> refund_submitRefund(@Body RequestBody requestBody);

    //退款首页
    @POST
    Observable<BaseData<RefundIndexResult>> refund_index(@Url String url, @Body RequestBody requestBody);

    //退款首页
    @POST("v2/refund/index")
    Observable<BaseData<RefundIndexResult>> refund_index(@Body RequestBody requestBody);

    /**
     * Sends an empty POST body and expects a list of RefundRefundInfoResult, which may be empty.
     */
    @POST("v3/refund/refundInfo")
    Observable<BaseData<List<RefundRefundInfoResult>>> refund_refundInfo();

    /**
     * Binds the reply to ReturnDetailResult. refund_exchangeDetail, which posts to
     * v1/refund/returnDetail, leaves its payload untyped.
     */
    @POST("v3/refund/refundDetail")
    Observable<BaseData<ReturnDetailResult>> refund_returnDetail(@Body RequestBody requestBody);

    /**
     * Shares the UpdataRefundResult payload type with refund_updateRefund below, but posts form
     * fields to a different path.
     */
    @FormUrlEncoded
    @POST("v3/refund/submitUpdate")
    Observable<BaseData<UpdataRefundResult>> refund_submitUpdate(@FieldMap Map<String, Object> map);

    /**
     * refund_updateRefund and updateRefund post the same body type to the same path. Only the
     * reply binding differs: typed here and raw in the next one, so the caller picks based on
     * whether it reads the payload.
     */
    @POST("v3/refund/updateRefund")
    Observable<BaseData<UpdataRefundResult>> refund_updateRefund(@Body RequestBody requestBody);

    @POST("v3/refund/updateRefund")
    Observable<BaseData> updateRefund(@Body RequestBody requestBody);

    /**
     * Returns ExchangeResult, the same type as getExchange, built from a form-encoded map.
     */
    @FormUrlEncoded
    @POST("v3/refund/submitLogistics")
    Observable<BaseData<ExchangeResult>> submitLogistics(@FieldMap Map<String, Object> map);

    //更多标签
    @FormUrlEncoded
    @POST
    Observable<BaseData<List<LabelResult>>> label(@Url String url,@Field("mid") int mid);

    //精选店铺
    @POST("v3/home/choiceShop")
    Observable<BaseData<List<List<ChoiceShopResult>>>> choiceShop();

    /**
     * Parameterless. Each subscription sends a new request, so nothing here caches the class list.
     */
    @POST("v3/home/topClass")
    Observable<BaseData<List<TopClassResult>>> topClass();

    /**
     * The body is sent as the caller built it, so its content type is whatever that RequestBody
     * declares.
     */
    @POST("v3/home/subClass")
    Observable<BaseData<List<SubClassResult>>> subClass(@Body RequestBody requestBody);

    /**
     * page is an int, sent as its decimal text, for example page=3.
     */
    @FormUrlEncoded
    @POST("v3/comment/reviewed")
    Observable<BaseData<List<CommentReviewedResult>>> commentReviewed(@Field("page") int page);

    @POST("v3/comment/comment")
    Observable<BaseData<List<CommentResult>>> comment(@Body RequestBody requestBody);

    /**
     * goodsComment and comment_index both bind to CommentIndexResult but use different paths.
     */
    @POST("v3/comment/goodsComment")
    Observable<BaseData<CommentIndexResult>> goodsComment(@Body RequestBody requestBody);

    @POST("v3/comment/commentDetails")
    Observable<BaseData<CommentDetailsResult>> comment_commentDetails(@Body RequestBody requestBody);

    @POST("v3/comment/index")
    Observable<BaseData<CommentIndexResult>> comment_index(@Body RequestBody requestBody);

    /**
     * Uses the api/ prefix rather than a version prefix. The path is still relative, so it is
     * joined to the base URL's path.
     */
    @POST("api/chat/list")
    Observable<BaseData<ChatListResult>> chat_list(@Body RequestBody requestBody);

    /**
     * Binds the reply to ReplyData from the websocket model package rather than to a result class.
     */
    @POST("v3/im/setAnswer")
    Observable<BaseData<ReplyData>> setAnswer(@Body RequestBody requestBody);

    ///////////////////////////////////////////////////////////////////////////
    // 客服接口
    ///////////////////////////////////////////////////////////////////////////
    //分配会话
    @POST
    Observable<BaseData> window(@Header("im") String token, @Url String url, @Body RequestBody requestBody);
    //新增话术列表
    @POST
    Observable<BaseData> windowAdd(@Header("im") String token, @Url String url, @Body RequestBody requestBody);
    //话术分类列表
    @POST
    Observable<BaseData> windowList(@Header("im") String token, @Url String url, @Body RequestBody requestBody);
    //编辑话术
    @POST
    Observable<BaseData> windowEdit(@Header("im") String token, @Url String url, @Body RequestBody requestBody);

    //删除话术
    @FormUrlEncoded
    @POST
    Observable<BaseData> windowDelete(@Url String url, @Field("id") int id);

    //订单详情
    @POST("v2/order/orderDeatail")
    Observable<BaseData<OrderDeatailResult>> getOrderDeatailResult(@Body RequestBody requestBody);

    //取消订单
    @FormUrlEncoded
    @POST
    Observable<BaseData> getCancelOrderResult(@Url String url,@Field("id") int id);

    //取消订单
    @POST("v2/order/cancelOrder")
    Observable<BaseData> getCancelOrderResult(@Body RequestBody requestBody);

    //删除订单
    @POST("api/v4/order/delOrder")
    Observable<BaseData> getDelOrderResult(@Body RequestBody requestBody);

    //取消退款
    @POST("v3/refund/cancelRefund")
    Observable<BaseData> refund_cancelRefund(@Body RequestBody requestBody);

    /**
     * Parameterless; the UnReadNumResult payload comes from a v1 path.
     */
    @POST("v1/chat/getUnReadNum")
    Observable<BaseData<UnReadNumResult>> getUnReadNum();

    //订单详情
    @FormUrlEncoded
    @POST("api/v4/order/detail")
    Observable<BaseData<OrderDeatailResult>> orderDeatailResult(@Field("id") int id);

    //搜索
    @FormUrlEncoded
    @POST("v6/order/list")
    Observable<BaseData<List<OrderInfoResult>>> orderSearch(@FieldMap Map<String, Object> map);

    @POST("v3/goods/goodsFormat")
    Observable<BaseData<GoodsFormatResult>> getGoodsFormatResult(@Body RequestBody requestBody);

    @POST("v1/goods/choose")
    Observable<BaseData<List<GoodsChooseResult>>> getGoodsChoose(@Body RequestBody requestBody);

    /**
     * Sends order_sn as the only form field. A null order_sn is dropped, which leaves a form body
     * with no fields.
     */
    @FormUrlEncoded
    @POST("api/v4/complaint/list")
    Observable<BaseData<ComplaintData>> complaintList(@Field("order_sn") String order_sn);

    @FormUrlEncoded
    @POST("v3/order/matter/exchange")
    Observable<BaseData> exchange(@FieldMap Map<String, Object> map);

    @POST("v3/order/matter/extractCdk")
    Observable<BaseData<ExtractCdkResult>> extractCdk(@Body RequestBody requestBody);

    /**
     * type travels in the query string, as upload?type=..., while the body is sent unchanged. The
     * payload is a String.
     */
    @POST("upload")
    Observable<BaseData<String>> upload_simple_picture(@Query("type") String type, @Body RequestBody body);

    /**
     * Both type and length go in the query string. The body is a list of RequestBody, so encoding
     * it depends on a converter on the client that accepts List<RequestBody>.
     */
    @POST("upload")
    Observable<BaseData> upload_multi_picture(@Query("type") String type, @Query("length") String length,@Body List<RequestBody> body);


    //处理历史记录
    @FormUrlEncoded
    @POST
    Observable<String> chatMessageList(@Url String url,@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST
    Observable<BaseData> takeDelivery(@Url String url,@FieldMap Map<String, Object> map);

    /**
     * Built-body twin of the map-based changeAttr. The fixed v1 path applies only to this
     * overload.
     */
    @POST("v1/shopCar/changeAttr")
    Observable<BaseData> changeAttr(@Body RequestBody requestBody);

    @POST("v3/merchant/thematic")
    Observable<BaseData> thematic();

    @POST("v3/merchant/banner")
    Observable<BaseData> merchant_banner(@Body RequestBody requestBody);

    /**
     * Returns a list of FindSimilarResult from a path chosen by the caller.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<List<FindSimilarResult>>> findSimilar(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * The payload is a bare Integer.
     */
    @POST("api/skin")
    Observable<BaseData<Integer>> skin();


    ///////////////////////////////////////////////////////////////////////////
    // 直播接口
    ///////////////////////////////////////////////////////////////////////////
    @POST("v3/live/anchor/live_page")
    Observable<BaseData<LivePageResult>> live_page();

    /**
     * Posts a form map to the live-demand endpoint; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("v3/live/anchor/keepOrEndLiveDemand")
    Observable<BaseData> keepOrEndLiveDemand(@FieldMap Map<String, Object> map);

    /**
     * Map values are typed Integer, so only numeric fields can be sent, each as its decimal text.
     * For example, {"id":7} sends id=7.
     */
    @FormUrlEncoded
    @POST("api/attention/isAttention")
    Observable<BaseData<XavierEntity>> attentionIsAttention(@FieldMap Map<String, Integer> stringIntegerMap);

    //关注搜索
    @FormUrlEncoded
    @POST("v3/attention/attentionSearch")
    Observable<BaseData<List<AttentionIndexResult>>> attention_attentionSearch(@Field("name") String name);

    //取消关注
    @FormUrlEncoded
    @POST("v3/attention/del")
    Observable<BaseData> attention_del(@Field("mid") String mid);

    @POST("v3/attention/delSearchHistory")
    Observable<BaseData> attention_delSearchHistory();

    /**
     * The search history comes back untyped, so callers read it from the raw BaseData.
     */
    @POST("v3/attention/getSearchHistory")
    Observable<BaseData> attention_getSearchHistory();

    //关注列表
    @POST("v3/attention/index")
    Observable<BaseData<List<AttentionIndexResult>>> attention_index(@Header("token") String token);

    /**
     * Sends the password field alone. A null value is omitted, which leaves a form body with no
     * fields.
     */
    @FormUrlEncoded
    @POST("v3/ps")
    Observable<BaseData<PsResult>> ps(@Field("password") String pwd);

    /**
     * anchor is an int, so there is no null case; zero is sent as anchor=0.
     */
    @FormUrlEncoded
    @POST("v3/live/anchor/live_user_info")
    Observable<BaseData<AvatarInfoResult>> live_user_info(@Field("anchor") int anchor);

    @FormUrlEncoded
    @POST("v3/live/anchor/do_attention")
    Observable<BaseData> do_attention(@Field("anchor") int anchor);

    @POST("v3/live/anchor/live_list")
    Observable<BaseData<LiveListResult>> live_list();

    /**
     * The parameterless overload below reaches the same path with an empty body and the same
     * LiveGoodsResult payload.
     */
    @FormUrlEncoded
    @POST("v3/live/anchor/live_goods")
    Observable<BaseData<LiveGoodsResult>> live_goods(@Field("anchor") int anchor);

    /**
     * Although the parameter is named stringIntegerMap, it is typed Map<String, Object>, so any
     * value type is accepted and sent as text.
     */
    @FormUrlEncoded
    @POST("v3/live/anchor/personal/good/enable")
    Observable<BaseData> goodEnable(@FieldMap Map<String, Object> stringIntegerMap);

    @POST("v3/live/anchor/live_goods")
    Observable<BaseData<LiveGoodsResult>> live_goods();

    /**
     * Same path as the map overload below, but this one sends no fields.
     */
    @POST("v3/live/anchor/personal/good/list")
    Observable<BaseData<LiveGoodsResult>> personalGoodList();

    @FormUrlEncoded
    @POST("v3/live/anchor/personal/good/list")
    Observable<BaseData<LiveGoodsResult>> personalGoodList(@FieldMap Map<String, Object> stringIntegerMap);

    /**
     * endBroadcasting and end_broadcasting reach the same path. This one binds
     * EndBroadcastingResult; the other leaves the payload untyped.
     */
    @POST("v3/live/anchor/end_broadcasting")
    Observable<BaseData<EndBroadcastingResult>> endBroadcasting();

    @POST("v3/live/anchor/end_broadcasting")
    Observable<BaseData> end_broadcasting();

    @FormUrlEncoded
    @POST("v3/live/anchor/share")
    Observable<BaseData<ShareResult>> share(@Field("number") String number);

    /**
     * Sends a single int demand field. The map overload below can send any set of Integer fields
     * to the same path.
     */
    @FormUrlEncoded
    @POST("v3/live/anchor/start_broadcasting")
    Observable<BaseData<StartBroadcastingResult>> start_broadcasting(@Field("demand") int demand);

    @FormUrlEncoded
    @POST("v3/live/anchor/start_broadcasting")
    Observable<BaseData<StartBroadcastingResult>> start_broadcasting(@FieldMap Map<String, Integer> integerMap);
    
    /**
     * Both values are ints chosen by the caller, for example page=1&limit=20.
     */
    @FormUrlEncoded
    @POST("v3/chat/logistic/list")
    Observable<BaseData<LogisticMessageResult>> logisticMessage(@Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("v3/chat/logistic/del")
    Observable<BaseData> logisticDel(@Field("id") int id);

    @FormUrlEncoded
    @POST("api/merchant/share_coupon")
    Observable<BaseData<ShareCouponEntity>> shareCoupon(@FieldMap Map<String, Integer> integerMap);

    /**
     * Keys become form field names exactly as given, with Integer values sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/v4/coupon/user_list")
    Observable<BaseData<CouponEntity>> couponUserList(@FieldMap Map<String, Integer> integerMap);

    /**
     * Binds to a list of CouponEntityItem, whereas couponUserList binds to CouponEntity.
     */
    @FormUrlEncoded
    @POST("api/v4/coupon/void_list")
    Observable<BaseData<List<CouponEntityItem>>> couponVoidList(@FieldMap Map<String, Integer> integerMap);

    /**
     * Returns a Call rather than an Observable, so the caller runs it with execute or enqueue. A
     * Call runs only once and must be cloned to repeat. The leading slash starts the path at the
     * host root, so a base URL whose path is /app/ yields /v5/search/home, not
     * /app/v5/search/home.
     */
    @POST("/v5/search/home")
    @FormUrlEncoded
    Call<ResponseBody> getDefault(@FieldMap Map<String, String> map);

    /**
     * Same Call<ResponseBody> form as getDefault. No converter parses the raw body, so the caller
     * must read it and close it.
     */
    @POST("/v5/search/hotList")
    @FormUrlEncoded
    Call<ResponseBody> getRealTimeHotSearchList(@FieldMap Map<String, String> map);

    @POST("v5/user/info")
    Observable<BaseData<UserInfoResult>> userInfo();

    @POST("v5/commission/rebate_share_images")
    Observable<BaseData<List<CommissionRebateShareImageResult>>> commissionRebateShareImages();

    @POST("v5/user/update_alipay_page")
    Observable<BaseData<CommissionUpdateAliPayPageResult>> updateAliPayPage();

    @FormUrlEncoded
    @POST("v5/user/update_alipay")
    Observable<BaseData<XavierEntity>> updateAlipay(@FieldMap Map<String,Object> stringIntegerMap);

    /**
     * Takes no arguments; the reply binds to XavierEntity, like updateAlipay and userWithdrawal.
     */
    @POST("v5/user/update_alipay_send_sms")
    Observable<BaseData<XavierEntity>> updateAliPaySendSms();

    @POST("v5/user/withdrawal_page")
    Observable<BaseData<CommissionWithdrawalPageResult>> withdrawalPage();

    @FormUrlEncoded
    @POST("v5/user/withdrawal")
    Observable<BaseData<XavierEntity>> userWithdrawal(@FieldMap Map<String,Object> stringIntegerMap);

    /**
     * The map is Integer-valued, so every field sent here is numeric.
     */
    @FormUrlEncoded
    @POST("v5/user/commission_fans")
    Observable<BaseData<CommissionFansResult>> commissionFans(@FieldMap Map<String,Integer> maps);


    @FormUrlEncoded
    @POST("v5/user/invitees")
    Observable<BaseData<CommissionInviteesResult>> invitees(@Field("code") String code);

    @FormUrlEncoded
    @POST("v5/commission/order")
    Observable<BaseData<CommissionOrderResult>> commissionOrder(@FieldMap Map<String,Object> maps);

    @FormUrlEncoded
    @POST("v5/user/certified_commission_customers")
    Observable<BaseData<XavierEntity>> certifiedCommissionCustomers(@Field("code") String code);

    /**
     * The token goes in a header and the order data in a built body. A null token means no token
     * header is sent.
     */
    @POST("v3/order/payments")
    Observable<BaseData<PaymentResult>> payment( @Header("token") String token, @Body RequestBody body);

    @FormUrlEncoded
    @POST("api/v4/order/gameSettlement")
    Observable<BaseData<V3virtualSettlementResult>> gameSettlement(@FieldMap Map<String,Object> stringObjectMap);

    /**
     * Sends goods as one string field to a path chosen by the caller. The map overload below posts
     * to v6/virtual/settlement, and both bind V3virtualSettlementResult.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<V3virtualSettlementResult>> virtualSettlement(@Url String url,@Field("goods") String goods);

    @FormUrlEncoded
    @POST("v6/virtual/settlement")
    Observable<BaseData<V3virtualSettlementResult>> virtualSettlement(@FieldMap Map<String,Object> map);

    @FormUrlEncoded
    @POST("v6/order/single_order_pay")
    Observable<BaseData<PaymentResult>> singleOrderPay(@FieldMap Map<String,Object> maps);

    /**
     * oid is an int field. The reply type OrderPayMethodResult is separate from the PaymentResult
     * that singleOrderPay returns.
     */
    @FormUrlEncoded
    @POST("v6/order/single_order_pay_method")
    Observable<BaseData<OrderPayMethodResult>> singleOrderPayMethod(@Field("oid") int oid);

    @FormUrlEncoded
    @POST("api/v4/order/gamePayment")
    Observable<BaseData<PaymentResult>> gamePayment(@FieldMap Map<String,Object> stringObjectMap);

    /**
     * Two overloads share this path: this one sends cdk_id alone, and the next adds op, as in
     * cdk_id=5&op=1.
     */
    @FormUrlEncoded
    @POST("api/v4/order/copyCdk")
    Observable<BaseData> copyCdk(@Field("cdk_id") int cdkId);

    @FormUrlEncoded
    @POST("api/v4/order/copyCdk")
    Observable<BaseData> copyCdk(@Field("cdk_id") int cdkId,@Field("op") int op);

    @FormUrlEncoded
    @POST("api/bargain/selfcut")
    Observable<BaseData<SelfcutData>> selfcut(@FieldMap Map<String,Object> stringObjectMap);

    /**
     * kjinfo has two overloads on one path, taking either an int gid field or an arbitrary map.
     * Both bind KjinfoData.
     */
    @FormUrlEncoded
    @POST("api/bargain/kjinfo")
    Observable<BaseData<KjinfoData>> kjinfo(@Field("gid") int gid);

    @FormUrlEncoded
    @POST("api/bargain/helpcut")
    Observable<BaseData<HelpcutData>> helpcut(@FieldMap Map<String,Object> stringObjectMap);

    @FormUrlEncoded
    @POST("api/bargain/kjinfo")
    Observable<BaseData<KjinfoData>> kjinfo(@FieldMap Map<String,Object> stringObjectMap);

    @POST("api/v4/coupon/center")
    @FormUrlEncoded
    Observable<BaseData<List<CouponCenterData>>> couponCenter(@Field("page") int page);

    /**
     * gid is a String here, unlike the int gid used by kjinfo and appGetcutpop. A null gid is
     * omitted.
     */
    @POST("api/v4/coupon/list")
    @FormUrlEncoded
    Observable<BaseData<List<CommodityCouponBean>>> couponList(@Field("gid") String gid);

    @POST("api/bargain/setkjstatus")
    @FormUrlEncoded
    Observable<BaseData> setkjstatus(@Field("kj_id") int kj_id);

    @POST("api/v4/coupon/receive")
    @FormUrlEncoded
    Observable<BaseData<XavierEntity>> couponReceive(@Field("coupon") int coupon);

    /**
     * settlementCoupon has three overloads, plus settlementCoupon01, all on one path with the same
     * list payload. The argument type chooses the encoding; a map sends its entries as form
     * fields.
     */
    @POST("api/v4/coupon/settlementCoupon")
    @FormUrlEncoded
    Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>> settlementCoupon(@FieldMap Map<String,Object> stringObjectMap);

    /**
     * A String argument selects this overload, which packs everything into the single URL-encoded
     * param field.
     */
    @POST("api/v4/coupon/settlementCoupon")
    @FormUrlEncoded
    Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>> settlementCoupon(@Field("param") String param);

    /**
     * The built body is sent as it is, with its own fields and media type.
     */
    @POST("api/v4/coupon/settlementCoupon")
    Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>> settlementCoupon01(@Body RequestBody param);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("api/v4/coupon/settlementCoupon")
    Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>> settlementCoupon(@Body RequestBody param);

    @POST("api/v4/coupon/carCoupon")
    @FormUrlEncoded
    Observable<BaseData<List<ShopCarCouponData>>> carCoupon(@Field("coupon") String coupon);

    /**
     * ids is one string field, so any list of ids must reach it already joined into a single
     * string.
     */
    @POST("api/v4/coupon/delete")
    @FormUrlEncoded
    Observable<BaseData<CouponEntity>> couponDelete(@Field("ids") String ids);

    /**
     * carToBuy has four overloads: a String car with a caller path, a map to a fixed path, a
     * String car plus an int address_id, and an int array car. All bind SettlementResult.
     */
    @POST
    @FormUrlEncoded
    Observable<BaseData<SettlementResult>> carToBuy(@Url String url,@Field("car") String car);

    @POST("api/v4/order/carToBuy")
    @FormUrlEncoded
    Observable<BaseData<SettlementResult>> carToBuy(@FieldMap Map<String,Object> stringObjectMap);

    /**
     * carSettlement and settlement share the SettlementResult payload with carToBuy but post to v5
     * paths.
     */
    @POST("v5/order/car_settlement")
    @FormUrlEncoded
    Observable<BaseData<SettlementResult>> carSettlement(@FieldMap Map<String,Object> stringObjectMap);

    /**
     * address_id is a primitive int, so it is always sent, including when it is 0.
     */
    @POST
    @FormUrlEncoded
    Observable<BaseData<SettlementResult>> carToBuy(@Url String url,@Field("car") String car,@Field("address_id") int address_id);

    @POST("v5/order/settlement")
    @FormUrlEncoded
    Observable<BaseData<SettlementResult>> settlement(@FieldMap Map<String,Object> stringObjectMap);

    @POST
    @FormUrlEncoded
    Observable<BaseData<SettlementResult>> carToBuy(@Url String url,@Field("car") int[] car);


    /**
     * Shares the name bind with the v3/login/bind overloads. Its Map<String,String> argument
     * selects this one, which posts to a different path and returns a String payload.
     */
    @POST("api/v4/ali.user.bind")
    @FormUrlEncoded
    Observable<BaseData<String>> bind(@FieldMap Map<String,String> stringStringMap);

    @POST("v5/user/bind_alipay")
    @FormUrlEncoded
    Observable<BaseData<XavierEntity>> bindAlipay(@FieldMap Map<String,String> stringStringMap);

    @POST("api/merchant/coupon")
    @FormUrlEncoded
    Observable<BaseData<List<MerchantCouponData>>> merchantCoupon(@Field("mid") int mid);

    /**
     * Takes no arguments and returns a String payload inside BaseData.
     */
    @POST("api/v4/ali.user.sign")
    Observable<BaseData<String>> sign();

    @POST("api/live/anchor/get_intimacy")
    @FormUrlEncoded
    Observable<BaseData<TakeIntimacyData>> getIntimacy(@Field("anchor") int anchor);

    @POST("api/live/watch_time_report")
    Observable<BaseData<XavierEntity>> watchTimeReport();

    @POST("api/live/toast/coupon")
    @FormUrlEncoded
    Observable<BaseData<LiveCouponPopupData>> liveCouponPopup(@Field("number") String number);

    @POST("api/live/receive_coupon")
    @FormUrlEncoded
    Observable<BaseData<XavierEntity>> liveReceiveCoupon(@FieldMap Map<String,Object> map);

    /**
     * The parameterless and map overloads reach the same path with the same List<RowsBean>
     * payload.
     */
    @POST("v3/live/demand/goods")
    Observable<BaseData<List<RowsBean>>> demandGoods();

    @POST("v3/live/demand/goods")
    @FormUrlEncoded
    Observable<BaseData<List<RowsBean>>> demandGoods(@FieldMap Map<String,Object> map);

    @POST("v3/live/anchor/getUserHasLiveDemand")
    Observable<BaseData<LiveDemandResult>> getUserHasLiveDemand();

    @POST("api/bargain/app_getcutpop")
    @FormUrlEncoded
    Observable<BaseData<AppGetcutpopData>> appGetcutpop(@Field("gid") int gid);


    @POST("api/bargain/app_share_bargain")
    @FormUrlEncoded
    Observable<BaseData<ShareBargainData>> appShareBargain(@Field("active_goodsId") int active_goodsId);


    @POST("api/bargain/app_Help_friendsBargain")
    @FormUrlEncoded
    Observable<BaseData<AppHelpFriendsBargainData>> appHelpFriendsBargain(@FieldMap Map<String,Object> map);

    /**
     * appSelectSpecifications and appSelectSpecifications2 have identical annotations, parameters
     * and return types, so either one sends the same request.
     */
    @POST("api/bargain/app_selectSpecifications")
    @FormUrlEncoded
    Observable<BaseData<DetailsResult.RowsBean.AttrBean>> appSelectSpecifications(@Field("gid") int gid);

    @POST("api/bargain/app_selectSpecifications")
    @FormUrlEncoded
    Observable<BaseData<DetailsResult.RowsBean.AttrBean>> appSelectSpecifications2(@Field("gid") int gid);

    @POST("api/bargain/app_settlement")
    @FormUrlEncoded
    Observable<BaseData<AppSettlementData>> appSettlement(@FieldMap Map<String, Object> stringObjectMap);

    @POST("api/bargain/app_myAttendActive")
    Observable<BaseData> appMyAttendActive();

    /**
     * The Java parameter id is sent under the field name bargain_id, because the annotation, not
     * the parameter name, sets the wire key.
     */
    @POST("api/bargain/app_Help_chop")
    @FormUrlEncoded
    Observable<BaseData<AppHelpChopData>> app_Help_chop(@Field("bargain_id") int id);

    @POST("api/v4/complaint/revoke")
    @FormUrlEncoded
    Observable<BaseData> complaintRevoke(@Field("id") int id);

    @POST("api/v4/complaint/history")
    @FormUrlEncoded
    Observable<BaseData<List<ComplaintHistoryData>>> complaintHistory(@Field("id") int id);

    @POST("api/v4/complaint/detail")
    @FormUrlEncoded
    Observable<BaseData<ComplaintDetailsData>> complaintDetail(@Field("id") int id);

    /**
     * Posts a form map and reads the payload as a bare Integer.
     */
    @POST("api/v4/complaint/releaseComplaint")
    @FormUrlEncoded
    Observable<BaseData<Integer>> releaseComplaint(@FieldMap Map<String, Object> stringObjectMap);

    /**
     * Sends the message text as one form field, which Retrofit URL-encodes, so spaces and symbols
     * arrive escaped.
     */
    @POST("v3/live/sendMessage")
    @FormUrlEncoded
    Observable<BaseData> liveSendMessage(@Field("message") String message);


    /**
     * Takes no arguments; the payload is an Integer.
     */
    @POST("api/user_websocket_status")
    Observable<BaseData<Integer>> userWebsocketStatus();

    @POST("v3/live/demand/statistics/delete")
    @FormUrlEncoded
    Observable<BaseData> statisticsDelete(@Field("id") int id);

    /**
     * Reuses EndBroadcastingResult, the type endBroadcasting returns, for a lookup by id.
     */
    @POST("v3/live/demand/statistics/info")
    @FormUrlEncoded
    Observable<BaseData<EndBroadcastingResult>> statisticsInfo(@Field("id") int id);

    @POST("v3/live/demand/statistics/list")
    @FormUrlEncoded
    Observable<BaseData<LiveDataResult>> statisticsList(@FieldMap Map<String, Object> stringObjectMap);

    /**
     * The Java name orderStatus does not affect the key; the field goes out as order_status.
     */
    @POST("v3/live/account/live/order")
    @FormUrlEncoded
    Observable<BaseData<LiveOrderResult>> liveOrder(@Field("order_status") int orderStatus);

    @POST("v3/live/account/balance")
    Observable<BaseData<AccountBalanceData>> balance();

    /**
     * The parameter is sent as lastId, so an id of 0 sends lastId=0.
     */
    @POST("v5/user/withdrawal_details")
    @FormUrlEncoded
    Observable<BaseData<WithdrawalDetailsResult>> withdrawalDetails(@Field("lastId") int id);

    /**
     * withdraw_money is a String, so the amount reaches the server exactly as the caller formatted
     * it.
     */
    @POST("v3/live/account/withdraw")
    @FormUrlEncoded
    Observable<BaseData> accountWithdraw(@Field("withdraw_money") String withdraw_money);

    @POST("v3/live/account/withdraw/list")
    @FormUrlEncoded
    Observable<BaseData<AccountWithdrawResult>> accountWithdrawList(@FieldMap Map<String, Object> stringObjectMap);

    @POST("v3/live/account/income/detailed/settlement")
    @FormUrlEncoded
    Observable<BaseData<List<LncomesSettlementResult>>> incomeSettlementList(@FieldMap Map<String, Object> stringObjectMap);

    @POST("v3/live/account/detailed/settlement")
    @FormUrlEncoded
    Observable<BaseData<List<AccountSettlementResult>>> accountSettlementList(@FieldMap Map<String, Object> stringObjectMap);

    @POST("v5/user/my_profit")
    Observable<BaseData<CommissionProfitResult>> myProfit();

    /**
     * date is passed as free text; nothing here imposes a format.
     */
    @POST("v5/user/yj_this_month_data")
    @FormUrlEncoded
    Observable<BaseData<EstimateIncomeData>> yjThisMonthData(@Field("date") String date);

    @POST("v5/user/yj_yesterday_data")
    @FormUrlEncoded
    Observable<BaseData<EstimateIncomeData>> yjYesterdayData(@Field("date") String date);

    @POST("v5/user/commission_fan_detail")
    @FormUrlEncoded
    Observable<BaseData<CommissionFanDetailResult>> commissionFanDetail(@Field("fid") int fid);

    @POST("v5/commission/income_settlement_details")
    @FormUrlEncoded
    Observable<BaseData<CommissionIncomeSettlementDetailsResult>> incomeSettlementDetails(@FieldMap Map<String, Object> stringObjectMap);

    @POST("v3//live/sendMessage")
    @FormUrlEncoded
    Observable<BaseData> sendMessage(@Field("message") String message);

    @POST("v3/live/account/earnings")
    Observable<BaseData<AccountEarningsResult>> accountEarnings();

    @POST("v3/live/config")
    Observable<BaseData<LicenceConfigResult>> config();

    /**
     * Posts a built body to api/chat/delList; the reply is untyped.
     */
    @POST("api/chat/delList")
    Observable<BaseData> chatDelList(@Body RequestBody requestBody);

    @POST("v3/live/dropOut")
    Observable<BaseData> dropOut();

    @POST("v3/live/anchor/artificial_attest")
    @FormUrlEncoded
    Observable<BaseData> artificial_attest(@FieldMap Map<String,Object> stringObjectMap);

    /**
     * number is a String field here, as in liveTask and recentNews. anchorLikes sends number to
     * the likes path as an int, while likes sends it there as a String.
     */
    @FormUrlEncoded
    @POST("v3/live/enterLive")
    Observable<BaseData<ViewsResult>> enterLive(@Field("number") String number);

    @FormUrlEncoded
    @POST("v3/live/task")
    Observable<BaseData<AnchorGiftData>> liveTask(@Field("number") String number);

    /**
     * getLogisticsInfo posts the same oid field to the same path but binds
     * LogisticNoticeTracesResult. The reply is therefore decoded as whichever type the chosen
     * method declares.
     */
    @FormUrlEncoded
    @POST("v3/logistics/getInfo")
    Observable<BaseData<LogisticsInfoResult>> logisticsInfo(@Field("oid") int oid);

    @FormUrlEncoded
    @POST("v3/live/store/window")
    Observable<BaseData<StoreWindow>> storeWindow(@Field("mid") int mid);

    /**
     * The caller supplies the path, while mid is always sent as an int field. The payload is a
     * list of StoreOnlineResult.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<List<StoreOnlineResult>>> storeOnline(@Url String url, @Field("mid") int mid);

    /**直播优化重构接口 起**/
    @FormUrlEncoded
    @POST("v3/live/product")
    Observable<BaseData> liveProduct(@FieldMap Map<String, Object> map);
    /**
     * Parameterless; returns a list of OrderRecommendResult from a v1 path.
     */
    @POST("v1/home/orderRecommend")
    Observable<BaseData<List<OrderRecommendResult>>> OrderRecommend();
    @FormUrlEncoded
    @POST("v3/live/recent_news")
    Observable<BaseData<List<RecentNewsResult>>> recentNews(@Field("number") String number);
    /**
     * The caller supplies both the path and the fields; the reply is a list of OrderInquiryResult.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseData<List<OrderInquiryResult>>> orderInquiry(@Url String url, @FieldMap Map<String, Object> map);

    /**直播优化重构接口 终**/

    @FormUrlEncoded
    @POST("v3/live/anchor/likes")
    Observable<BaseData> anchorLikes(@Field("number") int number);

    /**
     * Differs from ps in its path prefix, an extra int type field and the EventApiPs payload.
     */
    @FormUrlEncoded
    @POST("api/ps")
    Observable<BaseData<EventApiPs>> apiPs(@Field("password") String pwd,@Field("type") int type);

    /**
     * The map is String-valued, so every field is already text when sent.
     */
    @POST("v3/home/release")
    @FormUrlEncoded
    Observable<BaseData<VersionUpdatingResult>> versionUpdating(@FieldMap Map<String,String> map);

    @POST("api/bargain/app_activeGoodsList")
    @FormUrlEncoded
    Observable<BaseData<List<ActiveGoods>>>  appActiveGoodsList(@Field("type") int type);

    @FormUrlEncoded
    @POST("v3/logistics/getInfo")
    Observable<BaseData<LogisticNoticeTracesResult>> getLogisticsInfo(@Field("oid") int oid);

    /**
     * Looks up traces by an id field rather than the oid that getLogisticsInfo sends.
     */
    @FormUrlEncoded
    @POST("v3/logistics/getLogisticNoticeTraces")
    Observable<BaseData<LogisticNoticeTracesResult>> getLogisticNoticeTraces(@Field("id") int id);

    /**
     * Built-body call that binds V2virtualSettlementResult, separate from the V3 result used by
     * the form-encoded settlements.
     */
    @POST("v2/order/virtualSettlement")
    Observable<BaseData<V2virtualSettlementResult>> v2virtualSettlement(@Body RequestBody requestBody);


    //商品详情
    @POST("v3/goods/details")
    @FormUrlEncoded
    Observable<BaseData<DetailsResult>>  v3details(@Field("gid") String gid,@Field("type") String type);
    /**
     * virtualPayment has two overloads. This one takes a caller path and a built body; the next
     * posts form fields to v6/virtual/buy. Both bind PaymentResult.
     */
    @POST
    Observable<BaseData<PaymentResult>> virtualPayment(
            @Url String url, @Body RequestBody requestBody);

    @POST("v6/virtual/buy")
    @FormUrlEncoded
    Observable<BaseData<PaymentResult>> virtualPayment(@FieldMap Map<String,Object> map);

}
