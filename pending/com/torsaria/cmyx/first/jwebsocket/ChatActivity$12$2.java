package com.torsaria.cmyx.first.jwebsocket;

import android.util.Log;

import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.MayAlsoLikeResult;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;

import io.reactivex.observers.ResourceObserver;

import java.util.List;

/**
 * Handles the reply to a type-2 label tap. A successful result list is turned into JSON and added
 * as a view type 5 item at the top of the chat.
 */
class ChatActivity$12$2 extends ResourceObserver<BaseData<List<MayAlsoLikeResult>>> {
    final ChatActivity$12 labelObserver;

    ChatActivity$12$2(ChatActivity$12 labelObserver) {
        this.labelObserver = labelObserver;
    }

    public void onNext(BaseData<List<MayAlsoLikeResult>> value) {
        // Any code other than 200 is dropped without a message, so the list stays unchanged.
        if (value.getCode() == 200) {

            List<MayAlsoLikeResult> mayAlsoLikeResults = value.getResult();
            String resultContent = GsonUtils.toJson(mayAlsoLikeResults);
            MultipleItem item = new MultipleItem(5);
            item.setContent(resultContent)
                    .setSendTime(TimeUtils.getNowString());
            this.labelObserver.activity.messageList.add(0, item);
            this.labelObserver.activity.adapter.notifyDataSetChanged();
        }

    }

    public void onError(Throwable e) {
        Log.e(this.labelObserver.activity.TAG, "onError: ", e);
    }

    public void onComplete() {
    }
}
