/*
 * Shows the logistics details for one ordered product. onCreate binds the views first, then init
 * reads a serialized goods item from the "goods" extra, shows its name and image, and requests the
 * logistics traces for its oid. The request runs on the io scheduler and delivers on the main
 * thread. A 200 response fills a vertical RecyclerView with the traces plus an inflated header;
 * anything else only shows a toast. The subscription is kept in mLogisticsDisposable and disposed
 * in onDestroy, and onClick handles the copy-code button, the back arrow and the menu popup.
 */
package com.torsaria.cmyx.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.LogisticsInfoAdapter;
import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.LogisticsInfoResult;
import com.torsaria.cmyx.result.OrderDeatailResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.mingw.CopyButtonLibrary;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.torsaria.cmyx.order.LogisticsDetailsActivity.java
 */
public class LogisticsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    /**
     * 物流时间线列表
     */
    private RecyclerView mTimeLineRecyclerView;
    /**
     * 商品图片
     */
    private ImageView mProductMap;
    /**
     * 商品名称
     */
    private TextView mProductName;
    /**
     * Rows of type TimeLine built by getData from fixed entries, newest first, ending with the
     * first processing step.
     */
    private ArrayList<TimeLine> mTimeLines;
    private NestedScrollView mNestedScrollView;
    /**
     * 快递图标
     */
    private CircleImageView mExpressLogo;
    /**
     * 提货码
     */
    private TextView mPickUpCodeText;
    /**
     * 拷贝提货码按钮
     */
    private Button mPickUpCodeBtn;
    /**
     * 物流请求订阅
     */
    private Disposable mLogisticsDisposable;


    /**
     * The order matters: initView must fill the view fields before init writes to mToolbarTitle,
     * mPickUpCodeText and the product views, or those calls hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_details);
        initStatusbar();
        initView();
        init();
    }

    private void init() {
        //设置标题
        mToolbarTitle.setText("物流信息详情");
        //设置提货码文本
        mPickUpCodeText.setText(OtherUtils.justifyString("取货码", 4));
        //获取intent携带的数据
        Intent intent = getIntent();
        //获取商品数据
        Serializable orderInfoResult = intent.getSerializableExtra("goods");
        //有商品数据时才加载
        if (orderInfoResult != null) {
            //商品数据
            OrderDeatailResult.GoodsBean goodsBean = (OrderDeatailResult.GoodsBean) orderInfoResult;
            //设置商品名字
            mProductName.setText(goodsBean.getGoods_name());
            //设置商品图片
            GlideImageLoding.create().loadDefaultImage(mContext, goodsBean.getGoods_image(), mProductMap);
            //进行网络请求
            mLogisticsDisposable = HttpManager.getInstance().getServer("v3/").logisticsInfo(goodsBean.getOid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceObserver<BaseData<LogisticsInfoResult>>() {
                        // Runs on the main thread because of observeOn, so it can touch the
                        // RecyclerView directly.
                        @Override
                        public void onNext(BaseData<LogisticsInfoResult> data) {
                            //判断成功
                            if (data.getCode() == 200) {
                                //获取数据
                                LogisticsInfoResult result = data.getResult();
                                //初始化线性布局
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                                //线性管理
                                mTimeLineRecyclerView.setLayoutManager(linearLayoutManager);
                                //获取物流数据
                                List<LogisticsInfoResult.TracesBean> traces = result.getTraces();
                                //初始物流项
                                LogisticsInfoAdapter logisticsInfoAdapter = new LogisticsInfoAdapter(R.layout.item_time_line_view, traces);
                                //禁止嵌套滑动
                                mTimeLineRecyclerView.setNestedScrollingEnabled(false);
                                //设置适配器
                                mTimeLineRecyclerView.setAdapter(logisticsInfoAdapter);
                                // The header is added after the adapter is attached, and each
                                // response inflates its own header view through getHeaderView.
                                logisticsInfoAdapter.addHeaderView(getHeaderView());
                            } else {
                                // On a non-200 code only the server's message is shown and the
                                // list is left as it was.
                                ToastUtils.showShort(data.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure, such as a network or parse error, ends in this fixed
                            // toast. No retry is made, and onNext is not called.
                            ToastUtils.showShort("物流信息获取失败，请稍后重试");

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 创建时间线头部视图
     *
     * @return 头部视图
     */
    private View getHeaderView() {
        // The view is inflated with a null parent, so it is not attached to anything until the
        // adapter adds it as a header.
        return View.inflate(this, R.layout.view_time_line_header, null);
    }

    private void getData() {
        mTimeLines = new ArrayList<>();
        //示例物流时间线数据
        mTimeLines.add(new TimeLine(true, false, false, R.mipmap.express_takeed, true,
                "【收货地址】", "", "河南省郑州市金水区民航路"));
        mTimeLines.add(new TimeLine(false, false, true, R.mipmap.express_signed, true,
                "已签收", "已签收，签收人凭取货码签收", "2019-08-13  21:45"));
        mTimeLines.add(new TimeLine(false, false, true, R.mipmap.express_to_take, false,
                "待取件", "离开[郑州中转站]，下一站[金水区站]", "2019-08-13  15:09"));
        mTimeLines.add(new TimeLine(false, false, true, R.mipmap.express_delivery, false,
                "派送中", "包裹正在等待揽收", "2019-08-13  11:32"));
        mTimeLines.add(new TimeLine(false, false, true, R.mipmap.express_tran, false,
                "运输中", "【河南郑州金水一区公司】已收入", "2019-08-12  18:45"));
        mTimeLines.add(new TimeLine(false, false, false, R.drawable.shape_timeview_fc, false,
                "快件已到达【河南郑州金水一区公司】扫描员是【猕猴】",
                "", "2019-08-12 13:29"));
        mTimeLines.add(new TimeLine(false, false, false, R.drawable.shape_timeview_fc, false,
                "由【河南郑州公司】发往【河南郑州金水一区公司】",
                "", "2019-08-12 08:36"));
        mTimeLines.add(new TimeLine(false, false, false, R.drawable.shape_timeview_fc, false,
                "由【浙江嘉兴转运中心】发往【河南郑州】",
                "", "2019-08-11 21:45"));
        mTimeLines.add(new TimeLine(false, false, false, R.drawable.shape_timeview_fc, false,
                "由【浙江嘉兴公司】发往【浙江嘉兴转运中心】",
                "", "2019-08-11  19:11"));
        mTimeLines.add(new TimeLine(false, false, true, R.mipmap.express_collect, false,
                "已揽件", "【广州市】您的包裹已由快递公司揽收",
                "2019-08-11 14:07"));
        mTimeLines.add(new TimeLine(false, false, true, R.mipmap.express_deliver, false,
                "已发货", "包裹正在等待揽收",
                "2019-08-11  14:06"));
        mTimeLines.add(new TimeLine(false, false, true, R.mipmap.express_place, false,
                "已下单", "您的订单已打物流包",
                "2019-08-11  14:03"));
        mTimeLines.add(new TimeLine(false, true, false, R.mipmap.express_place, false,
                "您的订单开始处理",
                "",
                "2019-08-11  14:03"));
    }


    /**
     * Looks up every view by id and sends clicks on the back arrow, the copy button and the menu
     * icon to this activity's onClick.
     */
    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.img_return);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mTimeLineRecyclerView = (RecyclerView) findViewById(R.id.timeLine_recycler_view);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        mProductMap = (ImageView) findViewById(R.id.productMap);
        //返回键
        mReturnPager.setOnClickListener(this);
        mProductName = (TextView) findViewById(R.id.productName);
        mExpressLogo = (CircleImageView) findViewById(R.id.express_logo);
        mPickUpCodeText = (TextView) findViewById(R.id.pick_up_code_text);
        //提货码拷贝
        mPickUpCodeBtn = (Button) findViewById(R.id.pickup_code_copy_btn);
        mPickUpCodeBtn.setOnClickListener(this);
        mNavMenu.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Chooses the action by the id of the clicked view. Ids that were not registered fall to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.pickup_code_copy_btn:
                //复制提货码
                new CopyButtonLibrary(getApplicationContext(), mPickUpCodeText).init();
                break;
            case R.id.img_return:
                //返回键
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(view);    //设置弹出菜单
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is null when no goods extra was present, because no request was made in that
        // case.
        if (mLogisticsDisposable != null) {
            mLogisticsDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so each row holds a reference to the enclosing activity.
     */
    public class TimeLine {
        /**
         * Marks the row at the top of the timeline; only the first entry in getData sets it.
         */
        public boolean isHeader = false;      //是不是头部
        /**
         * Marks the row at the bottom of the timeline; only the last entry in getData sets it.
         */
        public boolean isFooter = false;         //是不是尾部
        /**
         * Entries that pass true here are the ones with a named status title and a status icon.
         * Plain transit lines pass false and use the round shape drawable.
         */
        public boolean isStateful = true;
        /**
         * Holds a drawable or mipmap resource id, not a status code.
         */
        public int express_collected;           //物流状态图标
        public String title;                    //标题
        public String logistics;                 //物流信息
        public String time;                     //时间
        /**
         * 是不是已经完成的节点
         */
        public boolean isSel;

        /**
         * Leaves isHeader and isFooter false, isStateful true and isSel false.
         */
        public TimeLine(int express_collected, String title, String logistics, String time) {
            this.express_collected = express_collected;
            this.title = title;
            this.logistics = logistics;
            this.time = time;
        }

        /**
         * Sets every flag explicitly. getData uses this constructor for all of its rows.
         */
        protected TimeLine(boolean isHeader, boolean isFooter, boolean isStateful, int express_collected, boolean isSel, String title, String logistics, String time) {
            this.isHeader = isHeader;
            this.isFooter = isFooter;
            this.isStateful = isStateful;
            this.express_collected = express_collected;
            this.isSel = isSel;
            this.title = title;
            this.logistics = logistics;
            this.time = time;
        }
    }
}
