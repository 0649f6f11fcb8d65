/*
 * Lets the user pick an express company from a list in a bottom popup. The constructor hands the
 * list to LogisticsAdapter, which prints each entry into a RecyclerView, and routes item clicks to
 * the hosting activity. The selection is handled there, while both the cancel and determine
 * buttons only dismiss.
 */
package com.torsaria.cmyx.widght.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.order.after_sale.FillLogisticsActivity;
import com.torsaria.cmyx.result.ExchangeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 类描述: 物流选择弹窗
 */
public class LogisticsPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context activity;
    private final List<ExchangeResult.ExpressDeliveryBean> express_delivery;

    /**
     * The context must be a FillLogisticsActivity, because findbyid casts it to register it as the
     * item listener. Any other activity throws ClassCastException.
     */
    public LogisticsPopup(Activity context, List<ExchangeResult.ExpressDeliveryBean> express_delivery) {
        super(context);
        activity = context;
        this.express_delivery=express_delivery;
        findbyid();
        setPopupGravity(Gravity.BOTTOM);
    }

    private void findbyid() {
        TextView cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        SmartRefreshLayout refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        // Only the classic header and footer are installed. No refresh or load-more listener is
        // attached here.
        refresh.setRefreshHeader(new ClassicsHeader(activity));
        refresh.setRefreshFooter(new ClassicsFooter(activity));
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new LogisticsAdapter(R.layout.logistics_item,express_delivery);
        recyclerview.setAdapter(adapter);
        TextView determine = (TextView) findViewById(R.id.determine);
        determine.setOnClickListener(this);
        adapter.setOnItemClickListener((FillLogisticsActivity) activity);
    }
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.logistics_popup);
    }
    public LogisticsAdapter adapter;
    private RecyclerView recyclerview;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // Confirm does nothing beyond dismissing. Any choice is handled by the activity's item
            // listener.
            case R.id.determine:
                dismiss();
                break;

        }
    }

    private static class LogisticsAdapter extends BaseQuickAdapter<ExchangeResult.ExpressDeliveryBean, BaseViewHolder> {


        LogisticsAdapter(int id, List<ExchangeResult.ExpressDeliveryBean> logisticsList) {
            super(id, logisticsList);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExchangeResult.ExpressDeliveryBean item) {
            // Each row shows only the entry's getNames text, in R.id.name.
            helper.setText(R.id.name, item.getNames());
        }
    }
}
