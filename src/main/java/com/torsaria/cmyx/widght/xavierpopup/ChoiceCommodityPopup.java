/*
 * Inflates popup_choice_list at the bottom of the screen, labels its header and lists the given
 * goods in a recycler, one name per row. Each row shows the highlight colour for state 1 and dark
 * text otherwise, read when the row is bound. After the caller changes a state through its clicks,
 * it must notify the adapter for the colour to follow. The title, header, submit view and adapter
 * are exposed for that wiring, and getSelectGoods reads the states back.
 */
package com.torsaria.cmyx.widght.xavierpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderDeatailResult;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * A bottom list of an order's goods to check (GoodsBean.state 1), with a select-all header and a
 * submit button; the caller sets the clicks.
 */
public class ChoiceCommodityPopup extends BasePopupWindow {

    private final TextView title;
    private final TextView headerView;
    private final TextView submit;
    private final ChoiceCommodityAdapter adapter;

    public ChoiceCommodityPopup(Context context, List<OrderDeatailResult.GoodsBean> data) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        title = findViewById(R.id.popupTitle);
        headerView = findViewById(R.id.popupHeader);
        headerView.setText("全选");
        submit = findViewById(R.id.popupSubmit);
        RecyclerView recycler = findViewById(R.id.popupRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChoiceCommodityAdapter(data);
        recycler.setAdapter(adapter);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choice_list);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getHeaderView() {
        return headerView;
    }

    public TextView getSubmit() {
        return submit;
    }

    public ChoiceCommodityAdapter getAdapter() {
        return adapter;
    }

    /**
     * Static, so it holds no reference to the popup and reads only each GoodsBean's state.
     */
    public static class ChoiceCommodityAdapter extends BaseQuickAdapter<OrderDeatailResult.GoodsBean, BaseViewHolder> {
        public ChoiceCommodityAdapter(List<OrderDeatailResult.GoodsBean> data) {
            super(R.layout.item_choice_text, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, OrderDeatailResult.GoodsBean item) {
            helper.setText(R.id.choiceItemText, item.getGoods_name())
                    .setTextColor(R.id.choiceItemText, item.getState() == 1 ? Color.parseColor("#FFD0A147") : Color.parseColor("#FF333333"));
        }

        /** The checked goods. */
        public List<OrderDeatailResult.GoodsBean> getSelectGoods() {
            // Builds a fresh list on each call, in adapter order; it is empty when no item has
            // state 1.
            List<OrderDeatailResult.GoodsBean> list = new ArrayList<>();
            for (OrderDeatailResult.GoodsBean bean : getData()) {
                if (bean.getState() == 1) list.add(bean);
            }
            return list;
        }
    }
}
