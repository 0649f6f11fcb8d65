/*
 * Shows the stores the user follows and works in one of two modes, chosen by the keyField extra.
 * Without a key, httpAttentionIndex fetches the full list from the server with the stored user
 * token. With a key, it hides the search button and keeps only entries of the passed storeList
 * whose store name contains the key, with no network call. Results go into mResult, which
 * StoreCycleAdapter draws; an empty result switches to the empty-state logo and text. Deleting an
 * item calls the server, prunes storeList and reloads. Tapping a row opens StoreFirstActivity, and
 * the search button opens SearchAttentionActivity with the current list.
 */
package com.torsaria.cmyx.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.StoreCycleAdapter;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.result.AttentionIndexResult;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:关注店铺界面
 * <p>
 */
public class StoreAttentionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra name for the search keyword, set by SearchAttentionActivity. Whether it is present
     * decides between the server load and the local filter.
     */
    public static final String keyField = "keyField";
    String TAG = "StoreAttentionActivity";
    private RecyclerView mStoreCycle;
    private ImageView mNoneLogo;
    private TextView mNoneTv;
    private FrameLayout mToolbar;
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    /**
     * The list received from the search screen. Only keyword mode reads it, as the source to
     * filter, and delHistory removes deleted stores from it.
     */
    private ArrayList<AttentionIndexResult> storeList;
    private StoreCycleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_attention);
        initStatusbar();
        initView();


        // Must run before httpAttentionIndex, because that method branches on the key and
        // storeList read here.
        initialization();

        // The first load happens only here, plus after a successful delete. Returning from another
        // screen does not reload.
        httpAttentionIndex();
    }

    private void initialization() {
        mReturnPager.setImageResource(R.mipmap.return_pager);
        mToolbarTitle.setText("关注店铺");
        mNavMenu.setImageResource(R.mipmap.icon_search);
        key = getIntent().getStringExtra(keyField);
        storeList = getIntent().getParcelableArrayListExtra(SearchAttentionActivity.KEY_store_list);
        mNoneLogo.setImageResource(R.mipmap.pay_attention_store_is_empty);
    }

    private SmartRefreshLayout refreshLayout;

    /**
     * The single data list given to StoreCycleAdapter. Every load clears and refills this same
     * instance, so notifyDataSetChanged picks up the new rows.
     */
    private List<AttentionIndexResult> mResult = new ArrayList<>();
    private String key = null;

    private void httpAttentionIndex() {
        // A null or empty key means the full followed list is requested from the server.
        if (key == null || TextUtils.isEmpty(key)) {

            HttpUtils.attention_index(GreenDaoUtils.getInstance().getUserToken())
                    .subscribe(new ResourceObserver<BaseData<List<AttentionIndexResult>>>() {
                        @Override
                        public void onNext(BaseData<List<AttentionIndexResult>> listBaseData) {
                            // Only code 200 is treated as success; any other code switches to the
                            // empty state. A 200 with a null result leaves the screen as it was.
                            if (listBaseData.getCode() == 200) {
                                if (listBaseData.getResult() != null) {
                                    mResult.clear();
                                    mResult.addAll(listBaseData.getResult());
                                    if (mResult.isEmpty()) {
                                        // An empty list from the server hides the list container
                                        // and shows the empty logo and text.
                                        OtherUtils.setViewBlack(View.GONE, refreshLayout);
                                        OtherUtils.setViewVisible(mNoneLogo, mNoneTv);
                                    } else {
                                        setPager();
                                        setAdapter();
                                    }
                                }
                            } else {
                                OtherUtils.setViewBlack(View.GONE, refreshLayout);
                                OtherUtils.setViewVisible(mNoneLogo, mNoneTv);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged. The screen keeps whatever it showed
                            // before.
                            LogUtils.e(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Keyword mode hides the search button, so a result screen cannot open another search
            // from here.
            mNavMenu.setVisibility(View.GONE);//隐藏右侧搜索按钮
            Log.w(TAG, "httpAttentionIndex: attention_attentionSearch " + "name = " + key);
            Log.w(TAG, "httpAttentionIndex: attention_attentionSearch " + "storeList = " + storeList);
            // Without a passed list there is nothing to filter, so the empty state is shown
            // straight away.
            if (storeList == null || storeList.isEmpty()) {
                OtherUtils.setViewBlack(View.GONE, refreshLayout);
                OtherUtils.setViewVisible(mNoneLogo, mNoneTv);
            } else {
                // Cleared before filtering so a reload after a delete does not keep stale matches.
                mResult.clear();
                for (AttentionIndexResult bean : storeList) {
                    String store_name = bean.getStore_name();
                    Log.w(TAG, "httpAttentionIndex: " + store_name.contains(key));
                    // This is a case-sensitive substring test. For example, key "Tea" matches "Tea
                    // House" but not "tea house".
                    if (store_name.contains(key)) {
                        mResult.add(bean);
                    }
                }
                if (mResult.isEmpty()) {
                    OtherUtils.setViewBlack(View.GONE, refreshLayout);
                    OtherUtils.setViewVisible(mNoneLogo, mNoneTv);
                } else {
                    setPager();
                    setAdapter();
                }
            }

        }
    }

    private void setPager() {
        // Brings the list back and hides the empty views, undoing an empty state left by an
        // earlier load.
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        OtherUtils.setViewBlack(View.GONE, mNoneLogo, mNoneTv);
    }

    private void setAdapter() {
        // The first non-empty load builds the layout manager, adapter and click handler. Later
        // loads only notify, since mResult is the same instance.
        if (mAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(StoreAttentionActivity.this,
                    RecyclerView.VERTICAL, false);
            mStoreCycle.setLayoutManager(manager);

            mAdapter = new StoreCycleAdapter(R.layout.item_store_updata, mResult);
            mStoreCycle.setAdapter(mAdapter);

            mAdapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
                @Override
                public void itemEvent(View v, int position) {
                    // mid is read by position from mResult, the list the adapter draws. The delete
                    // button and the row body are told apart by view id.
                    int mid = mResult.get(position).getMid();
                    switch (v.getId()) {
                        case R.id.delete:
                            delHistory(mid);
                            break;
                        case R.id.rl_item:
                            /**
                             * 跳转原始店铺
                             */
                            Intent intent = new Intent(StoreAttentionActivity.this,
                                    StoreFirstActivity.class);
                            intent.putExtra("StoreFirstActivity_mid", mid);
                            startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void delHistory(int mid) {
        // Sends the store id as a string. The local lists change only when the server answers with
        // code 200.
        HttpUtils.attention_del(mid + "").subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
            @Override
            public void onNext(BaseData baseData) {
                if (baseData.getCode() == 200) {
                    ToastUtils.showShort("删除成功");
                    if (storeList != null) {
                        // The loop runs backwards so that removing an entry does not shift the
                        // indices still to be checked. For a size-3 list with a match at index 1,
                        // it removes index 1 and then checks index 0. Every entry with this mid is
                        // removed.
                        for (int i = storeList.size() - 1; i >= 0; i--) {
                            if (storeList.get(i).getMid() == mid) {
                                storeList.remove(i);
                            }
                        }
                    }
                    // Reloads through httpAttentionIndex. When a key is set, this filters the
                    // passed storeList, without the deleted store, instead of asking the server.
                    httpAttentionIndex();//刷新
                } else {
                    // On failure the server's message is shown, and neither list changes.
                    ToastUtils.showShort(baseData.getMsg());
                }
            }

            // Request errors are ignored, so the item simply stays on screen.
            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mStoreCycle = (RecyclerView) findViewById(R.id.store_cycle);
        mNoneLogo = (ImageView) findViewById(R.id.none_logo);
        mNoneTv = (TextView) findViewById(R.id.none_tv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        mReturnPager.setOnClickListener(this);
        mNavMenu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                /**
                 * 搜索店铺
                 */
                Intent intent = new Intent(StoreAttentionActivity.this,
                        SearchAttentionActivity.class);
                // The cast works because mResult is created as an ArrayList. The button is visible
                // only in server mode, so this passes the server-loaded list for the search screen
                // to filter.
                intent.putParcelableArrayListExtra(SearchAttentionActivity.KEY_store_list, (ArrayList<? extends Parcelable>) mResult);
                startActivity(intent);
                break;
        }
    }
}
