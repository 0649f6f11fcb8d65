/*
 * Bottom sheet listing product parameters as key/value rows from the CateAttrTextBean list passed
 * in, with a complete button that only closes it. The constructor looks up the views, then binds a
 * vertical LinearLayoutManager and an adapter over the list. Both show and dismiss slide
 * vertically over 500 ms.
 */
package com.torsaria.cmyx.widght.popup;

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

public class ProductParameterPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context context;
    /**
     * Held only so bindView can hand it to the adapter.
     */
    private final List<DetailsResult.RowsBean.CateAttrTextBean> virtue;
    private RecyclerView recyclerView;
    private Button complete;

    public ProductParameterPopup(Context context, List<DetailsResult.RowsBean.CateAttrTextBean> virtue) {
        super(context);
        this.context = context;
        this.virtue = virtue;
        setPopupGravity(Gravity.BOTTOM);
        // The order matters: bindView reads recyclerView, which findbyid assigns.
        findbyid();
        bindView();
    }

    private void bindView() {
        // Vertical and not reversed, so rows appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ProductParameterAdapter mAdapter = new ProductParameterAdapter(R.layout.item_product_parameter, virtue);
        recyclerView.setAdapter(mAdapter);

    }

    private void findbyid() {
        complete = (Button) findViewById(R.id.complete);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This listener is registered only on complete, so only that case is handled.
        switch (view.getId()) {
            case R.id.complete:
                dismiss();
                break;
        }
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
        return createPopupById(R.layout.popup_product_parameter);
    }

    private class ProductParameterAdapter extends BaseQuickAdapter<DetailsResult.RowsBean.CateAttrTextBean, BaseViewHolder> {
        public ProductParameterAdapter(int layoutResId, @Nullable List<DetailsResult.RowsBean.CateAttrTextBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DetailsResult.RowsBean.CateAttrTextBean item) {
            // getN fills each row's key view and getV its value view.
            helper.setText(R.id.key, item.getN()).setText(R.id.value, item.getV());
        }
    }
}
