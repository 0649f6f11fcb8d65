package com.torsaria.cmyx.livebroadcast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;

import java.util.List;

/**
 * A live room's barrage: who sent each message and what it says.
 */
public class BarrageAdapter extends BaseQuickAdapter<HostResult, BaseViewHolder> {

    public BarrageAdapter(int layoutResId, @Nullable List<HostResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HostResult item) {
        helper.setText(R.id.nickname, item.getNickname()).setText(R.id.message, item.getMessage());
    }
}
