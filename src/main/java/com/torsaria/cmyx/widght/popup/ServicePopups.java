/*
 * Bottom sheet listing service commitments from a CommittedBean list. Each row shows a
 * commitment's name and its introduction text, and a complete button closes the sheet. The
 * constructor finds the views, registering the button's dismiss handler, then attaches a vertical
 * layout manager and the adapter. Show and dismiss both slide vertically over 500 ms.
 */
package com.torsaria.cmyx.widght.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.DetailsResult;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ServicePopups extends BasePopupWindow {
    private final Context context;
    /**
     * Handed to ServicePAdapter in bindView.
     */
    private final List<DetailsResult.RowsBean.CommittedBean> committed;
    private RecyclerView recyclerView;
    private Button complete;

    public ServicePopups(Context context, List<DetailsResult.RowsBean.CommittedBean> committed) {
        super(context);
        this.context = context;
        this.committed = committed;
        setPopupGravity(Gravity.BOTTOM);
        // findbyid must run first because bindView reads recyclerView, which it assigns.
        findbyid();
        bindView();
    }

    private void bindView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ServicePAdapter mAdapter = new ServicePAdapter(R.layout.item_service_p, committed);
        recyclerView.setAdapter(mAdapter);

    }

    private void findbyid() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        complete = (Button) findViewById(R.id.complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1.0f, 0f, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1.0f, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_service);
    }

    class ServicePAdapter extends BaseQuickAdapter<DetailsResult.RowsBean.CommittedBean, BaseViewHolder> {


        public ServicePAdapter(int layoutResId, @Nullable List<DetailsResult.RowsBean.CommittedBean> data) {
            super(layoutResId, data);
        }
        /**
         * The suppression covers setting text straight from data rather than from string
         * resources.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, DetailsResult.RowsBean.CommittedBean item) {
            // getEnsure_name fills the title view and getEnsure_introduce fills the content view.
            helper.setText(R.id.title, item.getEnsure_name()).setText(R.id.content, item.getEnsure_introduce());
        }
    }
}
