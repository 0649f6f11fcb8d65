/*
 * Lists followed stores, each row a SwipeMenuLayout showing the store avatar, the name passed
 * through XavierUtils.deleteTestField, and today's new-goods count. The row body and the
 * swipe-revealed delete button both report to the same OnItemClickEvent with the same position, so
 * the receiver tells them apart by the clicked view. The delete path also closes the swipe menu
 * afterwards.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.XavierUtils;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.result.AttentionIndexResult;
import com.torsaria.cmyx.utils.loging.GlideTools;

import java.util.List;

/**
 * 我的关注适配器
 */
public class StoreCycleAdapter extends BaseQuickAdapter<AttentionIndexResult, BaseViewHolder> {
    /**
     * 条目点击的通用回调
     */
    Apis.OnItemClickEvent mOnItemClickEvent;

    public StoreCycleAdapter(int layoutResId, List<AttentionIndexResult> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final AttentionIndexResult item) {
        View view = helper.itemView;

        // Read at bind time and captured by both listeners, so the callback receives the position
        // the row had when it was last bound.
        final int position = helper.getLayoutPosition();
        // 上下文参数
        Context context = view.getContext();
        // 子条目父布局
        RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        // 店铺头像
        ImageView img = (ImageView) view.findViewById(R.id.img);
        //店铺名称
        TextView store_name = (TextView) view.findViewById(R.id.name);
        // 今日上新商品
        TextView update_number = (TextView) view.findViewById(R.id.update_number);
        // 关注/取消关注
        ImageView btn_store = (ImageView) view.findViewById(R.id.btn_store);
        //删除按钮视图
        final Button delete = (Button) view.findViewById(R.id.delete);
        //加载图片
        GlideTools.loadPFEACircularImage(context,item.getHeadImage(),img);
        //店铺名称
        store_name.setText(XavierUtils.getInstance().deleteTestField(item.getStore_name()));
        // 今日上新商品
        update_number.setText(item.getCount() + "");

        // 子条目点击事件
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; until setOnItemClickEvent is called, taps on the row
                // do nothing.
                if (mOnItemClickEvent != null) {
                    mOnItemClickEvent.itemEvent(v, position);
                }
            }
        });
        //删除按钮点击事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the menu closes, and the close still happens when no
                // callback is set; it requires the row root to be a SwipeMenuLayout.
                if (mOnItemClickEvent != null) {
                    mOnItemClickEvent.itemEvent(v, position);
                }
                ((SwipeMenuLayout) (helper.itemView)).quickClose();
            }
        });

    }

    /**
     * Replaces any earlier callback; both click paths read this field at click time, so setting it
     * after binding still takes effect.
     */
    public void setOnItemClickEvent(Apis.OnItemClickEvent onItemClickEvent) {
        mOnItemClickEvent = onItemClickEvent;
    }
}
