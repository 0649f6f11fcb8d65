/*
 * Bottom popup that shows a list of text options as single-choice rows with checkboxes and reports
 * the chosen text to a callback on confirm. selPos holds the chosen row's position and selTitle
 * its text; a row tap toggles both and redraws every row, and convert checks only the row whose
 * position equals selPos. initSelTitle restores an earlier choice by looking its text up in the
 * list. Confirm passes selTitle to OnSelTitleSelCallBack and dismisses; cancel only dismisses.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择商品状态
 */
public class CommodityStatusPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context context;
    /**
     * Integer.MIN_VALUE means nothing is selected, since it can never equal a row's layout
     * position.
     */
    private int selPos = Integer.MIN_VALUE;//选中項
    private final List<String> textItem;

    public String getSelTitle() {
        return selTitle;
    }

    public void setSelTitle(String selTitle) {
        this.selTitle = selTitle;
    }

    /**
     * Null until a row tap or initSelTitle sets it, and an empty string after the chosen row is
     * unchecked; confirm passes whichever of these it holds.
     */
    private String selTitle;

    public CommodityStatusPopup(Context context, List<String> textItem) {
        super(context);
        this.context = context;
        this.textItem = textItem;
        setPopupGravity(Gravity.BOTTOM);
        // findbyid must run first, because bidView configures the RecyclerView that findbyid looks
        // up.
        findbyid();
        bidView();
    }

    private void bidView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new TextItemAdapter(R.layout.item_text, textItem);
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnSelTitleSelCallBack(OnSelTitleSelCallBack onSelTitleSelCallBack) {
        this.onSelTitleSelCallBack = onSelTitleSelCallBack;
    }

    private OnSelTitleSelCallBack onSelTitleSelCallBack;

    public void initSelTitle(String savedSelTitle) {
        // indexOf returns -1 for text not in the list, which matches no row, so no row is checked
        // while selTitle still holds the unmatched text.
        int initPos = textItem.indexOf(savedSelTitle);
        selPos = initPos;
        setSelTitle(savedSelTitle);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public interface OnSelTitleSelCallBack {
        void onSelTitle(String title);
    }

    public void seTitleText(String title) {
        mTitle.setText(title);
    }

    private TextView mTitle;
    private TextView mCancel;
    private RecyclerView mRecyclerView;
    private TextView mConfirm;
    private TextItemAdapter adapter;


    private void findbyid() {
        mTitle = findViewById(R.id.title);
        mCancel = findViewById(R.id.cancel);
        mRecyclerView = findViewById(R.id.recycler_view);
        mConfirm = findViewById(R.id.confirm);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            dismiss();
        } else if (i == R.id.confirm) {
            if (onSelTitleSelCallBack != null) {
                onSelTitleSelCallBack.onSelTitle(selTitle);
            }
            dismiss();
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_commodity_status);
    }

    private class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        TextItemAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            // The position is captured at bind time; the click handler stores this value in
            // selPos.
            final int position = holder.getLayoutPosition();
            holder.setText(R.id.title, item);
            final CheckBox checkBox = holder.getView(R.id.check_reason);
            // The checkbox ignores direct taps, so the row's click listener is the only way to
            // change the choice.
            checkBox.setClickable(false);
            holder.getView(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the checked row clears the choice; tapping another row moves it
                    // there, and notifyDataSetChanged lets convert uncheck the previously chosen
                    // row.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selPos = Integer.MIN_VALUE;
                        selTitle = "";
                        CommodityStatusPopup.this.setSelTitle(selTitle);
                        notifyDataSetChanged();
                    } else {
                        checkBox.setChecked(true);
                        selPos = position;
                        selTitle = item;
                        CommodityStatusPopup.this.setSelTitle(selTitle);
                        notifyDataSetChanged();
                    }
                }
            });
            // Set on every bind from selPos, so a recycled row never keeps a check from the item
            // it showed before.
            checkBox.setChecked(selPos == position);
        }
    }
}
