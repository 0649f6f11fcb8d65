/*
 * Shows one shop's new goods in a three-column grid. The request is started inside
 * createPresenter, using the shop id from the intent_mid extra (0 if absent) and this activity as
 * the callback. onSuccess builds the grid and its adapter from the returned list. Tapping an item
 * opens CommodityDetailsActivity with that item's id.
 */
package com.torsaria.cmyx.first.jwebsocket;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.apis.ConstantUrl;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.tree.TreeBaseViewCreateActivity;
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback;
import com.torsaria.cmyx.tree.persenter.TreeIBasePresenters;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;

import java.util.List;

/**
 * A shop's new goods ("上新", chat's "see more"): extra {@link #intent_mid} is the shop.
 */
public class StoreOnlineActivity extends TreeBaseViewCreateActivity implements
        SimpleHttpFinishCallback.AccidentFinishCallback<List<StoreOnlineResult>, BaseData<List<StoreOnlineResult>>> {
    /**
     * Intent extra key under which callers put the shop id as an int.
     */
    public static final String intent_mid = "intent_mid";

    @Override
    protected TreeIBasePresenters createPresenter() {
        presenter = new TreeIBasePresenters();
        // The request is sent as soon as the presenter is created, and its result arrives through
        // this activity's onSuccess or onAccident.
        presenter.storeOnline(ConstantUrl.storeOnline, getIntent().getIntExtra(intent_mid, 0), this);
        return presenter;
    }

    @Override
    public int layoutRes() {
        return R.layout.activity_store_online;
    }

    @Override
    public void init() {
        setTitle("店铺上新");
    }

    @Override
    public void onSuccess(List<StoreOnlineResult> result) {
        // A layout manager and adapter are created for each successful response, so a later
        // success replaces the earlier adapter.
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        BaseQuickAdapter<StoreOnlineResult, BaseViewHolder> adapter = new BaseQuickAdapter<StoreOnlineResult, BaseViewHolder>(R.layout.item_like, result) {
            @Override
            protected void convert(BaseViewHolder helper, StoreOnlineResult item) {
                // The image is loaded as a bitmap through GlideEngineLoging, and the price string
                // is shown exactly as received.
                GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(getContext(), item.getImage(), (ImageView) helper.getView(R.id.likeImage));
                helper.setText(R.id.likeName, item.getName()).setText(R.id.likePrice, item.getPrice());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(this, CommodityDetailsActivity.class);
            // The adapter was built on result itself, so position selects the same entry that was
            // tapped.
            intent.putExtra("CommodityDetailsActivity_id", result.get(position).getId());
            startActivity(intent);
        });
        list.setAdapter(adapter);
    }

    @Override
    public void onAccident(BaseData<List<StoreOnlineResult>> t, String error) {
    }
}
