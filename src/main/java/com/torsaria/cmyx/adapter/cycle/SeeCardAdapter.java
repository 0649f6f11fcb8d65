/*
 * Renders each extracted-card entry as a row whose cartLayout is refilled with one name/value/copy
 * line per inner field. Tapping copy on a field not yet flagged as copied calls HttpUtils.copyCdk
 * with the entry id and the field type. Only on a 200 response is the value put on the clipboard,
 * the field flagged, and the whole list redrawn, which turns the label and colour into the copied
 * state. Fields already flagged only show a "copy succeeded" toast and send no request.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.utils.ClipboardUtils;
import com.torsaria.cmyx.utils.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Detil：查看卡密适配器
 */
public class SeeCardAdapter extends BaseQuickAdapter<ExtractCdkResult.DataListBean, BaseViewHolder> {

    public SeeCardAdapter(int layoutResId, @Nullable List<ExtractCdkResult.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExtractCdkResult.DataListBean item) {
        List<ExtractCdkResult.DataListBean.DataBean> data = item.getData();
        LinearLayout cartLayout = helper.getView(R.id.cartLayout);
        // Row views are recycled, so the lines added for a previously bound item must be removed
        // first; otherwise each bind would append another full set of lines.
        cartLayout.removeAllViews();
        for(final ExtractCdkResult.DataListBean.DataBean datum:data){
            View childView = View.inflate(getContext(), R.layout.item_see_card, null);
            TextView name = childView.findViewById(R.id.name);
            TextView value = childView.findViewById(R.id.value);
            TextView copy = childView.findViewById(R.id.copy_value);
            name.setText(datum.getName());
            value.setText(datum.getValue());
            // Read once at bind time and captured by the click handler, so a field keeps taking
            // the request path until notifyDataSetChanged rebinds the row with the updated flag.
            final int is_copy = datum.getIs_copy();
            // Only a flag of exactly 1 shows "copied" in the first colour; any other value shows
            // "copy" in the second.
            copy.setText(is_copy == 1 ?"已复制":"复制");
            copy.setTextColor(ColorUtils.string2Int(is_copy == 1 ?"#8E8E93":"#007AFF"));
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_copy == 1){
                        ToastUtils.showShort("复制成功");
                    }else {
                        // Nothing is written to the clipboard before the server answers; a failed
                        // or rejected request leaves the flag unchanged, so the user can tap
                        // again.
                        HttpUtils.copyCdk(item.getId(), datum.getType()).subscribe(new Observer<BaseData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseData baseData) {
                                if (baseData.getCode() == 200){
                                    ClipboardUtils.copyText(datum.getValue());
                                    // Flagging the bean before the redraw makes the next bind read
                                    // 1, so later taps on this field only toast.
                                    datum.setIs_copy(1);
                                    notifyDataSetChanged();
                                }else {
                                    // Rejections show the server message only when it is
                                    // non-empty; otherwise the tap ends with no feedback.
                                    if (!StringUtils.isEmpty(baseData.getMsg())){
                                        ToastUtils.showShort(baseData.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network or stream errors are surfaced the same way, using the
                                // exception message when it has one.
                                if (!StringUtils.isEmpty(e.getMessage())){
                                    ToastUtils.showShort(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }
            });
            cartLayout.addView(childView);
        }
    }
}
