/*
 * Wraps each call of a Server API in a static method that returns an RxJava Observable of the
 * reply, so callers never hold the Server object themselves. Each wrapper first picks a Server
 * through a getServer overload, which asks the HttpManager singleton. It then calls the matching
 * Server method, usually of the same name, and mostly passes its arguments straight through.
 * Finally it attaches threading, either through the RxUtils.rxObserableSchedulerHelper transformer
 * or through an explicit subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()) pair. The selector runs as soon as the wrapper is
 * called, while the chained request waits for a subscriber. Every selection overwrites the shared
 * static sServer with the Server it just fetched.
 */
package com.torsaria.cmyx.app.http;

import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.events.data.AppHelpChopData;
import com.torsaria.cmyx.events.data.AppHelpFriendsBargainData;
import com.torsaria.cmyx.events.data.AppSettlementData;
import com.torsaria.cmyx.events.data.EventApiPs;
import com.torsaria.cmyx.events.data.HelpcutData;
import com.torsaria.cmyx.first.jwebsocket.model.ReplyData;
import com.torsaria.cmyx.livemarketing.data.AnchorGiftData;
import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean;
import com.torsaria.cmyx.livemarketing.data.CouponEntity;
import com.torsaria.cmyx.livemarketing.data.LiveCouponPopupData;
import com.torsaria.cmyx.livemarketing.data.MerchantCouponData;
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
import com.torsaria.cmyx.result.LiveGoodsResult;
import com.torsaria.cmyx.result.LivePageResult;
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
import com.torsaria.cmyx.result.deleclass.SelfcutData;
import com.torsaria.cmyx.result.deleclass.ShareBargainData;
import com.torsaria.cmyx.result.deleclass.StoreWindow;
import com.torsaria.cmyx.xavier.bean.result.ChangeCarNumResult;
import com.torsaria.cmyx.xavier.bean.result.CommodityResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Declares only static members and no constructor, so Java supplies a public no-argument one.
 * Callers use the static methods directly.
 */
public class HttpUtils {
    /**
     * Fetches the default Server from the HttpManager singleton on every call instead of reusing
     * sServer. The assignment expression stores the result in sServer and also returns it, so the
     * wrapper chains on the Server it has just fetched.
     */
    private static Server getServer()
    {
        return sServer = HttpManager.getInstance().getServer();
    }

    /**
     * Public, unlike the other selectors, so code outside this class can reach HttpManager's
     * flagged Server through here and overwrite sServer as it does so. Inside this class only true
     * is ever passed, by chat_message, chat_list, chatDelList and orderFilteringTime.
     */
    public static Server getServer(boolean boo)
    {
        return sServer = HttpManager.getInstance().getServer(boo);
    }

    /**
     * The string goes to HttpManager as is. Most callers pass the literal "v3/". Others pass their
     * own url argument, so that value both selects the Server and is sent with the request.
     */
    private static Server getServer(String url)
    {
        // No check is done here, so a null url reaches HttpManager unchanged. Whatever Server
        // comes back is stored and returned in the same expression.
        return sServer = HttpManager.getInstance().getServer(url);
    }

    /**
     * Asks HttpManager for its scalars Server for the given url and writes it into the same
     * sServer field as the other selectors. Any later selection of any kind replaces it.
     */
    private static Server getScalarsServer(String url)
    {
        return sServer = HttpManager.getInstance().getScalarsServer(url);
    }

    /**
     * Holds the Server from the most recent selection of any kind, and every selector overwrites
     * it. The wrappers chain on each selector's return value rather than reading this field
     * afterwards.
     */
    private  static  Server sServer;

