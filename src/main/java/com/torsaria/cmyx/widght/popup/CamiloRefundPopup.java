/*
 * Bottom popup that lists refundable card entries, each with several name/value fields, and lets
 * the user select entries and copy values. Tapping a row flips its background between two
 * drawables and adds or removes the row's id in ids; confirm hands that list to OnConfirmCallback
 * while the popup stays open. Each copy action calls HttpUtils.copyCdk first and writes to the
 * clipboard only when the response code is 200. The adapter reads ids to paint selected rows, so
 * the list given to setIds drives both the row colours and the confirm result.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RefundIndexResult;
import com.torsaria.cmyx.utils.ClipboardUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.TransitionUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

public class CamiloRefundPopup extends BasePopupWindow {

    private final Context context;
    private TextView title;
    private TextView cancel;
    private RelativeLayout titleLayout;
    private MaxHeightRecyclerView recyclerView;
    private TextView confirm;

    // 定义 listener 成员变量
    public OnConfirmCallback onConfirmCallback;

    private CardViewListAdapter adapter;
    /**
     * The same list object the adapter displays, so click positions index straight into it.
     */
    private List<RefundIndexResult.OrderBean.DataListBean> dataList = new ArrayList<>();
    /**
     * Ids of selected rows, kept free of duplicates because the click handler checks contains
     * before adding; replaced wholesale by setIds.
     */
    private ArrayList<Integer> ids = new ArrayList<>();

    /**
     * findbyid must run before setAdpater, because setAdpater attaches the adapter to the
     * recyclerView that findbyid looks up.
     */
    public CamiloRefundPopup(Context context, List<RefundIndexResult.OrderBean.DataListBean> dataList) {
        super(context);
        this.context = context;
        this.dataList = dataList;
        setPopupGravity(Gravity.BOTTOM);
        findbyid();
        setAdpater();
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
        // Redraws every row so convert repaints backgrounds from the new list; a null or empty
        // list makes every row use shape_cart_bg.
        adapter.notifyDataSetChanged();
    }

    private void setAdpater() {
        adapter = new CardViewListAdapter(R.layout.see_card_item, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Selection is read back from the tapped view's background: if its drawable's constant
        // state matches shape_cart_bg the row counts as unselected and becomes selected, otherwise
        // it reverts to unselected. The two drawables are loaded on each tap only for this
        // comparison and the new background.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Drawable cameBg = ResourcesUtil.getDrawable(context, R.drawable.shape_came_bg);
            Drawable cartBg = ResourcesUtil.getDrawable(context, R.drawable.shape_cart_bg);
            Drawable background = view.getBackground();

            LogUtils.e("CamiloRefundPopup", cameBg, cartBg, background);
            int id = dataList.get(position).getId();
            if (Objects.equals(background.getConstantState(), cartBg.getConstantState())) {
                view.setBackground(cameBg);
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            } else {
                view.setBackground(cartBg);
                if (ids.contains(id)) {
                    // The cast makes this remove(Object), which drops the id value; without it
                    // remove(int) would treat the id as an index, so with ids [7, 12] removing id
                    // 12 would target index 12.
                    ids.remove(((Integer) id));
                }
            }
        });
        // A child click copies a whole entry: once copyCdk succeeds for the entry id, its fields
        // are flattened into name, value, name, value order and joined into one string.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RefundIndexResult.OrderBean.DataListBean dataListBean = dataList.get(position);
                HttpUtils.copyCdk(dataListBean.getId())
                        .subscribe(new Observer<BaseData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseData baseData) {
                                if (baseData.getCode() == 200) {
                                    ToastUtils.showShort("复制成功");

                                    List<RefundIndexResult.OrderBean.DataListBean.DataBean> data = dataListBean.getData();
                                    List<String> s = new ArrayList<>();
                                    for (RefundIndexResult.OrderBean.DataListBean.DataBean dataBean : data) {
                                        s.add(dataBean.getName());
                                        s.add(dataBean.getValue());
                                    }
                                    String str = TransitionUtils.Companion.getInstance().listToCommaString(s);
                                    // Every comma in the joined text, including any inside a name
                                    // or value, becomes a space before the text goes on the
                                    // clipboard.
                                    ClipboardUtils.copyText(str.replaceAll(",", " "));
                                } else {
                                    showMessage(baseData.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                showMessage(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }


    /**
     * Null or empty messages are dropped, so a reply without msg shows no blank toast.
     */
    private void showMessage(String message) {
        if (StringUtils.isEmpty(message)) return;
        Log.w("BfctEventsFragment", "showMessage: " + message);
        ToastUtils.showShort(message);
    }


    private void findbyid() {
        title = findViewById(R.id.title);
        cancel = findViewById(R.id.cancel);
        titleLayout = findViewById(R.id.title_layout);
        recyclerView = findViewById(R.id.recycler_view);
        confirm = findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live ids list rather than a copy, so later taps keep changing the
                // list the callback received.
                if (onConfirmCallback != null) {
                    onConfirmCallback.onConfirm(ids);
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_camilo_refund);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 300);
    }

    public void setOnConfirmCallback(CamiloRefundPopup.OnConfirmCallback onConfirmCallback) {
        this.onConfirmCallback = onConfirmCallback;
    }

    // 定义 listener 接口
    public interface OnConfirmCallback {
        void onConfirm(ArrayList<Integer> ids);
    }

    /**
     * Inner rather than static so convert can read the popup's ids and context when choosing each
     * row's background.
     */
    public class CardViewListAdapter extends BaseQuickAdapter<RefundIndexResult.OrderBean.DataListBean, BaseViewHolder> {

        public CardViewListAdapter(int layoutResId, List<RefundIndexResult.OrderBean.DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, RefundIndexResult.OrderBean.DataListBean item) {

            List<RefundIndexResult.OrderBean.DataListBean.DataBean> itemData = item.getData();
            LinearLayout cartLayout = baseViewHolder.getView(R.id.cartLayout);
            // Rows are recycled, so old field views are cleared before one item_see_card view per
            // field is inflated and added.
            cartLayout.removeAllViews();
            int id = item.getId();

            for (RefundIndexResult.OrderBean.DataListBean.DataBean datum : itemData) {
                View viewById = View.inflate(getContext(), R.layout.item_see_card, null);
                TextView type = viewById.findViewById(R.id.type);
                TextView value = viewById.findViewById(R.id.value);
                TextView copyValue = viewById.findViewById(R.id.copy_value);
                type.setText(datum.getName());
                value.setText(datum.getValue());
                int is_copy = datum.getIs_copy();
                // is_copy 1 marks a field already copied and shows the grey 已复制 label; any other
                // value shows the blue 复制 label.
                copyValue.setText(is_copy == 1 ? "已复制" : "复制");
                copyValue.setTextColor(ColorUtils.string2Int(is_copy == 1 ? "#8E8E93" : "#007AFF"));
                copyValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies a single field: the server gets the entry id and the field's
                        // type, and only on code 200 is the value put on the clipboard, is_copy
                        // set to 1 and the list redrawn so the label turns grey.
                        HttpUtils.copyCdk(item.getId(), datum.getType())
                                .subscribe(new Observer<BaseData>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BaseData baseData) {
                                        if (baseData.getCode() == 200) {
                                            ClipboardUtils.copyText(datum.getValue());
                                            datum.setIs_copy(1);
                                            notifyDataSetChanged();
                                        } else {
                                            if (!com.torsaria.cmyx.utils.StringUtils.isEmpty(baseData.getMsg())) {
                                                ToastUtils.showShort(baseData.getMsg());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (!com.torsaria.cmyx.utils.StringUtils.isEmpty(e.getMessage())) {
                                            ToastUtils.showShort(e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });

                cartLayout.addView(viewById);
            }

            // Rows whose id is in ids get shape_came_bg; all other rows, and every row when ids is
            // null or empty, get shape_cart_bg, the drawable the click handler compares against.
            if (ids != null && ids.size() > 0) {

                if (ids.contains(id)) {
                    cartLayout.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_came_bg));
                } else {
                    cartLayout.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_cart_bg));
                }
            } else {
                cartLayout.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_cart_bg));
            }

        }
    }
}
