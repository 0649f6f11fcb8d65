/*
 * Shows a bottom sheet that lists the demand entries of a live page, lets the user pick one, and
 * on confirm opens HostLivePushActivity for that demand and closes the calling activity. The
 * constructor sets up the whole flow. The list adapter and the confirm button share the position
 * field: the item click listener writes it, and both convert and the button read it. position is
 * -1 while nothing is picked. A tap stores the row index and refreshes the list so that row
 * redraws highlighted. Confirming while position is -1 shows a toast instead of navigating.
 */
package com.torsaria.cmyx.widght.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.livebroadcast.HostLivePushActivity;
import com.torsaria.cmyx.result.DemandBean;
import com.torsaria.cmyx.result.LivePageResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ToastUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MerchantPopup extends BasePopupWindow {
    /**
     * Kept so the click handlers and the adapter can start the intent and resolve colours after
     * construction.
     */
    private final Context context;
    /**
     * Index into demand of the selected row, or -1 when none is selected; shared by the confirm
     * button and MerchantAdapter.convert.
     */
    private int position;

    public MerchantPopup(Activity activity, LivePageResult livePageResult) {
        super(activity);
        this.context = activity;
        List<DemandBean> demand = livePageResult.getDemand();

        setPopupGravity(Gravity.BOTTOM);

        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button button = (Button) findViewById(R.id.complete);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is the value set at the end of the constructor, and it stays until the user
                // taps a row.
                if (position == -1) {
                    ToastUtils.showShort("\u8bf7\u5148\u9009\u62e9\u9700\u6c42\u540d\u79f0");
                } else {
                    DemandBean demandBean = demand.get(position);
                    Intent intent = new Intent(context, HostLivePushActivity.class);
                    // The extras identify the anchor and the chosen demand; character is fixed at
                    // 1 on this path.
                    intent.putExtra("avatarId", livePageResult.getAnchor().getId());
                    intent.putExtra("demandId", demandBean.getId());
                    intent.putExtra("character", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The popup is dismissed before the push screen starts, and the host activity
                    // is finished afterwards, so pressing back does not return to it.
                    dismiss();
                    context.startActivity(intent);
                    activity.finish();
                }

            }
        });

        MerchantAdapter adapter = new MerchantAdapter(R.layout.item_merchant, demand);
        recyclerView.setAdapter(adapter);
        // The blank footer comes after the data rows, so it does not shift the indices that
        // position is compared against.
        adapter.addFooterView(getFooterView());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This writes the outer field, because the listener's parameter of the same name
                // shadows it. notifyDataSetChanged then reruns convert on every row, so the old
                // highlight clears and the new one appears. For example, tapping row 2 after row 0
                // sets position to 2 and repaints both rows.
                MerchantPopup.this.position = position;
                adapter.notifyDataSetChanged();
            }
        });
        // Set last, once the listeners exist, so the field's default of 0 never counts as a
        // selection when the popup is shown.
        position = -1;
    }

    private View getFooterView() {
        // Inflated without a parent view, which is what the suppression acknowledges.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.view_footerview_blank, null);
        return view;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_merchant);
    }

    private class MerchantAdapter extends BaseQuickAdapter<DemandBean, BaseViewHolder> {

        MerchantAdapter(int layoutResId, @Nullable List<DemandBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DemandBean item) {
            helper.setText(R.id.text, item.getTitle());
            // Compares the holder's layout position with the stored index. The matching row gets
            // orange text and the selected background; every other row gets dark text and the
            // plain background, so each row is fully restyled on every bind.
            if (position == helper.getLayoutPosition()) {
                helper.setTextColor(R.id.text, ResourcesUtil.getColor(context, R.color.orange_FFD0A147))
                        .setBackgroundResource(R.id.text, R.drawable.f8_s18);
            } else {
                helper.setTextColor(R.id.text, ResourcesUtil.getColor(context, R.color.black_ff333333))
                        .setBackgroundResource(R.id.text, R.drawable.f8_w18);
            }
        }
    }
}
