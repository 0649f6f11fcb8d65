/*
 * Bottom popup that lists live-room goods in a height-limited RecyclerView, with a count header,
 * or an empty page when there are no rows. The constructor binds the views and decorations. Only
 * for pagerType 0 it also wires clicks that either open the goods details screen or pass the row
 * to a registered callback; before opening details it stores the stream address, avatar id and
 * room number with SPStaticUtils. The adapter shares the popup's rows list, so RefreshData refills
 * that list in place and redraws. When openType is 2, each row name gains a tappable icon that
 * flips the goods status through HttpUtils.goodEnable and redraws on success.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RowsBean;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;

import io.reactivex.observers.ResourceObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * @describe 默认是直播商品
 */
public class ShowcasePopup extends BasePopupWindow {
    /**
     * Same list object handed to the adapter; RefreshData clears and refills it in place, so the
     * adapter needs no new list.
     */
    private final List<RowsBean> rows;
    private final ShowcaseAdapter adapter;
    private TextView tvGoodNum;
    private RelativeLayout topLayout;
    /**
     * Stream address, avatar id and room number are written to SPStaticUtils before details open;
     * they stay empty or 0 until the second constructor or setLepus sets them.
     */
    private String flvUrl = "";
    private int avatarId;
    private String liveNumber = "";
    private OnItemChildClickEvent onItemChildClickEvent;
    /**
     * A value of 2 turns each row name into a tappable status icon followed by the name; it is
     * read when a row is bound.
     */
    private int openType;
    /**
     * A value of 0 enables row clicks and the grab button; it cannot change after construction.
     */
    private int pagerType;

