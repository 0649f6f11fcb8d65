/*
 * Binds logistics trace rows, each showing a station text and a time.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.LogisticsInfoResult;

import java.util.List;

public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsInfoResult.TracesBean,BaseViewHolder> {

    public LogisticsInfoAdapter(int layoutResId, @Nullable List<LogisticsInfoResult.TracesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsInfoResult.TracesBean item) {
     // The layout position chooses the row style. Only position 1 gets the heading text and the
     // signed icon; every other row hides the heading and clears the icon. In a list of 4 rows,
     // row 1 is styled and rows 0, 2 and 3 are not; both branches run so that recycled rows lose
     // any earlier style.
     int position=  helper.getLayoutPosition();
        Log.i("LogisticsInfoAdapter", "convert: "+position);
        helper.setVisible(R.id.title,true);

        if(position==1){
            helper.setVisible(R.id.title,true);
            helper.setText(R.id.title,"【详细信息】");
            helper.setImageResource(R.id.express_collected,R.mipmap.express_signed);
        }else {
            helper.setGone(R.id.title,true);
            helper.setImageDrawable(R.id.express_collected,null);
        }
        helper.setText(R.id.logistics,item.getAcceptStation())
        .setText(R.id.time,item.getAcceptTime());
    }
}
