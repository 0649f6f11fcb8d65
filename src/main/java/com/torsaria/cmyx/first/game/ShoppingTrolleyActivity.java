/*
 * Shows the user's shopping cart as an expandable list of shop groups and their goods, and keeps
 * the check boxes, totals and bottom bar in step with it. Both init and onResume run initPage,
 * which reads the login state from the local greenDAO user record and then either shows the
 * not-logged-in blank page or fetches the cart with http(). The fetched live groups, plus one
 * appended group built from lapsed goods, become dataList, and the adapter works on that same
 * list. The adapter reports changes through the check, count, specification and lapsed-delete
 * callbacks, and most changes end with notifyDataSetChanged and calulate, which recompute the
 * totals. The selBtn toggle switches settlementBtn, through settlementText, between settling with
 * toBuy, which opens ConfirmOrderActivity, and deleting with doDelete.
 */
package com.torsaria.cmyx.first.game;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import retrofit2.HttpException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.first.adapter.ShoppingCartAdapter;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.livemarketing.data.CarCouponEntity;
import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean;
import com.torsaria.cmyx.livemarketing.popup.AmountDiscountDetailsPopup;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarListResult;
import com.torsaria.cmyx.result.CarListResult.CarBean;
import com.torsaria.cmyx.result.CarListResult.LapseBean;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.tree.baseactivity.TreeBaseActivity;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.TransitionUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SpanUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil;
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.torsaria.cmyx.widght.sku.SkuPopup;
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
 * Acts as the host for every ShoppingCartAdapter callback, so all edits to selection, quantity,
 * SKU and deletion flow back into this activity's dataList and totals.
 */
public class ShoppingTrolleyActivity extends TreeBaseActivity implements ShoppingCartAdapter.CheckInterface, ShoppingCartAdapter.ModifyCountInterface, ShoppingCartAdapter.CommoditySpecificationCallback, ShoppingCartAdapter.DeleteLapsedBabyCallback {

