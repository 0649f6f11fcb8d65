package com.torsaria.cmyx.first.jwebsocket;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaria.cmyx.first.jwebsocket.model.CheckModel;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.tool.OrderTools;

import io.reactivex.observers.ResourceObserver;

/**
 * Confirms a check card. On success it marks the model confirmed, rewrites the item's JSON,
 * refreshes that row and then opens the order details.
 */
class ChatActivity$5 extends ResourceObserver<BaseData> {
    final ChatActivity activity;
    final CheckModel checkModel;
    final int checkId;
    final MultipleItem item;
    final BaseQuickAdapter adapter;
    final int position;
    final int shippingMethod;

    ChatActivity$5(ChatActivity activity, CheckModel checkModel, MultipleItem item, BaseQuickAdapter adapter, int position, int shippingMethod, int checkId) {
        this.activity = activity;
        this.checkModel = checkModel;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
        this.shippingMethod = shippingMethod;
        this.checkId = checkId;
    }

    public void onNext(BaseData baseData) {
        if (baseData.getCode() == 200) {
            // Setting confirm changes only the model. The item keeps the old JSON until it is
            // rewritten on the next line.
            this.checkModel.setConfirm(1);
            String content = GsonUtils.toJson(this.checkModel);
            this.item.setContent(content);
            // Only this row is redrawn, so position must still point at the same item.
            this.adapter.notifyItemChanged(this.position);
            OrderTools.getInstance().jumpOrderDetails(this.activity.mContext, this.shippingMethod, this.checkId, this.activity.shopId);
        } else {
            ToastUtils.showShort(baseData.getMsg());
        }

    }

    /**
     * Failures are only logged, and the card stays unconfirmed.
     */
    public void onError(Throwable e) {
        Log.e(this.activity.TAG, "onError: " + e);
    }

    public void onComplete() {
    }
}
