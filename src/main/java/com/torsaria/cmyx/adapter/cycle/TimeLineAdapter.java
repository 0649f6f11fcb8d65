/*
 * Draws logistics tracking steps as a vertical timeline. Each step shows an icon, a title and a
 * time, and the logistics text appears only for steps flagged isStateful. Header, footer and
 * middle steps differ in the connector line below the icon and in title styling: the header uses
 * the orange_FFE7D0A3 line with a 14sp title, the footer hides the line and uses a 12sp title, and
 * other steps use the gray_FFC4C4C4 line with a 14sp title.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.order.LogisticsDetailsActivity;
import com.torsaria.cmyx.utils.ResourcesUtil;

import java.util.List;

public class TimeLineAdapter extends BaseQuickAdapter<LogisticsDetailsActivity.TimeLine, BaseViewHolder> {

    public TimeLineAdapter(int layoutResId, @Nullable List<LogisticsDetailsActivity.TimeLine> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsDetailsActivity.TimeLine item) {
        View view = helper.itemView;
        Context context = view.getContext();
        View view_below = view.findViewById(R.id.view_below); // 竖线
        ImageView express_collected = view.findViewById(R.id.express_collected); // 状态
        TextView title = view.findViewById(R.id.title);  // 标题
        TextView logistics = view.findViewById(R.id.logistics); // 物流
        TextView time = view.findViewById(R.id.time);  // 时间
        // Visibility is set in both branches because a recycled row may have shown logistics text
        // for another step.
        if (item.isStateful) {
            logistics.setVisibility(View.VISIBLE);
            logistics.setText(item.logistics);
        } else {
            logistics.setVisibility(View.GONE);
        }
        // Reset before branching, because a recycled row may last have been a footer with the line
        // hidden.
        view_below.setVisibility(View.VISIBLE);
        // isHeader is checked first, so a step flagged as both header and footer is styled as a
        // header.
        if (item.isHeader) {
            view_below.setBackgroundColor(ResourcesUtil.getColor(context, R.color.orange_FFE7D0A3));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(ResourcesUtil.getColor(context, R.color.orange_FFD0A147));
        } else if (item.isFooter) {
            view_below.setVisibility(View.GONE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setTextColor(ResourcesUtil.getColor(context, R.color.black_ff666666));
        } else {
            view_below.setBackgroundColor(ResourcesUtil.getColor(context, R.color.gray_FFC4C4C4));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(ResourcesUtil.getColor(context, R.color.black_ff333333));
        }
        // express_collected holds a drawable resource id, not a URL.
        express_collected.setImageResource(item.express_collected);
        title.setText(item.title);
        time.setText(item.time);
    }
}