    @BindView(R.id.backPagerBtn)
    ImageView backPagerBtn;
    @BindView(R.id.searchBtn)
    ImageView searchBtn;
    @BindView(R.id.toolbarRes)
    ImageView toolbarRes;
    @BindView(R.id.toobar)
    FrameLayout toobar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.loginBtn)
    TextView loginBtn;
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
    @BindView(R.id.selBtn)
    TextView selBtn;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.blankSrl)
    SmartRefreshLayout srlBlank;
    @BindView(R.id.imageBlank)
    ImageView imageBlank;
    @BindView(R.id.textBlank)
    TextView textBlank;
    /**
     * Written only by getLoginStatus. It is true only when the stored user is flagged as logged in
     * and also holds a non-empty token.
     */
    private boolean login = false;
    /**
     * Set to true by a pull-to-refresh. Nothing shown here resets it, so once a pull has happened,
     * every later load also calls finishRefresh on the refresh layout.
     */
    private boolean isRefreshing = false;
    /**
     * Acts as the mode flag as well as the button label: "结算" means settle mode and "删除" means
     * delete mode. It is compared as a string in onViewClicked and calulate, and only selBtnClick
     * changes it.
     */
    private String settlementText = "结算";
    /**
     * Counts the checked goods across all groups and is rebuilt by each calulate. Zero blocks both
     * settling and deleting in onViewClicked.
     */
    private int totalCount = 0;

    /**
     * Holds the sum of the checked goods' allMoney minus their coupon discounts, rounded to two
     * decimals by calulate.
     */
    private double totalPrice = 0.00;
    /**
     * Operation codes passed to changeNum. add increments the count, reduce decrements it, and
     * update keeps the typed number but hides the soft keyboard first.
     */
    private int add = 1, reduce = 2, update = 3;

    /**
     * Holds the groups the adapter displays. http() replaces this list object on every successful
     * fetch. The lapsed group, when there is one, is appended after the live groups, so it is
     * always last; isCheckAll and deleteLapsedBaby depend on that position.
     */
    private List<CarBean> dataList = new ArrayList<>();
    /**
     * Created on the first successful load by setAdapter. After that it is reused and given new
     * data through flashData.
     */
    private ShoppingCartAdapter adapter;
    /**
     * Sum of the coupon discounts on the checked goods. Above zero, it reveals the discount line
     * and lets a tap on the bottom bar open the details popup.
     */
    private double totalDiscountAmount = 0.00;
    /**
     * Sum of the checked goods' allMoney before any discount, shown as the goods total in the
     * discount popup.
     */
    private double totalAllCommodityPrice = 0.00;
    /**
     * Holds the SKU whose condition matches the cart item being edited in commoditySpecification,
     * or null when no SKU matches. The popup's confirm step compares against it so that re-picking
     * the same SKU sends no request.
     */
    private DetailsResult.RowsBean.AttrBean.SkuDataBean skuDatum;


    /**
     * Sets up the status bar and toolbar, loads the page, then registers pull-to-refresh. Only a
     * refresh listener is attached here; no load-more listener is set.
     */
    @Override
    public void init() {
        super.init();


        initStatusbar();

        initToolbar();

        initPage();

        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Marks this load as pull-triggered so that the load's callbacks close the refresh
                // header.
                isRefreshing = true;
                initPage();
            }
        });
    }

    @Override
    protected void initStatusbar() {
        // Makes the status bar fully transparent (alpha 0), with no view given an offset.
        StatusBarUtil.setTranslucentForImageView(activity, 0, null);
        OS_StatusBarUtil.setImmersiveStatusBar(activity, true);
    }

    @Override
    public void onResume() {
        // Runs the full page setup again on every resume. Returning from the login screen or order
        // confirmation therefore re-reads the login state and reloads the cart.
        super.onResume();
        initStatusbar();
        initToolbar();
        initPage();
    }


    private void getLoginStatus() {
        // Calls methods directly on the single stored user record, so a user row is expected to
        // exist.
        UserModel model = GreenDaoUtils.getInstance().unique();
        boolean isLogin = model.getIsLogin();
        String token = model.getToken();
        login = isLogin && !StringUtils.isEmpty(token);
    }

    /**
     * 初始化用户状态
     */
    private void initPage() {

        // Plays the loading GIF in the blank area while the state is being decided, with disk
        // caching off. Every branch of the result later replaces this image or hides the blank
        // area.
        Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .load(R.mipmap.loding)
                .into(imageBlank);
        textBlank.setText("正在请求网络数据...");

        getLoginStatus();

        if (login) {
            http();
        } else {

            // No request will run on this path, so the refresh header has to be closed here or it
            // would keep spinning.
            if (isRefreshing) {
                refreshLayout.finishRefresh();
            }
            notLoggedPage();
        }
    }

    /**
     * Hides the list and the bottom bar and shows the blank area with the login button, which
     * onViewClicked sends to LoginAfterActivity.
     */
    private void notLoggedPage() {


        refreshLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        srlBlank.setVisibility(View.VISIBLE);
        loginBtn.setVisibility(View.VISIBLE);
        imageBlank.setImageDrawable(ResourcesUtil.getDrawable(context, R.mipmap.shopping_ikon));
        textBlank.setText("您还没有登录，无法查看哦~");
    }


    /**
     * 没有数据时
     */
    private void emptyPage() {

        // Matches notLoggedPage except that the login button is hidden, because the user is logged
        // in but has nothing to show.
        refreshLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);
        srlBlank.setVisibility(View.VISIBLE);

        imageBlank.setImageDrawable(ResourcesUtil.getDrawable(context, R.mipmap.shopping_ikon));
        textBlank.setText("购物车空空如也~");
    }

    /**
     * 正常显示数据page
     */
    private void displayPage() {

        // Hides the blank area and shows the list and the bottom bar. loginBtn is not touched here
        // because it sits in the blank area.
        srlBlank.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call, builds the adapter over dataList and registers this activity for all four
     * callback interfaces. Later calls pass the new list on, because http() assigns a new list
     * object to dataList.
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

        // Expands every group after each load so that all goods stay visible without taps. Groups
        // never collapse on refresh.
        for (int i = 0; i < dataList.size(); i++) {
            list.expandGroup(i);
        }
    }

    private void http() {

        // Loads the cart. On success the live groups become dataList, the lapsed goods are folded
        // into one extra group at the end, and the page is shown or blanked. On failure only the
        // message and the blank state are handled.
        HttpUtils.carList("api/v4/car/list")
                .subscribe(new ResourceObserver<BaseData<CarListResult>>() {
                    @Override
                    public void onNext(BaseData<CarListResult> data) {
                        Log.w(TAG, "onNext: " + data.toString());
                        // Closes the refresh header first, whatever the result code, so the header
                        // never stays open after a response arrives.
                        if (isRefreshing) {
                            refreshLayout.finishRefresh();
                        }
                        // Only code 200 replaces the data. Any other code shows the server message
                        // and leaves the previous dataList as it was, and that list is then shown
                        // again below.
                        if (data.getCode() == 200) {

                            CarListResult result = data.getResult();

                            if (result != null) {
                                List<CarBean> carLists = result.getCar();

                                if (carLists != null) {
                                    dataList = carLists;
                                } else {
                                    // A null car list means no live goods, so the previous list
                                    // is not kept.
                                    dataList = new ArrayList<>();
                                }

                                List<LapseBean> lapseBeans = result.getLapse();

                                // Folds all lapsed goods into one synthetic group. Three lapsed
                                // items become one group with three children, labelled with the
                                // first item's shop name.
                                if (lapseBeans != null && lapseBeans.size() > 0) {
                                    LapseBean lapseBean = lapseBeans.get(0);


                                    CarBean carBean = new CarBean(-1, lapseBean.getShopname(), 1);

                                    // The child count matches the number of lapsed items, which is
                                    // what the adapter uses to size the group.
                                    carBean.setChildItemCount(lapseBeans.size());

                                    List<CarBean.GoodsListBean> goodsListBeans = new ArrayList<>();

                                    for (LapseBean s : lapseBeans) {

                                        // Copies each lapsed record into a cart goods record.
                                        // setLapse(1) marks the copy as lapsed, and doCheckAll
                                        // relies on that mark to skip it.
                                        CarBean.GoodsListBean goodsListBean = new CarBean.GoodsListBean()
                                                .setId(s.getId())
                                                .setGid(s.getGid())
                                                .setGoods_name(s.getGoods_name())
                                                .setImage(s.getImage())
                                                .setMid(s.getMid())
                                                .setShopname(s.getShopname())
                                                .setNum(s.getNum())
                                                .setSku(s.getSku())
                                                .setCondition(s.getCondition())
                                                .setPrice(s.getPrice())
                                                .setCanBuy(s.getCanBuy())
                                                .setGoodsCanBuy(s.getGoodsCanBuy())
                                                .setAllMoney(s.getAllMoney())
                                                .setMsg(s.getMsg())
                                                .setStatus(s.getStatus())
                                                .setLapse(1);


                                        goodsListBeans.add(goodsListBean);
                                    }

                                    // 添加商品
                                    carBean.setGoodsList(goodsListBeans);

                                    // Added after the live groups, so the lapsed group is always
                                    // the last element of dataList.
                                    dataList.add(carBean);
                                }
                            }

                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }

                        // The order here matters. enabledCheckedAll and keepStateReselect set the
                        // check state before setAdapter hands the list to the adapter, and
                        // calulate runs last so the totals count those checks.
                        if (dataList.isEmpty()) {
                            emptyPage();
                        } else {

                            displayPage();

                            enabledCheckedAll();

                            keepStateReselect();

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

                        // HTTP-level failures only show a toast and keep whatever is on screen.
                        // Other errors show the empty page, but only when nothing has been loaded
                        // yet.
                        if (e instanceof HttpException) {
                            ToastUtils.showLong("网络请求错误，请检测您的网络环境");
                        } else {
                            if (dataList.isEmpty()) {
                                emptyPage();
                            }

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 刷新逻辑处理
     */
    private void keepStateReselect() {
        // A reload brings groups back without their local checks. If select-all was on, every live
        // group that is not yet store-checked is checked again together with all its goods, so
        // select-all stays true. Groups already store-checked are left as fetched.
        if (checkAllBtn.isChecked()) {
            for (CarBean carBean : dataList) {

                // 排除失效商家
                if (carBean.getShopLapse() == 0 && !carBean.isStoreCheck()) {
                    carBean.setStoreCheck(true);

                    for (CarBean.GoodsListBean goodsListBean : carBean.getGoodsList()) {
                        if (!goodsListBean.isCommodityCheck()) {
                            goodsListBean.setCommodityCheck(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 使能选择全部按钮
     */
    private void enabledCheckedAll() {

        // When the only group is not a live one (the lapsed group), nothing can be selected, so
        // select-all is disabled and unchecked. For example, [lapsed] disables it, while [shop A,
        // lapsed] or an empty list enables it.
        if (dataList.size() == 1) {
            if (dataList.get(0).getShopLapse() == 0) {
                checkAllBtn.setEnabled(true);
            } else {
                checkAllBtn.setEnabled(false);
                checkAllBtn.setChecked(false);
            }
        } else {
            checkAllBtn.setEnabled(true);
        }
    }

    /**
     * Puts a white toolbar background behind the icons. The back arrow closes the activity, and
     * the back button has a matching case in onViewClicked that does nothing.
     */
    private void initToolbar() {
        toolbarRes.setImageResource(R.drawable.shape_white_bg);
        backPagerBtn.setVisibility(View.VISIBLE);
        backPagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * One handler serves several views. For checkAllBtn, the CheckBox has already toggled itself
     * before onClick runs, so doCheckAll reads the new checked state.
     */
    @OnClick({R.id.checkAllBtn, R.id.loginBtn, R.id.selBtn, R.id.settlementBtn, R.id.searchBtn, R.id.backPagerBtn, R.id.bottomLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                startActivity(new Intent(context, LoginAfterActivity.class));
                break;


            case R.id.selBtn:
                selBtnClick();
                break;
            case R.id.settlementBtn:

                // With nothing checked, shows a prompt that depends on the mode and stops before
                // any popup or request.
                if (totalCount == 0) {
                    ToastUtils.showShort(settlementText.equals("结算") ?
                            "请选择要支付的商品" : "请选择要删除的商品");
                    return;
                }

                // Delete mode asks for confirmation first. Only left_btn runs doDelete; right_btn
                // only logs and closes.
                if (settlementText.equals("删除")) {

                    new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.left_btn:
                                    Log.w("left_btn", "删除: " + v.toString());
                                    doDelete();
                                    break;

                                case R.id.right_btn:
                                    Log.w("right_btn", "删除: " + v.toString());
                                    break;
                            }


                        }
                    }, "确认删除此商品", "","删除","再考虑下").showPopupWindow();
                } else {
                    toBuy();
                }
                break;
            case R.id.checkAllBtn:
                doCheckAll();
                break;

            case R.id.bottomLayout:
                // Taps on the bottom bar open the popup only while the discount line is visible,
                // which calulate and selBtnClick allow only in settle mode with a discount above
                // zero.
                if (tvTotalDiscountAmount.getVisibility() != View.VISIBLE) return;


                AmountDiscountDetailsPopup amountDiscountDetailsPopup = new AmountDiscountDetailsPopup(getContext());

                // Shows the values from the last calulate. String.valueOf on a double drops a
                // trailing zero, so 12.50 is shown as "￥12.5". The shop-promotion and
                // total-discount lines both show totalDiscountAmount, because coupon discounts are
                // the only discount counted.
                amountDiscountDetailsPopup.getTotalCommodityPrice().setText("￥"+String.valueOf(totalAllCommodityPrice));
                amountDiscountDetailsPopup.getShopPromotions().setText("￥"+String.valueOf(totalDiscountAmount));
                amountDiscountDetailsPopup.getTotalDiscount().setText("￥"+String.valueOf(totalDiscountAmount));
                amountDiscountDetailsPopup.getTotalDescription().setText("￥"+String.valueOf(totalPrice));

                amountDiscountDetailsPopup.showPopupWindow();
                break;

        }
    }

    private void doCheckAll() {
        // This local name hides the field; it holds the new checked state that is copied to every
        // live group and its goods.
        boolean checkAllBtn = this.checkAllBtn.isChecked();

        for (CarBean carBean : dataList) {

            // Only live groups (shopLapse 0) change, and inside them only goods with lapse 0 are
            // toggled, so lapsed goods can never be selected from here.
            if (carBean.getShopLapse() == 0) {


                carBean.setStoreCheck(checkAllBtn);


                for (CarBean.GoodsListBean goodsListBean : carBean.getGoodsList()) {

                    if (goodsListBean.getLapse() == 0) {
                        // 只勾选未失效的商品
                        goodsListBean.setCommodityCheck(checkAllBtn);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

        calulate();
    }

    /**
     * 计算合计结果
     */
    private void calulate() {
        // Everything is reset before summing, so each call rebuilds the totals from the check
        // flags alone.
        totalPrice = 0.00;
        totalCount = 0;
        totalDiscountAmount = 0.00;
        totalAllCommodityPrice = 0.00;

        for (int i = 0; i < dataList.size(); i++) {
            CarBean carBean = dataList.get(i);

            // This local list hides the dataList field inside the loop and holds one group's
            // goods.
            List<CarBean.GoodsListBean> dataList = carBean.getGoodsList();


            for (int i1 = 0; i1 < dataList.size(); i1++) {
                CarBean.GoodsListBean goodsListBean = dataList.get(i1);

                if (goodsListBean.isCommodityCheck()) {
                    totalCount++;

                    CarBean.GoodsListBean.Coupon couponBean = goodsListBean.getCoupon();

                    // allMoney is a float added into doubles, which can leave tiny fractions
                    // behind; the rounding below trims them. For example, checked items of 30.00
                    // (with a 5 discount) and 20.50 give totalAllCommodityPrice 50.5,
                    // totalDiscountAmount 5 and totalPrice 45.5.
                    float allMoney = goodsListBean.getAllMoney();

                    totalPrice += allMoney;

                    totalAllCommodityPrice+=allMoney;

                    if (couponBean != null) {
                        double discount = couponBean.getDiscount();

                        totalDiscountAmount += discount;

                        totalPrice -= discount;
                    }
                }
            }
        }

        totalPrice = XavierNumberUtils.INSTANCE.keep2DecimalPlaces(totalPrice);

        totalDiscountAmount = XavierNumberUtils.INSTANCE.keep2DecimalPlaces(totalDiscountAmount);

        totalAllCommodityPrice=XavierNumberUtils.INSTANCE.keep2DecimalPlaces(totalAllCommodityPrice);

        // Draws the total line as two spans: the label in one color and the amount in another, for
        // example "共计：￥45.5".
        SpanUtils.with(totalAmount)
                .append("共计：")
                .setForegroundColor(ColorUtils.getColor(R.color.mine_shaft))
                .append("￥" + totalPrice)
                .setForegroundColor(ColorUtils.getColor(R.color.alizarin_crimson))
                .create();

        // Even when there is a discount, the discount line appears only in settle mode, so it does
        // not reappear while delete mode is hiding the totals.
        if (totalDiscountAmount > 0) {
            tvTotalDiscountAmount.setVisibility(settlementText.equals("结算") ? View.VISIBLE : View.GONE);

            tvTotalDiscountAmount.setText("店铺减￥" + totalDiscountAmount + " 优惠明细 ");
        } else {
            tvTotalDiscountAmount.setVisibility(View.GONE);
        }

        // With nothing checked, setCartNum syncs the group flags with select-all and switches to
        // the empty page if no goods remain.
        if (totalCount == 0) {
            setCartNum();
        } else {

            Log.w(TAG, "calulate: 购物车(" + totalCount + ")");
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that value. For
     * example, 2.675 is stored slightly below 2.675 and formats as "2.67", while 1.005 gives
     * "1.00".
     */
    public static String format(double value) {
        BigDecimal bd = new BigDecimal(value);
        // 四舍五入，保留两位小数点
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return bd.toString();
    }


    /**
     * Copies the select-all state onto every group's store flag, then counts the goods across all
     * groups. A count of zero, such as after deleting the last item, shows the empty page.
     */
    private void setCartNum() {
        int count = 0;

        for (int i = 0; i < dataList.size(); i++) {
            CarBean carBean = dataList.get(i);

            carBean.setStoreCheck(checkAllBtn.isChecked());

            List<CarBean.GoodsListBean> dataList = carBean.getGoodsList();
            for (CarBean.GoodsListBean bean : dataList) {
                count++;
            }
        }

        if (count == 0) {
            emptyPage();
        } else {

            Log.w(TAG, "setCartNum: 购物车(" + count + ")");
        }
    }

    /**
     * Any state other than 2 clears a checked select-all box; state 2 leaves it as it is. The box
     * is never turned on from here.
     */
    public void setCheckAll(int state) {
        if (state != 2 && checkAllBtn.isChecked()) {
            checkAllBtn.setChecked(false);
        }
    }

    /**
     * Adapter callback for a group check box. Every good in the group, lapsed ones included, takes
     * isChecked, and select-all is then recomputed from the groups' store flags.
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {


        CarBean carBean = dataList.get(groupPosition);

        List<CarBean.GoodsListBean> dataList = carBean.getGoodsList();

        for (int i = 0; i < dataList.size(); i++) {
            CarBean.GoodsListBean goodsListBean = dataList.get(i);
            goodsListBean.setCommodityCheck(isChecked);
        }


        if (isCheckAll()) {
            checkAllBtn.setChecked(true);
        } else {
            checkAllBtn.setChecked(false);
        }

        //数据刷新
        adapter.notifyDataSetChanged();


        calulate();
    }


    /**
     * 计算商品是否被全选
     * true= 已全部选中
     */
    private boolean isCheckAll() {
        // Decides from the last group only whether a lapsed group exists. Examples: [A✓, B✓] →
        // true; [A✓, B✗] → false; [A✓, lapsed] → true, because the lapsed group is ignored;
        // [lapsed] alone or an empty list → false.
        if (dataList.isEmpty()) return false;

        int size = dataList.size();
        /**
         * 最后一个条目有失效信息
         */
        int shopLapse = dataList.get(size - 1).getShopLapse();
        if (shopLapse == 0) {
            // 没有失效信息
            for (CarBean carBean : dataList) {
                if (!carBean.isStoreCheck()) return false;
            }
        } else if (size > 1) { // 有失效信息统计前面
            for (CarBean carBean : dataList) {
                if (carBean.getShopLapse() == 0) {
                    if (!carBean.isStoreCheck()) return false;

                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Adapter callback for one item's check box. The group is store-checked only if every good's
     * current flag equals isChecked and isChecked is true; any mismatch clears the group flag. For
     * example, checking the last unchecked good in a group of three checks the group.
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {

        CarBean carBean = dataList.get(groupPosition);

        boolean allChildSameState = true;

        List<CarBean.GoodsListBean> carGoodsList = carBean.getGoodsList();
        for (int i = 0; i < carGoodsList.size(); i++) {
            // 遍历每一个商家中的商品状态
            CarBean.GoodsListBean carGoods = carGoodsList.get(i);

            if (carGoods.isCommodityCheck() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            carBean.setStoreCheck(isChecked);// 如果所有商品情况都和状态相同，则把选商家状态设为当前状态
        } else {
            carBean.setStoreCheck(false);// 否则一律为未全选
        }

        if (isCheckAll()) {
            checkAllBtn.setChecked(true);
        } else {
            checkAllBtn.setChecked(false);
        }

        adapter.notifyDataSetChanged();

        calulate();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, TextView showCountView, int num) {
        changeNum(add, groupPosition, childPosition, showCountView, num);
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, TextView showCountView, int num) {
        changeNum(reduce, groupPosition, childPosition, showCountView, num);
    }

    private void changeNum(int type, int groupPosition, int childPosition, TextView showCountView, int num) {
        // Positions are resolved at call time, so they must still index dataList; a reload in
        // between changes which item they point to.
        CarBean.GoodsListBean goodsListBean = dataList.get(groupPosition).getGoodsList().get(childPosition);

        // A typed quantity closes the soft keyboard before it is validated and sent.
        if (type == update) {

            if (KeyboardUtils.isSoftInputVisible(activity)) {
                // 是否打开键盘
                KeyboardUtils.hideSoftInput(activity);
            }
        }

        final int id = goodsListBean.getId();
        final int canBuy = goodsListBean.getCanBuy();
        final int is_astrict = goodsListBean.getIs_astrict();
        final int purchase_type = goodsListBean.getPurchase_type();
        final int is_astrict_num = goodsListBean.getIs_astrict_num();
        final int skuNum = goodsListBean.getSkuNum();

        int status = goodsListBean.getStatus();

        // Status 3 skips the requested change. The popup's confirm button (right_btn) sends canBuy
        // as the new count instead, and changeCarNum then reloads the cart.
        if (status == 3) {
            new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {

                        case R.id.right_btn:
                            changeCarNum(id, canBuy, goodsListBean, showCountView);
                            break;
                    }


                }
            }, "此商品库存不足(剩余" + canBuy + ")件", "点击确定自动将购买数量置为剩余库存数量", "取消", "确定").showPopupWindow();
        } else {

            // update falls through both branches, so a typed number is checked as entered.
            if (type == add) num++;
            else if (type == reduce) num--;

            // 不能少于最小起充
            if (num < 1) {
                if (type == reduce) {

                    ToastUtils.showShort("不能再减了哦~");
                } else {

                    ToastUtils.showShort("最少购买一件哦~~");
                }
                return;
            } else if (is_astrict == 1 || skuNum == canBuy || canBuy == 0) {
                if (num > canBuy) {

                    ToastUtils.showShort("已达到最大库存数，不能再加了哦~");
                    return;
                }

            } else {
                if (num > canBuy) {

                    ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
                    return;

                }

            }


            changeCarNum(id, num, goodsListBean, showCountView);
        }

    }

    /**
     * Sends the cart item id and its new count. The local model and the visible count change only
     * after a 200 reply, so a refused or failed request leaves both as they were; errors are only
     * logged.
     */
    private void changeCarNum(int id, int num, CarListResult.CarBean.GoodsListBean goodsListBean, TextView showCountView) {
        Map<String, Object> map = new HashMap<>();

        map.put("car", id);
        map.put("num", num);
        HttpUtils.changeCarNum("api/v4/order/changeCarNum", map)
                .subscribe(new ResourceObserver<BaseData>() {
                    @Override
                    public void onNext(BaseData data) {
                        if (data.getCode() == 200) {
                            checkAllBtn.setEnabled(true);


                            goodsListBean.setNum(num);

                            showCountView.setText(String.valueOf(num));

                            adapter.notifyDataSetChanged();
                            calulate();

                            // Items with status 3 trigger a full reload after the change, so the
                            // cart is shown as the server now reports it.
                            if (goodsListBean.getStatus() == 3) {
                                http();
                            }
                        } else {
                            ToastUtils.showShort(data.getMsg());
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
    public void doUpdate(int groupPosition, int childPosition, TextView showCountView, int num) {
        changeNum(update, groupPosition, childPosition, showCountView, num);
    }

    /**
     * Deletes one item by cart id. On success it removes that child locally, drops the group once
     * it has no goods left, and refreshes select-all and the totals. The positions are captured
     * when the call is made.
     */
    @Override
    public void childDelete(final int groupPosition, final int childPosition) {
        final List<CarBean.GoodsListBean> goodsListBeans = dataList.get(groupPosition).getGoodsList();

        final int id = goodsListBeans.get(childPosition).getId();

        Map<String, Object> map = new HashMap<>();
        map.put("choose", String.valueOf(id));

        HttpUtils.shopCar_setDelete("v3/order/delCarGoods", map)
                .subscribe(new ResourceObserver<BaseData>() {
                    @Override
                    public void onNext(BaseData data) {
                        LogUtils.e(data.toString());

                        if (data.code == 200) {
                            ToastUtils.showShort("删除成功");

                            goodsListBeans.remove(childPosition);


                            // 如果商品为0，这一组删除也删除
                            if (goodsListBeans.size() == 0) {
                                dataList.remove(groupPosition);
                            }
                            enabledCheckedAll();

                            adapter.notifyDataSetChanged();
                            calulate();

                        } else {
                            ToastUtils.showShort(data.getMsg());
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
     * Loads the SKU options for the item's goods id, finds the SKU matching its current condition,
     * and opens SkuPopup with the item's purchase limits. A differing choice is posted for the
     * cart item, and the whole cart is then reloaded.
     */
    @Override
    public void commoditySpecification(int groupPosition, int childPosition) {

        final CarBean.GoodsListBean goodsListBean = dataList.get(groupPosition).getGoodsList().get(childPosition);


        final int id = goodsListBean.getId();
        final int gid = goodsListBean.getGid();
        final int goodsCanBuy = goodsListBean.getGoodsCanBuy();
        final int num = goodsListBean.getNum();
        final int canBuy = goodsListBean.getCanBuy();
        final int is_astrict = goodsListBean.getIs_astrict();
        final int is_astrict_num = goodsListBean.getIs_astrict_num();
        final int purchase_type = goodsListBean.getPurchase_type();


        Map<String, Object> map = new HashMap<>();

        map.put("gid", gid);

        HttpUtils.getAttr("v6/goods/selectSpecifications", map)
                .subscribe(new ResourceObserver<BaseData<DetailsResult.RowsBean.AttrBean>>() {
                    @Override
                    public void onNext(final BaseData<DetailsResult.RowsBean.AttrBean> data) {
                        if (data.getCode() == 200) {

                            final DetailsResult.RowsBean.AttrBean result = data.getResult();

                            String condition = goodsListBean.getCondition();

                            List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData = data.getResult().getSkuData();

                            skuDatum = null;
                            // The loop does not break, so if several SKUs share the condition, the
                            // last one wins. skuDatum is reset first so an earlier item's match
                            // cannot carry over.
                            for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean : skuData) {
                                if (condition.equals(skuDataBean.getCondition())) {

                                    skuDatum = skuDataBean;
                                }
                            }



                            CarListResult.CarBean.GoodsListBean.Coupon coupon = goodsListBean.getCoupon();

                            CommodityCouponBean bean = new CommodityCouponBean();

                            if (coupon != null) {
                                bean.setDiscount(String.valueOf(coupon.getDiscount()));

                                bean.setConditionsOfUse(coupon.getDiscount_after());
                            }



                            new SkuPopup(context, result, goodsCanBuy, canBuy, 1, is_astrict, purchase_type, is_astrict_num, skuDatum, null,new TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean>() {
                                @Override
                                public void onDetarmine(int position, DetailsResult.RowsBean.AttrBean.SkuDataBean selectedSku) {
                                    // Skips the request when the chosen SKU has the same condition
                                    // as the current one. With no current match (skuDatum null),
                                    // any choice is sent.
                                    if (skuDatum == null || !skuDatum.getCondition().equals(selectedSku.getCondition())) {

                                        Map<String, Object> map1 = new HashMap<>();

                                        String sku = selectedSku.getSku();


                                        map1.put("cid", id);

                                        map1.put("sku", sku);

                                        Log.w(TAG, "onDetarmine: cid = " + gid + " --- sku = " + sku);

                                        HttpUtils.changeAttr("v3/order/changeCarSku", map1)
                                                .subscribe(new ResourceObserver<BaseData>() {
                                                    @Override
                                                    public void onNext(BaseData baseData) {
                                                        if (baseData.getCode() == 200) {
                                                            http();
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
                            },1).showPopupWindow();
                        } else {

                            ToastUtils.showShort(data.getMsg());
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
     * Asks for confirmation, then deletes every item in the last group, which http() always fills
     * with the lapsed goods, and removes that group on success.
     */
    @Override
    public void deleteLapsedBaby() {


        new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.left_btn:

                        final int pos = dataList.size() - 1;

                        final List<CarBean.GoodsListBean> goodsList = dataList.get(pos).getGoodsList();

                        ArrayList<Integer> ids = new ArrayList<>();

                        for (CarBean.GoodsListBean lapseBean : goodsList) {
                            ids.add(lapseBean.getId());
                        }

                        Map<String, Object> map = new HashMap<>();
                        // Builds a comma list from the ids, for example [12, 34] → "12, 34" after
                        // stripping the brackets → "12,34" after removing spaces.
                        map.put("choose", StringUtils.strip(ids.toString(), "[]").replace(" ", ""));

                        HttpUtils.shopCar_setDelete("v3/order/delCarGoods", map)
                                .subscribe(new ResourceObserver<BaseData>() {
                                    @Override
                                    public void onNext(BaseData data) {
                                        LogUtils.e(data.toString());

                                        if (data.code == 200) {
                                            ToastUtils.showShort("删除成功");
                                            enabledCheckedAll();

                                            // pos was taken before the request, so the group at
                                            // that index is removed, and it must still be the
                                            // lapsed group when the reply arrives.
                                            dataList.remove(pos);
                                            adapter.notifyDataSetChanged();
                                            calulate();
                                        } else {
                                            ToastUtils.showShort(data.getMsg());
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


                        break;

                    case R.id.right_btn:

                        break;
                }


            }
        },"确定删除宝贝","","删除","再考虑下").showPopupWindow();


    }

    // 删除操作,先收集选中商品的id并调用删除接口,成功后再移除对应数据
    private void doDelete() {
        // Sends the ids of every checked good in one request. After a 200 reply, it removes
        // store-checked groups whole and checked goods from the remaining groups, then rechecks
        // emptiness and totals.
        ArrayList<Integer> ids = new ArrayList<>();


        for (int i = 0; i < dataList.size(); i++) {
            CarBean carBean = dataList.get(i);

            List<CarBean.GoodsListBean> dataList1 = carBean.getGoodsList();

            for (CarBean.GoodsListBean bean : dataList1) {
                if (bean.isCommodityCheck()) {
                    // 判断是否选中
                    ids.add(bean.getId());
                }
            }
        }


        // Produces the same "12,34" format as deleteLapsedBaby. With nothing checked this would be
        // an empty string, but onViewClicked only calls this when totalCount is above zero.
        String id = StringUtils.strip(ids.toString(), "[]").replace(" ", "");


        Map<String, Object> map = new HashMap<>();
        map.put("choose", String.valueOf(id));

        HttpUtils.shopCar_setDelete("v3/order/delCarGoods", map)
                .subscribe(new ResourceObserver<BaseData>() {
                    @Override
                    public void onNext(BaseData data) {
                        LogUtils.e(data.toString());

                        if (data.code == 200) {
                            enabledCheckedAll();
                            ToastUtils.showShort("删除成功");
                            // Groups are collected first and removed after the loop, so dataList
                            // is not changed while it is being indexed.
                            List<CarBean> delete = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {

                                CarBean bean = dataList.get(i);
                                boolean isChecked = bean.isStoreCheck();
                                // 如果复选框是选中状态就将这条数据加入到待删除组中
                                if (isChecked) {
                                    delete.add(bean);
                                }

                                List<CarBean.GoodsListBean> deleteGoods = new ArrayList<>();
                                List<CarBean.GoodsListBean> dataList1 = bean.getGoodsList();
                                for (int i1 = 0; i1 < dataList1.size(); i1++) {
                                    CarBean.GoodsListBean d = dataList1.get(i1);
                                    // 判断是否选中
                                    if (d.isCommodityCheck()) {
                                        deleteGoods.add(d);
                                    }
                                }

                                // 删除指定数据源
                                // 更新数据源及产品选择状态
                                dataList1.removeAll(deleteGoods);
                            }
                            // 删除指定数据源
                            // 更新数据源及产品选择状态
                            dataList.removeAll(delete);

                            // setCartNum runs before calulate so the empty page appears when the
                            // last goods are gone. calulate then resets the totals to zero.
                            setCartNum();
                            adapter.notifyDataSetChanged();
                            calulate();

                        } else {
                            ToastUtils.showShort(data.getMsg());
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
     * Collects each checked good's cart id together with a per-item coupon entry, sends both for
     * settlement, and on a 200 reply opens ConfirmOrderActivity with the result and the same id
     * string.
     */
    private void toBuy() {


        ArrayList<Integer> integers = new ArrayList<>();
        ArrayList<CarCouponEntity> coupons = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            CarBean carBean = dataList.get(i);

            List<CarBean.GoodsListBean> dataList1 = carBean.getGoodsList();

            for (CarBean.GoodsListBean bean : dataList1) {
                if (bean.isCommodityCheck()) {
                    // 判断是否选中
                    integers.add(bean.getId());

                    CarBean.GoodsListBean.Coupon couponBean = bean.getCoupon();


                    // A good without a coupon still gets an entry, with an empty coupon id, so the
                    // coupon list has one entry per checked good in the same order as the ids.
                    String id = "";

                    int mid = bean.getMid();

                    if (couponBean != null) {
                        id = couponBean.getId();
                    }


                    CarCouponEntity carCouponEntity = new CarCouponEntity(mid, id);
                    coupons.add(carCouponEntity);
                }
            }
        }

        // Joins the ids into the comma string that is sent as "car" and also passed on to the next
        // screen as "strip".
        String strip = TransitionUtils.Companion.getInstance().listToCommaString(integers);

        String couponJson = GsonUtils.toJson(coupons);


        Map<String, Object> map = new HashMap<>();
        map.put("car", strip);

        map.put("coupon", couponJson);


        HttpUtils.carToBuy(map)
                .subscribe(new Observer<BaseData<SettlementResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<SettlementResult> data) {

                        if (data.getCode() == 200) {
                            SettlementResult result = data.getResult();


                            Log.w("carToBuy", "onNext: " + result.toString());
                            Intent intent = new Intent(activity, ConfirmOrderActivity.class);

                            intent.putExtra("CONFIRM_ORDER_ACTIVITY_RESULT", result);
                            intent.putExtra("strip", strip);

                            startActivity(intent);
                        } else {
                            showMessage(data.msg);
                        }


                    }

                    // Errors reach the user only through showMessage, which stays silent when the
                    // error has no message.
                    @Override
                    public void onError(Throwable e) {

                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showMessage(String msg) {
        // Skips null or empty messages, so a failed settlement with no message shows no toast.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(msg)) return;

        ToastUtils.showShort(msg);

    }

    /**
     * Toggles between settle and delete mode. Delete mode hides the totals and the discount line,
     * and settle mode shows the total again and the discount line only when there is a discount.
     * The check flags are kept across both modes.
     */
    private void selBtnClick() {
        if (selBtn.getText().toString().equals("选择")) {
            selBtn.setText("取消");
            settlementText = "删除";

            OtherUtils.setViewBlack(View.GONE, totalAmount, tvTotalDiscountAmount);
        } else {
            selBtn.setText("选择");
            settlementText = "结算";

            OtherUtils.setViewVisible(totalAmount);

            if (totalDiscountAmount > 0) {
                tvTotalDiscountAmount.setVisibility(View.VISIBLE);
            }

        }
        // The settlement button's text follows the mode, and onViewClicked reads settlementText to
        // decide between toBuy and doDelete.
        settlementBtn.setText(settlementText);
    }

    @Override
    public int layoutRes() {
        // Provides the cart layout that holds the views bound to the @BindView fields above.
        return R.layout.cart_layout;
    }
}
