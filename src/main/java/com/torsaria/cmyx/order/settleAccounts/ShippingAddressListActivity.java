/*
 * Shows the user's shipping addresses, lets a tap make one the default on the server, and opens
 * the add/edit screen. http() loads the list into result, and setData copies it into dataList.
 * setData then either builds the adapter through setAdapter or shows the blank refreshable panel.
 * onRestart repeats the load, so changes made on the add/edit screen appear on return. A tap
 * stores the new default in addressBean, and the back handler hands that bean to the caller only
 * when the screen was opened with a non-empty KEY_class extra.
 */
package com.torsaria.cmyx.order.settleAccounts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.IndexResult;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 收货地址列表
 */
public class ShippingAddressListActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "ShippingAddressListActivity";

    /**
     * Intent extra key; any non-empty value makes the back handler return the selected default
     * address to the caller.
     */
    public static final String KEY_class = "ShippingAddressListActivity_class";

    /**
     * Latest list from the server; it is reset to an empty list before each request, so an error
     * or a non-200 reply leads to the empty state.
     */
    private List<IndexResult.ResultBean> result;
    private String classKey;
    private Intent intent;
    /**
     * Last address made default in this session, set only after the server accepts the change; it
     * stays null if no address was tapped.
     */
    private IndexResult.ResultBean addressBean;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<IndexResult.ResultBean> dataList = new ArrayList<>();
    private ImageView navMenu;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private TextView textView;
    private SmartRefreshLayout blankSrl;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address_list);
        initStatusbar();
        intent = getIntent();
        classKey = intent.getStringExtra(KEY_class);
        initView();
        navMenu.setVisibility(View.GONE);
        toolbarTitle.setText("收货地址");
        init();

    }

    private void init() {

        // The animated loading image shows until the first setData call swaps it for the
        // empty-state icon.
        Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .load(R.mipmap.loding).into(imageView);
        textView.setText("加载中");

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        blankSrl.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh on the blank panel; isRefreshing tells setData to end this panel's
        // refresh animation.
        blankSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                http();
            }
        });
        http();
    }

    /**
     * True only while a blank-panel pull-to-refresh is waiting on http().
     */
    private boolean isRefreshing;

    private void http() {

        result = new ArrayList<>();

        // onError and onComplete both end in setData, so the screen leaves the loading state
        // whether the request succeeds or fails. A non-200 code only toasts the message and leaves
        // result empty.
        HttpUtils.address_index_server("v3/address/index")
                .subscribe(new ResourceObserver<BaseData<List<IndexResult.ResultBean>>>() {
                    @Override
                    public void onNext(BaseData<List<IndexResult.ResultBean>> listBaseData) {
                        if (listBaseData.getCode() == 200) {
                            result = listBaseData.getResult();
                        } else {
                            ToastUtils.showShort(listBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        setData();
                    }

                    @Override
                    public void onComplete() {
                        setData();
                    }
                });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the activity returns to the front, which is how additions and edits from
        // the add/edit screen reach the list.
        http();
    }

    private void setData() {

        if (isRefreshing) {
            isRefreshing = false;
            blankSrl.finishRefresh();
        }

        // Example: a reply of 3 addresses fills dataList with 3 entries and shows the list; a null
        // or empty reply shows the blank panel instead.
        dataList.clear();
        if (null != result && result.size() > 0) {
            dataList.addAll(result);
            setAdapter();
        } else {
            noData();
        }

        // Runs after both outcomes, so from the first load on the indicator shows the empty
        // message rather than the loading one.
        imageView.setImageResource(R.mipmap.site_ikon);
        textView.setText("暂无收货地址");
    }

    private void noData() {

        recyclerView.setVisibility(View.GONE);
        blankSrl.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {

        blankSrl.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter, its header and its listeners are created once; later loads only notify it,
        // because it already holds dataList.
        if (null == adapter) {
            adapter = new ShippingAddressList(R.layout.item_address_view, dataList);
            recyclerView.setAdapter(adapter);
            adapter.addHeaderView(getView());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    IndexResult.ResultBean resultBean = dataList.get(position);
                    // Sends only the tapped address id; the local flags change only after the
                    // server reports code 200.
                    FormBody requestBody = new FormBody.Builder()
                            .add("id", String.valueOf(resultBean.getId()))
                            .build();
                    HttpUtils.address_setDefault(GreenDaoUtils.getInstance().getUserToken(), requestBody)
                            .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                                @Override
                                public void onNext(BaseData baseData) {
                                    if (baseData.getCode() == 200) {
                                        // Example: with three addresses and position 1, item 1
                                        // gets is_default 1 and items 0 and 2 get -1, so exactly
                                        // one checkbox stays checked after the redraw.
                                        for (int i = 0; i < dataList.size(); i++) {
                                            IndexResult.ResultBean bean = dataList.get(i);
                                            if (i == position) {
                                                bean.setIs_default(1);
                                                addressBean = bean;
                                            } else {
                                                bean.setIs_default(-1);
                                            }

                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (!StringUtils.isEmpty(baseData.getMsg())) {
                                            ToastUtils.showShort(baseData.getMsg());
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "onError: ", e);
                                }
                            }));
                }
            });
            // Child clicks come from R.id.right_ll, the only id registered in the adapter's
            // constructor; they open the edit screen with the tapped address.
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent putExtra = new Intent(ShippingAddressListActivity.this, AddShippingAddressActivity.class)
                            .putExtra("AddShippingAddressActivity_title", "修改收货地址")
                            .putExtra("AddShippingAddressActivity_IndexResult_ResultBean", dataList.get(position));
                    // The updated list is fetched again by onRestart when this screen returns.
                    startActivityForResult(putExtra, IT_FOR);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Used both as the request code for the edit screen and as the result code set by the back
     * handler.
     */
    public static final int IT_FOR = 137;

    /**
     * Inflated from view_top_blank_dp and added once above the list items.
     */
    private View getView() {
        return View.inflate(mContext, R.layout.view_top_blank_dp, null);
    }


    private void initView() {
        findViewById(R.id.toolbar_back_png).setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        FrameLayout frameLayout = findViewById(R.id.toolbar);
        LinearLayout toobarLayout = findViewById(R.id.toobarLayout);
        recyclerView = findViewById(R.id.recycler_view);
        imageView = findViewById(R.id.searcher_img);
        textView = findViewById(R.id.search_wait);
        blankSrl = findViewById(R.id.blankSrl);
        // statusView wraps the list and gets a header and footer in init, but no refresh listener.
        refreshLayout = findViewById(R.id.statusView);
        LinearLayout linearLayout = findViewById(R.id.bottom_add_btn);
        linearLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_png:
                isCosumenBackKey();
                break;
            case R.id.bottom_add_btn:
                // Opens the same screen as editing, but with the add title and no address extra.
                Intent intent = new Intent(ShippingAddressListActivity.this, AddShippingAddressActivity.class)
                        .putExtra("AddShippingAddressActivity_title", "添加收货地址");
                startActivity(intent);
                break;

        }
    }

    @Override
    protected boolean isCosumenBackKey() {
        // In both branches the screen closes with result code IT_FOR and the launch intent. The
        // chosen-address extra is added only when KEY_class was given and a default was picked, so
        // a caller gets none if the user backs out without tapping.
        if (!StringUtils.isEmpty(classKey) && null != addressBean) {
            this.intent.putExtra("选择收货地址", addressBean);
            setResult(IT_FOR, this.intent);
            finish();
            return true;
        } else {
            setResult(IT_FOR, this.intent);
            finish();
            return true;
        }
    }

    private ShippingAddressList adapter;

    static class ShippingAddressList extends BaseQuickAdapter<IndexResult.ResultBean, BaseViewHolder> {
        ShippingAddressList(int layoutResId, List<IndexResult.ResultBean> data) {
            super(layoutResId, data);
            // Registers right_ll so taps on it go to the child-click listener rather than the
            // item-click listener.
            addChildClickViewIds(R.id.right_ll);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, IndexResult.ResultBean item) {
            CheckBox checkBox = helper.getView(R.id.address_logo);

            // Only is_default 1 checks the box; the -1 written on a default change, and any other
            // value, leave it unchecked.
            if (item.getIs_default() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            String phoneNumber = item.getMobile();
            // Masks the middle five digits of numbers the regex accepts, e.g. 13812345678 becomes
            // 138*****678; other values are shown unchanged.
            if (RegexUtils.isMobileExact(phoneNumber)) {
                phoneNumber = phoneNumber.substring(0, 3) + "*****" + phoneNumber.substring(8, 11);
            }
            // The address line joins province, city, county and street with single spaces; each
            // part must be non-null, because concat throws on a null receiver or argument.
            helper.setText(R.id.name_and_phoneNumber, item.getName())
                    .setText(R.id.phoneNumber, phoneNumber)
                    .setText(R.id.address, item.getProvince().concat(" ")
                            .concat(item.getCity()).concat(" ")
                            .concat(item.getCounty()).concat(" ")
                            .concat(item.getAddress()));

        }
    }

}
