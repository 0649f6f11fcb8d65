/*
 * Bottom popup that lists reason strings with single selection driven by taps on the whole row,
 * plus an optional preselection and a settable title. The outer selPos and selTitle are the one
 * state the adapter reads and writes. Row clicks update them and rebind all rows, and initSelTitle
 * sets them from outside. Confirm logs selTitle and passes it to the callback if one is set, then
 * dismisses; cancel only dismisses.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.code.LogUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ExchangeReasonPopupWindow extends BasePopupWindow implements View.OnClickListener {


    private final Context context;
    private final List<String> textItem;


    public void setTitleText(String titleStr) {
        // Only usable after construction, since mTitle is looked up in findbyid.
        mTitle.setText(titleStr);
    }

    private TextView mTitle;
    private TextView mCancel;
    private RecyclerView mRecyclerView;
    private TextView mConfirm;

    /**
     * MIN_VALUE marks "no selection". initSelTitle may instead store -1 from indexOf, which also
     * matches no row.
     */
    private int selPos = Integer.MIN_VALUE;//选择位置

    /**
     * Null until a row is tapped or initSelTitle runs. Deselecting a row sets it to an empty
     * string.
     */
    private String selTitle;
    private OnSelTitleSelCallBack onSelTitleSelCallBack;
    private TextItemAdapter adapter;

    public ExchangeReasonPopupWindow(Context context, List<String> textItem) {
        super(context);
        this.context = context;
        this.textItem = textItem;
        setPopupGravity(Gravity.BOTTOM);
        findbyid();
        bidView();
    }

    private void bidView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new TextItemAdapter(R.layout.item_text, textItem);
        mRecyclerView.setAdapter(adapter);
    }

    private void findbyid() {
        mTitle = (TextView) findViewById(R.id.title);
        mCancel = (TextView) findViewById(R.id.cancel);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mConfirm = (TextView) findViewById(R.id.confirm);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    public String getSelTitle() {
        return selTitle;
    }

    public void setSelTitle(String selTitle) {
        this.selTitle = selTitle;
    }

    //选择的
    public void initSelTitle(String selTitle) {
        // A title not in textItem gives -1, so no row is checked, yet selTitle still keeps the
        // passed value and confirm will report it. Example: with list [A, B], initSelTitle("B")
        // checks row 1.
        selPos = textItem.indexOf(selTitle);
        setSelTitle(selTitle);
        // Rebinding applies the new selPos to the rows on screen.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.confirm://返回原因
                if (onSelTitleSelCallBack != null) {
                    // Logging happens only when a callback is set, but dismissal happens either
                    // way.
                    LogUtils.e("selTitle:　" + selTitle);
                    onSelTitleSelCallBack.onSelTitle(selTitle);
                }
                dismiss();
                break;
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
        return createPopupById(R.layout.popup_exchange_reason_window);
    }

    public void setOnSelTitleSelCallBack(OnSelTitleSelCallBack onSelTitleSelCallBack) {
        this.onSelTitleSelCallBack = onSelTitleSelCallBack;
    }

    public interface OnSelTitleSelCallBack {
        public void onSelTitle(String selTitle);
    }


    private class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        TextItemAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            final int position = helper.getLayoutPosition();
            helper.setText(R.id.title, item);
            final CheckBox checkBox = helper.getView(R.id.check_reason);
            // The checkbox ignores direct taps, so only the row click below changes it, which
            // keeps selPos and the box in step.
            checkBox.setClickable(false);
            helper.getView(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap flips the current state: a checked row clears the selection, and an
                    // unchecked row becomes the only selection. Assigning selTitle here writes the
                    // outer field, since this adapter has no field of its own by that name.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selPos = Integer.MIN_VALUE;
                        selTitle = "";
                        setSelTitle(selTitle);
                        notifyDataSetChanged();
                    } else {
                        checkBox.setChecked(true);
                        selPos = position;
                        selTitle = item;
                        setSelTitle(selTitle);
                        notifyDataSetChanged();
                    }
                }
            });
            // On the rebind after notifyDataSetChanged, this unchecks every row except the one at
            // selPos, which enforces single selection and resets recycled views.
            checkBox.setChecked(selPos == position);
        }
    }
}
