/*
 * Shows a centered popup listing extracted card entries, with one vertical RecyclerView row per
 * DataListBean. Each row holds a key/value line with a copy button for every nested DataBean. The
 * constructor keeps the context and list, wires the close icon to dismiss, and hands the list to
 * the adapter unchanged. Show and dismiss both slide the popup vertically.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.utils.mingw.CopyButtonLibrary;
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ViewCardPopup extends BasePopupWindow {
    private final Context context;
    private final List<ExtractCdkResult.DataListBean> dataList;
    private MaxHeightRecyclerView recyclerView;
    private ImageView closed;

    /**
     * findbyid must run before setAdapter, because setAdapter uses the recyclerView field that
     * findbyid assigns.
     */
    public ViewCardPopup(Context context, List<ExtractCdkResult.DataListBean> dataList) {
        super(context);
        this.context = context;
        this.dataList = dataList;
        setPopupGravity(Gravity.CENTER);
        findbyid();
        setAdapter();
    }

    /**
     * Each row uses itme_see_card_view, and rows stack top to bottom. The stored context is also
     * what convert uses to inflate the nested lines.
     */
    private void setAdapter() {
        CardListAdapter cardListAdapter = new CardListAdapter(R.layout.itme_see_card_view, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(cardListAdapter);
    }

    private void findbyid() {
        recyclerView = findViewById(R.id.recycler_view);
        closed = findViewById(R.id.closed);
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_view_cart);
    }

    /**
     * Slides in by translating from 1 to 0 over 500 ms, and the dismiss animation runs the
     * reverse.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }


    /**
     * This is an inner, non-static class so that convert can reach the popup's context field.
     */
    private class CardListAdapter extends BaseQuickAdapter<ExtractCdkResult.DataListBean, BaseViewHolder> {


        public CardListAdapter(int layoutResId, @Nullable List<ExtractCdkResult.DataListBean> data) {
            super(layoutResId, data);
        }

        /**
         * The nested layout is cleared first because a recycled holder still carries the lines
         * added for an earlier item, and without this they would pile up. For example, an item
         * with three DataBeans ends with exactly three lines. getData() must not be null, since it
         * is iterated directly.
         */
        @Override
        protected void convert(@NotNull BaseViewHolder helper, ExtractCdkResult.DataListBean item) {
            List<ExtractCdkResult.DataListBean.DataBean> data = item.getData();

            LinearLayout came_layout = helper.getView(R.id.came_layout);
            came_layout.removeAllViews();
            for (ExtractCdkResult.DataListBean.DataBean dataBean : data) {
                View came_view = View.inflate(context, R.layout.item_came_view, null);
                TextView keys = came_view.findViewById(R.id.key);
                TextView value = came_view.findViewById(R.id.value);
                keys.setText(dataBean.getName());
                value.setText(dataBean.getValue());
                // Each button is bound to this line's own value TextView and builds a fresh
                // CopyButtonLibrary on every tap.
                came_view.findViewById(R.id.copy_data).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CopyButtonLibrary copyButtonLibrary = new CopyButtonLibrary(context, value);
                        copyButtonLibrary.init();
                    }
                });
                came_layout.addView(came_view);
            }
        }


    }
}
