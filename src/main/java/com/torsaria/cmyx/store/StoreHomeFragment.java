/*
 * Shows one store's home page. A banner request fills a rotating banner and a list of picture
 * links. A two-column grid holds the store's goods, paged by pull-to-refresh and load-more. A row
 * of merchant coupons is reloaded on each start. When the store-window request returns a stream, a
 * small live preview appears with a barrage list. The store id read from the arguments is sent
 * with the banner, goods, coupon and store-window requests. Goods paging keeps page, total and two
 * animation flags in fields shared by the listeners and the response observer. Barrage and
 * room-exit messages arrive through EventBus. It is registered in onBindView and unregistered when
 * the live window is cleared or the fragment is destroyed.
 */
package com.torsaria.cmyx.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.StoreCommodityListAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.commodity.ProjectPageActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.livebroadcast.BarrageAdapter;
import com.torsaria.cmyx.livebroadcast.HostLivePullActivity;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;
import com.torsaria.cmyx.livemarketing.CouponCollectionActivity;
import com.torsaria.cmyx.livemarketing.ShareCouponsActivity;
import com.torsaria.cmyx.livemarketing.data.MerchantCouponData;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HomeShopBannerResult;
import com.torsaria.cmyx.result.MerchantGoodsResult;
import com.torsaria.cmyx.result.deleclass.StoreWindow;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils;
import com.torsaria.cmyx.widght.popup.ReminderPopup;
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺主页界面
 */
