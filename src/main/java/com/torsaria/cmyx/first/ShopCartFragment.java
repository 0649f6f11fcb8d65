/*
 * Shows the signed-in user's shopping cart as an expandable list with one group per store, plus
 * one extra group of lapsed items placed last, and lets the user select items, change quantities
 * or SKUs, delete items and go to checkout. Loading always goes through isLogin: it reads the
 * local user record and then either calls httpCarList or shows the empty page. httpCarList fills
 * the shared carList field, and setAdapter shows it. The adapter reports user actions back through
 * the four callback interfaces. Each callback changes carList in place, then calls
 * adapter.notifyDataSetChanged and calulate, which recomputes the selected total and count. Every
 * request's observer is added to disposables in onStart, and onDestroyView clears them together
 * with the list and totals.
 */
package com.torsaria.cmyx.first;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import butterknife.BindView;
import butterknife.OnClick;

import retrofit2.HttpException;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.first.adapter.ShopCartAdapter;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarListResult;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.result.RefreshNotifyRTS;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.widght.popup.AttributeSelectorPopup;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The four adapter interfaces carry group checks, item checks, quantity changes, SKU selection and
 * deletion of the lapsed group back to this fragment. setAdapter registers the fragment for all
 * four when it first creates the adapter.
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener,
        ShopCartAdapter.CheckInterface,
        ShopCartAdapter.ModifyCountInterface,
        ShopCartAdapter.SelectSizeCallback,
        ShopCartAdapter.DeleteLapsedBabyCallback{

    /**
     * Log tag used by the lifecycle and request logging throughout the fragment.
     */
    private String TAG = "ShopCartFragmentLiftCycle";

    @BindView(R.id.back_pager)
    ImageView backPager;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_selecd_btn)
    TextView toolSelecdBtn;
    @BindView(R.id.search_btn)
    ImageView searchBtn;
    @BindView(R.id.toolbar_image)
    ImageView toolbarImage;
    @BindView(R.id.shop_cart_toolbar)
    FrameLayout shopCartToolbar;
    /**
     * Select-all checkbox. doCheckAll copies its state onto live groups and items, and checkGroup
     * and checkChild set it back from isCheckAll; enabledCheckedAll disables it when the only
     * group is the lapsed one.
     */
    @BindView(R.id.shop_commodity_cb)
    CheckBox shopCommodityCb;
    @BindView(R.id.total_text)
    TextView totalText;
    @BindView(R.id.m_logo)
    TextView mLogo;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    /**
     * One button that serves two modes, told apart only by its label. "结算" means checkout (toBuy),
     * and "删除" means delete (doDelete); the toolbar select button switches between them.
     */
    @BindView(R.id.settle_accounts)
    Button settleAccounts;
    @BindView(R.id.bottom_ll)
    RelativeLayout bottomLl;
    @BindView(R.id.blank_iv)
    ImageView blankIv;
    @BindView(R.id.blank_tv)
    TextView blankTv;
    @BindView(R.id.go_login)
    TextView goLogin;
    /**
     * Pull-to-refresh wrapper around the empty-cart page. It is shown by blankPage, hidden by
     * displayPage, and only one of it and refreshLayout is visible at a time.
     */
    @BindView(R.id.srl_blank)
    SmartRefreshLayout srlBlank;
    @BindView(R.id.shop_elv)
    ExpandableListView shopElv;
    /**
     * Pull-to-refresh wrapper around the cart list. It has its own refresh listener because the
     * empty page's wrapper is hidden whenever this one is shown.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_blank)
    LinearLayout llBlank;

    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back anywhere in
     * the fragment.
     */
    public static ShopCartFragment newInstance() {
        Bundle args = new Bundle();
        ShopCartFragment fragment = new ShopCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing but log; view setup is done in initData.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

        Log.w(TAG, "onBindView: ");
    }

    @Override
    protected int loadLayout() {

        Log.w(TAG, "loadLayout: ");
        return R.layout.fragment_shop_cart;
    }

    /**
     * Runs first-time setup and the first load. It styles the toolbar, applies the skin, registers
     * for refresh events, starts a load through isLogin and attaches refresh listeners to both
     * pull-to-refresh layouts.
     */
    @Override
    protected void initData() {

        Log.w(TAG, "initData: ");
        initStatusbar();
        toolTitle.setTextAppearance(mContext, R.style.SkinCompatTextAppearance_top);
        toolSelecdBtn.setTextAppearance(mContext, R.style.SkinCompatTextAppearance_top);
        // Passing null removes the default group expand arrow. Groups are kept open anyway,
        // because httpCarList expands every group after each load.
        shopElv.setGroupIndicator(null);
        setSkin();
        eventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when this instance is not already registered. onDestroyView undoes it.
        if (!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
        isLogin();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull reloads the cart through the same login check as the first load, so a
                // signed-out user keeps seeing the login prompt.
                isLogin();
                // finishRefresh(2000) closes the pull indicator after a 2000 ms delay, without
                // waiting for the request started just above to finish.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);

        srlBlank.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLogin();
                refreshlayout.finishRefresh(2000);
            }
        });

    }

    /**
     * Picks toolbar images from the persisted "currentlyUsingSkin" value. "space.skin" and
     * "yearrat.skin" get the w_back icon and any other value gets return_pager. The toolbar
     * background is the white shape only for "cmyx", and nav_home_bg for every other value. With
     * no stored key, return_pager and the white shape are used.
     */
    private void setSkin(){

        toolTitle.setTextAppearance(mContext, R.style.SkinCompatTextAppearance_top);
        toolSelecdBtn.setTextAppearance(mContext, R.style.SkinCompatTextAppearance_top);
        if (SPStaticUtils.contains("currentlyUsingSkin")){
            String currentlySkin = SPStaticUtils.getString("currentlyUsingSkin");
            switch (currentlySkin){
                case "space.skin":
                case "yearrat.skin":
                    backPager.setImageResource(R.mipmap.w_back);
                    break;
                default:
                    backPager.setImageResource(R.mipmap.return_pager);
                    break;
            }
            if (currentlySkin.equals("cmyx")){
                toolbarImage.setImageResource(R.drawable.shape_white_bg);
            }else{
                toolbarImage.setImageResource(R.drawable.nav_home_bg);
            }
        }else{
            backPager.setImageResource(R.mipmap.return_pager);
            toolbarImage.setImageResource(R.drawable.shape_white_bg);
        }
    }

    /**
     * Runs every time the fragment becomes visible again. It reapplies status bar and skin and
     * reloads the cart through isLogin, so changes made on other screens, such as a completed
     * order, show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        initStatusbar();
        isLogin();
        setSkin();
        // When the select-all box is ticked but some live group is not store-checked, doCheckAll
        // pushes the ticked state onto every live group and item of carList as currently held.
        if (shopCommodityCb.isChecked() && !isCheckAll()){
            doCheckAll();
        }
    }

    /**
     * Counts the user as logged in only when the stored flag is true and the token is non-empty.
     * For example, flag true with an empty token gives false, which shows the login prompt through
     * blankPage(false) instead of requesting the cart.
     */
    private void isLogin(){

        GreenDaoUtils greenDaoUtils = GreenDaoUtils.getInstance();
        UserModel userModel = greenDaoUtils.unique();
        boolean isLogin = userModel.getIsLogin();
        String token = userModel.getToken();
        if (isLogin && !StringUtils.isEmpty(token)){
            isLogin = true;
        }else{
            isLogin = false;
        }
        Log.w(TAG, "isLogin: " + isLogin );
        if (isLogin){
          httpCarList();
        }else{
          blankPage(isLogin);
        }
        // The database connection is closed here, after the two values are read; httpCarList and
        // blankPage do not use it.
        greenDaoUtils.closeConnection();
    }

    /**
     * Requests the cart from "api/v4/car/list" and rebuilds carList from the reply. Live store
     * groups come first, followed by at most one synthetic group made from the lapsed entries. The
     * page is then switched between the list and the empty state.
     */
    private void httpCarList(){

        HttpUtils.carList("api/v4/car/list").subscribe(new ResourceObserver<BaseData<CarListResult>>() {
            @Override
            protected void onStart() {
                // Adding the observer to disposables lets onDestroyView cancel the request, so a
                // late reply cannot reach views that are gone.
                disposables.add(this);
            }
            @Override
            public void onNext(BaseData<CarListResult> carListResultBaseData) {
                Log.w(TAG, "onNext: " + carListResultBaseData.toString());
                if (carListResultBaseData.getCode() == 200){
                   CarListResult result = carListResultBaseData.getResult();
                   if(result != null){
                       List<CarListResult.CarBean> list = result.getCar();
                       if (list != null){
                           // carList is replaced by the reply's list object, not refilled. That is
                           // why setAdapter must pass the new reference to an existing adapter
                           // through flashData.
                           carList = list;
                       }else{
                           carList = new ArrayList<>();
                       }
                       List<CarListResult.LapseBean> lapse = result.getLapse();
                       if (lapse != null && lapse.size() > 0){
                           // The lapsed group takes its name from the first lapsed entry only. The
                           // rest of the fragment finds this group by a non-zero getShopLapse()
                           // and expects it at the end of carList.
                           CarListResult.LapseBean lapseBean = lapse.get(0);
                           CarListResult.CarBean carBean = new CarListResult.CarBean(-1, lapseBean.getShopname(), 1);
                           carBean.setChildItemCount(lapse.size());
                           List<CarListResult.CarBean.GoodsListBean> lapseGoodsListBeans = new ArrayList<>();
                           for (CarListResult.LapseBean lapseBean1 : lapse) {
                               CarListResult.CarBean.GoodsListBean lapseGoodsListBean = new CarListResult.CarBean.GoodsListBean();
                               // Each lapsed entry is copied field by field into an ordinary item
                               // so the adapter can show it like the others. setLapse(1) marks it,
                               // so doCheckAll leaves it out of select-all.
                               lapseGoodsListBean.setId(lapseBean1.getId())
                                       .setGid(lapseBean1.getGid())
                                       .setGoods_name(lapseBean1.getGoods_name())
                                       .setImage(lapseBean1.getImage())
                                       .setMid(lapseBean1.getMid())
                                       .setShopname(lapseBean1.getShopname())
                                       .setNum(lapseBean1.getNum())
                                       .setSku(lapseBean1.getSku())
                                       .setCondition(lapseBean1.getCondition())
                                       .setPrice(lapseBean1.getPrice())
                                       .setCanBuy(lapseBean1.getCanBuy())
                                       .setGoodsCanBuy(lapseBean1.getGoodsCanBuy())
                                       .setAllMoney(lapseBean1.getAllMoney())
                                       .setMsg(lapseBean1.getMsg())
                                       .setStatus(lapseBean1.getStatus())
                                       .setLapse(1);
                               lapseGoodsListBeans.add(lapseGoodsListBean);
                           }
                           carBean.setGoodsList(lapseGoodsListBeans);
                           // Appended after all store groups. isCheckAll, enabledCheckedAll,
                           // deleteLapsedBaby and the group insertion in changeNum and
                           // changeCommodityAttribute all rely on it being last.
                           carList.add(carBean);
                       }
                   }
                }else{
                    ToastUtils.showShort(carListResultBaseData.getMsg());

                }
                // This block also runs when the code is not 200. In that case carList still holds
                // the previous load, so the earlier list stays on screen or the empty page is
                // shown.
                if (!carList.isEmpty()){
                    enabledCheckedAll();
                    displayPage();
                    setAdapter();
                    for (int i = 0; i < carList.size(); i++) {
                        // Every group is expanded after each load, so all items are visible
                        // without tapping group headers.
                        shopElv.expandGroup(i);
                    }
                }else{
                    blankPage(true);
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.e(TAG, "onError: " + e.getMessage() );
                // A network error (HttpException or IOException) only shows a toast and leaves the
                // current page as it is. Any other error shows the empty-cart page, but only if no
                // cart data is held yet.
                if (e instanceof HttpException || e instanceof IOException){
                    ToastUtils.showLong("网络请求错误，请检测您的网络环境");
                }else{
                    if (carList.isEmpty()){
                        blankPage(true);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Disables select-all only when the single group is the lapsed one, because doCheckAll would
     * have nothing to select. For example, [lapsed] gives disabled, [storeA, lapsed] gives
     * enabled, and an empty list falls into the else branch and gives enabled.
     */
    private void enabledCheckedAll(){
        if (carList.size() == 1){
            if (carList.get(0).getShopLapse() == 0){
                shopCommodityCb.setEnabled(true);
            }else{
                shopCommodityCb.setEnabled(false);
            }
        }else {
            shopCommodityCb.setEnabled(true);
        }
    }

    /**
     * Shows the empty page and hides the list, the bottom total bar and the select button. true
     * means logged in with an empty cart, so the login link is hidden. false shows the
     * not-logged-in message and the login link. The visibility checks only skip calls that would
     * not change anything.
     */
    private void blankPage(boolean isLogin){

        if (isLogin){
            if (goLogin.getVisibility() != View.GONE){
                goLogin.setVisibility(View.GONE);
            }
            blankTv.setText("购物车空空如也~");
        }else{
            if (goLogin.getVisibility() != View.VISIBLE){
                goLogin.setVisibility(View.VISIBLE);
            }
            blankTv.setText("您还没有登录，无法查看哦~");
        }
        if (srlBlank.getVisibility() != View.VISIBLE){
            srlBlank.setVisibility(View.VISIBLE);
        }

        if (toolSelecdBtn.getVisibility() != View.GONE){
            toolSelecdBtn.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.GONE){
            refreshLayout.setVisibility(View.GONE);
        }
        if (bottomLl.getVisibility() != View.GONE){
            bottomLl.setVisibility(View.GONE);
        }

    }

    /**
     * The reverse of blankPage. It hides the empty page and login link and shows the select
     * button, the list and the bottom bar; texts are left unchanged.
     */
    private void displayPage(){
        if (srlBlank.getVisibility() != View.GONE){
            srlBlank.setVisibility(View.GONE);
        }
        if (goLogin.getVisibility() != View.GONE){
            goLogin.setVisibility(View.GONE);
        }

        if (toolSelecdBtn.getVisibility() != View.VISIBLE){
            toolSelecdBtn.setVisibility(View.VISIBLE);
        }

        if (refreshLayout.getVisibility() != View.VISIBLE){
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (bottomLl.getVisibility() != View.VISIBLE){
            bottomLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter on the current carList and registers this fragment for
     * all four callbacks. Later calls hand the adapter the current list through flashData, which
     * is needed whenever httpCarList has replaced carList with a new object.
     */
    private void setAdapter(){

        if (adapter == null){
           adapter = new ShopCartAdapter(mContext, carList);
           shopElv.setAdapter(adapter);
           adapter.setCheckInterface(this);
           adapter.setModifyCountInterface(this);
           adapter.setSelectSizeCallback(this);
           adapter.setDeleteLapsedBabyCallback(this);
        }else{
           adapter.flashData(carList);
        }
    }

    @Override
    protected void initView() {

        Log.w(TAG, "initView: ");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Routes taps on the settle button, the select-all box, the select/cancel toolbar button and
     * the login link.
     */
    @OnClick({R.id.settle_accounts, R.id.shop_commodity_cb, R.id.tool_selecd_btn, R.id.go_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settle_accounts:

                String settleAccountsText = settleAccounts.getText().toString();
                // totalCount is the number of checked item lines from the last calulate. When it
                // is zero nothing is sent, and the toast wording depends on whether the button is
                // in checkout or delete mode.
                if (totalCount == 0){
                    ToastUtils.showShort(settleAccountsText.equals("结算")? "请选择要支付的商品" : "请选择要删除的商品");
                    return;
                }

                if (settleAccountsText.equals("删除")){
                    // Deletion needs confirmation. In the popup only the left button calls
                    // doDelete, and the right button only logs.
                    new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()){
                                case R.id.left_btn:
                                    Log.w("left_btn", "删除: " + view.toString() );
                                    doDelete();
                                    break;
                                case R.id.right_btn:
                                    Log.w("right_btn", "删除: " + view.toString() );
                                    break;
                            }
                        }
                    }, "确认删除此商品", "", "删除", "再考虑下").showPopupWindow();
                }else{
                    toBuy();
                }
                break;
            case R.id.shop_commodity_cb:
                 // The checkbox has already toggled itself by the time the click arrives, so
                 // doCheckAll reads its new state.
                 doCheckAll();
                break;
            case R.id.tool_selecd_btn:
                String tv_toolBtnText = toolSelecdBtn.getText().toString();
                // Switches between checkout mode and edit mode. In edit mode the settle button
                // reads "删除" and the total views are passed to OtherUtils with View.GONE;
                // cancelling restores the "结算" label and passes the same views to setViewVisible.
                if (tv_toolBtnText.equals("选择")){
                    toolSelecdBtn.setText("取消");
                    settleAccounts.setText("删除");
                    OtherUtils.setViewBlack(View.GONE, tvTotalPrice, mLogo, totalText);
                }else{
                    toolSelecdBtn.setText("选择");
                    settleAccounts.setText("结算");
                    OtherUtils.setViewVisible(tvTotalPrice, mLogo, totalText);

                }
                break;
                case R.id.go_login:
                    startPager(LoginAfterActivity.class);
            default:
                break;
        }
    }

    /**
     * Collects the cart ids of every checked item in every group and sends them to
     * "api/v4/order/carToBuy". On code 200 it opens the order confirmation screen, and otherwise
     * it shows the server message; errors are only logged.
     */
    private void toBuy(){
         List<Integer> buy = new ArrayList<>();
        for (CarListResult.CarBean carBean : carList) {
            List<CarListResult.CarBean.GoodsListBean> listBeans = carBean.getGoodsList();
            for (CarListResult.CarBean.GoodsListBean listBean : listBeans) {
                if (listBean.isCommodityCheck()){
                    buy.add(listBean.getId());
                }
            }
        }
        // Copies the ids into an int array for HttpUtils.carToBuy, keeping the same order: groups
        // in list order, and items in group order inside each group.
        int[] ints = new int[buy.size()];
        for (int i = 0; i < buy.size(); i++) {
            ints[i] = buy.get(i);
        }
        Log.w(TAG, "toBuy: " + buy.toString());

        HttpUtils.carToBuy("api/v4/order/carToBuy", ints).subscribe(new ResourceObserver<BaseData<SettlementResult>>() {
            @Override
            protected void onStart() {
                disposables.add(this);
            }
            @Override
            public void onNext(BaseData<SettlementResult> settlementResultBaseData) {
                if (settlementResultBaseData.getCode() == 200){
                    SettlementResult result = settlementResultBaseData.getResult();
                    Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.showShort(settlementResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "onError: ", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes every checked item on the server, then mirrors the deletion in carList only after a
     * 200 reply, so a failed request leaves the list as it was.
     */
    private void doDelete(){
        //商品id
        List<Integer> delete = new ArrayList<>();
        for (CarListResult.CarBean carBean : carList) {
           List<CarListResult.CarBean.GoodsListBean> listBeans = carBean.getGoodsList();
           for (CarListResult.CarBean.GoodsListBean listBean : listBeans) {
              if (listBean.isCommodityCheck()){
                delete.add(listBean.getId());
              }
           }

        }
        // Turns the id list into a comma-separated string. For example, [12, 15] prints as "[12,
        // 15]", stripping the brackets gives "12, 15", and removing spaces gives "12,15". This is
        // sent as "choose".
        String choose = StringUtils.strip(delete.toString(), "[]").replace(" ", "");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("choose", String.valueOf(choose));
        HttpUtils.shopCar_setDelete("v3/order/delCarGoods", stringObjectMap)
                .subscribe(new ResourceObserver<BaseData>() {
                    @Override
                    protected void onStart() {
                        disposables.add(this);
                    }
                    @Override
                    public void onNext(BaseData baseData) {
                        LogUtils.e(baseData.toString());
                        if (baseData.code == 200){
                            ToastUtils.showShort("删除成功");
                            List<CarListResult.CarBean> deleteSupplier = new ArrayList<>();
                            for (int i = 0; i < carList.size(); i++) {
                               CarListResult.CarBean carBean = carList.get(i);
                               // A group whose store check is set is dropped as a whole. Checked
                               // items are also removed from every other group, and a group left
                               // with only unchecked items stays.
                               if (carBean.isStoreCheck()){
                                   deleteSupplier.add(carBean);
                               }
                               List<CarListResult.CarBean.GoodsListBean> goodsListBeans = carBean.getGoodsList();
                               List<CarListResult.CarBean.GoodsListBean> deleteGoods = new ArrayList<>();
                               for (int j = 0; j < goodsListBeans.size(); j++) {
                                    CarListResult.CarBean.GoodsListBean goodsListBean = goodsListBeans.get(j);
                                    if (goodsListBean.isCommodityCheck()){
                                        deleteGoods.add(goodsListBean);
                                    }
                               }
                               // Items and groups are gathered first and removed with removeAll
                               // after each loop, so no list is changed while it is being indexed.
                               goodsListBeans.removeAll(deleteGoods);
                            }
                           carList.removeAll(deleteSupplier);
                           // setCartNum runs first. It resets every group's store check to the
                           // select-all state and switches to the empty page when no item is left,
                           // before the list and totals are refreshed.
                           setCartNum();
                           adapter.notifyDataSetChanged();
                           calulate();
                           enabledCheckedAll();
                        }else{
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

    /**
     * 处理全选按钮
     */
    private void doCheckAll() {
        // The box's new state goes to every group with shopLapse 0 and to each of its items with
        // lapse 0. The lapsed group and any lapsed item keep their check state.
        boolean checked = shopCommodityCb.isChecked();
        for (CarListResult.CarBean carBean : carList) {
            if (carBean.getShopLapse() == 0){
                carBean.setStoreCheck(checked);
                for (CarListResult.CarBean.GoodsListBean goodsListBean : carBean.getGoodsList()) {
                    if (goodsListBean.getLapse() == 0){
                        goodsListBean.setCommodityCheck(checked);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        calulate();
    }


    /**
     * 商品店铺
     * @param groupPosition 组位
     * @param isChecked 是否选中
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Every item in the group takes the new state, lapsed items included. The select-all box
        // is then synced from isCheckAll and the totals are recomputed.
        List<CarListResult.CarBean.GoodsListBean> goodsListBeanList = carList.get(groupPosition).getGoodsList();
        for (int i = 0; i < goodsListBeanList.size(); i++) {
            goodsListBeanList.get(i).setCommodityCheck(isChecked);
        }
        if (isCheckAll()){
            shopCommodityCb.setChecked(true);
        }else{
            shopCommodityCb.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        calulate();
    }


    /**
     * Decides whether every live store group is checked, leaving out the trailing lapsed group.
     */
    private boolean isCheckAll(){
        if (carList.isEmpty()){
            return false;
        }
        boolean isCheckAll = true;
        int listSize = carList.size();

        // The last group shows whether a lapsed group exists. For example, with [A checked, B
        // checked] every group is tested and the result is true. With [A checked, B unchecked,
        // lapsed] the lapsed group is skipped and the result is false. With [lapsed] alone the
        // result is always false.
        int lastShopLapse = carList.get(listSize-1).getShopLapse();
        if (lastShopLapse == 0){
            for (CarListResult.CarBean carBean : carList) {
                if (!carBean.isStoreCheck()){
                    isCheckAll = false;
                }
            }
        }else{
            if (listSize <=1){
                return false;
            }
            for (CarListResult.CarBean carBean : carList) {
                if (carBean.getShopLapse() == 0){
                    if (!carBean.isStoreCheck()){
                        isCheckAll = false;
                    }
                }
            }
        }



        return isCheckAll;
    }


    /**
     * Numeric copy of the last computed total, kept beside the string shown in tvTotalPrice; reset
     * by calulate and onDestroyView.
     */
    private double totalPrice = 0.00;
    /**
     * Number of checked item lines, not units, from the last calulate. onViewClicked reads it to
     * refuse checkout or delete when nothing is selected.
     */
    private int totalCount = 0;
    /**
     * Sums price times quantity over every checked item in every group, lapsed ones included. The
     * sum is shown in tvTotalPrice and the line count is stored in totalCount.
     */
    private void calulate(){
        totalPrice = 0.00;
        totalCount = 0;
        BigDecimal sum = BigDecimal.ZERO;

        for (int i = 0; i < carList.size(); i++) {
            CarListResult.CarBean carBean = carList.get(i);
            List<CarListResult.CarBean.GoodsListBean> goodsListBeans = carBean.getGoodsList();
            for (int j = 0; j < goodsListBeans.size(); j++) {
                CarListResult.CarBean.GoodsListBean goodsListBean = goodsListBeans.get(j);
                if (goodsListBean.isCommodityCheck()){
                    totalCount++;
                    // The price string is parsed to a double and then taken through
                    // BigDecimal.valueOf, which uses the double's shortest decimal form, so the
                    // sum does not pick up binary rounding. For example, "19.9" × 3 gives 59.7,
                    // and adding "0.1" × 1 gives 59.8.
                    sum = sum.add(BigDecimal.valueOf(Double.parseDouble(goodsListBean.getPrice()))
                            .multiply(BigDecimal.valueOf(goodsListBean.getNum())));

                }
            }

        }
        totalPrice = sum.doubleValue();
        // toPlainString never uses exponent notation, so the amount always shows as ordinary
        // digits.
        tvTotalPrice.setText(sum.toPlainString());
        // With nothing checked, setCartNum recounts all items and switches to the empty page if
        // the cart has no items at all.
        if (totalCount == 0){
            setCartNum();
        } else{
            Log.w(TAG, "calulate: 购物车(" + totalCount + ")");
        }
    }
    /**
     * Counts every item in every group, checked or not. It also sets each group's store check to
     * the select-all box state. A count of 0 means the cart is empty and hands over to clearCart.
     */
    private void setCartNum() {
        int count = 0;
        for (int i = 0; i < carList.size(); i++) {
            CarListResult.CarBean carBean = carList.get(i);
            carBean.setStoreCheck(shopCommodityCb.isChecked());

            for (CarListResult.CarBean.GoodsListBean goodsListBean : carBean.getGoodsList()) {
                count++;
            }
        }

        if (count == 0){
            clearCart();
        }else{
            Log.w(TAG, "setCartNum: 购物车(" + count + ")");
        }
    }

    /**
     * Uses the same logged-in test as isLogin but only shows the empty page: the empty-cart text
     * when logged in, and the login prompt otherwise. It then closes the database connection.
     */
    private void clearCart() {

        GreenDaoUtils greenDaoUtils = GreenDaoUtils.getInstance();
        UserModel userModel = greenDaoUtils.unique();
        boolean isLogin = userModel.getIsLogin();
        String token = userModel.getToken();
        if (isLogin && !StringUtils.isEmpty(token)){
            isLogin = true;
        }else{
            isLogin = false;
        }
        blankPage(isLogin);
        greenDaoUtils.closeConnection();
    }

    /**
     * 处理每个子项的商品
     * @param groupPosition 组位
     * @param childPosition 子位
     * @param isChecked 是否选中
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        // The group ends up checked only when every child now has the new state. For example, with
        // three items all checked, unchecking one finds a mismatch, so the group is cleared.
        // Checking the last unchecked item finds all equal, so the group is set.
        boolean allChildChecked = true;//所有子项是否全部选中
        CarListResult.CarBean carBean = carList.get(groupPosition);
        List<CarListResult.CarBean.GoodsListBean> childList = carBean.getGoodsList();
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).isCommodityCheck() != isChecked) {
                allChildChecked = false;
                break;
            }
        }
        if (allChildChecked) {
            carBean.setStoreCheck(isChecked);
        } else {
            carBean.setStoreCheck(false);
        }

        // After the group flag changes, the select-all box is recomputed so that it reflects every
        // live group.
        if (isCheckAll()){
            shopCommodityCb.setChecked(true);
        }else{
            shopCommodityCb.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void deleteLapsedBaby() {

        // Asks for confirmation, then deletes every item in the lapsed group in one request. Only
        // the left popup button acts.
        new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.left_btn:
                        // Takes the last group, where httpCarList puts the lapsed items. lastlist
                        // is fixed at the time of the tap and is reused when the reply arrives to
                        // drop that group.
                        int carSize = carList.size();
                        int lastlist = carSize-1;
                        CarListResult.CarBean carBean = carList.get(lastlist);
                        List<CarListResult.CarBean.GoodsListBean> carBeanList = carBean.getGoodsList();

                        List<Integer> idSet = new ArrayList<>();
                        for (CarListResult.CarBean.GoodsListBean bean : carBeanList) {
                            idSet.add(bean.getId());
                        }
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        // Builds a comma-separated id string in the same way as doDelete, e.g.
                        // "31,32,40".
                        String choose = StringUtils.strip(idSet.toString(), "[]").replace(" ", "");
                        stringObjectMap.put("choose", choose);
                        HttpUtils.shopCar_setDelete("v3/order/delCarGoods", stringObjectMap)
                                .subscribe(new ResourceObserver<BaseData>() {
                                    @Override
                                    protected void onStart() {
                                        disposables.add(this);
                                    }
                                    @Override
                                    public void onNext(BaseData baseData) {
                                        LogUtils.e(baseData.toString());
                                        if (baseData.code == 200){

                                            ToastUtils.showShort("删除成功");
                                            // The whole group is removed by the index captured at
                                            // tap time; the server reply does not say which items
                                            // were deleted.
                                            carList.remove(lastlist);
                                            adapter.notifyDataSetChanged();
                                            calulate();
                                            enabledCheckedAll();
                                        }else{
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


                        break;
                    default:
                        break;
                }
            }
        }, "确定删除宝贝", "", "删除", "再考虑下").showPopupWindow();

    }

    /**
     * Default EventBus instance, set in initData and released in onDestroyView.
     */
    private EventBus eventBus;

    /**
     * Undoes what initData and the loads set up, so a later view of this fragment starts over. The
     * EventBus registration, pending requests, adapter, list and totals are all released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(eventBus.isRegistered(this)){
            eventBus.unregister(this);
        }
        if (eventBus != null){
            eventBus = null;
        }
        // clear() disposes every pending observer but leaves the composite usable. This matters
        // because disposables is final and the same instance serves any view the fragment creates
        // later.
        disposables.clear();
        if (adapter != null){
            // Setting the adapter to null makes setAdapter build a new one for the next view's
            // list, instead of refreshing an adapter tied to the old one.
            adapter = null;
        }
        carList.clear();
        totalPrice = 0.00;
        totalCount = 0;

    }

    /**
     * Created lazily by setAdapter and released in onDestroyView. Callbacks that call
     * notifyDataSetChanged run only after a load has created it.
     */
    private ShopCartAdapter adapter;
    /**
     * Shared cart model: one CarBean per store group, with their item lists, and possibly a lapsed
     * group last. httpCarList replaces it; every other method changes it in place.
     */
    private List<CarListResult.CarBean> carList = new ArrayList<>();
    /**
     * Holds every request observer this fragment starts, so they can all be cancelled at once in
     * onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 状态不为2时取消全选框的选中
     * @param recyclerViewState
     */
    public void setCheckAll(int recyclerViewState){
        // Only the checkbox changes here. Group and item check flags and the totals stay as they
        // are until the next check action or load.
        if (recyclerViewState != 2){
            if (shopCommodityCb.isChecked()){
                shopCommodityCb.setChecked(false);
            }
        }
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, TextView showCountView, boolean isChecked) {
        // Type 1 tells changeNum to add one unit.
        int symbol = 1;
        changeNum(symbol, groupPosition, childPosition, showCountView, isChecked);
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, TextView showCountView, boolean isChecked) {
        // Type 2 tells changeNum to take away one unit.
        int symbol  = 2;
        changeNum(symbol, groupPosition, childPosition, showCountView, isChecked);
    }

    /**
     * Left empty; typed-in quantities from the adapter cause no request.
     */
    @Override
    public void doUpdate(int groupPosition, int childPosition, TextView showCountView, boolean isChecked) {

    }

    @Override
    public void childDelete(int groupPosition, int childPosition) {

        // Deletes the single item at this position by its cart id. On success it removes the item
        // locally, and removes the group too if that leaves it empty.
        List<CarListResult.CarBean.GoodsListBean> goodsList = carList.get(groupPosition).getGoodsList();
        int carId = goodsList.get(childPosition).getId();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("choose", String.valueOf(carId));
        HttpUtils.shopCar_setDelete("v3/order/delCarGoods", stringObjectMap)
                .subscribe(new ResourceObserver<BaseData>() {
            @Override
            protected void onStart() {
                disposables.add(this);
            }
            @Override
            public void onNext(BaseData baseData) {
                LogUtils.e(baseData.toString());
                if (baseData.code == 200){

                    ToastUtils.showShort("删除成功");
                    goodsList.remove(childPosition);
                    // When the deleted item was the group's last one, the group header goes too,
                    // so no empty group remains in the list.
                    if (goodsList.size() == 0){
                        carList.remove(groupPosition);
                    }
                    adapter.notifyDataSetChanged();
                     calulate();
                    enabledCheckedAll();
                }else{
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

    /**
     *
     * @param type 加减标识：1加；2减
     * @param groupPosition 组位置
     * @param childPosition 子位置
     * @param showCountView 显示数量的View
     * @param isChecked    是否选中
     */
    private void changeNum(final int type,
                           int groupPosition,
                           int childPosition,
                           final TextView showCountView,
                           boolean isChecked){

        // Quantity change in two requests. First the goods' specifications are fetched, to refresh
        // canBuy from the stock of the SKU whose condition matches this item. Then the new
        // quantity is validated and sent to "api/v4/order/changeCarNum".
        List<CarListResult.CarBean.GoodsListBean> goodsListBeanList = carList.get(groupPosition).getGoodsList();
        final CarListResult.CarBean.GoodsListBean goodsListBean = goodsListBeanList.get(childPosition);
        int gid = goodsListBean.getGid();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("gid", gid);
        HttpUtils.getAttr("v6/goods/selectSpecifications", stringObjectMap)
                .subscribe(new ResourceObserver<BaseData<DetailsResult.RowsBean.AttrBean>>() {
                    @Override
                    protected void onStart() {
                        disposables.add(this);
                    }
                    @Override
                    public void onNext(BaseData<DetailsResult.RowsBean.AttrBean> data) {
                        if (data.getCode() == 200){
                              DetailsResult.RowsBean.AttrBean attrBean = data.getResult();
                              String condition = goodsListBean.getCondition();
                              List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuDataList = attrBean.getSkuData();
                              for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean : skuDataList) {
                                  // The matching SKU is also stored in the shared skuDataBean
                                  // field, which changeCommodityAttribute reads as well. If no
                                  // condition matches, canBuy keeps its earlier value.
                                  if (condition.equals(skuDataBean.getCondition())) {
                                        ShopCartFragment.this.skuDataBean = skuDataBean;
                                        goodsListBean.setCanBuy(ShopCartFragment.this.skuDataBean.getNum());
                                  }
                              }
                            /**
                             * 是否拥有库存
                             */

                            final int num = goodsListBean.getNum();
                            final int canBuy = goodsListBean.getCanBuy();
                            // Status 3 triggers the low-stock prompt with the remaining count, and
                            // no normal step is taken. Confirming with the right button sets the
                            // quantity straight to canBuy through the four-argument changeNum.
                            if (goodsListBean.getStatus() == 3){

                                String text = "此商品库存不足(剩余".concat(String.valueOf(canBuy)).concat(")件");
                                ReminderPopup reminderPopup = new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
                                    @Override
                                    public void onClick(View view) {
                                         switch (view.getId()){
                                             case R.id.right_btn:
                                                 changeNum(canBuy, groupPosition, childPosition, showCountView);
                                                 break;
                                         }
                                    }
                                }, text, "点击确定自动将购买数量置为剩余库存数量", "取消", "确定");
                                reminderPopup.showPopupWindow();
                                return;
                            }


                            final int car = goodsListBean.getId();//购物车id
                            int new_num;
                            if (type == 1){
                                new_num = num + 1;
                            }else{
                                new_num  = num - 1;
                            }
                            final int goodsCanBuy = goodsListBean.getGoodsCanBuy();//商品剩余库存
                            // Bounds are checked locally before any request. For example,
                            // decreasing from 1 gives 0, which is refused. Increasing from 2 with
                            // canBuy 2 gives 3, which is refused. Increasing from 2 with canBuy 5
                            // sends 3.
                            if (new_num < 1){
                                ToastUtils.showShort("不能再减了哦~");
                                return;
                            }
                            if (new_num > canBuy){
                                ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
                                return;
                            }
                            final int reachNum = new_num;
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            Log.w(TAG, "changeNum: car = " + car + " num = " + reachNum);
                            stringObjectMap.put("car", car);
                            stringObjectMap.put("num", reachNum);
                            HttpUtils.changeCarNum("api/v4/order/changeCarNum", stringObjectMap)
                                    .subscribe(new ResourceObserver<BaseData>() {
                                @Override
                                protected void onStart() {
                                    disposables.add(this);
                                }
                                @Override
                                public void onNext(BaseData baseData) {
                                    if (baseData.getCode() == 200){
                                         // Once the server accepts, the stored quantity and the
                                         // count view are updated and the totals are recomputed,
                                         // so a checked item's new quantity is priced at once.
                                         shopCommodityCb.setEnabled(true);
                                         goodsListBean.setNum(reachNum);
                                         showCountView.setText(String.valueOf(reachNum));
                                         adapter.notifyDataSetChanged();
                                         calulate();
                                    }else{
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


                    }else{
                            ToastUtils.showShort(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                            Log.e(TAG, "onError: " + e.getMessage() );
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * 把购买数量改为 reachNum，并把商品移回对应店铺的分组
     */
    private void changeNum(final int reachNum,
                           final int groupPosition,
                           final int childPosition,
                           final TextView showCountView){
        // Sets the quantity to reachNum, which must not exceed canBuy. On success the item is
        // taken out of its current group, and that group is dropped if it becomes empty. The item
        // is then added to the group with the same mid as a non-lapsed item, or to a new live
        // store group placed before the lapsed group, or at the end if there is none.
        final List<CarListResult.CarBean.GoodsListBean> goodsListBeans = carList.get(groupPosition).getGoodsList();
        final CarListResult.CarBean.GoodsListBean goodsListBean = goodsListBeans.get(childPosition);
        final int num = goodsListBean.getNum();
        final int car = goodsListBean.getId();
        final int canBuy = goodsListBean.getCanBuy();
        final int goodsCanBuy = goodsListBean.getGoodsCanBuy();
        Log.w(TAG, "changeNum: num = " + num + " canBuy = " + canBuy + " goodsCanbuy = " + goodsCanBuy);
        // Equal values pass. For example, with canBuy 3, a reachNum of 3 is sent, while 4 is
        // refused locally.
        if (reachNum > canBuy){
            ToastUtils.showShort("购买商品已超过最大限购数");
            return;
        }

        Map<String, Object> stringObjectMap = new HashMap<>();
        Log.w(TAG, "changeNum: car = " + car + " num = " + reachNum);
        stringObjectMap.put("car", car);
        stringObjectMap.put("num", reachNum);
        HttpUtils.changeCarNum("api/v4/order/changeCarNum", stringObjectMap).subscribe(new ResourceObserver<BaseData>() {
            @Override
            protected void onStart() {
                disposables.add(this);
            }
            @Override
            public void onNext(BaseData baseData) {
                    if (baseData.getCode() == 200){
                        ToastUtils.showShort("修改成功");
                        shopCommodityCb.setEnabled(true);
                        goodsListBean.setNum(reachNum);
                        showCountView.setText(String.valueOf(reachNum));

                        // The item is taken from the list at groupPosition as it stands when the
                        // reply arrives. The removal uses the childPosition given at call time.
                        List<CarListResult.CarBean.GoodsListBean> groupList = carList.get(groupPosition).getGoodsList();
                        groupList.remove(childPosition);
                        if (groupList.size() == 0){
                            carList.remove(groupPosition);
                        }
                        // 减小数量，判断店铺Id是否存在
                        int gid = goodsListBean.getMid();
                        boolean hasListBeans = false;
                        CarListResult.CarBean beanWaite = null;
                        for (CarListResult.CarBean bean : carList) {
                            if (gid == bean.getMid()){
                                List<CarListResult.CarBean.GoodsListBean> goodsListBeans1 = bean.getGoodsList();
                                //减小数量，不失效
                                goodsListBean.setStatus(0);
                                goodsListBean.setLapse(0);
                                goodsListBeans1.add(goodsListBean);
                                hasListBeans = true;
                                beanWaite = bean;
                            }
                        }
                        if (!hasListBeans){
                            CarListResult.CarBean bean = new CarListResult.CarBean();
                            bean.setMid(gid);
                            bean.setStore_name(goodsListBean.getShopname());
                            List<CarListResult.CarBean.GoodsListBean> listBeans = new ArrayList<>();
                            //减小数量，不失效
                            goodsListBean.setStatus(0);
                            goodsListBean.setLapse(0);
                            listBeans.add(goodsListBean);
                            bean.setGoodsList(listBeans);
                            // A new group starts store-checked and is marked live with shopLapse
                            // 0.
                            bean.setStoreCheck(true);
                            bean.setChildItemCount(listBeans.size());
                            bean.setShopLapse(0);
                            // Inserts before a trailing lapsed group. For example, [A, lapsed]
                            // gives insertAt 2, which becomes 1, so the result is [A, new,
                            // lapsed]. [A, B] gives [A, B, new].
                            int insertAt = carList.size();
                            if (insertAt > 0 && carList.get(insertAt - 1).getShopLapse() != 0){
                                insertAt--;
                            }
                            carList.add(insertAt, bean);
                        }


                        // The adapter already exists at this point, so setAdapter only passes it
                        // the rearranged carList through flashData.
                        setAdapter();
                        calulate();
                    }else{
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


    @Override
    public void selectAttributes(int groupPosition,
                                 int childPosition,
                                 ImageView image,
                                 TextView attribute,
                                 TextView remainingInventory,
                                 TextView commodityPrice,
                                 TextView showCountView,
                                 boolean isChecked) {
        // Forwards the adapter's SKU request along with the row's views, which
        // changeCommodityAttribute updates directly when the change succeeds.
        changeCommodityAttribute(groupPosition,
                childPosition,
                showCountView, isChecked, image,
                attribute,
                remainingInventory,
                commodityPrice);
    }
    /**
     * The SKU whose condition matches the item being edited. changeNum and
     * changeCommodityAttribute both set it. The selector popup gets it as the starting choice, and
     * the confirm callback compares against it to skip an unchanged pick.
     */
    DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean = null;
    /**
     * Fetches the goods' specifications and opens the attribute selector on them. When the user
     * confirms a different SKU it sends "v3/order/changeCarSku" and, on success, updates the row
     * and model. It then reloads the whole cart.
     */
    private void changeCommodityAttribute(final int groupPosition,
                                          final int childPosition,
                                          final TextView showCountView,
                                          boolean isChecked,
                                          final ImageView image,
                                          final TextView attribute,
                                          final TextView remainingInventory,
                                          final TextView commodityPrice){
        List<CarListResult.CarBean.GoodsListBean> goodsListBeanList = carList.get(groupPosition).getGoodsList();
        final CarListResult.CarBean.GoodsListBean goodsListBean = goodsListBeanList.get(childPosition);
        //查询规格
        int gid = goodsListBean.getGid();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("gid", gid);
        HttpUtils.getAttr("v6/goods/selectSpecifications", stringObjectMap).subscribe(new ResourceObserver<BaseData<DetailsResult.RowsBean.AttrBean>>() {
            @Override
            protected void onStart() {
                disposables.add(this);
            }
            @Override
            public void onNext(BaseData<DetailsResult.RowsBean.AttrBean> data) {
                if (data.getCode() == 200){
                    String condition = goodsListBean.getCondition();
                    DetailsResult.RowsBean.AttrBean attrBean = data.getResult();
                    List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuDataList = attrBean.getSkuData();
                    // Reset before the search, so an item whose condition matches no SKU opens the
                    // selector with null and any pick counts as a change.
                    ShopCartFragment.this.skuDataBean = null;
                    for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean : skuDataList) {
                         if (condition.equals(skuDataBean.getCondition())) {
                               ShopCartFragment.this.skuDataBean = skuDataBean;
                         }
                    }


                    AttributeSelectorPopup attributeSelectorPopup = new AttributeSelectorPopup(mContext, attrBean, new TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean>() {
                        @Override
                        public void onDetarmine(int position, DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean) {

                            // Picking the SKU the item already has sends nothing.
                            if (ShopCartFragment.this.skuDataBean != null
                                    && ShopCartFragment.this.skuDataBean.getCondition().equals(skuDataBean.getCondition())){
                                return;
                            }
                            //修改规格
                            String sku = skuDataBean.getSku();
                            int cid = goodsListBean.getId();
                            HashMap<String, Object> stringObjectMap = new HashMap<>();
                                stringObjectMap.put("cid", cid);
                                stringObjectMap.put("sku", sku);
                                HttpUtils.changeAttr("v3/order/changeCarSku", stringObjectMap)
                                        .subscribe(new ResourceObserver<BaseData>() {
                                    @Override
                                    protected void onStart() {
                                        disposables.add(this);
                                    }
                                    @Override
                                    public void onNext(BaseData baseData) {

                                        if (baseData.getCode() == 200){
                                            ToastUtils.showShort("修改成功");
                                            shopCommodityCb.setEnabled(true);
                                            // The row is updated locally only when the current
                                            // quantity fits the new SKU's stock. For example, a
                                            // quantity of 4 against a stock of 3 skips this part,
                                            // and the screen is refreshed only by the reload
                                            // below.
                                            if (goodsListBean.getNum() <= skuDataBean.getNum()){
                                                 if (goodsListBean.getLapse() == 0){
                                                      String image_ = skuDataBean.getPreview();
                                                      String condition = skuDataBean.getCondition();
                                                      String price = skuDataBean.getPrice();
                                                      GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext, image_, image);
                                                      attribute.setText(condition);
                                                      commodityPrice.setText(price);
                                                     goodsListBean.setImage(image_)
                                                             .setCondition(condition)
                                                             .setPrice(price)
                                                             .setCanBuy(skuDataBean.getNum());
                                                     String inventory = "剩余库存".concat("(").concat(String.valueOf(skuDataBean.getNum())).concat(")");
                                                     remainingInventory.setText(inventory);
                                                     SpannableString spannableString = new SpannableString(inventory);
                                                     // Colours the bracketed count in the inventory text.
                                                     // For example, with a stock of 5 the text is
                                                     // "剩余库存(5)", '(' is at index 4 and ')' at 6, so the
                                                     // span covers indices 4 to 6 (end exclusive 7).
                                                     int start = inventory.indexOf('(');
                                                     int end = inventory.indexOf(')');
                                                     spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD0A147")),start ,end+1 , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                                     remainingInventory.setText(spannableString);
                                                     adapter.notifyDataSetChanged();
                                                     calulate();

                                                 }else{
                                                     String image_ = skuDataBean.getPreview();
                                                     String condition = skuDataBean.getCondition();
                                                     String price = skuDataBean.getPrice();
                                                     GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext, image_, image);
                                                     attribute.setText(condition);
                                                     commodityPrice.setText(price);

                                                     goodsListBean.setImage(image_)
                                                             .setCondition(condition)
                                                             .setPrice(price)
                                                             .setCanBuy(skuDataBean.getNum());
                                                     String inventory = "剩余库存".concat("(").concat(String.valueOf(skuDataBean.getNum())).concat(")");
                                                     remainingInventory.setText(inventory);
                                                     SpannableString spannableString = new SpannableString(inventory);
                                                     int start = inventory.indexOf('(');
                                                     int end = inventory.indexOf(')');
                                                     spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD0A147")),start ,end+1 , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                                     remainingInventory.setText(spannableString);
                                                     // A lapsed item that now has a valid SKU leaves the
                                                     // lapsed group and joins its store's live group, in
                                                     // the same way as the four-argument changeNum. That
                                                     // includes dropping the emptied group and inserting
                                                     // a new store group before the lapsed one.
                                                     List<CarListResult.CarBean.GoodsListBean> groupList = carList.get(groupPosition).getGoodsList();
                                                     groupList.remove(childPosition);

                                                     if (groupList.size() == 0){
                                                         carList.remove(groupPosition);

                                                     }
                                                     // 减小数量，判断店铺Id是否存在
                                                     int beanMid = goodsListBean.getMid();
                                                      boolean hasListBeans = false;
                                                      CarListResult.CarBean carBeanWaite = null;
                                                      for (CarListResult.CarBean carBean : carList) {
                                                         Log.w(TAG, "beanMid: " + beanMid + " bean = " + carBean.getMid());
                                                         if (beanMid == carBean.getMid()){
                                                              List<CarListResult.CarBean.GoodsListBean> goodsListBeans = carBean.getGoodsList();
                                                              //减小数量，不失效
                                                              goodsListBean.setStatus(0);
                                                              goodsListBean.setLapse(0);
                                                              goodsListBeans.add(goodsListBean);
                                                              carBeanWaite = carBean;
                                                              hasListBeans = true;
                                                        }
                                                     }
                                                     if (!hasListBeans){
                                                        CarListResult.CarBean carBean = new CarListResult.CarBean();
                                                        carBean.setMid(beanMid);
                                                        carBean.setStore_name(goodsListBean.getShopname());
                                                        List<CarListResult.CarBean.GoodsListBean> listBeans = new ArrayList<>();
                                                        //减小数量，不失效
                                                        goodsListBean.setStatus(0);
                                                        goodsListBean.setLapse(0);
                                                        listBeans.add(goodsListBean);
                                                        carBean.setGoodsList(listBeans);
                                                        carBean.setStoreCheck(true);
                                                        carBean.setChildItemCount(listBeans.size());
                                                        Log.w(TAG, "goodsListBeanList: " + listBeans.size());
                                                        carBean.setShopLapse(0);
                                                        int insertAt = carList.size();
                                                        if (insertAt > 0 && carList.get(insertAt - 1).getShopLapse() != 0){
                                                            insertAt--;
                                                        }
                                                        carList.add(insertAt, carBean);
                                                     }
                                                     setAdapter();
                                                     calulate();

                                                 }
                                            }
                                            // Runs on every 200 reply, whichever local path was
                                            // taken. The local changes show at once, and the
                                            // reload then replaces carList with the server's copy.
                                            httpCarList();
                                        }else{
                                            ToastUtils.showShort(baseData.getMsg());
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(TAG, "onError: ", e);
                                        ToastUtils.showShort("网络请求错误，请检测您的网络环境");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                        }
                    },
                            ShopCartFragment.this.skuDataBean, 0);
                    attributeSelectorPopup.showPopupWindow();
                }else{
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                 Log.w(TAG, "onError: ", e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    //刷新请求数据
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receptionRefreshRTSEvent(RefreshNotifyRTS refreshNotifyRTS){
        // Reloads the cart on the main thread without the login check. Because the subscription is
        // sticky, an event posted with postSticky is also delivered at registration in initData,
        // so a newly created view picks up a refresh that was posted before it existed.
        httpCarList();
    }


}
