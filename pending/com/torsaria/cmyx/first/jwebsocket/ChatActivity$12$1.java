package com.torsaria.cmyx.first.jwebsocket;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.OrderInquiryResult;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;

import io.reactivex.observers.ResourceObserver;

import java.util.List;

/**
 * Handles the reply to a type-1 label tap. A successful result list is turned into JSON and added
 * to the chat as a view type 6 item.
 */
class ChatActivity$12$1 extends ResourceObserver<BaseData<List<OrderInquiryResult>>> {
    final ChatActivity$12 labelObserver;

    ChatActivity$12$1(ChatActivity$12 labelObserver) {
        this.labelObserver = labelObserver;
    }

    public void onNext(BaseData<List<OrderInquiryResult>> value) {
        Log.w("订单查询", "onNext: " + value.toString());
        if (value.getCode() == 200) {
            if (value.getCode() == 200) {
                List<OrderInquiryResult> orderInquiryResults = value.getResult();
                String resultContent = new Gson().toJson(orderInquiryResults);
                MultipleItem item = new MultipleItem(6);
                item.setContent(resultContent)
                        .setSendTime(TimeUtils.getNowString());
                // Index 0 puts the new card first, and notifyDataSetChanged redraws every row
                // because all the existing rows have shifted.
                this.labelObserver.activity.messageList.add(0, item);
                this.labelObserver.activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this.labelObserver.activity, value.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } else {
            ToastUtils.showShort(value.getMsg());
        }

    }

    /**
     * A failure is only logged, so no item is added and the user sees nothing.
     */
    public void onError(Throwable e) {
        Log.e("订单查询", "onError: " + e.getMessage());
    }

    public void onComplete() {
    }
}