public class StoreHomeFragment extends BaseFragment {
    //店铺id
    private int mid = 0;
    //标签
    private String type;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.picture_recycler_view)
    RecyclerView pictureRecyclerView;

    @BindView(R.id.mzbv)
    MZBannerView mMZBanner;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.rlStoreWindow)
    RelativeLayout rlStoreWindow;

    @BindView(R.id.liveLoke)
    TextView liveLoke;

    @BindView(R.id.storeHomePicture)
    ImageView storeHomePicture;

    @BindView(R.id.liveName)
    TextView liveName;

    @BindView(R.id.liveRecyclerView)
    RecyclerView liveRecyclerView;

    //tx腾讯视频和弹幕
    private TXLivePlayer livePlayer;
    /**
     * Default EventBus instance, held so untieDefault can unregister once and then null it. A null
     * value means this fragment is no longer subscribed.
     */
    private EventBus eventBus;
    private BarrageAdapter barrageAdapter;
    private LinearLayoutManager liveManager;
    /**
     * Messages shown in the barrage list, newest at index 0. receptionHostResult fills it even
     * before barrageAdapter exists, and it is handed to that adapter when the store window loads.
     */
    private List<HostResult> barrages = new ArrayList<>();

    //商家优惠券
    @BindView(R.id.merchantCouponRecycler)
    RecyclerView merchantCouponRecycler;
    /**
     * Created on the first non-empty coupon response and reused on later onStart calls, so the
     * item decoration and click listener are attached only once.
     */
    private MerchantCouponAdapter merchantCouponAdapter;

    @BindView(R.id.tXCloudVideoView)
    TXCloudVideoView tXCloudVideoView;

    //广告条适配器
    private PictureAdapter pictureAdapter;

    //商家商品适配器
    private StoreCommodityListAdapter adapter;
    //广告条数据
    List<HomeShopBannerResult.UnderBean> under = new ArrayList<>();
    //商品数据
    List<MerchantGoodsResult.RowsBean> mRors = new ArrayList<>();

    //    当前页数
    private int page = 1;
    //    总页数
    private int total;
    //下来刷新动画
    boolean refreshAction = false;
    //加载更多动画
    boolean loadMoreAction = false;

    /**
     * Room number from the store-window response, empty until then. onDestroy leaves the room only
     * when it is non-empty, and receptionHostResult matches exit messages against it.
     */
    private String liveNumber = "";

    /**
     * Kept so onDestroy can dispose the store-window request; the other requests in this class are
     * not held.
     */
    private ResourceObserver<BaseData<StoreWindow>> storeWindowObserver;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_store_home;
    }

    @Override
    protected void initView() {
    }

    /**
     * 获取传递过来的数据
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Arguments are written by newInstance. Without them mid stays 0 and type stays null, and
        // every store request is then sent with mid 0.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("param_tag", "");
            mid = args.getInt("param_id", 0);
        }
        // Registering here, before the store-window response, means barrage messages posted early
        // still land in barrages. The isRegistered check avoids the exception EventBus throws when
        // the same subscriber registers twice.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }


    @Override
    protected void initData() {
        // initialization must run first: both adapters and their layout managers must exist before
        // the responses of the two requests below notify them.
        initialization();
        httpShopBanner();
        httpShopMerchandiseInterface();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction = true;
                page = 1;
                mRors.clear();
                // The grid is told right away that the list was emptied, before the page-1 request
                // is sent. Because of this, the response's rows replace the old ones instead of
                // being appended after them.
                adapter.notifyDataSetChanged();
                httpShopMerchandiseInterface();
            }
        });

        /*
          加载更多
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreAction = true;
                // page and total come from the last goods response. For example, with total 3 and
                // page 3 no request is made and the load-more animation is ended here directly.
                // Below total, page is advanced before the request and rolled back if it fails.
                if (page < total) {
                    page = page + 1;
                    httpShopMerchandiseInterface();
                } else {
                    ToastUtils.showShort("没有更多了哦~");
                    refreshLayout.finishLoadMore();
                }
            }
        });


        //判断是否有店铺窗口
        HttpUtils.storeWindow(mid).subscribe(storeWindowObserver = new ResourceObserver<BaseData<StoreWindow>>() {
            @Override
            public void onNext(BaseData<StoreWindow> data) {
                // Only a 200 code with a result sets up and shows the window. Any other response,
                // and any error, leave rlStoreWindow and livePlayer untouched.
                if (data.getCode() == 200 && data.getResult() != null) {
                        StoreWindow storeWindowResult = data.getResult();
                    if (storeWindowResult != null) {
                        liveNumber = storeWindowResult.getLiveNumber();

                        // Reverse layout with scrolling disabled: the user cannot drag the barrage
                        // list, and item 0, where new messages are inserted, is laid out at the
                        // bottom end.
                        liveManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true) {
                            @Override

                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        liveManager.setStackFromEnd(false);
                        liveRecyclerView.setLayoutManager(liveManager);
                        barrageAdapter = new BarrageAdapter(R.layout.barrage_item, barrages);
                        liveRecyclerView.setAdapter(barrageAdapter);
                        // enterLive sends liveNumber, so it must follow the assignment above.
                        enterLive();

                        // The preview plays the pull address as an FLV live stream inside
                        // tXCloudVideoView. Once livePlayer is set here, onResume, onPause and
                        // onDestroy start acting on it.
                        rlStoreWindow.setVisibility(View.VISIBLE);
                        //拉流地址
                        livePlayer = new TXLivePlayer(mContext);
                        livePlayer.setPlayerView(tXCloudVideoView);
                        livePlayer.startPlay(storeWindowResult.getLivePullFlow() , TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                        livePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

                        //头像
                        Glide.with(mContext).load(storeWindowResult.getStoreHomePicture()).into(storeHomePicture);
                        //名字

                        liveName.setText(storeWindowResult.getNickname().concat("的直播间"));
                        // Opening the full room passes the same pull address, the avatar id, the
                        // room number and the store id, plus character 2.
                        liveLoke.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, HostLivePullActivity.class);
                                intent.putExtra("flvUrl" ,storeWindowResult.getLivePullFlow());
                                intent.putExtra("avatarId" ,storeWindowResult.getId());
                                intent.putExtra("liveNumber" , liveNumber);
                                intent.putExtra("character" , 2);
                                intent.putExtra("store_id" , mid);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 商家优惠券获取
     */
    private void httpMerchantCoupon() {
        // A 200 code with a non-empty list shows the coupon row and replaces its data. An empty or
        // null list hides the row. Any other code hides it and toasts the server message. Errors
        // are ignored, so the row keeps its previous state.
        HttpUtils.merchantCoupon(mid).subscribe(new Observer<BaseData<List<MerchantCouponData>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseData<List<MerchantCouponData>> listBaseData) {
                if (listBaseData.code == 200) {

                    final List<MerchantCouponData> result = listBaseData.result;
                    if (result != null && !result.isEmpty()) {
                        // The null check keeps a single adapter, listener and XavierItemDecoration
                        // across repeated onStart calls. Without it, every response would attach
                        // another decoration to the same RecyclerView.
                        if (merchantCouponAdapter == null) {
                            merchantCouponAdapter = new MerchantCouponAdapter(R.layout.merchant_coupon_recycler_item, result);
                            merchantCouponAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                                    //如果没登录 ,则返回
                                    if (notLogged()) return;

                                    // 取适配器当前数据,列表刷新后仍对应
                                    MerchantCouponData merchantCouponData = (MerchantCouponData) adapter.getData().get(position);
                                    // The clicked view is the claim button registered in the
                                    // adapter. Its current text decides whether carry 1 is added,
                                    // and that text is the received label written by
                                    // setButtonReceivedStatus during binding.
                                    Button button = null;
                                    if (view instanceof Button){
                                        button = (Button) view;
                                    }

                                    int couponType = merchantCouponData.getCouponType();

                                    // Types 2 and 3 both open CouponCollectionActivity with the
                                    // coupon, the optional carry flag and FLAG_ACTIVITY_NEW_TASK.
                                    // Type 4 opens ShareCouponsActivity with only the coupon. Any
                                    // other type does nothing.
                                    if (couponType == 2) {
                                        // 直接领取
                                        Intent intent = new Intent(getContext(), CouponCollectionActivity.class);
                                        intent.putExtra("data", merchantCouponData);
                                        if (button != null && button.getText().toString().equals("已领取")){
                                            intent.putExtra("carry", 1);
                                        }
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }else if (couponType == 3){
                                        //关注领取
                                        Intent intent = new Intent(getContext(), CouponCollectionActivity.class);
                                        intent.putExtra("data", merchantCouponData);
                                        if (button != null && button.getText().toString().equals("已领取")){
                                            intent.putExtra("carry", 1);
                                        }
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                    }else if (couponType == 4){
                                        Intent intent = new Intent(getContext(), ShareCouponsActivity.class);
                                        intent.putExtra("data", merchantCouponData);
                                        startActivity(intent);
                                    }
                                }
                            });
                            merchantCouponRecycler.addItemDecoration(new XavierItemDecoration(0, 12.0F, 0.0F));
                            merchantCouponRecycler.setAdapter(merchantCouponAdapter);
                        }
                        merchantCouponRecycler.setVisibility(View.VISIBLE);
                        // Runs on every 200 response with data, including right after construction
                        // with the same list, so claim buttons are rebound from the newest counts.
                        merchantCouponAdapter.setNewData(result);
                    } else {
                        merchantCouponRecycler.setVisibility(View.GONE);
                    }
                } else {
                    merchantCouponRecycler.setVisibility(View.GONE);
                    showMessage(listBaseData.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     *
     * @return true 没有登录 , false 登录了
     */
    private boolean notLogged(){
        //判断有否登录
        if (!GreenDaoUtils.getInstance().loginStatus()) {
            // The popup is only shown: the method returns true at once, so the caller drops the
            // click whichever choice the user then makes. Only the right button opens
            // LoginAfterActivity.
            new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.right_btn:
                            startPager(LoginAfterActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            }, "您还未登录，请先登录", "", "暂不登录", "去登录").showPopupWindow(Gravity.CENTER);
            return true;
        }
        return false;
    }

    private void showMessage(String msg) {
        // A null or empty server message produces no toast.
        if (msg != null && !StringUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Coupons reload on every start, so claim states changed in the coupon activities show
        // when the user returns.
        httpMerchantCoupon();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMZBanner != null) {
            mMZBanner.start();
        }
        // livePlayer is null until a store window loads and again after clearLiveWindow, so resume
        // and pause skip it then.
        if (livePlayer != null) {
            livePlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (livePlayer != null){
            livePlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMZBanner != null) {
            mMZBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The room is left and EventBus unregistered before super.onDestroy. Then the store-window
        // request is disposed so a late response builds no player. Last, playback is stopped with
        // true and the video view is released.
        if (!StringUtils.isEmpty(liveNumber)){
            dropOut();
        }
        untieDefault();
        super.onDestroy();

        if (storeWindowObserver != null) {
            storeWindowObserver.dispose();
        }
        if (livePlayer != null) {
            livePlayer.stopPlay(true);
        }
        if (tXCloudVideoView != null) {
            tXCloudVideoView.onDestroy();
        }
    }



    //接收请求-进入直播间
    private void enterLive(){
        // The result is subscribed without an observer and ignored; nothing here depends on
        // whether entry succeeded.
        HttpUtils.enterLive(liveNumber).subscribe();
    }


    /**
     * 获取商家商品
     */
    private void httpShopMerchandiseInterface() {
        // Sends mid and the current page; type is sent as an empty string, not the type field from
        // the arguments.
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", mid + "")
                .add("page", page + "")
                .add("type", "")
                .build();
        HttpUtils.merchantGoods(requestBody).subscribe(new ResourceObserver<BaseData<MerchantGoodsResult>>() {
            @Override
            public void onNext(BaseData<MerchantGoodsResult> result) {
                // On a 200 code, total is replaced and the rows are appended to mRors, which backs
                // the grid; a refresh has already emptied it. On another code or an error, a page
                // above 1 is stepped back so the next load-more asks for the same page. For
                // example, if page 2 fails, page returns to 1 and the next load-more requests 2
                // again.
                if (result.getCode() == 200) {
                    Log.w("StoreHomeFragment", "onNext: " + result.toString());
                    MerchantGoodsResult merchantGoodsResult = result.getResult();

                    //总页数
                    total = merchantGoodsResult.getTotal();

                    List<MerchantGoodsResult.RowsBean> list = merchantGoodsResult.getRows();
                    mRors.addAll(list);
                    adapter.notifyDataSetChanged();

                    endAnimation();

                } else {
                    endAnimation();
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showShort(result.getMsg());
                }


            }

            @Override
            public void onError(Throwable e) {
                endAnimation();
                if (page > 1) {
                    page--;
                }
                Log.e("StoreHomeFragment", "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
                // endAnimation can run twice for one request, from onNext and onComplete. The
                // first call resets the flags, so the second does nothing.
                endAnimation();
            }


        });
    }

    /**
     * 刷新/加载完成
     */
    private void endAnimation() {
        // Each flag is set only by its own listener. A plain initial load therefore finishes no
        // animation, and refresh and load-more are closed independently.
        if (refreshAction) {
            refreshAction = false;
            refreshLayout.finishRefresh();
        }
        if (loadMoreAction) {
            loadMoreAction = false;
            refreshLayout.finishLoadMore();
        }
    }

    private void initialization() {
        //广告条
        LinearLayoutManager pictureManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Under-banner pictures form a vertical list with dividers over the under field, which
        // httpShopBanner refills in place.
        pictureRecyclerView.setLayoutManager(pictureManager);
        pictureAdapter = new PictureAdapter(R.layout.item_picture, under);
        pictureRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        pictureRecyclerView.setAdapter(pictureAdapter);
        // Positions are read from the adapter's own data, so they match what was drawn.
        pictureAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeShopBannerResult.UnderBean underBean = pictureAdapter.getData().get(position);

            //  点击详情
            Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
            intent.putExtra("CommodityDetailsActivity_id", underBean.getGid());
            intent.putExtra("CommodityDetailsActivity_shop_id", underBean.getMid());
            startActivity(intent);
        });


        //商品
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        // Two-column grid over mRors. Click positions index mRors directly, the same list that was
        // passed to the adapter.
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new StoreCommodityListAdapter(R.layout.item_commodity_info, mRors);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
            MerchantGoodsResult.RowsBean rowsBean = mRors.get(position);
            intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
            intent.putExtra("CommodityDetailsActivity_shop_id", rowsBean.getShop_id());
            startActivity(intent);
        });


    }


    /**
     * 获取商家精选
     */
    private void httpShopBanner() {
        // Only mid is sent. On 200, a non-empty banner list is padded and started and an empty one
        // hides the banner. A non-empty under list replaces the field's contents and an empty one
        // hides the picture list. Other codes toast the message and hide both; errors are only
        // logged.
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", mid + "")
                .build();
        HttpUtils.home_shopBanner("v3/home/shopBanner", requestBody).subscribe(new ResourceObserver<BaseData<HomeShopBannerResult>>() {
            @Override
            public void onNext(BaseData<HomeShopBannerResult> baseData) {
                if (baseData.getCode() == 200) {
                    HomeShopBannerResult homeShopBannerResult = baseData.getResult();

                    //广告条数组
                    List<HomeShopBannerResult.BannerBean> banner = homeShopBannerResult.getBanner();

                    //广告条数组
                    List<HomeShopBannerResult.UnderBean> under = homeShopBannerResult.getUnder();


                    if (banner != null && banner.size() > 0) {

                        // Padding changes banner in place, so the second call inside setPages
                        // returns the same list, which already holds at least three items.
                        StoreHomeFragment.this.getProperBannerList(banner);
                        mMZBanner.setPages(getProperBannerList(banner), new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });

                        mMZBanner.start();
                    } else {
                        mMZBanner.setVisibility(View.GONE);
                    }

                    if (under != null && under.size() > 0) {
                        // The local under hides the field, so the field is reached through
                        // StoreHomeFragment.this. Clearing and refilling it keeps the very list
                        // object pictureAdapter was built with.
                        StoreHomeFragment.this.under.clear();
                        StoreHomeFragment.this.under.addAll(under);
                        pictureAdapter.notifyDataSetChanged();
                    } else {
                        pictureRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(baseData.getMsg());
                    mMZBanner.setVisibility(View.GONE);
                    pictureRecyclerView.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {
            }


        });
    }

    /**
     * 解决滑动的问题
     */
    private List<HomeShopBannerResult.BannerBean> getProperBannerList(List<HomeShopBannerResult.BannerBean> list) {
        // Doubles the list in place until it holds at least three items: one item becomes 2 and
        // then 4, and two items become 4. Callers must pass a non-empty list, since an empty one
        // can never reach three.
        if (list.size() >= 3) {
            return list;
        }else {
            list.addAll(list);
            return getProperBannerList(list);
        }
    }

    /**
     * 广告条*UI*
     */
    private class BannerViewHolder implements MZViewHolder<HomeShopBannerResult.BannerBean> {
        /**
         * Set in createView and reused by onBind of the same holder.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeShopBannerResult.BannerBean bannerBean) {
            Log.i("echoBBB", "onBind: " + bannerBean.getImage());
            GlideImageLoding.create().loadImage(mContext, bannerBean.getImage(), mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //点击了广告条跳转商品或者店铺
                    if (bannerBean.getType() == 1) {
                        //商品
                        Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
                        // Type 1 treats link as a goods id and opens goods details with the
                        // banner's store id. Every other type opens ProjectPageActivity for that
                        // store id.
                        intent.putExtra("CommodityDetailsActivity_id", bannerBean.getLink());
                        intent.putExtra("CommodityDetailsActivity_shop_id", bannerBean.getMid());
                        startActivity(intent);
                    } else {
                        //店铺
                        Intent intent = new Intent(mActivity, ProjectPageActivity.class);
                        intent.putExtra("ProjectPageActivity_mid", bannerBean.getMid());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 获取实例
     */
    public static StoreHomeFragment newInstance(String param1, int param2, int mid) {
        // Stores param1 under param_tag and mid under param_id, the keys onBindView reads; param2
        // goes under param_page.
        StoreHomeFragment fragment = new StoreHomeFragment();
        Bundle args = new Bundle();
        args.putString("param_tag", param1);
        args.putInt("param_page", param2);
        args.putInt("param_id", mid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 优惠券Adapter
     */

    static class MerchantCouponAdapter extends BaseQuickAdapter<MerchantCouponData, BaseViewHolder> {

        /**
         * Only the claim button is registered for child clicks, so the listener set in
         * httpMerchantCoupon receives that button as its view.
         */
        public MerchantCouponAdapter(int layoutResId, @Nullable List<MerchantCouponData> data) {
            super(layoutResId, data);
            addChildClickViewIds(R.id.claimButton);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MerchantCouponData item) {
            XavierNumberUtils instance = XavierNumberUtils.INSTANCE;
            // Both amounts pass through ifIntRemoveDecimalPoint before forming the threshold text
            // and the two-size price span.
            final String conditionsOfUse = instance.ifIntRemoveDecimalPoint(item.getConditionsOfUse());        //使 9.00 变为 9;
            final String discount = instance.ifIntRemoveDecimalPoint(item.getDiscount());
            helper.setText(R.id.couponName, item.getName())
                    .setText(R.id.usageThreshold, "满"
                            .concat(conditionsOfUse)
                            .concat("元可用")
                    );

            //优惠券类型
            int couponType = item.getCouponType();


            TextView textDiscount = helper.getView(R.id.tv_price_sign);
            SpanUtils.with(textDiscount)
                    .append("￥")
                    .setFontSize(11, true)
                    .append(discount)
                    .setFontSize(25, true)
                    .create();
            // Every bind first restores an enabled, default-styled button. Recycled rows may still
            // carry another coupon's received style or disabled state, and the type branches below
            // override this reset where needed.
            helper.setTextColor(R.id.claimButton, ColorUtils.getColor(R.color.salomie))
                    .setEnabled(R.id.claimButton, true)
                    .setBackgroundResource(R.id.claimButton, R.drawable.bff14100e_r4)
            ;


            // For type 2 the button stays claimable only while receiveNum is below
            // getLimitedCollar and either dailyLimit is 0 or receiveNum is below it. Example with
            // a limit of 5 and 2 received: a daily limit of 0 or 3 shows the claim text, a daily
            // limit of 2 shows received. Types 3 and 4 show received when alreadyReceive is 1.
            // Type 3 also shows received when getAttentionSimultaneousReceipt is true, and type 4
            // also disables the button.
            int alreadyReceive = item.getAlreadyReceive();
            if (couponType == 2) {
                // 直接领取
                int receiveNum = item.getReceiveNum();    //总共领了多少张
                int dailyLimit = item.getDailyLimit();        //每日可疑领多少张
                //是否达到限领的数量
                if (receiveNum < item.getLimitedCollar()) {
                    if (dailyLimit != 0 && receiveNum < dailyLimit) {
                        helper.setText(R.id.claimButton, "立即领取");
                    } else if (dailyLimit == 0) {
                        helper.setText(R.id.claimButton, "立即领取");
                    } else {
                        setButtonReceivedStatus(helper);
                    }
                } else {
                    setButtonReceivedStatus(helper);
                }
            }
            //关注领取
            else if (couponType == 3) {
                if (alreadyReceive == 1) {
                    setButtonReceivedStatus(helper);
                } else if (item.getAttentionSimultaneousReceipt()) {
                    setButtonReceivedStatus(helper);
                } else {
                    helper.setText(R.id.claimButton, "关注领取");
                }
            }
            //分享领取
            else if (couponType == 4) {
                if (alreadyReceive == 1) {
                    setButtonReceivedStatus(helper);
                    helper.setEnabled(R.id.claimButton, false);
                } else {
                    helper.setText(R.id.claimButton, "分享领取");
                }
            }
        }

        /**
         * Sets text, colour and background only; the enabled state is left to the caller.
         */
        private void setButtonReceivedStatus(@NonNull BaseViewHolder helper) {
            helper
                    .setText(R.id.claimButton, "已领取")
                    .setTextColor(R.id.claimButton, ColorUtils.getColor(R.color.mine_shaft))
                    .setBackgroundResource(R.id.claimButton, R.drawable.shape_cccccc_4);
        }
    }

    private class PictureAdapter extends BaseQuickAdapter<HomeShopBannerResult.UnderBean, BaseViewHolder> {
        public PictureAdapter(int layoutResId, @Nullable List<HomeShopBannerResult.UnderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeShopBannerResult.UnderBean item) {
            Log.i("aaa", "convert: " + item.getImage());
            GlideImageLoding.create().loadImage(StoreHomeFragment.this.mContext, item.getImage(), (ImageView) helper.getView(R.id.picture));

        }
    }

    /**
     * 接收服务器返回的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionHostResult(HostResult hostResult) {
        // Delivered on the main thread. Type 2 messages are inserted at index 0 and animated only
        // once barrageAdapter exists; before that they are just stored. Action 212 with a number
        // equal to liveNumber toasts and clears the live window.
        Log.i("hostResult", "receptionHostResult: " + hostResult.toString());

        if (hostResult.getType() == 2) {
            //弹幕
            barrages.add(0, hostResult);
            if (barrageAdapter != null) {
                barrageAdapter.notifyItemInserted(0);
                liveRecyclerView.scrollToPosition(0);
            }


        }
        if (hostResult.getAction() == 212 && hostResult.getNumber().equals(liveNumber)) {

            ToastUtils.showShort("主播已退出直播间");
            clearLiveWindow();

        }
    }

    /**
     * 清除直播窗口
     */
    private void clearLiveWindow() {
        // Hides the window, stops playback with false rather than the true used in onDestroy, and
        // releases the video view. It also unregisters from EventBus so no more barrages arrive,
        // and nulls livePlayer so the lifecycle callbacks skip it.
        rlStoreWindow.setVisibility(View.GONE);
        if (livePlayer != null){
            livePlayer.stopPlay(false);
            tXCloudVideoView.onDestroy();
        }
        dropOut();
        untieDefault();
        livePlayer = null;
    }
    private void dropOut(){
    }

    private void untieDefault() {
        // Nulling eventBus after unregistering makes later calls do nothing, for example onDestroy
        // after clearLiveWindow has already run.
        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
            eventBus = null;
        }
    }
}
