/*
 * Shows the signed-in user's shopping cart as an expandable list of stores and their goods. The
 * user can select, re-count, change the spec of, delete and check out cart lines, and a
 * recommended-goods grid appears instead when signed out or when the cart is empty. Each resume
 * reloads the cart from the server into dataList, which every selection, coupon, deletion and
 * total routine reads and changes in place. A change in selection triggers a coupon request, and
 * its reply writes coupons onto checked goods before calulate recomputes the bottom-bar totals.
 * Quantity and spec edits go to the server first and touch local state, or reload the whole cart,
 * only after a 200 code.
 */
package com.torsaria.cmyx.first.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import retrofit2.HttpException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.adapter.ShoppingCartAdapter;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.livemarketing.data.CarCouponEntity;
import com.torsaria.cmyx.livemarketing.data.CarListItem;
import com.torsaria.cmyx.livemarketing.data.ShopCarCouponData;
import com.torsaria.cmyx.livemarketing.popup.AmountDiscountDetailsPopup;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarListResult;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.tree.basefragment.TreeBaseFragment;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.TransitionUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.SpanUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.xavier.XavierNetworkRequest;
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils;
import com.torsaria.cmyx.widght.IView.HSScrollView;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.torsaria.cmyx.widght.sku.SkuPopup;
import com.torsaria.cmyx.xavier.bean.result.ChangeCarNumResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that is also the adapter's callback target for check, count, spec, lapsed-delete and
 * coupon events. Those callbacks receive group and child positions that index straight into
 * dataList, so the adapter and this list must hold the same data in the same order.
 */
public class ShoppingCart extends TreeBaseFragment
                    implements ShoppingCartAdapter.CheckInterface, ShoppingCartAdapter.ModifyCountInterface,
                    ShoppingCartAdapter.CommoditySpecificationCallback, ShoppingCartAdapter.DeleteLapsedBabyCallback,
