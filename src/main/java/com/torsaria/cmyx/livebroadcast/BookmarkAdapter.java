package com.torsaria.cmyx.livebroadcast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.livebroadcast.entity.HostResult;

import java.util.List;

/**
 * A live room's banner over the barrage: who did what (a bookmark, or a viewer coming or going).
 */
public class BookmarkAdapter extends BaseQuickAdapter<HostResult, BaseViewHolder> {

    public BookmarkAdapter(int layoutResId, @Nullable List<HostResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HostResult item) {
        helper.setText(R.id.text, item.getNickname() + " " + item.getMessage());
    }
}
