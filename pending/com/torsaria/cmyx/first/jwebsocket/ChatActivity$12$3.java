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
 * Handles the type-3 label reply. It uses the same request as type 2, but the result goes into a
 * view type 4 item, so the two labels render differently.
 */
class ChatActivity$12$3 extends ResourceObserver<BaseData<List<MayAlsoLikeResult>>> {
    final ChatActivity$12 labelObserver;

    ChatActivity$12$3(ChatActivity$12 labelObserver) {
        this.labelObserver = labelObserver;
    }

    public void onNext(BaseData<List<MayAlsoLikeResult>> value) {
        // Replies other than 200 are ignored silently and the list is left as it was.
        if (value.getCode() == 200) {
            List<MayAlsoLikeResult> mayAlsoLikeResults = value.getResult();
            String resultContent = GsonUtils.toJson(mayAlsoLikeResults);
            MultipleItem item = new MultipleItem(4);
            item.setContent(resultContent)
                    .setSendTime(TimeUtils.getNowString());
            this.labelObserver.activity.messageList.add(0, item);
            this.labelObserver.activity.adapter.notifyDataSetChanged();
        }

    }

    public void onError(Throwable e) {
        Log.w(this.labelObserver.activity.TAG, "onError: ", e);
    }

    public void onComplete() {
    }
}