ShoppingCartAdapter.TakeCouponCallback {

    @BindView(R.id.backPagerBtn)
    ImageView backPagerBtn;
    @BindView(R.id.searchBtn)
    ImageView searchBtn;
    @BindView(R.id.toolbarRes)
    ImageView toolbarRes;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.selBtn)
    TextView selBtn;
    @BindView(R.id.toobar)
    FrameLayout toobar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list)
    ExpandableListView list;
    @BindView(R.id.checkAllBtn)
    CheckBox checkAllBtn;
    @BindView(R.id.totalAmount)
    TextView totalAmount;
    @BindView(R.id.tvTotalDiscountAmount)
    TextView tvTotalDiscountAmount;
    @BindView(R.id.settlementBtn)
    Button settlementBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @BindView(R.id.loginBtn)
    TextView loginBtn;
    @BindView(R.id.blankSrl)
    SmartRefreshLayout srlBlank;
    @BindView(R.id.image_blank)
    ImageView imageBlank;
    @BindView(R.id.text_blank)
    TextView textBlank;
    
    @BindView(R.id.include_love)
    View includeLove;
    @BindView(R.id.linear_guess_you_like_it)
    LinearLayout linearLayoutLove;
    @BindView(R.id.scroll_love)
    HSScrollView scrollView;
    @BindView(R.id.recyclerView_guess_you_like_it)
    RecyclerView recyclerView;
    /**
     * Adapter for the recommendation grid; a new one is built over mRows each time a blank page is
     * shown.
     */
    private RecommendedList recommendAdapter;
    /**
     * Recommendation page to request next; raised on each bottom scroll and lowered again when
     * that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Backing list of the recommendation adapter; each page's rows are appended, and it is cleared
     * only when a blank page restarts from page 1.
     */
    List<HotResult.RowsBean> mRows = new ArrayList<>();

    /**
     * Set from the stored user record on each initPage; true only when the record says logged in
     * and also carries a non-empty token.
     */
    private boolean login = false;
    /**
     * Becomes true on the first pull-to-refresh and tells the load paths to close the refresh
     * animation; nothing in the fragment sets it back to false.
     */
    private boolean isRefreshing = false;
    /**
     * Mode of the bottom button: "结算" checks out the selected goods, "删除" deletes them.
     * selBtnClick switches it and the settlement click handler branches on it.
     */
    private String settlementText = "结算";
    private ShoppingCartAdapter adapter;
    /**
     * Number of checked goods lines, not of pieces: two checked lines with quantities 3 and 1 give
     * 2. Zero blocks both checkout and deletion.
     */
    private int totalCount = 0;
    /**
     * Amount to pay for the checked lines after coupon discounts; calulate rebuilds it from zero
     * each run.
     */
    private double totalPrice = 0;
    /**
     * Operation codes for changeNum: add raises the count by one, reduce lowers it by one, update
     * keeps the count the user typed.
     */
    private int add = 1;
    private int reduce = 2;
    private int update = 3;
    /**
     * SKU matching the cart line's current spec, found during the last spec lookup, or null when
     * none matched. The spec popup's confirm callback reads this field later to decide whether the
     * choice changed.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum;

    /**
     * Cart groups as shown in the list: one group per store from the server, plus a trailing group
     * of lapsed goods when there are any. A successful cart load replaces the whole list.
     */
    private List<CarListResult.CarBean> dataList= new ArrayList<>();//商品列表

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ShoppingCart newInstance() {
        Bundle bundle = new Bundle();
        ShoppingCart fragment = new ShoppingCart();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs once the views are bound: pull-to-refresh reloads the whole page, and reaching the
     * bottom of the recommendation scroll view loads the next recommendation page.
     */
    @Override
    public void init() {

        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                initPage();
            }
        });
        scrollView.setScrollChangedListener(new HSScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChangedTop() {
            }

            @Override
            public void onScrollChangedBottom() {
                // The page is raised before the request; httpYouMayAlsoLike lowers it again if the
                // request fails.
                page++;
                httpYouMayAlsoLike();
            }
        });

    }

    @Override
    public int layoutRes() {
        return R.layout.cart_layout;
    }

    /**
     * Reloading on every resume makes the page follow login state and cart changes made while
     * another screen was in front, for example after coming back from the login screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        initStatusbar();
        initToolbar();
        initPage();
    }

    /**
     * Reads the single stored user record; this expects the record to exist, since its fields are
     * read without a null check.
     */
    private void getLoginStatus() {
        UserModel unique = GreenDaoUtils.getInstance().unique();
        boolean userLogin = unique.getIsLogin();
        String token = unique.getToken();
        this.login = userLogin && !StringUtils.isEmpty(token);//获取当前登录状态
    }

    /**
     * Shows a loading animation in the blank area, then branches on login: signed-in users get a
     * cart request, signed-out users get the not-logged page at once.
     */
    private void initPage() {

        // The GIF loads with disk caching off and high priority so it appears while the cart
        // request is still running.
        Glide.with(this).asGif()//加载数据时，显示 动图
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存，禁用磁盘缓存策略
                .priority(Priority.HIGH)//优先级 HIGH
                .load(R.mipmap.loding)
                .into(imageBlank);

        textBlank.setText("正在请求网络数据...");
        getLoginStatus();

        if (login) {
            http();
            selBtn.setVisibility(View.VISIBLE);
        } else {
            selBtn.setVisibility(View.GONE);
            // A pull-to-refresh that lands here sends no network request, so the spinner has to be
            // closed directly.
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            }
            notLoggedPage();
        }
    }

    /**未登录 的页面状态 （展示猜你喜欢）*/
    private void notLoggedPage() {
        // Hides the cart list and bottom bar and shows the blank area with a login button.
        // Recommendations restart from page 1 with a fresh adapter before the first page is
        // requested.
        refreshLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        srlBlank.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);

        imageBlank.setImageDrawable(ResourcesUtil.getDrawable(context, R.mipmap.shopping_ikon));
        textBlank.setText("您还没有登录，无法查看哦~");

        includeLove.setVisibility(View.GONE);
        includeLove.setVisibility(View.VISIBLE);
        // Rows and page are reset before the adapter is rebuilt, so a repeated visit does not
        // append page 1 onto rows left from an earlier visit.
        mRows.clear();
        page = 1;
        youMayAlsoLikeAdapter();
        httpYouMayAlsoLike();
    }

    /**
     * The first call creates the adapter over dataList and registers this fragment for four of its
     * callbacks; later calls hand the new list to the existing adapter through flashData.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new ShoppingCartAdapter(context, dataList);
            list.setAdapter(adapter);
            adapter.setCheckInterface(this);
            adapter.setModifyCountInterface(this);
            adapter.setCommoditySpecificationCallback(this);
            adapter.setDeleteLapsedBabyCallback(this);
        } else {
            adapter.flashData(dataList);
        }

        //设置列表全部打开
        for (int i = 0; i < dataList.size(); i++) {
            // ExpandableListView starts with groups collapsed, so each load expands every group;
            // without this the goods would stay hidden under their store headers.
            list.expandGroup(i);
        }
    }

    /**
     * Counts cart requests; read only by the log line.
     */
    private int frequency = 0;

    /**
     * Loads the cart, rebuilds dataList from its store groups plus a synthetic lapsed group, then
     * chooses between the empty page and the list with fresh totals.
     */
    private void http() {
        frequency++;
        // performClick on a checked box unchecks it and fires the ButterKnife click handler, so
        // doCheckAll clears the selections on the old list before the new list arrives.
        if (checkAllBtn.isChecked()) checkAllBtn.performClick();
        Log.w(TAG, "http: " + frequency + "次");
        HttpUtils.carList("api/v4/car/list").subscribe(new ResourceObserver<BaseData<CarListResult>>() {
            @Override
            public void onNext(BaseData<CarListResult> carListResultBaseData) {
                Log.w(TAG, "onNext: " + carListResultBaseData.toString());
                if (isRefreshing) {
                    refreshLayout.finishRefresh();
                }
                // A non-200 code shows the server message and leaves dataList as it was, so the
                // page below is drawn from the previous list.
                if (carListResultBaseData.getCode() == 200) {
                    CarListResult result = carListResultBaseData.getResult();
                    if (result != null) {

                        List<CarListResult.CarBean> car = result.getCar();
                        // When car is null, dataList starts empty.
                        if (car != null) {
                            // The parsed server list itself becomes dataList, so later selection
                            // and deletion changes act on that list in place.
                            dataList = car;
                        } else {
                            dataList = new ArrayList<>();
                        }
                        
                        List<CarListResult.LapseBean> lapse = result.getLapse();//失效商品
                        // Lapsed goods belong to no store group; they are copied into one extra
                        // group appended at the end, named after the first lapsed item's shop and
                        // given mid -1. deleteLapsedBaby and isCheckAll rely on this group being
                        // last.
                        if (lapse != null && lapse.size() > 0) {

                            CarListResult.LapseBean lapseBean = lapse.get(0);
                            CarListResult.CarBean entity =
                                    new CarListResult.CarBean(-1, lapseBean.getShopname(), 1);
                            entity.setChildItemCount(lapse.size());
                             
                            List<CarListResult.CarBean.GoodsListBean> list=new ArrayList<>();
                            for (CarListResult.LapseBean lapseBean2 : lapse) {
                                CarListResult.CarBean.GoodsListBean goods = new CarListResult.CarBean.GoodsListBean();

                                // Each lapsed item is copied field by field into a goods bean and
                                // marked with setLapse(1); doCheckAll skips goods with a non-zero
                                // lapse flag, so select-all leaves them unchecked.
                                goods
                                        .setId(lapseBean2.getId())
                                        .setGid(lapseBean2.getGid())
                                        .setGoods_name(lapseBean2.getGoods_name())
                                        .setImage(lapseBean2.getImage())
                                        .setMid(lapseBean2.getMid())
                                        .setShopname(lapseBean2.getShopname())
                                        .setNum(lapseBean2.getNum())
                                        .setSku(lapseBean2.getSku())
                                        .setCondition(lapseBean2.getCondition())
                                        .setPrice(lapseBean2.getPrice())
                                        .setCanBuy(lapseBean2.getCanBuy())
                                        .setGoodsCanBuy(lapseBean2.getGoodsCanBuy())
                                        .setAllMoney(lapseBean2.getAllMoney())
                                        .setMsg(lapseBean2.getMsg())
                                        .setStatus(lapseBean2.getStatus())
                                        .setLapse(1);
                                
                                list.add(goods);
                            }
                            
                            entity.setGoodsList(list);
                            dataList.add(entity);
                        }

                    }
                } else {
                    ToastUtils.showShort(carListResultBaseData.getMsg());
                }

                // Runs after both 200 and non-200 replies. The check-all box is enabled or
                // disabled first, then the adapter gets the new list, and calulate runs last so
                // the bottom bar matches what the list shows.
                if (dataList.isEmpty()) {
                    emptyPage();
                } else {
                    displayPage();

                    enabledCheckedAll();

                    setAdapter();

                    calulate();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
                if (isRefreshing) {
                    refreshLayout.finishRefresh();
                }
                // An HTTP error keeps whatever list is on screen and only shows a toast; any other
                // error falls back to the empty page when nothing is loaded.
                if (e instanceof HttpException) {
                    ToastUtils.showLong("网络请求错误，请检测您的网络环境");
                } else if (dataList.isEmpty()) {
                    emptyPage();
                }
            }

            @Override
            public void onComplete() {
            }

        });
    }

    //展示界面
    private void displayPage() {
        // Shows the cart list and bottom bar and hides the blank area used by the loading, empty
        // and not-logged states.
        srlBlank.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 保持状态重新选择
     */
    private void keepStateReselect() {
        // When check-all is on, marks every non-lapsed store and all of its goods as checked;
        // stores and goods already checked are left as they are, and the lapsed group is skipped.
        if (checkAllBtn.isChecked()) {

            for (CarListResult.CarBean carBean : dataList) {
                if (carBean.getShopLapse() == 0 && !carBean.isStoreCheck()) {
                    carBean.setStoreCheck(true);
                    List<CarListResult.CarBean.GoodsListBean> goodsList = carBean.getGoodsList();
                    for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                        if (!goodsListBean.isCommodityCheck()) {
                            goodsListBean.setCommodityCheck(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * A list holding only the lapsed group cannot be selected as a whole, so the box is disabled
     * and unchecked; any other list, including an empty one, enables it. Example: one store plus
     * the lapsed group has size 2, so the box stays enabled.
     */
    private void enabledCheckedAll() {
        if (dataList.size() == 1) {
           if (dataList.get(0).getShopLapse()==0){
               checkAllBtn.setEnabled(true);
           }else {
               checkAllBtn.setEnabled(false);
               checkAllBtn.setChecked(false);
           }
        } else {
            checkAllBtn.setEnabled(true);
        }
    }

    /**
     * 空购物车界面
     */
    private void emptyPage() {
        // Shown when a loaded cart has no goods, with the login button hidden. Recommendations
        // appear unless the private preference file GuessYouLikeIt holds false under isLike; a
        // missing key counts as true.
        refreshLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);
        srlBlank.setVisibility(View.VISIBLE);

        imageBlank.setImageDrawable(ResourcesUtil.getDrawable(context, R.mipmap.shopping_ikon));
        textBlank.setText("购物车空空如也~");

        SharedPreferences guessYouLikeIt =
                getActivity().getSharedPreferences("GuessYouLikeIt", Context.MODE_PRIVATE);
        boolean aBoolean = guessYouLikeIt.getBoolean("isLike", true);

        if (aBoolean) {
            includeLove.setVisibility(View.VISIBLE);
            mRows.clear();
            page = 1;
            youMayAlsoLikeAdapter();
            httpYouMayAlsoLike();
        } else {
            includeLove.setVisibility(View.GONE);
        }

    }

    private void initToolbar() {
       
        // Text styles are reapplied on every resume. The icons depend on the skin name stored
        // under currentlyUsingSkin: "cmyx" and a missing key both pick the return_pager icon on a
        // white background, any other name picks w_back on nav_home_bg.
        toolbarTitle.setTextAppearance(context, R.style.SkinTextAppearance);
        selBtn.setTextAppearance(context, R.style.SkinCompatTextAppearance_top);

        if (SPStaticUtils.contains("currentlyUsingSkin")) {
            boolean cmyx = SPStaticUtils.getString("currentlyUsingSkin").equals("cmyx");
            if (cmyx) {
                backPagerBtn.setImageResource(R.mipmap.return_pager);
                toolbarRes.setImageResource(R.drawable.shape_white_bg);

            } else {
                backPagerBtn.setImageResource(R.mipmap.w_back);
                toolbarRes.setImageResource(R.drawable.nav_home_bg);
            }

        } else {
            backPagerBtn.setImageResource(R.mipmap.return_pager);
            toolbarRes.setImageResource(R.drawable.shape_white_bg);
        }

    }

    /**
     * ButterKnife routes all seven listed views here; clicks on the back and search buttons do
     * nothing in this handler.
     */
    @OnClick({R.id.backPagerBtn, R.id.selBtn, R.id.searchBtn, R.id.bottomLayout,
                    R.id.checkAllBtn, R.id.settlementBtn, R.id.loginBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backPagerBtn:
                break;
            case R.id.selBtn:
                selBtnClick();
                break;
            case R.id.searchBtn:
                break;
            case R.id.bottomLayout:
                // The discount breakdown opens only while the discount line is visible, which
                // calulate and selBtnClick allow only when the total discount is above zero and
                // the page is not in delete mode.
                if (tvTotalDiscountAmount.getVisibility() != View.VISIBLE) return;
                if (amountDiscountDetailsPopup == null) {
                    amountDiscountDetailsPopup = new AmountDiscountDetailsPopup(getContext());
                }
                // The popup is built once and refilled on each open from the last calulate run:
                // full price, the discount on both the promotion line and the total-discount line,
                // and the amount to pay. Example: 100 in goods with 15 off fills in 100, -15, -15
                // and 85, each formatted by places2Decimal.
                amountDiscountDetailsPopup.getTotalCommodityPrice().setText("￥"+XavierNumberUtils.INSTANCE.places2Decimal(totalAllCommodityPrice));
                amountDiscountDetailsPopup.getShopPromotions().setText("-￥"+XavierNumberUtils.INSTANCE.places2Decimal(totalDiscountAmount));
                amountDiscountDetailsPopup.getTotalDiscount().setText("-￥"+XavierNumberUtils.INSTANCE.places2Decimal(totalDiscountAmount));
                amountDiscountDetailsPopup.getTotalDescription().setText("￥"+XavierNumberUtils.INSTANCE.places2Decimal(totalPrice));
                // The label names the coupon kind found by calulate: any goods coupon wins over a
                // store coupon, and a store coupon wins over the fallback label.
                if (commodityOffers) {
                    amountDiscountDetailsPopup.getShopPromotionsText().setText("商品优惠");
                }else if (shopPromotions){
                    amountDiscountDetailsPopup.getShopPromotionsText().setText("店铺优惠");
                }else {
                    amountDiscountDetailsPopup.getShopPromotionsText().setText("组合优惠");
                }
                amountDiscountDetailsPopup.showPopupWindow(view);
                break;
            case R.id.checkAllBtn:
                doCheckAll();
                break;
            case R.id.settlementBtn:
                // totalCount counts checked lines, so with nothing selected both checkout and
                // delete stop here with a toast that names the current mode.
                if (totalCount == 0) {
                    ToastUtils.showShort(settlementText.equals("结算") ? "请选择要支付的商品" : "请选择要删除的商品");
                    return;
                }
                // In delete mode the confirm popup's left button, labelled 删除, runs doDelete; the
                // right button only writes a log line.
                if (settlementText.equals("删除")) {

                    new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                        @Override
                        public void onClick(View v) {
                            int viewId = v.getId();
                            switch (viewId) {
                                case R.id.left_btn:
                                    Log.w("left_btn","删除: "+v.toString());
                                    doDelete();
                                    
                                    break;
                                case R.id.right_btn:
                                    Log.w("right_btn","删除: "+v.toString());
                                    break;
                            }
                        }
                    },"确认删除此商品","","删除","再考虑下").showPopupWindow();

                    
                } else {
                    toBuy();
                }
                break;
                
            case R.id.loginBtn:    
                Intent login = new Intent(context, LoginAfterActivity.class);
                startActivity(login);
                break;
                
        }
    }

    /**
     * Sets every goods of every non-lapsed store to the box's new state, skipping goods with a
     * lapse flag, and turns amount editing off on them. Coupons are then requested again, and that
     * reply ends in calulate.
     */
    private void doCheckAll() {
        boolean checkAll = checkAllBtn.isChecked();

        for (CarListResult.CarBean carBean : dataList) {
            
            if (carBean.getShopLapse()==0){
                carBean.setStoreCheck(checkAll);

                List<CarListResult.CarBean.GoodsListBean> goodsList = carBean.getGoodsList();
                for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                    
                    if (goodsListBean.getLapse()==0){
                        goodsListBean.setCommodityCheck(checkAll);//设置商品是否选中
                        goodsListBean.setAmountEditing(false);//编辑状态index
                    }
                    
                }
            }
            
        }
        httpCarCoupon();
    }

    //获取当前购物车优惠券信息
    private void httpCarCoupon() {
        // Sends the whole dataList to the coupon endpoint. On failure the list and totals are
        // still refreshed so the new checks appear, using whatever coupons the goods already
        // carry.
        XavierNetworkRequest.INSTANCE.carCoupon(dataList, new XavierNetworkRequest.OnShopCarCouponDataListFinish() {
            @Override
            public void onAccident(String message) {
                adapter.notifyDataSetChanged();
                calulate();
            }

            @Override
            public void onSucceed(List<ShopCarCouponData> shopCarCouponData) {

                // An empty reply clears coupons from checked goods only; unchecked goods may keep
                // an old coupon, which has no effect because calulate reads checked lines only.
                if (shopCarCouponData.isEmpty()) {//数据为空，清空本地数据
                    for (CarListResult.CarBean carBean : dataList) {
                        List<CarListResult.CarBean.GoodsListBean> goodsList = carBean.getGoodsList();
                        for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                            if (goodsListBean.isCommodityCheck()) {
                                goodsListBean.setCoupon(null);
                            }
                        }
                    }
                } else {//数据不为空

                    //赋值处理
                    for (ShopCarCouponData item : shopCarCouponData) {
                        // Replies are matched to store groups by mid. With several replies for the
                        // same store, each later reply overwrites what the earlier ones wrote.
                        for (CarListResult.CarBean carBean : dataList) {

                            if (item.getMid() == carBean.getMid()){//数据对的上

                                int useRange = item.getUseRange();

                                List<CarListResult.CarBean.GoodsListBean> goodsList = carBean.getGoodsList();

                                // 店铺券
                                if (useRange == 1){
                                    boolean shop = true;
                                    for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                                        if (goodsListBean.isCommodityCheck()&&shop){
                                            shop = false;
                                            CarListResult.CarBean.GoodsListBean.Coupon coupon = new CarListResult.CarBean.GoodsListBean.Coupon();
                                            coupon.setId(item.getId());
                                            coupon.setDiscount(XavierNumberUtils.INSTANCE.string2Double(item.getDiscount()));
                                            double price = XavierNumberUtils.INSTANCE.string2Double(goodsListBean.getPrice());//获取商品价格
                                            // Example: price "99.00" with couponMoney 10 labels
                                            // the line 券后价￥ plus places2Decimal(89.0). The
                                            // discount used in the totals comes from the reply's
                                            // discount string, not from couponMoney.
                                            double couponMoney = (double) item.getCouponMoney();
                                            coupon.setDiscount_after("券后价￥"+XavierNumberUtils.INSTANCE.places2Decimal(price-couponMoney));
                                            coupon.setUse_range( item.getUseRange());
                                            goodsListBean.setCoupon(coupon);
                                        }else {
                                            goodsListBean.setCoupon(null);
                                        }
                                    }
                                }else {//商品券
                                    // Any other useRange is a goods coupon; a reply with no cart
                                    // items is skipped and the loop moves on to the next store
                                    // group.
                                    List<CarListItem> carList = item.getCarList();//数据是否有值
                                    if (carList==null||carList.isEmpty())continue;
                                    
                                    for (CarListItem carListItem : carList) {//用购物车id去匹配商品id，能对上进行赋值优惠券
                                        for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                                            List carIds = item.getCarIds();
                                            
                                            if (goodsListBean.isCommodityCheck()){

                                                // A checked goods whose cart id equals the item's
                                                // carId gets that item's cid as coupon id and its
                                                // money as discount. A checked goods that does not
                                                // match loses its coupon only when carIds is
                                                // non-empty and lacks the goods id as a string;
                                                // unchecked goods are not changed in this branch.
                                                if (carListItem.getCarId()==goodsListBean.getId()){
                                                    CarListResult.CarBean.GoodsListBean.Coupon coupon = new CarListResult.CarBean.GoodsListBean.Coupon();
                                                    coupon.setId(carListItem.getCid()+"");
                                                    coupon.setDiscount(carListItem.getMoney());

                                                    double price = XavierNumberUtils.INSTANCE.string2Double(goodsListBean.getPrice());//获取商品价格
                                                    double couponMoney = carListItem.getMoney();
                                                    
                                                    coupon.setDiscount_after("券后价￥"+XavierNumberUtils.INSTANCE.places2Decimal(price-couponMoney));
                                                    coupon.setUse_range( item.getUseRange());
                                                    goodsListBean.setCoupon(coupon);
                                                }else if (carIds!=null&&(!carIds.isEmpty())&&(!carIds.contains(goodsListBean.getId()+""))){
                                                    goodsListBean.setCoupon(null);
                                                }
                                                
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }


                // Redraws the list so the coupon labels show, then recomputes the totals with the
                // coupons just written.
                adapter.notifyDataSetChanged();
                calulate();
            }
        });
    }

    private boolean commodityOffers = false;//商品优惠
    private boolean shopPromotions = false;//店铺优惠
    private double totalDiscountAmount = 0;//优惠总额
    private double totalAllCommodityPrice = 0;//所有商品总价

    /**
     * Rebuilds every bottom-bar figure from zero over all groups, counting checked goods only.
     * Each line adds price times quantity to both totals, and a coupon's discount is added to the
     * discount total and subtracted once per line, not per piece. Example: price "12.50", num 2
     * and discount 5 give totalAllCommodityPrice 25, totalDiscountAmount 5 and totalPrice 20.
     */
    private void calulate() {
        totalPrice = 0;//初始化价格

        totalCount = 0;//初始化数量

        totalDiscountAmount = 0;

        totalAllCommodityPrice = 0;//所有商品总价
        commodityOffers = false;
        shopPromotions = false;
        
        for (int i = 0; i < dataList.size(); i++) {//获取所有商品
            List<CarListResult.CarBean.GoodsListBean> goodsList = dataList.get(i).getGoodsList();//获取每个卖家的商品
            for (int j = 0; j < goodsList.size(); j++) {
                CarListResult.CarBean.GoodsListBean product = goodsList.get(j);
                boolean goodsListBeanChecked = product.isCommodityCheck();

                if (goodsListBeanChecked) {
                    totalCount++;//商品数量累加
                    
                    CarListResult.CarBean.GoodsListBean.Coupon couponList = product.getCoupon();

                    double price = XavierNumberUtils.INSTANCE.string2Double(product.getPrice());
                    
                    totalPrice += price * product.getNum();//累加相应的商品的价格
                    
                    totalAllCommodityPrice += price * product.getNum();
                    
                    Log.i(TAG, "calulate: ---");
                    
                    if (couponList != null){
                        Log.i(TAG, "calulate: coupon == " + couponList.getUse_range());
                        // use_range 1 marks a store coupon and any other value a goods coupon;
                        // these flags choose the label in the discount popup.
                        if (couponList.getUse_range() == 1){
                            shopPromotions = true;
                        }else {
                            commodityOffers = true;
                        }
                        double discount = couponList.getDiscount();
                        totalDiscountAmount += discount;//累加优惠券的价格
                        totalPrice -= discount;//减去优惠券的价格
                    }
                    
                }
            }
        }
        Log.i(TAG, "calulate: totalDiscountAmount = " + totalDiscountAmount);

        // The total is drawn as two spans, the label in one colour and the amount in another,
        // replacing the view's previous text.
        SpanUtils.with(totalAmount)
                        .append("共计：")
                        .setForegroundColor(ColorUtils.getColor(R.color.mine_shaft))
                        .append("￥"+XavierNumberUtils.INSTANCE.places2Decimal(totalPrice))
                        .setForegroundColor(ColorUtils.getColor(R.color.alizarin_crimson))
                        .create();

        if (totalDiscountAmount > 0){
            tvTotalDiscountAmount.setVisibility(View.VISIBLE);
            
            tvTotalDiscountAmount.setText("共优惠￥"+XavierNumberUtils.INSTANCE.places2Decimal(totalDiscountAmount)+" 优惠明细 ");
            // In delete mode the discount line stays hidden even when there is a discount,
            // matching what selBtnClick does.
            if (settlementBtn.getText().equals("删除")){
                tvTotalDiscountAmount.setVisibility(View.GONE);
            }
        }else {
            tvTotalDiscountAmount.setVisibility(View.GONE);
        }
        
        // With nothing checked, setCartNum syncs every store flag with the check-all box and
        // switches to the empty page when the cart holds no goods at all.
        if (totalCount == 0) {
            setCartNum();// 重新设置取消全选
        } else {
            Log.w(TAG, "calulate: 购物车(" + totalCount + ")");
        }
    }

    /**
     * Rounds to two decimals, half up. new BigDecimal(double) keeps the exact binary value, so
     * 2.675, stored slightly below 2.675, comes out as 2.67, while 2.5 becomes 2.50.
     */
    public static String format(double d) {
        BigDecimal b = new BigDecimal(d);
        return b.setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * Sets every group's store flag, the lapsed group included, to the current check-all state and
     * counts goods lines across all groups; a count of zero shows the empty page.
     */
    private void setCartNum() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            CarListResult.CarBean carBean = dataList.get(i);
            carBean.setStoreCheck(checkAllBtn.isChecked());
            List<CarListResult.CarBean.GoodsListBean> goodsList = carBean.getGoodsList();
            for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                count++;
            }
        }
        if (count==0){
            emptyPage();
        }else {
            Log.w(TAG, "setCartNum: 购物车(" + count + ")");
        }
    }

    /**
     * Unchecks the check-all box unless index is 2, and does nothing while checkAllBtn is still
     * null before the views are bound.
     */
    public void setCheckAll(int index) {
        if (index!=2) {
            if (checkAllBtn!=null){
                if (checkAllBtn.isChecked()) {
                    checkAllBtn.setChecked(false);//是否选中
                }
            }
        }
    }

    /**
     * Deletes all checked goods in one request and, on success, removes them from the local list
     * instead of reloading the cart.
     */
    private void doDelete() {//执行删除
        List<Integer> tempList = new ArrayList<>();

        for (CarListResult.CarBean carBean : dataList) {
            List<CarListResult.CarBean.GoodsListBean> goodsList = carBean.getGoodsList();
            for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                if (goodsListBean.isCommodityCheck()) {
                  
                    tempList.add(goodsListBean.getId());
                }
            }
        }
        // List.toString gives a form like [12, 34]; stripping the brackets and dropping the spaces
        // leaves 12,34, which goes to the endpoint as choose.
        String choose=StringUtils.strip(tempList.toString(), "[]").replace(" ","");
        Map<String, Object> params = new HashMap<>();
        params.put("choose", String.valueOf(choose));
        HttpUtils
                .shopCar_setDelete("v3/order/delCarGoods", params)
                .subscribe(new ResourceObserver<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                LogUtils.e(baseData.toString());
                // enabledCheckedAll runs here against the list as it was before the removals
                // below.
                if (baseData.code == 200) {
                    enabledCheckedAll();
                    ToastUtils.showShort("删除成功");
                    List<CarListResult.CarBean> tempStoreList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        CarListResult.CarBean data = dataList.get(i);
                        boolean storeCheck = data.isStoreCheck();
                        // Groups whose store flag is set are collected for removal, and separately
                        // the checked goods are removed from each group.
                        if (storeCheck) {
                            tempStoreList.add(data);
                        }
                        List<CarListResult.CarBean.GoodsListBean> templateList = new ArrayList<>();
                        List<CarListResult.CarBean.GoodsListBean> list = data.getGoodsList();
                        for (int j = 0; j < list.size(); j++) {
                            CarListResult.CarBean.GoodsListBean product = list.get(j);
                            boolean goodsListBeanChecked = product.isCommodityCheck();
                            if (goodsListBeanChecked) {
                                templateList.add(product);
                            }
                        }
                        // Checked goods are collected first and removed after the index loop,
                        // since removing while indexing would shift later goods and skip them.
                        list.removeAll(templateList);
                    }
                    
                    // Whole groups are removed after the goods loop, so the index-based loop above
                    // walks the complete list.
                    dataList.removeAll(tempStoreList);
                    
                    // setCartNum switches to the empty page when no goods remain; the adapter
                    // refresh and calulate run either way.
                    setCartNum();//设置选中的标识
                    adapter.notifyDataSetChanged();
                    calulate();//重新设置最新金额
                } else {
                    ToastUtils.showShort(baseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the checkout request from checked lines: their cart ids as a comma list under car,
     * and one entry per checked line with its store mid and coupon id, serialized to JSON under
     * coupon.
     */
    private void toBuy() {
        ArrayList<Integer> strs = new ArrayList<>();
        ArrayList<CarCouponEntity> couponEntities = new ArrayList<>();
        
        for (CarListResult.CarBean carBean : dataList) {

            List<CarListResult.CarBean.GoodsListBean> goodsList = carBean.getGoodsList();

            for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                if (goodsListBean.isCommodityCheck()) {

                    strs.add(goodsListBean.getId());
                    CarListResult.CarBean.GoodsListBean.Coupon coupon = goodsListBean.getCoupon();
                    // A line without a coupon still gets an entry with an empty id, so entries
                    // match checked lines one for one. Example: two checked lines of store 7, one
                    // holding coupon "55", give entries (7, "55") and (7, "").
                    String id = "";
                    if (coupon != null){
                        id = coupon.getId();
                    }
                    CarCouponEntity couponEntity = new CarCouponEntity(goodsListBean.getMid() , id);
                    couponEntities.add(couponEntity);
                }
            }
        }

        String strip=TransitionUtils.Companion.getInstance().listToCommaString(strs);

        String couponJson = GsonUtils.toJson(couponEntities);

        Map<String, Object> params = new HashMap<>();
        params.put("car", strip);
        params.put("coupon", couponJson);
        HttpUtils
                .carSettlement(params)
                .subscribe(new Observer<BaseData<SettlementResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseData<SettlementResult> settlementResultBaseData) {
                if (settlementResultBaseData.getCode() == 200) {
                    SettlementResult result = settlementResultBaseData.getResult();
                    Log.w("carToBuy", "onNext: " + result.toString());

                    // The settlement result and the same id string go to the order screen under
                    // CONFIRM_ORDER_ACTIVITY_RESULT and strip.
                    Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                    intent.putExtra("CONFIRM_ORDER_ACTIVITY_RESULT", result);
                    intent.putExtra("strip", strip);
                    startActivity(intent);

                } else {
                    showMessage(settlementResultBaseData.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Shows a short toast unless the message is null or empty, so errors without a message stay
     * silent.
     */
    private void showMessage(String message) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(message)) return;
        ToastUtils.showShort(message);
    }

    private AmountDiscountDetailsPopup amountDiscountDetailsPopup;//总金额优惠popup
    
    /**
     * Toggles between checkout and delete mode by the text on selBtn: 选择 enters delete mode, hides
     * the amount and discount line and relabels the bottom button 删除; 取消 goes back, showing the
     * amount again and the discount line too when calulate found a discount.
     */
    private void selBtnClick() {
        if (selBtn.getText().toString().equals("选择")) {
            selBtn.setText("取消");
            settlementText = "删除";
            OtherUtils.setViewBlack(View.GONE , totalAmount,tvTotalDiscountAmount);
        } else {
            selBtn.setText("选择");
            settlementText = "结算";
            OtherUtils.setViewVisible(totalAmount);
            
            //剩余的总优惠价格控件重新显示出来
            if (totalDiscountAmount > 0){
                tvTotalDiscountAmount.setVisibility(View.VISIBLE);
            }
            
        }
        
        settlementBtn.setText(settlementText);
    }

    /**
     * Called by the adapter when a store checkbox changes: sets every goods in that group, lapsed
     * ones included, to the new state with amount editing off, then recomputes check-all and
     * requests coupons again.
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        List<CarListResult.CarBean.GoodsListBean> goodsList = dataList.get(groupPosition).getGoodsList();
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setCommodityCheck(isChecked);//商品
            goodsList.get(i).setAmountEditing(false);//编辑状态index
        }
        checkAllBtn.setChecked(isCheckAll());
       
        httpCarCoupon();
    }

    /**
     * Tells whether check-all should show as checked. An empty list gives false. When the last
     * group is the lapsed one it is ignored: a list holding only that group gives false, otherwise
     * every other group must be store-checked. Without a lapsed group every group must be
     * store-checked. Example: store A checked, store B unchecked, lapsed group last gives false.
     */
    private boolean isCheckAll() {
        if (dataList.isEmpty()) {
            return false;
        }
        int size = dataList.size();
        boolean isLapse = dataList.get(size - 1).getShopLapse() != 0;
        if (isLapse) {
            // 只有失效商品组时不能全选
            if (size <= 1) {
                return false;
            }
            for (CarListResult.CarBean data : dataList) {
                if (data.getShopLapse() == 0 && !data.isStoreCheck()) {
                    return false;
                }
            }
        } else {
            for (CarListResult.CarBean data : dataList) {
                boolean storeCheck = data.isStoreCheck();
                if (storeCheck) {
                } else {
                    return false;
                }
            }
        }
        
        return true;
    }

    /**
     * Called by the adapter after one goods checkbox changes. The store flag takes the new state
     * only when every goods in the group now has that state; any mismatch clears it. Example:
     * goods 1 and 2 checked, the user unchecks 2; isChecked is false but goods 1 is still true, so
     * the store flag becomes false.
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        CarListResult.CarBean data = dataList.get(groupPosition);
        List<CarListResult.CarBean.GoodsListBean> goodsList = data.getGoodsList();
        boolean allChildSelected = true;
        for (int i = 0; i < goodsList.size(); i++) {
            boolean goodsListBeanChecked = goodsList.get(i).isCommodityCheck();
            if (goodsListBeanChecked == isChecked) {
            } else {
                allChildSelected = false;
                break;
            }
        }
        if (allChildSelected) {
            data.setStoreCheck(isChecked);
        } else {
            data.setStoreCheck(false);
        }

        checkAllBtn.setChecked(isCheckAll());
        
        httpCarCoupon();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, TextView showCountView, int currentCount) {
        changeNum(add, groupPosition, childPosition, showCountView, currentCount);
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, TextView showCountView, int currentCount) {
        changeNum(reduce, groupPosition, childPosition, showCountView, currentCount);
    }

    /**
     * Shared by the three count callbacks. Goods with status 3 skip the normal path: a popup
     * offers to set the quantity to canBuy, the count it reports as remaining stock, and only its
     * right button sends that change.
     */
    private void changeNum(int type, int groupPosition, int childPosition, TextView showCountView, int currentCount) {
        CarListResult.CarBean.GoodsListBean goodsListBean =
                dataList.get(groupPosition).getGoodsList().get(childPosition);
        // update comes from typed input, so the soft keyboard is closed before the count is
        // checked.
        if (type == update) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }
        }
        int id = goodsListBean.getId();
        int canBuy = goodsListBean.getCanBuy();//购物车商品限购数量
        int is_astrict = goodsListBean.getIs_astrict();//该商品是否设置限购
        int skuNum = goodsListBean.getSkuNum();//条件数量
        int status = goodsListBean.getStatus();
        if (status == 3) {
            new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.right_btn) {
                        changeCarNum(id, canBuy, goodsListBean, showCountView);
                    }
                }
            },"此商品库存不足(剩余".concat(String.valueOf(canBuy)).concat(")件"),"点击确定自动将购买数量置为剩余库存数量","取消","确定")
                    .showPopupWindow();
        } else {
            // update leaves currentCount as typed; add and reduce move it by one before the checks
            // below.
            if (type == add) {
                currentCount++;
            } else if (type == reduce) {
                currentCount--;
            }

            // A count below 1 is refused with a toast that depends on the operation, and no
            // request is sent.
            if (currentCount < 1) {
                if (type == reduce) {
                    ToastUtils.showShort("不能再减了哦~");
                } else {
                    ToastUtils.showShort("最少购买一件哦~~");
                }
            } else {
                // Both branches cap the count at canBuy and differ only in the message: the stock
                // message when the goods has a purchase limit set, its SKU count equals canBuy or
                // canBuy is 0, the purchase-limit message otherwise. Example: canBuy 5, count 5,
                // add gives 6, which is refused; with canBuy 0 any count of 1 or more is refused.
                if (is_astrict == 1 || skuNum == canBuy || canBuy == 0) {
                    if (currentCount > canBuy) {
                        ToastUtils.showShort("已达到最大库存数，不能再加了哦~");
                        return;
                    }
                } else {
                    if (currentCount > canBuy) {
                        ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
                        return;
                    }
                }
                changeCarNum(id, currentCount, goodsListBean, showCountView);
            }
        }
    }

    /**
     * Sends the new quantity for one cart line. On 200, a line whose status is 3 triggers a full
     * cart reload; any other line is updated in place with the new count and rebate, its count
     * view is set, and coupons are requested again, which ends in calulate.
     */
    private void changeCarNum(int id, int currentCount, CarListResult.CarBean.GoodsListBean goodsListBean,
                    TextView showCountView) {
        Map<String, Object> params = new HashMap<>();
        params.put("car", id);
        params.put("num", currentCount);
        HttpUtils.changeCarNum("v3/order/changeCarNum", params).subscribe(new ResourceObserver<BaseData<ChangeCarNumResult>>() {
            @Override
            public void onNext(BaseData<ChangeCarNumResult> changeCarNumResultBaseData) {
                if (changeCarNumResultBaseData.getCode() == 200) {
                    // Status is read from the local bean when the reply arrives, so it reflects
                    // the value from the last cart load.
                    int status = goodsListBean.getStatus();
                    if (status == 3) {
                        http();
                    } else {
                        checkAllBtn.setEnabled(true);
                        goodsListBean.setNum(currentCount);
                        goodsListBean.setRebate(changeCarNumResultBaseData.result.getRebate());

                        showCountView.setText(String.valueOf(currentCount));

                        httpCarCoupon();
                    }
                } else {
                    ToastUtils.showShort(changeCarNumResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void doUpdate(int groupPosition, int childPosition, TextView showCountView, int currentCount) {
        changeNum(update, groupPosition, childPosition, showCountView, currentCount);
    }

    /**
     * Deletes one goods line by id. On success the line is removed by position, and its group too
     * once empty; the positions are captured at click time, so the list must keep its order until
     * the reply arrives.
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        List<CarListResult.CarBean.GoodsListBean> goodsList = dataList.get(groupPosition).getGoodsList();
        int deleteId = goodsList.get(childPosition).getId();//获取点击删除按钮对应条目的ID 

        Map<String, Object> params = new HashMap<>();
        params.put("choose", String.valueOf(deleteId));
        HttpUtils
                .shopCar_setDelete("v3/order/delCarGoods", params)
                .subscribe(new ResourceObserver<BaseData>() {
            @Override
            public void onNext(BaseData baseData) {
                LogUtils.e(baseData.toString());
                if (baseData.code == 200) {
                    ToastUtils.showShort("删除成功");
                    goodsList.remove(childPosition);//移除商品
                    //如果移除子item后，组中已经没有子item，则也移除组
                    if (goodsList.size() == 0) {
                        dataList.remove(groupPosition);
                    }
                    enabledCheckedAll();
                    adapter.notifyDataSetChanged();// 刷新界面
                    calulate();// 重新计算总价和商品数量
                } else {
                    ToastUtils.showShort(baseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Opens the spec picker for one cart line: requests the goods' specs by gid, finds the SKU
     * whose condition equals the line's condition, and passes it to SkuPopup with the line's
     * purchase limits. Confirming a different spec changes the line's SKU on the server and then
     * reloads the cart.
     */
    @Override
    public void commoditySpecification(int groupPosition, int childPosition) {
        CarListResult.CarBean.GoodsListBean goodsListBean = dataList.get(groupPosition).getGoodsList().get(childPosition);

        final int id = goodsListBean.getId();

        int gid = goodsListBean.getGid();
        int goodsCanBuy = goodsListBean.getGoodsCanBuy();//根据规格选择的限购总数量

        goodsListBean.getNum();

        int canBuy = goodsListBean.getCanBuy();
        int is_astrict = goodsListBean.getIs_astrict();//该商品是否设置限购
        int num = goodsListBean.getIs_astrict_num();//根据规格限购数量
        int purchase_type = goodsListBean.getPurchase_type();//购买类型

        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        HttpUtils
                .getAttr("v6/goods/selectSpecifications", params)
                .subscribe(new ResourceObserver<BaseData<DetailsResult.RowsBean.AttrBean>>() {
            @Override
            public void onNext(BaseData<DetailsResult.RowsBean.AttrBean> attrBeanBaseData) {
                if (attrBeanBaseData.getCode() == 200) {
                    DetailsResult.RowsBean.AttrBean result = attrBeanBaseData.getResult();
                    String condition = goodsListBean.getCondition();//获取商品规格
                    List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData = attrBeanBaseData.getResult().getSkuData();
                    // skuDatum is reset before the search so a match from an earlier lookup is not
                    // reused; when several SKUs share the condition, the last one wins.
                    skuDatum = null;
                    for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum1 : skuData) {
                        if (condition.equals(skuDatum1.getCondition())) {
                            skuDatum = skuDatum1;
                        }
                    }

                    new SkuPopup(context, result, goodsCanBuy, canBuy, 1, is_astrict, purchase_type,
                                    num, skuDatum, null, new TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean>() {

                        @Override
                        public void onDetarmine(int code, DetailsResult.RowsBean.AttrBean.SkuDataBean data) {
                            // A request is sent when a different spec is chosen, or when the cart
                            // spec matched no SKU. On success the whole cart is reloaded.
                            if (skuDatum == null || !skuDatum.getCondition().equals(data.getCondition())) {
                                Map<String, Object> params = new HashMap<>();
                                String sku = data.getSku();
                                params.put("cid", id);
                                params.put("sku", sku);
                                Log.w(TAG, "onDetarmine: cid = " + gid + " --- sku = " + sku);
                                // The cart line id goes as cid with the chosen SKU; on success
                                // http() reloads the cart, which first resets the check-all box if
                                // it was on.
                                HttpUtils.changeAttr("v3/order/changeCarSku", params).subscribe(new ResourceObserver<BaseData>() {
                                    @Override
                                    public void onNext(BaseData baseData) {
                                        if (baseData.getCode() == 200) {
                                            http();//更改规格后刷新页面
                                        } else {
                                            ToastUtils.showShort(baseData.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.w(TAG, "onError: " + e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                            }

                        }
                    }, 1).showPopupWindow();
                } else {
                    ToastUtils.showShort(attrBeanBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Asks for confirmation, then deletes every goods in the last group, which http() fills with
     * lapsed goods. deleteIndex is fixed when the user confirms, and the same group is removed
     * locally on success.
     */
    @Override
    public void deleteLapsedBaby() {//删除失效宝贝
        new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.left_btn) {
                    int deleteIndex = dataList.size() - 1;
                    List<CarListResult.CarBean.GoodsListBean> goodsList = dataList.get(deleteIndex).getGoodsList();
                    ArrayList<Integer> tempList = new ArrayList<>();
                    for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                        tempList.add(goodsListBean.getId());
                    }
                    Map<String, Object> params = new HashMap<>();
        params.put("choose", StringUtils.strip(tempList.toString(), "[]").replace(" ", ""));
                    HttpUtils
                            .shopCar_setDelete("v3/order/delCarGoods", params)
                            .subscribe(new ResourceObserver<BaseData>() {
                        @Override
                        public void onNext(BaseData baseData) {
                            LogUtils.e(baseData.toString());
                            if (baseData.code == 200) {
                                ToastUtils.showShort("删除成功");
                                // enabledCheckedAll runs before the lapsed group is removed, so it
                                // sees the list size from before the deletion.
                                enabledCheckedAll();
                                dataList.remove(deleteIndex);//移除商品
                                adapter.notifyDataSetChanged();// 刷新界面
                                calulate();// 重新计算总价和商品数量
                            } else {
                                ToastUtils.showShort(baseData.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: ", e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        }, "确定删除宝贝", "", "删除", "再考虑下").showPopupWindow();
        
        
    }

    /**
     * Reloads the whole cart through http().
     */
    @Override
    public void takeCoupon() {
        http();
    }
    
    /**
     * Builds a new two-column staggered grid adapter over mRows and replaces the old one. Nested
     * scrolling is off so the outer HSScrollView does the scrolling and reports reaching the
     * bottom. Tapping a card opens the goods detail screen with that row's id.
     */
    private void youMayAlsoLikeAdapter() {
        StaggeredGridLayoutManager layoutmanager =
                        new StaggeredGridLayoutManager(2,
                                        StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setNestedScrollingEnabled(false);
        recommendAdapter =
                        new RecommendedList(R.layout.item_mime_tag_recommend_item,
                                        mRows);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            HotResult.RowsBean entity = recommendAdapter.getData()
                            .get(position);

            android.content.Intent intent = new android.content.Intent(getActivity(),
                            CommodityDetailsActivity.class);
            intent.putExtra("CommodityDetailsActivity_id", entity.getId());
            startActivity(intent);
        });
   
    }

    /**
     * Requests one page of recommendations and appends it to mRows; rows are only added here,
     * never replaced.
     */
    private void httpYouMayAlsoLike() {

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        HttpUtils
                .recommend("v3/home/recommend", params)
                .subscribe(new ResourceObserver<BaseData<HotResult>>() {
            @Override
            public void onNext(BaseData<HotResult> baseData) {
                if (baseData.getCode() == 200) {
                    HotResult result = baseData.getResult();
                    List<HotResult.RowsBean> rows = result.getRows();
                    if (rows != null) {
                        if (rows.size() > 0) {
                            mRows.addAll(rows);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }

                    // The blank footer is added once, together with page 1.
                    if (page == 1) {
                        recommendAdapter.addFooterView(getFooterView());
                    }
                } else {
                    // A failed page undoes the increment from the scroll listener: page 3 failing
                    // drops back to 2, so the next bottom scroll asks for page 3 again. Page 1 is
                    // never lowered.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("recommend", "onError: " + e.getMessage());
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onComplete() {
            }

        });

    }

    /**
     * Inflates the blank footer layout without a parent, for the recommendation adapter.
     */
    private View getFooterView() {
        return View.inflate(getContext(), R.layout.view_footerview_blank, null);
    }

}
