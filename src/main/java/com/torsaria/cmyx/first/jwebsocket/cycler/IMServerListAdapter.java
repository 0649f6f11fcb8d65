/*
 * Binds each chat-list entry to a row showing the shop name, the last message and the unread
 * count. The count is hidden when it is zero or less. The row and its delete button share one
 * listener, which forwards the clicked view and the entry to the callback set by
 * setOnItemClickEvent. The receiver therefore tells a row tap from a delete tap by the view's id.
 */
package com.torsaria.cmyx.first.jwebsocket.cycler;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.ChatListResult;

import java.util.List;

/**
 * The messages tab's rows: shop name, last message, unread badge, and a delete button under a
 * swipe. Taps on the row (rl_item) and on delete go to the one OnItemClickObjEvent.
 */
public class IMServerListAdapter extends BaseQuickAdapter<ChatListResult.DataListBean, BaseViewHolder> {

    /**
     * May be null, in which case clicks on rows and delete buttons do nothing.
     */
    private OnItemClickObjEvent onItemClickEvent;

    public IMServerListAdapter(int layoutResId, List<ChatListResult.DataListBean> data) {
        super(layoutResId, data);
    }

    public void setOnItemClickEvent(OnItemClickObjEvent onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatListResult.DataListBean item) {
        // For example, unread 3 shows a "3" badge, while unread 0 hides the badge.
        helper.setText(R.id.tv_name, item.getMname())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_unread, String.valueOf(item.getUnread()))
                .setGone(R.id.tv_unread, item.getUnread() <= 0);
        // A new listener is built on every bind and captures this bind's item, so a recycled row
        // reports the entry it currently shows.
        View.OnClickListener listener = v -> {
            if (onItemClickEvent != null) {
                onItemClickEvent.itemEvent(v, item);
            }
        };
        helper.getView(R.id.rl_item).setOnClickListener(listener);
        helper.getView(R.id.delete).setOnClickListener(listener);
    }

    public interface OnItemClickObjEvent {
        void itemEvent(View view, ChatListResult.DataListBean item);
    }
}
