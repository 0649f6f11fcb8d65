/*
 * Bottom popup that lists reason strings in a RecyclerView with a checkbox per row, allows at most
 * one to be checked, and reports the chosen string on confirm. Tapping a row's checkbox updates
 * the adapter's own selPos and selTitle. It also copies the title into the outer selTitle through
 * setSelTitle, and confirm reads it back through getSelTitle. Any tap other than confirm, cancel
 * included, just dismisses, and confirm dismisses after running the callback.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ExchangeReasonPopUp extends BasePopupWindow implements View.OnClickListener {

    private final Context mContext;
    private final List<String> textItem;

    private TextView cancel;

    private TextView confirm;

    private RecyclerView recyclerView;
    /**
     * 标题
     */
    private TextView title;
    /**
     * Stays null until a checkbox is first tapped. After that it holds the chosen item, or an
     * empty string after deselection, so the callback can receive null, empty or a title.
     */
    private String selTitle;
    private RelativeLayout titleLayout;

    public String getSelTitle() {
        return selTitle;
    }

    public void setSelTitle(String selTitle) {
        this.selTitle = selTitle;
    }

    public OnSelTitleSelCallBack onSelTitleSelCallBack;

    public ExchangeReasonPopUp(Context context, List<String> textItem) {
        super(context);
        this.mContext = context;
        this.textItem = textItem;
        setPopupGravity(Gravity.BOTTOM);
        findbyid();
        // Runs after findbyid so that recyclerView has already been looked up.
        bindView();
    }

    private void bindView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        TextItemAdapter adapter = new TextItemAdapter(R.layout.item_text, textItem);
        recyclerView.setAdapter(adapter);
    }

    private void findbyid() {
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.cancel);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        confirm = (TextView) findViewById(R.id.confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if (onSelTitleSelCallBack != null) {
                    onSelTitleSelCallBack.onSelTitle(getSelTitle());
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_exchange_reason_window);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    public void setOnSelTitleSelCallBack(OnSelTitleSelCallBack onSelTitleSelCallBack) {
        this.onSelTitleSelCallBack = onSelTitleSelCallBack;
    }

    public interface OnSelTitleSelCallBack {
        public void onSelTitle(String selTitle);
    }


    private class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * MIN_VALUE marks "no selection" because it never equals a layout position.
         */
        int selPos = Integer.MIN_VALUE;
        /**
         * Shadows the outer selTitle inside this class. setSelTitle is what updates the value that
         * confirm reports.
         */
        public String selTitle = "";

        public TextItemAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            // The position is captured at bind time and used later by the click listener. This
            // works because notifyDataSetChanged rebinds every row after each change.
            final int position = helper.getLayoutPosition();
            helper.setText(R.id.title, item);
            final CheckBox checkBox = helper.getView(R.id.check_reason);
            checkBox.setClickable(true);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is clickable, so it has already toggled itself before this
                    // runs, and isChecked gives the new state. Example: with row 0 selected,
                    // tapping row 2 sets selPos to 2, and the rebind unchecks row 0.
                    if (checkBox.isChecked()) {
                        selPos = position;
                        selTitle = item;
                        setSelTitle(selTitle);
                        notifyDataSetChanged();
                    } else {
                        selPos = Integer.MIN_VALUE;
                        selTitle = "";
                        setSelTitle(selTitle);
                        notifyDataSetChanged();
                    }
                }
            });

            // Applied on every bind after the listener is attached, so recycled views drop stale
            // state and only the row at selPos shows as checked.
            checkBox.setChecked(selPos == position);
        }
    }
}
