/*
 * Loads stores matching a search keyword from the server and lists each one with its avatar, name,
 * follower count and up to three goods pictures. newInstance puts the keyword in the fragment
 * arguments, initData makes the first request, and a NotifyStoreRTS event swaps in a new keyword
 * and requests again. Each successful response refills the shared result list, and setPage then
 * shows either the list or the blank page, depending on whether that list holds rows. Tapping a
 * goods picture opens its details, and tapping the store row opens the store page.
 */
package com.torsaria.cmyx.search.homesearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.XavierUtils;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HomeSearchStoreResult;
import com.torsaria.cmyx.result.NotifyStoreRTS;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlideTools;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchShopFragment extends BaseFragment {


    /**
     * Both views are assigned by SearchShopFragment_ViewBinding and set back to null by its
     * unbind, which is why setPage checks them for null.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.blankPage)
    LinearLayout blankPage;

    private SearchShopAdapter adapter;

    String TAG = "SearchShopFragment";
    /**
     * Sent as the page form field; nothing in this class changes it, so every request asks for
     * page 1.
     */
    private int page = 1;
    /**
     * The list the adapter is built over; http clears and refills it in place, and setPage decides
     * from its size.
     */
    private List<HomeSearchStoreResult> result = new ArrayList<>();
    private String key = "";
    private EventBus eventBus;


    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        eventBus = EventBus.getDefault();
        // EventBus rejects registering the same subscriber twice, so the check keeps a second
        // binding of the view from failing.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments, or a null value stored under param_tag, leave key as "".
            key = arguments.getString("param_tag", "");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchShopAdapter(R.layout.item_search_shop, result);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        http();
    }

    /**
     * 搜索店铺
     */

    private void http() {
        // Posts the keyword and page as form fields; for example key "tea" with page 1 sends
        // search=tea and page=1, and the observer below handles the reply.
        HttpUtils.home_searchStore("v3/home/searchStore",
                new FormBody.Builder()
                        .add("search", key)
                        .add("page", page + "")
                        .build()).subscribe(new ResourceObserver<BaseData<List<HomeSearchStoreResult>>>() {
            @Override
            public void onNext(BaseData<List<HomeSearchStoreResult>> listBaseData) {
                if (listBaseData.getCode() == 200) {
                    List<HomeSearchStoreResult> result = listBaseData.getResult();
                    // On code 200 the rows are always replaced. An empty or null result clears
                    // them.
                    SearchShopFragment.this.result.clear();
                    if (result != null && result.size() > 0) {
                        List<HomeSearchStoreResult> datas = listBaseData.getResult();
                        if (datas != null && datas.size() > 0) {
                            LogUtils.e(datas.toString());
                            SearchShopFragment.this.result.addAll(datas);
                        }

                    }
                    setPage();
                } else {
                    // On any code other than 200 the list is left untouched, so rows from the
                    // previous search stay on screen.
                    setPage();

                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, e.getMessage());
                // A failed request likewise keeps the current rows and only refreshes which view
                // is shown.
                setPage();
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * With rows, this shows the list, hides the blank page and notifies the adapter; with none, it
     * does the reverse without notifying, and the next load that has rows notifies before the list
     * reappears. Each visibility is only set when it differs.
     */
    private void setPage() {

        if (result != null && result.size() > 0) {
            if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (blankPage != null && blankPage.getVisibility() != View.GONE) {
                blankPage.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            if (blankPage != null && blankPage.getVisibility() != View.VISIBLE) {
                blankPage.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null && recyclerView.getVisibility() != View.GONE) {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 店铺列表
     */
    private class SearchShopAdapter extends BaseQuickAdapter<HomeSearchStoreResult, BaseViewHolder> {

        public SearchShopAdapter(int layoutResId, List<HomeSearchStoreResult> data) {
            super(layoutResId, data);
            // Registers the store row for the adapter's child-click handling; convert also sets
            // its own click listener on the same view.
            addChildClickViewIds(R.id.shop_layout);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, HomeSearchStoreResult item) {
            // The follower text is the fans count followed by 人关注, so 12 shows as "12人关注".
            baseViewHolder.setText(R.id.store_name, XavierUtils.getInstance().deleteTestField(item.getShopname()))
                    .setText(R.id.number_of_followers, item.getFans() + "人关注");
            GlideTools.loadPfeImage(mContext, item.getAvater(), (ImageView) baseViewHolder.getView(R.id.shop_avatar));

            List<HomeSearchStoreResult.GoodsBean> spu_image = item.getGoods();
            // All three slots are hidden first because rows are recycled, and a store with fewer
            // goods must not keep pictures from an earlier row; INVISIBLE keeps the slots' space
            // in the layout.
            baseViewHolder.getView(R.id.picture_one_container).setVisibility(View.INVISIBLE);
            baseViewHolder.getView(R.id.picture_two_container).setVisibility(View.INVISIBLE);
            baseViewHolder.getView(R.id.picture_three_container).setVisibility(View.INVISIBLE);
            if (spu_image != null && spu_image.size() > 0) {
                // Only indexes 0 to 2 have a slot: with five goods the last two are skipped, and
                // with two goods the third slot stays hidden.
                for (int i = 0; i < spu_image.size(); i++) {
                    HomeSearchStoreResult.GoodsBean bean = spu_image.get(i);

                    if (i == 0) {
                        baseViewHolder.getView(R.id.picture_one_container).setVisibility(View.VISIBLE);
                        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext,
                                bean.getImage(), (ImageView) baseViewHolder.getView(R.id.picture_one));
                        baseViewHolder.setText(R.id.picture_one_price, bean.getPrice());
                        //详情
                        baseViewHolder.getView(R.id.picture_one_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
                                // The details page gets the goods id and, under the shop id key,
                                // the row's getId().
                                intent.putExtra("CommodityDetailsActivity_id", bean.getId());
                                intent.putExtra("CommodityDetailsActivity_shop_id", item.getId());//商品属于店铺ID
                                startActivity(intent);
                            }
                        });
                    }
                    if (i == 1) {
                        baseViewHolder.getView(R.id.picture_two_container).setVisibility(View.VISIBLE);
                        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext,
                                bean.getImage(), (ImageView) baseViewHolder.getView(R.id.picture_two));
                        baseViewHolder.setText(R.id.picture_two_price, bean.getPrice());
                        //详情
                        baseViewHolder.getView(R.id.picture_two_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
                                intent.putExtra("CommodityDetailsActivity_id", bean.getId());
                                intent.putExtra("CommodityDetailsActivity_shop_id", item.getId());//商品属于店铺ID
                                startActivity(intent);
                            }
                        });
                    }
                    if (i == 2) {
                        baseViewHolder.getView(R.id.picture_three_container).setVisibility(View.VISIBLE);
                        GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext,
                                bean.getImage(), (ImageView) baseViewHolder.getView(R.id.picture_three));
                        baseViewHolder.setText(R.id.picture_three_price, bean.getPrice());
                        //详情
                        baseViewHolder.getView(R.id.picture_three_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
                                intent.putExtra("CommodityDetailsActivity_id", bean.getId());
                                intent.putExtra("CommodityDetailsActivity_shop_id", item.getId());//商品属于店铺ID
                                startActivity(intent);

                            }
                        });
                    }

                }
            }


            baseViewHolder.getView(R.id.shop_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, StoreFirstActivity.class);
                    // The store page is opened with the row's getShop_id().
                    intent.putExtra("StoreFirstActivity_mid", item.getShop_id());//店铺ID
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Stores the keyword under param_tag, the key that onBindView reads back.
     */
    public static SearchShopFragment newInstance(String tab) {
        SearchShopFragment newFragment = new SearchShopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_tag", tab);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering NotifyStoreRTS to a destroyed fragment.
        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
            eventBus = null;
        }
    }

    /**
     * Delivered on the main thread. A new keyword replaces key and a fresh request reloads the
     * list, with page left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionNotifyStore(NotifyStoreRTS rts) {

        Log.e(TAG, "receptionNotifyStore: ");
        this.key = rts.getKey();
        http();//修改消息 RTS
    }


    @Override
    protected int loadLayout() {
        return R.layout.fragment_search_shop;
    }

    @Override
    protected void initView() {

    }


}