    public ShowcasePopup(Context context, final List<RowsBean> rows, int pagerType, int openType) {
        super(context);
        this.rows = rows;
        this.pagerType = pagerType;
        this.openType = openType;

        // These ids come from show_case_popup, which onCreateContentView supplies to the base
        // class.
        MaxHeightRecyclerView recyclerView = findViewById(R.id.recyclerView);
        topLayout = findViewById(R.id.topLayout);
        ImageView close = findViewById(R.id.close);
        tvGoodNum = findViewById(R.id.tvGoodNum);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each row gets a divider line plus a 12dp bottom gap through the bottom_decoration key.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        HashMap<String, Integer> map = new HashMap<>();
        map.put("bottom_decoration", SizeUtils.dp2px(12f));
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        adapter = new ShowcaseAdapter(R.layout.show_case_item, this.rows);

        View view = View.inflate(context, R.layout.layout_blank_pager, null);
        ImageView mEmptyview = view.findViewById(R.id.blank_iv);
        TextView mEmpty = view.findViewById(R.id.blank_tv);
        mEmptyview.setImageResource(R.mipmap.shopping_ikon);
        mEmpty.setText("暂无商品");
        adapter.setEmptyView(view);
        // The empty page is used only when there are no rows.
        boolean isEmpty = this.rows.size() == 0;
        adapter.setUseEmpty(isEmpty);

        // The header is only ever shown here, never hidden, so with no rows its state comes from
        // the layout.
        if (!isEmpty) {
            topLayout.setVisibility(View.VISIBLE);
            // Example: 3 rows gives 全部商品3件.
            tvGoodNum.setText("全部商品".concat(String.valueOf(this.rows.size())).concat("件"));
        }
        recyclerView.setAdapter(adapter);

        // Any other pagerType leaves rows and the grab button without listeners.
        if (pagerType == 0) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The extras and preference values are read from the fields at click time, so
                    // values passed later through setLepus apply.
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    intent.putExtra("CommodityDetailsActivity_id", rows.get(position).getGood_id());
                    intent.putExtra("liveNumber", liveNumber);
                    // The small_window flag is stored together with the stream address, avatar id
                    // and room number for the details screen to read.
                    SPStaticUtils.put("small_window", true);
                    SPStaticUtils.put("flvUrl", flvUrl);
                    SPStaticUtils.put("avatarId", avatarId);
                    SPStaticUtils.put("liveNumber", liveNumber);
                    // NEW_TASK lets startActivity run when the context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Grab-button taps do nothing until setOnItemChildClickEvent has registered a
                    // callback.
                    if (onItemChildClickEvent != null) {
                        RowsBean rowsBean = rows.get(position);
                        // shipping_method 0 goes to the callback; any other value opens details,
                        // this time without the NEW_TASK flag.
                        if (rowsBean.getShipping_method() == 0) {
                            onItemChildClickEvent.onItemChildClickEvent(rowsBean);
                        } else {
                            Intent intent = new Intent(context, CommodityDetailsActivity.class);
                            intent.putExtra("CommodityDetailsActivity_id", rowsBean.getGood_id());
                            intent.putExtra("liveNumber", liveNumber);
                            SPStaticUtils.put("small_window", true);
                            SPStaticUtils.put("flvUrl", flvUrl);
                            SPStaticUtils.put("avatarId", avatarId);
                            SPStaticUtils.put("liveNumber", liveNumber);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
        // Transparent background and bottom gravity make the popup rise from the screen bottom.
        setBackgroundColor(Color.TRANSPARENT);
        setPopupGravity(Gravity.BOTTOM);

    }

    /**
     * Live-room form: always uses pagerType 0, then stores the stream data after the main
     * constructor, which works because the listeners read these fields only when clicked.
     */
    public ShowcasePopup(Context context, final List<RowsBean> rows, String flvUrl, int avatarId, String liveNumber, int openType) {
        this(context, rows, 0, openType);
        this.flvUrl = flvUrl;
        this.avatarId = avatarId;
        this.liveNumber = liveNumber;
    }

    public void setOnItemChildClickEvent(ShowcasePopup.OnItemChildClickEvent event) {
        onItemChildClickEvent = event;
    }

    /**
     * Replaces the rows in place; null or empty input leaves an empty list, hides the header and
     * shows the empty page. openType is stored before notifyDataSetChanged so the rebound rows use
     * the new mode.
     */
    public void RefreshData(List<RowsBean> rows, int openType) {
        this.rows.clear();
        this.openType = openType;

        if (rows != null && rows.size() > 0) {
            this.rows.addAll(rows);
        }
        boolean isEmpty = this.rows.size() == 0;
        adapter.setUseEmpty(isEmpty);
        if (!isEmpty) {
            topLayout.setVisibility(View.VISIBLE);
            tvGoodNum.setText("全部商品".concat(String.valueOf(this.rows.size())).concat("件"));
        } else {
            topLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the room number and stream address for later clicks; avatarId keeps its earlier
     * value.
     */
    public void setLepus(String liveNumber, String flvUrl) {
        this.liveNumber = liveNumber;
        this.flvUrl = flvUrl;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.show_case_popup);
    }


    /**
     * Binds one goods row: image, rank label, price and explain badge, plus the status toggle when
     * openType is 2.
     */
    private class ShowcaseAdapter extends BaseQuickAdapter<RowsBean, BaseViewHolder> {
        ShowcaseAdapter(int layoutResId, List<RowsBean> data) {
            super(layoutResId, data);
            // Registers the grab button so its taps reach the child-click listener.
            addChildClickViewIds(R.id.grabImmediately);
        }

        @Override
        protected void convert(BaseViewHolder helper, RowsBean rowsBean) {
            // Layout position drives the 1-based rank label below.
            int position = helper.getLayoutPosition();
            TextView name = helper.getView(R.id.name);
            GlideImageLoding.create().loadDefaultMapImage(getContext(), rowsBean.getImage(), (ImageView) helper.getView(R.id.commodity));

            // Outside pagerType 0 the grab button is hidden, since no listener handles it there.
            if (pagerType != 0) {
                helper.setVisible(R.id.grabImmediately, false);
            }
            if (openType == 2) {
                // The icon reflects status: the close image for 2, the open image for any other
                // value.
                Bitmap bitmap = ImageUtils.getBitmap(rowsBean.getDemandGoodStatus() == 2 ? R.mipmap.live_goods_close : R.mipmap.live_goods_open);
                // A transparent click colour keeps the icon from being tinted when tapped; a
                // 30-unit space separates it from the name.
                SpanUtils.with(name).appendImage(bitmap).setClickSpan(
                        ColorUtils.getColor(R.color.transparent), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> parameter = new HashMap<>();
                                // The status sent is the one before the tap; the server reply
                                // decides whether it changes locally.
                                parameter.put("gid", rowsBean.getId());
                                parameter.put("demandGoodStatus", rowsBean.getDemandGoodStatus());
                                HttpUtils.goodEnable(parameter)
                                        .subscribe(new ResourceObserver<BaseData>() {
                                            @Override
                                            public void onNext(BaseData baseData) {
                                                // Only code 200 flips status 1 to 2 or 2 to 1; other
                                                // status values stay as they are, and the whole list
                                                // redraws to update the icons.
                                                if (baseData.getCode() == 200) {
                                                    if (rowsBean.getDemandGoodStatus() == 1) {
                                                        rowsBean.setDemandGoodStatus(2);
                                                    } else if (rowsBean.getDemandGoodStatus() == 2) {
                                                        rowsBean.setDemandGoodStatus(1);
                                                    }
                                                    ShowcaseAdapter.this.notifyDataSetChanged();
                                                } else {
                                                    showError(baseData.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                // Resets the name's background after a failed
                                                // request, then shows the error text.
                                                name.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
                                                name.setBackground(new ColorDrawable(ColorUtils.getColor(R.color.transparent)));
                                                showError(throwable.getMessage());
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        }).appendSpace(30).append(rowsBean.getName()).create();
            } else {
                name.setText(rowsBean.getName());
            }
            // Example: position 0 with price 9.9 shows label 1 and ￥9.9.
            helper.setText(R.id.label, String.valueOf(position + 1))
                    .setText(R.id.price, "￥".concat(rowsBean.getPrice()));
            // The explain badge is visible only when explain_status is 1.
            helper.setVisible(R.id.explain, rowsBean.getExplain_status() == 1 ? true : false);
        }

    }

    /**
     * Empty messages are skipped so no blank toast appears.
     */
    private void showError(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShort(message);
    }

    /**
     * Receives rows whose grab button was tapped while their shipping_method is 0.
     */
    public interface OnItemChildClickEvent {
        void onItemChildClickEvent(RowsBean rowsBean);
    }
}