    /**
     * 注册
     * */
    public static Observable<BaseData<RegisterResult>> register(String phone,String sms,String password,String op, String phone_model,String identifies)
    {
        // All six arguments are Strings, so swapping two of them still compiles. The order must
        // match the Server method exactly: phone, sms, password, op, phone_model, identifies.
        return getServer("v3/")
                .register(phone,sms,password,op,phone_model,identifies)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 登录
     * */
    public static Observable<BaseData<PhoneLoginResult>> login(String phone, String sms, String op, String identifies, String phone_model)
    {
        // Uses the default Server, unlike mobilePhoneLogin and verificationCodeLogin, which take
        // the same kinds of arguments but select by "v3/". Here identifies comes before
        // phone_model, which is the reverse of the order register uses.
        return getServer()
                .login(phone,sms,op,identifies,phone_model)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 手机直接登录
     * */
    public static Observable<BaseData<PhoneLoginResult>> mobilePhoneLogin(String phone, String password, String op, String identifies, String phone_model)
    {
        // Takes a password in the second slot, where verificationCodeLogin takes an sms code. Both
        // reply with PhoneLoginResult through the "v3/" Server.
        return getServer("v3/")
                .mobilePhoneLogin(phone,password,op,identifies,phone_model)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * 验证码登录(账号)
     * */
    public static Observable<BaseData<PhoneLoginResult>> verificationCodeLogin(String phone, String sms, String op, String identifies, String phone_model)
    {
        // Same argument layout as login, but chained on the "v3/" Server rather than the default
        // one.
        return getServer("v3/")
                .verificationCodeLogin(phone,sms,op,identifies,phone_model)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 第三方登录
     * */
    public static Observable<BaseData<AutiLoginResult>> authLogin(String login_pay, String openid, String identifies, String avatar, String nickname, String phone_model, String unionid)
    {
        // Seven string arguments go through positionally, login_pay first and unionid last. The
        // reply type is AutiLoginResult, not PhoneLoginResult as in the other login calls.
        return getServer("v3/")
                .authLogin(login_pay,openid,identifies,avatar,nickname,phone_model,unionid)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 绑定（微信）
     * */
    public static Observable<BaseData> bind(String token, String phone, String identifies, String code)
    {
        // The reply type is a raw BaseData with no type argument, so callers get no generic typing
        // for its contents. The other bind overloads return BaseData<BindResult> or, for the Map
        // form, BaseData<String>.
        return getServer()
                .bind(token,phone,identifies,code)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 绑定请求
     * */
    public static Observable<BaseData<BindResult>> bind(String token, RequestBody requestBody)
    {
        // A call with a String and a RequestBody resolves here. A null token still resolves here,
        // because no other two-argument bind overload exists.
        return getServer()
                .bind(token,requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * Same Server method name as bind(String, RequestBody), but with no token argument. It uses
     * the "v3/" Server instead of the default one.
     */
    public static Observable<BaseData<BindResult>> bind(RequestBody requestBody)
    {
        // A bare bind(null) does not compile, because this overload and bind(Map) both take one
        // reference parameter. Callers need a typed variable or a cast.
        return getServer("v3/")
                .bind(requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }


    /**
     * The reply is typed BaseData<String>, so its data is read as a plain string. The token
     * travels as an argument while "v3/" picks the Server.
     */
    public static Observable<BaseData<String>> refresh(String token, RequestBody requestBody)
    {
        return getServer("v3/")
                .refresh(token,requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 忘记密码
     * */
    public static Observable<Bean> forget(String phone, String sms, String newpassword,String op)
    {
        // Replies with Bean rather than a BaseData wrapper, so callers handle a different reply
        // shape than the neighbouring account calls. The argument order phone, sms, newpassword,
        // op matches amendPassword.
        return getServer("v3/")
                .forget(phone,sms,newpassword,op)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }


    /**
     * 发送短信
     * */
    public static Observable<BaseData> sendSms(String phone, String event)
    {
        // Applies subscribeOn and observeOn directly instead of the RxUtils transformer.
        // Subscription happens on an io scheduler thread and emissions are delivered on the
        // Android main thread.
        return getServer("v3/")
                .sendSms(phone,event)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户信息
     * */
    public static Observable<BaseData<UserInfoResult>> userInfo()
    {
        // Takes no arguments, so the wrapper itself adds nothing to identify the user. The reply
        // is typed with UserInfoResult.
        return getServer("v3/")
                .userInfo()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 更改昵称
     * */
    public static Observable<BaseData> updateName(String token, RequestBody name)
    {
        // The token travels only as a request argument; Server selection uses "v3/".
        // amendPhone, feedback and the address_add/edit/del/setDefault calls follow
        // the same pattern.
        return getServer("v3/")
                .updateName(token,name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 修改密码
     * */
    public static Observable<BaseData> amendPassword(String phone, String sms, String newpassword, String op)
    {
        // Uses the same four-argument order as forget, but replies with a raw BaseData instead of
        // Bean.
        return getServer("v3/")
                .amendPassword(phone,sms,newpassword,op)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 修改手机号
     * */
    public static Observable<BaseData> amendPhone(String token, RequestBody name)
    {
        return getServer("v3/")
                .amendPhone(token,name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 意见反馈
     * */
    public static Observable<BaseData<FeedbackResult>> feedback(String token, RequestBody name)
    {
        // Unlike updateName and amendPhone, which share its argument shape, this reply is typed
        // with FeedbackResult.
        return getServer("v3/")
                .feedback(token,name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 热销榜
     * */
    public static Observable<BaseData<HotResult>> hot(int page)
    {
        // The page number is forwarded as an int with no bounds check, so zero or negative values
        // reach the Server method unchanged.
        return getServer("v3/")
                .hot(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 分类商品列表
     * */
    public static Observable<BaseData<HotResult>> classGoods(String url, Map<String, Object> map)
    {
        // Takes a url, yet Server selection still uses "v3/". The url and the map are both
        // forwarded, and the reply type is the same HotResult wrapper that hot uses.
        return getServer("v3/")
                .classGoods(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 一级分类
     * */
    public static Observable<BaseData<List<TopClassResult>>> topClass()
    {
        // Takes no arguments and yields a list of TopClassResult. The second level comes from
        // subClass, which needs a RequestBody.
        return getServer("v3/")
                .topClass()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 首页轮播
     * */
    public static Observable<BaseData<HomeBannerResult>> slideShow(int pid)
    {
        // pid is forwarded as an int untouched, and the reply is typed with HomeBannerResult.
        return getServer("v3/")
                .slideShow(pid)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 地址首页
     * */
    public static Observable<BaseData<List<IndexResult.ResultBean>>> address_index_server(String url)
    {
        // The same url both selects the Server and is sent as the request argument. If the url
        // is changed here, both uses change together.
        return getServer(url)
                .address_index_server(url)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * 新增地址
     * */
    public static Observable<BaseData> address_add(String token, RequestBody name)
    {
        return getServer("v3/")
                .address_add(token,name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * A Map-based counterpart of address_add that uses the default Server instead of "v3/" and
     * takes no token. Its reply is typed BaseData<Integer>, while address_add returns a raw
     * BaseData.
     */
    public static Observable<BaseData<Integer>> addressAdd(Map<String, Object> map)
    {
        return getServer()
                .addressAdd(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * 编辑地址
     * */
    public static Observable<BaseData> address_edit(String token, RequestBody name)
    {
        return getServer("v3/")
                .address_edit(token,name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * 删除地址
     * */
    public static Observable<BaseData> address_del(String token, RequestBody name)
    {
        return getServer("v3/")
                .address_del(token,name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 设置默认地址
     * */
    public static Observable<BaseData> address_setDefault(String token, RequestBody name)
    {
        return getServer("v3/")
                .address_setDefault(token,name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商品详情
     * */
    public static Observable<BaseData<DetailsResult>> details(String url,int goods_id)
    {
        // url selects the Server and is also forwarded. The Map overload below always uses
        // "v3/" and sends url only as an argument.
        return getServer(url)
                .details(url,goods_id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    public static Observable<BaseData<DetailsResult>> details(String url, Map<String, Object> map)
    {
        return getServer("v3/")
                .details(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 猜你喜欢（刷新）
     * */
    public static Observable<BaseData<HotResult>> recommend(String goods_category_id, String page)
    {
        // page is a String here, while recommend(int) takes an int. A call with an int literal
        // therefore binds to recommend(int) and gets the CommodityResult reply type instead.
        return getServer("v3/")
                .recommend(goods_category_id,page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * This overload selects the Server by url. recommend(String, String) above always uses
     * "v3/", and recommend(int) below returns CommodityResult rather than HotResult.
     */
    public static Observable<BaseData<HotResult>> recommend(String url, Map<String, Object> map)
    {
        return getServer(url)
                .recommend(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 猜你喜欢（首次）
     * */
    public static Observable<BaseData<CommodityResult>> recommend(int page)
    {
        // Takes only an int page through the "v3/" Server. Switching a caller between recommend
        // overloads changes both the Server selection rule and the reply type.
        return getServer("v3/")
                .recommend(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 结算页面
     * */
    public static Observable<BaseData<SettlementResult>> settlement(Map<String, Object> map)
    {
        // The map is forwarded as is. Nothing here adds, removes or checks entries, so the keys
        // are exactly what the caller supplied.
        return getServer("v3/")
                .settlement(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 虚拟商品结算
     * */
    public static Observable<BaseData<PaymentResult>> virtualPayment(Map<String, Object> map)
    {

        // Shares the PaymentResult reply with gamePayment and purchase. The three differ only in
        // which Server method they call.
        return getServer("v3/")
                .virtualPayment(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /*游戏直冲结算*/
    public static Observable<BaseData<PaymentResult>> gamePayment(Map<String, Object> map)
    {
        return getServer("v3/")
                .gamePayment(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 购物车页面
     * */
    public static Observable<BaseData<List<ShopCarIndex>>> shopCar_index()
    {
        // Uses the default Server and takes no url. It returns a list of ShopCarIndex, while
        // carList takes a url and returns CarListResult.
        return getServer()
                .shopCar_index()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *新购物车页面
     * */
    public static Observable<BaseData<CarListResult>> carList(String url)
    {
        // Takes a url but chains on the "v3/" Server, passing the url only as the request
        // argument. The reply is typed with CarListResult.
        return getServer("v3/")
                .carList(url)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    public static Observable<BaseData> shopCar_getAddGoods(String url, Map<String, Object> map)
    {
        // The reply is a raw BaseData, so nothing typed is read back from adding goods to the
        // cart.
        return getServer("v3/")
                .shopCar_getAddGoods(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 删除购物车
     * */
    public static Observable<BaseData> shopCar_setDelete(String url, Map<String, Object> map)
    {
        // Selects the Server by url. The neighbouring shopCar_getAddGoods and changeCarNum use
        // "v3/" even though they also take a url.
        return getServer(url)
                .shopCar_setDelete(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    public static Observable<BaseData<ChangeCarNumResult>> changeCarNum(String url, Map<String, Object> map)
    {
        // Replies with ChangeCarNumResult. The url is forwarded but does not affect which Server
        // is chosen.
        return getServer("v3/")
                .changeCarNum(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    public static Observable<BaseData> changeAttr(String url, Map<String, Object> map)
    {
        // Like shopCar_setDelete, the url both selects the Server and is forwarded.
        return getServer(url)
                .changeAttr(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * getAttr has three overloads that all return the same AttrBean wrapper. The RequestBody
     * overload uses the default Server. The (url, map) and (url, goods_id) overloads select
     * the Server by url.
     */
    public static Observable<BaseData<DetailsResult.RowsBean.AttrBean>> getAttr(RequestBody requestBody)
    {
        return getServer()
                .getAttr(requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    public static Observable<BaseData<DetailsResult.RowsBean.AttrBean>> getAttr(String url, Map<String,Object> map)
    {
        // A call with null as the second argument binds to this overload, since the int overload
        // cannot accept null.
        return getServer(url)
                .getAttr(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    public static Observable<BaseData<DetailsResult.RowsBean.AttrBean>> getAttr(String url, int goods_id)
    {
        return getServer(url)
                .getAttr(url,goods_id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商家主页
     * */
    public static Observable<BaseData<MerchantIndexResult>> merchant_index(String token, RequestBody requestBody)
    {
        // The token and the body are forwarded side by side to the "v3/" Server, and the reply is
        // typed with MerchantIndexResult.
        return getServer("v3/")
                .merchant_index(token,requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 关注页面
     * */
    public static Observable<BaseData<List<AttentionIndexResult>>> attention_index(String token)
    {
        // The token is the only argument. The reply is a list of AttentionIndexResult, the same
        // type that attention_attentionSearch returns.
        return getServer("v3/")
                .attention_index(token)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 取消关注
     * */
    public static Observable<BaseData> attention_del(String id)
    {
        // id is a String here, while doAttention further down takes an int follow_id and calls
        // do_attention.
        return getServer("v3/")
                .attention_del(id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 关注
     * */
    public static Observable<BaseData<XavierEntity>> attentionIsAttention(Map<String,Integer> map)
    {
        // The map's values are typed Integer, so callers cannot put String values in it. The reply
        // is typed with XavierEntity.
        return getServer("v3/")
                .attentionIsAttention(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * 关注搜索
     * */
    public static Observable<BaseData<List<AttentionIndexResult>>> attention_attentionSearch(String name)
    {
        return getServer("v3/")
                .attention_attentionSearch(name)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }


    /**
     * 搜索历史
     * */
    public static Observable<BaseData> attention_getSearchHistory()
    {
        // Takes no arguments and returns a raw BaseData, so any history list comes back untyped.
        return getServer("v3/")
                .attention_getSearchHistory()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商品购买来源
     * */
    public static Observable<BaseData<String>> buyString(String url, Map<String, Object> map)
    {
        // The url is forwarded while "v3/" chooses the Server. The reply is typed
        // BaseData<String>.
        return getServer("v3/")
                .buyString(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商品支付
     * */
    public static Observable<BaseData<PaymentResult>> purchase(Map<String, Object> map)
    {
        // Forwards the map unchanged and shares PaymentResult with virtualPayment and gamePayment.
        return getServer("v3/")
                .purchase(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 上传图片
     * */
    public static Observable<BaseData<String>> upload_simple_picture(String type, RequestBody title)
    {
        // Uses the default Server. type travels as a plain String beside the RequestBody, and the
        // reply is typed BaseData<String>.
        return getServer()
                .upload_simple_picture(type,title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 发送聊天消息
     * */
    public static Observable  chat_message(String token, RequestBody title)
    {
        // Declared with a raw Observable, so subscribers receive untyped items and must cast them.
        // The true flag is what picks this Server.
        return getServer(true)
                .chat_message(token,title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 确认收货
     * */
    public static Observable  confirmOrder(String url, long id)
    {
        // id is a long here, while the other order calls take int ids. The url picks the Server
        // and is also sent, and the result type is a raw Observable.
        return getServer(url)
                .confirmOrder(url,id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }


    /**
     * 聊天列表
     * */
    public static Observable<BaseData<ChatListResult>> chat_list(RequestBody title)
    {
        // Uses the flagged Server like chat_message, but keeps a typed reply with ChatListResult.
        return getServer(true)
                .chat_list(title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 订单列表
     * */
    public static Observable<BaseData<List<OrderInfoResult>>> getOrderInfo(String url,RequestBody requestBody)
    {
        // The url is forwarded while "v3/" picks the Server. getCancelOrderResult, by contrast,
        // selects by its url.
        return getServer("v3/")
                .getOrderInfo(url,requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *订单搜索
     * */
    public static Observable<BaseData<List<OrderInfoResult>>> orderSearch(Map<String, Object> map)
    {
        // Returns the same list of OrderInfoResult as getOrderInfo, but the search criteria come
        // as a map.
        return getServer("v3/")
                .orderSearch(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 订单详情
     * */
    public static Observable<BaseData<OrderDeatailResult>> getOrderDeatailResult(RequestBody title)
    {
        // Two routes reach OrderDeatailResult. This one posts a RequestBody to the default Server,
        // and orderDeatailResult below sends an int order_id to the "v3/" Server.
        return getServer()
                .getOrderDeatailResult(title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 订单详情
     * */
    public static Observable<BaseData<OrderDeatailResult>> orderDeatailResult(int order_id)
    {
        return getServer("v3/")
                .orderDeatailResult(order_id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 取消订单
     * */
    public static Observable<BaseData> getCancelOrderResult(String url,int order_id)
    {
        // The url selects the Server and is sent together with the order id.
        return getServer(url)
                .getCancelOrderResult(url,order_id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 删除订单
     * */
    public static Observable<BaseData> getDelOrderResult(RequestBody title)
    {
        // Takes only a RequestBody and returns a raw BaseData through the "v3/" Server.
        return getServer("v3/")
                .getDelOrderResult(title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 购物车去结算
     * */
    public static Observable<BaseData<SettlementResult>> carToBuy(String url, int[] id)
    {
        // carToBuy has three overloads: (url, int[]), (Map), and (url, String goods_id, int
        // number). The first and third select the Server by url; the Map overload uses "v3/".
        // The array goes through as is, so an empty or null array reaches the Server method
        // unchanged.
        return getServer(url)
                .carToBuy(url,id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 新购物车去结算
     * */
    public static Observable<BaseData<SettlementResult>> carToBuy(Map<String,Object> title)
    {
        return getServer("v3/")
                .carToBuy(title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * v2结算页
     * */
    public static Observable<BaseData<SettlementResult>> carSettlement(Map<String,Object> title)
    {
        // Gives the same SettlementResult reply as the carToBuy overloads and settlement. Only the
        // Server method it calls differs.
        return getServer("v3/")
                .carSettlement(title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 立即购买去结算
     * */
    public static Observable<BaseData<SettlementResult>> carToBuy(String url, String goods_id,int number)
    {
        return getServer(url)
                .carToBuy(url,goods_id,number)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 订单推荐
     * */
    public static Observable<BaseData<List<OrderRecommendResult>>> OrderRecommend()
    {
        // Uses the default Server with no arguments and replies with a list of
        // OrderRecommendResult.
        return getServer()
                .OrderRecommend()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *获取七牛云token
     * */
    public static Observable<BaseData<QnTokenResult>> getQnToken()
    {
        return getServer("v3/")
                .getQnToken()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 去评论
     * */
    public static Observable<BaseData<List<CommentReviewedResult>>> commentReviewed(int page)
    {
        // page is an int and is not range-checked. The reply is a list of CommentReviewedResult.
        return getServer("v3/")
                .commentReviewed(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 评论列表
     * */
    public static Observable<BaseData<List<CommentResult>>> comment(RequestBody page)
    {
        return getServer("v3/")
                .comment(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 评论
     * */
    public static Observable<BaseData> comment_release(RequestBody page)
    {
        // Uses the default Server with a RequestBody. commentRelease further down posts a Map to
        // the "v3/" Server instead.
        return getServer()
                .comment_release(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商品评论
     * */
    public static Observable<BaseData<CommentIndexResult>> goodsComment(RequestBody page)
    {
        // Shares the CommentIndexResult reply type with comment_index. The two differ only in the
        // Server method called.
        return getServer("v3/")
                .goodsComment(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *评论首页
     * */
    public static Observable<BaseData<CommentIndexResult>> comment_index(RequestBody page)
    {
        return getServer("v3/")
                .comment_index(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /***
     * 单条评论详情
     */
    public static Observable<BaseData<CommentDetailsResult>> comment_commentDetails(RequestBody page)
    {
        return getServer("v3/")
                .comment_commentDetails(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 确认订单
     * */
    public static Observable<BaseData> orderStatus_confirm(RequestBody page)
    {
        // Uses the default Server with a RequestBody. confirmOrder, by contrast, selects by url
        // and sends a long id.
        return getServer()
                .orderStatus_confirm(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }


    /**
     * 提货
     * */
    public static Observable<BaseData> takeDelivery(String url, Map<String, Object> map)
    {
        // The url picks the Server and is also sent with the map. The reply is a raw BaseData.
        return getServer(url)
                .takeDelivery(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 获取cdk
     * */
    public static Observable<BaseData<ExtractCdkResult>> extractCdk(RequestBody page)
    {
        // Posts a RequestBody to the "v3/" Server and replies with ExtractCdkResult.
        return getServer("v3/")
                .extractCdk(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 退款index
     * */
    public static Observable<BaseData<RefundIndexResult>> refund_index(RequestBody page)
    {
        // There are two refund_index overloads. This one uses the default Server. The one below
        // selects the Server by url and forwards the url too.
        return getServer()
                .refund_index(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    public static Observable<BaseData<RefundIndexResult>> refund_index(String url,RequestBody page)
    {
        return getServer(url)
                .refund_index(url,page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 提交退款
     * */
    public static Observable<BaseData> refund_submitRefund(RequestBody page)
    {
        // There are two refund_submitRefund overloads. This one uses the default Server with a
        // RequestBody. The one below selects the Server by url and takes a Map.
        return getServer()
                .refund_submitRefund(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    public static Observable<BaseData> refund_submitRefund(String url,Map<String,Object> map)
    {
        return getServer(url)
                .refund_submitRefund(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 退款详情
     * */
    public static Observable<BaseData<ReturnDetailResult>> refund_returnDetail(RequestBody page)
    {
        // Posts a RequestBody to the "v3/" Server, unlike the default-Server refund_index and
        // refund_submitRefund overloads.
        return getServer("v3/")
                .refund_returnDetail(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 撤销退款
     * */
    public static Observable<BaseData> refund_cancelRefund(RequestBody page)
    {
        return getServer("v3/")
                .refund_cancelRefund(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 退款、退货到页面
     * */
    public static Observable<BaseData<List<RefundRefundInfoResult>>> refund_refundInfo()
    {
        // Takes no arguments and returns a list of RefundRefundInfoResult.
        return getServer("v3/")
                .refund_refundInfo()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 重新退款
     * */
    public static Observable<BaseData<UpdataRefundResult>> refund_updateRefund(RequestBody page)
    {
        // Uses the RxUtils transformer. refund_submitUpdate below has the same reply type but sets
        // its schedulers explicitly.
        return getServer("v3/")
                .refund_updateRefund(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 重新退款
     * */
    public static Observable<BaseData<UpdataRefundResult>> refund_submitUpdate(Map<String, Object> map)
    {
        // subscribeOn moves subscription onto an io scheduler thread, and observeOn delivers
        // results on the Android main thread.
        return getServer("v3/")
                .refund_submitUpdate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重新退款(退货)
     * */
    public static Observable<BaseData> updateRefund(RequestBody requestBody)
    {
        // Returns a raw BaseData, while refund_updateRefund returns BaseData<UpdataRefundResult>.
        return getServer("v3/")
                .updateRefund(requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 退款咨询
     * */
    public static Observable<BaseData<List<RefundConsultResult>>> refund_consult(RequestBody page)
    {
        // Uses the default Server and replies with a list of RefundConsultResult.
        return getServer()
                .refund_consult(page)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商品搜索
     * */
    public static Observable<BaseData<HomeSearchResult>> home_search(RequestBody keyword)
    {
        // There are two home_search overloads. This one uses the default Server. The one below
        // selects the Server by url and forwards url as well.
        return getServer()
                .home_search(keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    public static Observable<BaseData<HomeSearchResult>> home_search(String url,RequestBody keyword)
    {
        return getServer(url)
                .home_search(url,keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
    /**
     * 商家搜索
     * */
    public static Observable<BaseData<HomeStoreSearchResult>> home_storeSearch(String url,RequestBody keyword)
    {
        // The url picks the Server and is also forwarded. The reply is typed with
        // HomeStoreSearchResult.
        return getServer(url)
                .home_storeSearch(url,keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 发现搜索
     * */
    public static Observable<BaseData<HomeSearchFindResult>> home_searchFind(String url,RequestBody keyword)
    {
        return getServer(url)
                .home_searchFind(url,keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商家搜索
     * */
    public static Observable<BaseData<List<HomeSearchStoreResult>>> home_searchStore(String url,RequestBody keyword)
    {
        // Returns a list of HomeSearchStoreResult, while home_storeSearch returns a single
        // HomeStoreSearchResult. The two are easy to confuse by name.
        return getServer(url)
                .home_searchStore(url,keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 默认搜索
     * */
    public static Observable<BaseDataSearch> home_getDefaultSearch(String url)
    {
        // Returns BaseDataSearch rather than a BaseData wrapper, so callers handle a different
        // reply shape from the other home calls.
        return getServer(url)
                .home_getDefaultSearch(url)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 搜索热词
     * */
    public static Observable<BaseData<List<String>>> home_searchKeys(String url,RequestBody keyword)
    {
        // Replies with a list of Strings, the same type that storeHot returns.
        return getServer(url)
                .home_searchKeys(url,keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 店铺轮播图
     * */
    public static Observable<BaseData<HomeShopBannerResult>> home_shopBanner(String url,RequestBody keyword)
    {
        // The url picks the Server and is forwarded with the body. The reply is typed with
        // HomeShopBannerResult.
        return getServer(url)
                .home_shopBanner(url,keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商家商品
     * */
    public static Observable<BaseData<MerchantGoodsResult>> merchantGoods(RequestBody keyword)
    {
        // Posts a RequestBody to the "v3/" Server and replies with MerchantGoodsResult.
        return getServer("v3/")
                .merchantGoods(keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 选择商城
     * */
    public static Observable<BaseData<List<List<ChoiceShopResult>>>> choiceShop()
    {
        // The reply is a list of lists of ChoiceShopResult, so callers iterate two levels.
        return getServer("v3/")
                .choiceShop()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    public static Observable<BaseData<List<String>>> storeHot(String url, RequestBody keyword)
    {
        // The url picks the Server and is forwarded. The reply is a list of Strings, like
        // home_searchKeys.
        return getServer(url)
                .storeHot(url,keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 启动页广告
     * */
    public static Observable<BaseData<HomeAdResult>> home_ad()
    {
        // Sets its schedulers explicitly: subscription happens on an io thread and emissions are
        // delivered on the Android main thread.
        return getServer("v3/")
                .home_ad()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 二级分类
     * */
    public static Observable<BaseData<List<SubClassResult>>> subClass(RequestBody keyword)
    {
        // Posts a RequestBody to the "v3/" Server and replies with a list of SubClassResult.
        return getServer("v3/")
                .subClass(keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 删除聊天
     * */
    public static Observable<BaseData> chatDelList(RequestBody keyword)
    {
        // Uses the flagged Server, like chat_message and chat_list. The reply is a raw BaseData.
        return getServer(true)
                .chatDelList(keyword)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 未读消息
     * */
    public static Observable<BaseData<UnReadNumResult>> getUnReadNum()
    {
        // Uses the default Server with no arguments and replies with UnReadNumResult.
        return getServer()
                .getUnReadNum()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 版本更新
     * */
    public static Observable<BaseData<VersionUpdatingResult>> versionUpdating(Map<String,String> map)
    {
        // The map is typed Map<String,String>, so every value must already be a String.
        return getServer("v3/")
                .versionUpdating(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 答案
     * */
    public static Observable<BaseData<ReplyData>> setAnswer(RequestBody requestBody)
    {
        // Posts a RequestBody and replies with ReplyData.
        return getServer("v3/")
                .setAnswer(requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 修改头像
     * */
    public static Observable<BaseData> changeAvatar(RequestBody requestBody)
    {
        // Posts a RequestBody to the "v3/" Server and returns a raw BaseData.
        return getServer("v3/")
                .changeAvatar(requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *虚拟商品立即购买结算
     * */
    public static Observable<BaseData<V2virtualSettlementResult>> v2virtualSettlement(RequestBody requestBody)
    {
        // Uses the default Server with a RequestBody. virtualSettlement and gameSettlement below
        // take maps through "v3/" and reply with V3virtualSettlementResult instead of the V2 type.
        return getServer()
                .v2virtualSettlement(requestBody)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *购物车虚拟商品结算入口
     * */
    public static Observable<BaseData<V3virtualSettlementResult>> virtualSettlement(Map<String,Object> map)
    {
        // Shares V3virtualSettlementResult with gameSettlement. Only the Server method differs.
        return getServer("v3/")
                .virtualSettlement(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *游戏直冲商品立即购买
     * */
    public static Observable<BaseData<V3virtualSettlementResult>> gameSettlement(Map<String,Object> map)
    {
        return getServer("v3/")
                .gameSettlement(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 皮肤
     * */
    public static Observable<BaseData<Integer>> skin()
    {
        // Takes no arguments and replies with BaseData<Integer>.
        return getServer("v3/")
                .skin()
                .compose(RxUtils.rxObserableSchedulerHelper());
    }


    /**
     * 猜你喜欢
     * */
    public static Observable<BaseData> like(String url, int id)
    {
        // The url is forwarded while "v3/" chooses the Server. The int id travels beside it, and
        // the reply is a raw BaseData.
        return getServer("v3/")
                .like(url,id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 商品标签
     * */
    public static Observable<BaseData<List<LabelResult>>> label(String url, int mid)
    {
        // The url picks the Server and is sent with mid. The reply is a list of LabelResult.
        return getServer(url)
                .label(url,mid)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 也可能喜欢
     * */
    public static Observable<BaseData<List<MayAlsoLikeResult>>> mayAlsoLike(String url,Map<String, Object> map)
    {
        // The url picks the Server and is forwarded with the map. The reply is a list of
        // MayAlsoLikeResult.
        return getServer(url)
                .mayAlsoLike(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 订单查询
     * */
    public static Observable<BaseData<List<OrderInquiryResult>>> orderInquiry(String url,Map<String, Object> map)
    {
        // The url picks the Server and is forwarded. The reply is a list of OrderInquiryResult.
        return getServer(url)
                .orderInquiry(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 使用订单号支付
     * */
    public static Observable<BaseData<String>> accordingToOrderSn(String url,Map<String, Object> map)
    {
        // Selects by "v3/", while its siblings orderSnWechatPayment, accordingToOrderIdWechat and
        // accordingToOrderIdAlipay select by their url.
        return getServer("v3/")
                .accordingToOrderSn(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     *使用订单号微信支付
     * */
    public static Observable<BaseData<WxPayResult>> orderSnWechatPayment(String url,Map<String, Object> map)
    {
        // The url picks the Server and is forwarded. The reply is typed with WxPayResult, as in
        // accordingToOrderIdWechat.
        return getServer(url)
                .orderSnWechatPayment(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 使用订单号微信支付
     * */
    public static Observable<BaseData<WxPayResult>> accordingToOrderIdWechat(String url,Map<String, Object> map)
    {
        return getServer(url)
                .accordingToOrderIdWechat(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 使用订单号支付宝支付
     * */
    public static Observable<BaseData<String>> accordingToOrderIdAlipay(String url,Map<String, Object> map)
    {
        // The url picks the Server. The reply is typed BaseData<String>, unlike the two
        // WxPayResult calls above it.
        return getServer(url)
                .accordingToOrderIdAlipay(url,map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 物流index
     * */
    public static Observable<BaseData> exchange(Map<String, Object> map)
    {
        // Returns a raw BaseData. getExchange and submitLogistics below reply with ExchangeResult.
        return getServer("v3/")
                .exchange(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 获取物流
     * */
    public static Observable<BaseData<ExchangeResult>> getExchange(int order_id)
    {
        return getServer("v3/")
                .getExchange(order_id)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }


    /**
     * 提交物流
     * */
    public static Observable<BaseData<ExchangeResult>> submitLogistics(Map<String, Object> map)
    {
        // Shares ExchangeResult with getExchange, but sets its schedulers explicitly instead of
        // using the RxUtils transformer.
        return getServer("v3/")
                .submitLogistics(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论
     * */
    public static Observable<BaseData> commentRelease(Map<String, Object> map)
    {
        // Posts a Map to the "v3/" Server. comment_release earlier posts a RequestBody to the
        // default Server.
        return getServer("v3/")
                .commentRelease(map)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }

    /**
     * 主播签约
     * */
    public static Observable<BaseData<String>> sign()
    {
        // Adds unsubscribeOn(Schedulers.io()), so disposing the subscription runs the upstream
        // disposal on an io thread instead of the disposing thread.
        return getServer("v3/")
                .sign()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 授权
     * */
    public static Observable<BaseData<String>> bind(Map<String, String> map)
    {
        // A bare bind(null) does not compile because of this Map overload. Like sign, it also
        // moves disposal onto an io thread.
        return getServer("v3/")
                .bind(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<BaseData<AnchorInformation>> get_information()
    {
        // Takes no arguments and replies with AnchorInformation. It uses explicit io and
        // main-thread schedulers.
        return getServer("v3/")
                .get_information()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *人工认证
     * */
    public static Observable<BaseData> artificial_attest(Map<String,Object> map)
    {
        // Forwards the map unchanged and returns a raw BaseData.
        return getServer("v3/")
                .artificial_attest(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播首页（开播页面）
     * */
    public static Observable<BaseData<LivePageResult>> live_page()
    {
        // Takes no arguments and replies with LivePageResult.
        return getServer("v3/")
                .live_page()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 开始直播
     * */
    public static Observable<BaseData<StartBroadcastingResult>> start_broadcasting(Map<String,Integer> map)
    {
        // The map's values are typed Integer, as in attentionIsAttention. The reply is typed with
        // StartBroadcastingResult.
        return getServer("v3/")
                .start_broadcasting(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 点赞
     * */
    public static Observable<BaseData> likes(String number)
    {
        // number is passed as a String, unchanged and unparsed.
        return getServer("v3/")
                .likes(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 最近访客
     * */
    public static Observable<BaseData<List<RecentNewsResult>>> recentNews(String number)
    {
        // Takes the same String number argument as likes, but replies with a list of
        // RecentNewsResult.
        return getServer("v3/")
                .recentNews(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *直播间用户信息
     * */
    public static Observable<BaseData<AvatarInfoResult>> live_user_info(int anchor)
    {
        // anchor is forwarded as an int, and the reply is typed with AvatarInfoResult.
        return getServer("v3/")
                .live_user_info(anchor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播间商品列表
     * */
    public static Observable<BaseData<LiveGoodsResult>> live_goods(int anchor)
    {
        // Takes an int anchor, while the no-argument live_goods below calls a different Server
        // method. Both reply with LiveGoodsResult.
        return getServer("v3/")
                .live_goods(anchor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *个人商品列表
     * */
    public static Observable<BaseData<LiveGoodsResult>> live_goods()
    {
        return getServer("v3/")
                .live_goods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 结束直播
     * */
    public static Observable<BaseData<EndBroadcastingResult>> endBroadcasting()
    {
        // Takes no arguments. statisticsInfo further down replies with the same
        // EndBroadcastingResult type.
        return getServer("v3/")
                .endBroadcasting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 进入直播间
     * */
    public static Observable<BaseData<ViewsResult>> enterLive(String live_id)
    {
        // live_id is a String here, while anchorLikes takes an int live_id.
        return getServer("v3/")
                .enterLive(live_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 退出直播间
     * */
    public static Observable<BaseData> dropOut()
    {
        // Takes no arguments and returns a raw BaseData.
        return getServer("v3/")
                .dropOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播间聊天
     * */
    public static Observable<BaseData> liveSendMessage(String message)
    {
        // The message text is forwarded unchanged as a String.
        return getServer("v3/")
                .liveSendMessage(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 主播点赞
     * */
    public static Observable<BaseData> anchorLikes(int live_id)
    {
        // Takes an int live_id and returns a raw BaseData.
        return getServer("v3/")
                .anchorLikes(live_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 个人商品列表
     * */
    public static Observable<BaseData<LiveGoodsResult>> personalGoodList()
    {
        // Replies with LiveGoodsResult, the same type as live_goods and the Map overload below.
        return getServer("v3/")
                .personalGoodList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 个人商品列表
     * */
    public static Observable<BaseData<LiveGoodsResult>> personalGoodList(Map<String,Object> map)
    {
        return getServer("v3/")
                .personalGoodList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上下架商品
     * */
    public static Observable<BaseData> goodEnable(Map<String,Object> map)
    {
        // Shares its Map argument shape with liveProduct. Only the Server method differs.
        return getServer("v3/")
                .goodEnable(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*直播间上下架商品*/
    public static Observable<BaseData> liveProduct(Map<String,Object> map)
    {
        return getServer("v3/")
                .liveProduct(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *账户余额
     * */
    public static Observable<BaseData<AccountBalanceData>> balance()
    {
        // Takes no arguments and replies with AccountBalanceData.
        return getServer("v3/")
                .balance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 橱窗主页面
     * */
    public static Observable<BaseData<List<RowsBean>>> demandGoods()
    {
        // No-argument overload. demandGoods(Map) further down returns the same list of RowsBean.
        return getServer("v3/")
                .demandGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *直播统计列表
     * */
    public static Observable<BaseData<LiveDataResult>> statisticsList(Map<String, Object> map)
    {
        // Forwards the map unchanged and replies with LiveDataResult.
        return getServer("v3/")
                .statisticsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播统计详情
     * */
    public static Observable<BaseData<EndBroadcastingResult>> statisticsInfo(int liveId)
    {
        // Takes an int liveId, as statisticsDelete does, and replies with EndBroadcastingResult.
        return getServer("v3/")
                .statisticsInfo(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *个人中心影播结算
     * */
    public static Observable<BaseData<AccountEarningsResult>> accountEarnings()
    {
        // Takes no arguments and replies with AccountEarningsResult.
        return getServer("v3/")
                .accountEarnings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*橱窗展示*/
    public static Observable<BaseData<StoreWindow>> storeWindow(int mid)
    {
        // mid is forwarded as an int, and the reply is typed with StoreWindow.
        return getServer("v3/")
                .storeWindow(mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *货源留言
     * */
    public static Observable<BaseData> sendMessage(String content)
    {
        // The content String is forwarded unchanged, and the reply is a raw BaseData.
        return getServer("v3/")
                .sendMessage(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *收入结算列表
     * */
    public static Observable<BaseData<List<LncomesSettlementResult>>> incomeSettlementList(Map<String,Object> map)
    {
        // Forwards the map unchanged and returns a list of LncomesSettlementResult.
        return getServer("v3/")
                .incomeSettlementList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *账户结算列表
     * */
    public static Observable<BaseData<List<AccountSettlementResult>>> accountSettlementList(Map<String,Object> map)
    {
        // Forwards the map unchanged and returns a list of AccountSettlementResult.
        return getServer("v3/")
                .accountSettlementList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播间订单
     * */
    public static Observable<BaseData<LiveOrderResult>> liveOrder(int orderStatus)
    {
        // orderStatus is forwarded as an int, and the reply is typed with LiveOrderResult.
        return getServer("v3/")
                .liveOrder(orderStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提现余额
     * */
    public static Observable<BaseData> accountWithdraw(String amount)
    {
        // amount stays a String and is neither parsed nor checked here, so its format is up to the
        // caller.
        return getServer("v3/")
                .accountWithdraw(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提现余额列表
     * */
    public static Observable<BaseData<AccountWithdrawResult>> accountWithdrawList(Map<String,Object> map)
    {
        // Forwards the map unchanged and replies with AccountWithdrawResult.
        return getServer("v3/")
                .accountWithdrawList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a String number and replies with ShareResult.
     */
    public static Observable<BaseData<ShareResult>> share(String number)
    {
        return getServer("v3/")
                .share(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map overload of demandGoods, with the same list of RowsBean reply.
     */
    public static Observable<BaseData<List<RowsBean>>> demandGoods(Map<String,Object> map)
    {
        return getServer("v3/")
                .demandGoods(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 认证配置
     * */
    public static Observable<BaseData<LicenceConfigResult>> config()
    {
        // Takes no arguments and replies with LicenceConfigResult.
        return getServer("v3/")
                .config()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除统计
     * */
    public static Observable<BaseData> statisticsDelete(int liveId)
    {
        // Takes the int liveId that statisticsInfo also uses, and returns a raw BaseData.
        return getServer("v3/")
                .statisticsDelete(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * orderSn is forwarded as a String, and the reply is typed with ComplaintData.
     */
    public static Observable<BaseData<ComplaintData>> complaintList(String orderSn)
    {
        return getServer("v3/")
                .complaintList(orderSn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards the map unchanged and replies with BaseData<Integer>.
     */
    public static Observable<BaseData<Integer>> releaseComplaint(Map<String, Object> map)
    {
        return getServer("v3/")
                .releaseComplaint(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 投诉详情
     * */
    public static Observable<BaseData<ComplaintDetailsData>> complaintDetail(int complaintId)
    {
        // complaintId is an int, shared with complaintHistory and complaintRevoke.
        return getServer("v3/")
                .complaintDetail(complaintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 投诉历史
     * */
    public static Observable<BaseData<List<ComplaintHistoryData>>> complaintHistory(int complaintId)
    {
        // Returns a list of ComplaintHistoryData for the given complaintId.
        return getServer("v3/")
                .complaintHistory(complaintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 撤销投诉
     * */
    public static Observable<BaseData> complaintRevoke(int complaintId)
    {
        // Returns a raw BaseData for the given complaintId.
        return getServer("v3/")
                .complaintRevoke(complaintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*获取活动商品*/
    public static Observable<BaseData<List<ActiveGoods>>> appActiveGoodsList(int type)
    {

        // type is forwarded as an int, and the reply is a list of ActiveGoods.
        return getServer("v3/")
                .appActiveGoodsList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*砍价首页*/
    public static Observable<BaseData<KjinfoData>> kjinfo(int activeId)
    {
        // Int overload. kjinfo(Map) below calls a different Server method but gives the same
        // KjinfoData reply.
        return getServer("v3/")
                .kjinfo(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*砍价首页刷新数据*/
    public static Observable<BaseData<KjinfoData>> kjinfo(Map<String,Object> map)
    {
        return getServer("v3/")
                .kjinfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*砍价结算*/
    public static Observable<BaseData<AppSettlementData>> appSettlement(Map<String,Object> map)
    {

        // Forwards the map unchanged and replies with AppSettlementData.
        return getServer("v3/")
                .appSettlement(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<DetailsResult.RowsBean.AttrBean>> appSelectSpecifications(int goodsId)
    {
        // Returns the same AttrBean wrapper as the getAttr overloads, keyed by goodsId.
        return getServer("v3/")
                .appSelectSpecifications(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<DetailsResult.RowsBean.AttrBean>> appSelectSpecifications2(int productId)
    {
        // Same reply type as appSelectSpecifications, but keyed by productId.
        return getServer("v3/")
                .appSelectSpecifications2(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<SelfcutData>> selfcut(Map<String,Object> map)
    {
        // Forwards the map unchanged and replies with SelfcutData.
        return getServer("v3/")
                .selfcut(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*第一次进入砍价彩色不弹*/
    public static Observable<BaseData<AppGetcutpopData>> appGetcutpop(int activeId)
    {
        // Takes an int activeId and replies with AppGetcutpopData.
        return getServer("v3/")
                .appGetcutpop(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<ShareBargainData>> appShareBargain(int activeId)
    {
        // Takes an int activeId and replies with ShareBargainData.
        return getServer("v3/")
                .appShareBargain(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*砍价进入砍价弹出数据*/
    public static Observable<BaseData> appMyAttendActive()
    {
        // Takes no arguments and returns a raw BaseData.
        return getServer("v3/")
                .appMyAttendActive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<PsResult>> ps(String pwd)
    {
        // pwd is forwarded unchanged, and the reply is typed with PsResult.
        return getServer("v3/")
                .ps(pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<EventApiPs>> apiPs(String pwd)
    {
        // Passes a fixed literal 1 as the second Server argument beside pwd, so callers of apiPs
        // cannot choose that value.
        return getServer("v3/")
                .apiPs(pwd, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * There are two copyCdk overloads. One sends only cdkId; the other also sends op.
     */
    public static Observable<BaseData> copyCdk(int cdkId)
    {
        // Sends only cdkId through the "v3/" Server and returns a raw BaseData.
        return getServer("v3/")
                .copyCdk(cdkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData> copyCdk(int cdkId, int op)
    {
        return getServer("v3/")
                .copyCdk(cdkId,op)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<BaseData<AppHelpFriendsBargainData>> appHelpFriendsBargain(Map<String,Object> map)
    {
        // Forwards the map unchanged and replies with AppHelpFriendsBargainData.
        return getServer("v3/")
                .appHelpFriendsBargain(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<BaseData> setkjstatus(int activeId)
    {
        // Takes an int activeId and returns a raw BaseData.
        return getServer("v3/")
                .setkjstatus(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<AppHelpChopData>> app_Help_chop(int activeId)
    {
        // Takes an int activeId and replies with AppHelpChopData.
        return getServer("v3/")
                .app_Help_chop(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<HelpcutData>> helpcut(Map<String, Object> map)
    {
        // Forwards the map unchanged and replies with HelpcutData.
        return getServer("v3/")
                .helpcut(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<AnchorGiftData>> liveTask(String number)
    {
        // Takes a String number and replies with AnchorGiftData.
        return getServer("v3/")
                .liveTask(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseData<TakeIntimacyData>> getIntimacy(int anchor)
    {
        // anchor is forwarded as an int, and the reply is typed with TakeIntimacyData.
        return getServer("v3/")
                .getIntimacy(anchor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 时间上报
     */
    public static Observable<BaseData<XavierEntity>> watchTimeReport()
    {
        // Takes no arguments and replies with XavierEntity.
        return getServer("v3/")
                .watchTimeReport()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The wrapper name differs from the Server method it calls, do_attention. A search for
     * doAttention will not find the Server side.
     */
    public static Observable<BaseData>doAttention(int follow_id){
        return getServer("v3/")
                .do_attention(follow_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //我的优惠券
    public static Observable<BaseData<List<CommodityCouponBean>>>couponList(String type){
        // type is forwarded as a String, and the reply is a list of CommodityCouponBean.
        return getServer("v3/")
                .couponList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //弹优惠券
    public static Observable<BaseData<LiveCouponPopupData>>liveCouponPopup(String user_id){
        // user_id is forwarded as a String, and the reply is typed with LiveCouponPopupData.
        return getServer("v3/")
                .liveCouponPopup(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //直播领取优惠券
    public static Observable<BaseData<XavierEntity>>liveReceiveCoupon(Map<String,Object> map){
        // Forwards the map unchanged and replies with XavierEntity, as couponReceive does.
        return getServer("v3/")
                .liveReceiveCoupon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //商家优惠券
    public static Observable<BaseData<List<MerchantCouponData>>>merchantCoupon(int goods_id){
        // goods_id is forwarded as an int, and the reply is a list of MerchantCouponData.
        return getServer("v3/")
                .merchantCoupon(goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //商品领取优惠券
    public static Observable<BaseData<XavierEntity>>couponReceive(int coupon_id){
        // coupon_id is forwarded as an int, and the reply is typed with XavierEntity.
        return getServer("v3/")
                .couponReceive(coupon_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //可用优惠券
    public static Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>>settlementCoupon(Map<String,Object> map){
        // There are three settlementCoupon overloads, taking a Map, a String or a RequestBody. A
        // bare settlementCoupon(null) does not compile, because all three take one reference
        // parameter.
        return getServer("v3/")
                .settlementCoupon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //可用优惠券
    public static Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>>settlementCoupon(String cartGoodsInfo){
        // cartGoodsInfo is forwarded as a String, unchanged and unparsed.
        return getServer("v3/")
                .settlementCoupon(cartGoodsInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //可用优惠券
    public static Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>>settlementCoupon(RequestBody requestBody){
        // RequestBody overload, with the same list of CouponBean reply as the other two.
        return getServer("v3/")
                .settlementCoupon(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //下单接口
    public static Observable<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>>settlementCoupon01(RequestBody requestBody){
        // Calls settlementCoupon01 on the Server, yet it replies with the same list of CouponBean
        // type as settlementCoupon.
        return getServer("v3/")
                .settlementCoupon01(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 可用优惠券
     * */
    public static Observable<BaseData<CouponEntity>> couponUserList(Map<String, Integer> map)
    {
        // The map's values are typed Integer, and the reply is typed with CouponEntity.
        return getServer("v3/")
                .couponUserList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *删除优惠券
     * */
    public static Observable couponDelete(String ids)
    {
        // Declared with a raw Observable, so subscribers get untyped items. ids is a single String
        // and is not split here.
        return getServer("v3/")
                .couponDelete(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page is forwarded as an int, and the result type is a raw Observable.
     */
    public static Observable couponCenter(int page)
    {
        return getServer("v3/")
                .couponCenter(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a Map<String, Integer> and returns a raw Observable, like shareCoupon.
     */
    public static  Observable couponVoidList(Map<String, Integer> map)
    {
        return getServer("v3/")
                .couponVoidList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a Map<String, Integer> and returns a raw Observable.
     */
    public static Observable shareCoupon(Map<String, Integer> map)
    {
        return getServer("v3/")
                .shareCoupon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*直播列表*/
    public static Observable live_list()
    {
        // Takes no arguments and returns a raw Observable, so callers cast each item.
        return getServer("v3/")
                .live_list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * code is forwarded as a String, and the result type is a raw Observable.
     */
    public static Observable invitees(String code)
    {
        return getServer("v3/")
                .invitees(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取已认证的可以产生佣金数据的主播和商家列表
    public static Observable certifiedCommissionCustomers(String code)
    {
        // code is forwarded as a String, and the result type is a raw Observable.
        return getServer("v3/")
                .certifiedCommissionCustomers(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取订单查点佣金数据
    public static Observable commissionOrder(Map<String, Object> map)
    {
        // Forwards a Map<String, Object> unchanged and returns a raw Observable.
        return getServer("v3/")
                .commissionOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //粉丝
    public static Observable commissionFans(Map<String, Integer> map)
    {
        // Takes a Map<String, Integer> and returns a raw Observable.
        return getServer("v3/")
                .commissionFans(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取单个粉丝详情
    public static Observable commissionFanDetail(int id)
    {
        // id is forwarded as an int, and the result type is a raw Observable.
        return getServer("v3/")
                .commissionFanDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取我的收益数据
    public static Observable myProfit()
    {
        // Takes no arguments and returns a raw Observable.
        return getServer("v3/")
                .myProfit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*一日收益*/
    public static Observable yjYesterdayData(String start_day)
    {
        // start_day is forwarded as a String, and its format is not checked here. yjThisMonthData
        // takes the same kind of argument.
        return getServer("v3/")
                .yjYesterdayData(start_day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable yjThisMonthData(String start_day)
    {
        // Takes the same String start_day argument as yjYesterdayData and calls a different Server
        // method.
        return getServer("v3/")
                .yjThisMonthData(start_day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //收入结算结算详情
    public static Observable incomeSettlementDetails(Map<String, Object> map)
    {
        // Forwards the map unchanged and returns a raw Observable.
        return getServer("v3/")
                .incomeSettlementDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*提现页面*/
    public static Observable withdrawalPage()
    {
        // Takes no arguments and returns a raw Observable.
        return getServer("v3/")
                .withdrawalPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //提现
    public static Observable userWithdrawal(Map<String, Object> map)
    {
        // Forwards a Map<String, Object> unchanged and returns a raw Observable.
        return getServer("v3/")
                .userWithdrawal(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //绑定支付宝
    public static Observable bindAlipay(Map<String, String> map)
    {
        // The map is typed Map<String, String>, so every value must already be a String.
        return getServer("v3/")
                .bindAlipay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //提现详情
    public static Observable withdrawalDetails( int id)
    {
        // id is forwarded as an int, and the result type is a raw Observable.
        return getServer("v3/")
                .withdrawalDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*修改支付宝页面*/
    public static Observable updateAliPayPage()
    {
        // Takes no arguments and returns a raw Observable.
        return getServer("v3/")
                .updateAliPayPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*修改支付宝发送验证码*/
    public static Observable updateAliPaySendSms()
    {
        // Takes no arguments. The Server method alone decides what it sends.
        return getServer("v3/")
                .updateAliPaySendSms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*修改支付宝*/
    public static Observable updateAlipay(Map<String, Object> map)
    {
        // Forwards a Map<String, Object> unchanged and returns a raw Observable.
        return getServer("v3/")
                .updateAlipay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*获取文本内容以及二维码*/
    public static Observable commissionRebateShareImages()
    {
        // Takes no arguments and returns a raw Observable.
        return getServer("v3/")
                .commissionRebateShareImages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable singleOrderPayMethod(int oid)
    {
        // oid is forwarded as an int, and the result type is a raw Observable.
        return getServer("v3/")
                .singleOrderPayMethod(oid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*优惠券支付*/
    public static Observable singleOrderPay(Map<String, Object> map)
    {
        // Forwards the map unchanged and returns a raw Observable.
        return getServer("v3/")
                .singleOrderPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns a raw Observable and chains on the flagged Server, like the chat calls. The token
     * travels as an argument beside the body.
     */
    public static Observable orderFilteringTime(String token,RequestBody title)
    {
        // Uses the RxUtils transformer instead of the explicit scheduler pair used by the calls
        // just above it.
        return getServer(true)
                .orderFilteringTime(token,title)
                .compose(RxUtils.rxObserableSchedulerHelper());
    }
}
