package com.torsaria.cmyx.first.jwebsocket;

import android.view.View;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.LabelResult;

import io.reactivex.observers.ResourceObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the chat's label list. When the list is not empty, it shows the tag strip and sets each
 * tag to send a request when tapped.
 */
class ChatActivity$12 extends ResourceObserver<BaseData<List<LabelResult>>> {
    final ChatActivity activity;

    ChatActivity$12(ChatActivity activity) {
        this.activity = activity;
    }

    public void onNext(BaseData<List<LabelResult>> value) {
        if (value.getCode() == 200) {
            final List<LabelResult> labelResults = value.getResult();
            // A null or empty list leaves the strip at its previous visibility, with no adapter
            // set.
            if (labelResults != null && !labelResults.isEmpty()) {
                this.activity.tagCycler.setVisibility(View.VISIBLE);
                ChatActivity.TagCyclerAdapter adapter = this.activity.new TagCyclerAdapter(R.layout.tag_tv, labelResults);
                this.activity.tagCycler.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter12, view, position) -> {
                    // position indexes the list captured here, so the adapter must keep the same
                    // order as labelResults.
                    LabelResult labelResult = labelResults.get(position);
                    int type = labelResult.getType();
                    labelResult.getId();
                    int mid = labelResult.getMid();
                    Map<String, Object> params = new HashMap<>();
                    params.put("mid", mid);
                    params.put("type", type);
                    // All three types post to the same path, with only mid and type differing. Any
                    // other type sends nothing.
                    switch (type) {
                        case 1:
                            HttpUtils.orderInquiry("v3/chatroom/data", params).subscribe(new ChatActivity$12$1(this));
                            break;
                        case 2:
                            HttpUtils.mayAlsoLike("v3/chatroom/data", params).subscribe(new ChatActivity$12$2(this));
                            break;
                        case 3:
                            HttpUtils.mayAlsoLike("v3/chatroom/data", params).subscribe(new ChatActivity$12$3(this));
                    }

                });
            }
        }

    }

    /**
     * Errors are ignored and the tag strip stays as it was.
     */
    public void onError(Throwable e) {
    }

    public void onComplete() {
    }
}
