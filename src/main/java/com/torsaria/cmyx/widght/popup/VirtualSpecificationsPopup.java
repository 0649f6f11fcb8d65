/*
 * Bottom popup for choosing one SKU of a product. A TagFlowLayout shows each SKU's condition, and
 * the chosen SKU drives the price, the selected-prompt text and the single highlighted tag. The
 * constructor looks up the views, builds the adapter and selects index 0, so skuList must hold at
 * least one entry. Callers may later pass the image URL and a preselected SKU. Pressing the
 * confirm button hands the current skuListBean to the DetermineCallBack and dismisses the popup.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class VirtualSpecificationsPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context context;
    private final List<DetailsResult.RowsBean.SkuListBean> skuList;
    private ImageView productMap, closePopup;
    private TextView commodityPrice, textPrompt;
    private RelativeLayout rlCommodity;
    private TagFlowLayout list;
    private String TAG = "VirtualSpecificationsPopup";
    private Button determine;
    private String commodityImages;
    /**
     * Currently selected SKU, taken from skuList by selSpecifications. This is the value the
     * confirm button reports.
     */
    private DetailsResult.RowsBean.SkuListBean skuListBean;
    private TagAdapter<DetailsResult.RowsBean.SkuListBean> adapter;
    private DetermineCallBack determineCallBack;

    public VirtualSpecificationsPopup(Context context, List<DetailsResult.RowsBean.SkuListBean> skuList) {
        super(context);
        this.context = context;
        this.skuList = skuList;
        setPopupGravity(Gravity.BOTTOM);
        findById();
        list();
        // Selection needs both the views from findById and the adapter from list(), which is why
        // the calls come in this order. Index 0 is the default choice.
        selSpecifications(0);
    }

    public void setCommodityImages(String commodityImages) {
        this.commodityImages = commodityImages;
        GlideEngineLoging.createGlideEngine().loadImage(context, commodityImages, productMap);
    }

    /**
     * The position is found with indexOf, so beans are matched by equals. The bean must be in
     * skuList, because an index of -1 would fail in skuList.get.
     */
    public void setSkuListBean(DetailsResult.RowsBean.SkuListBean skuListBean) {
        this.skuListBean = skuListBean;
        int i = skuList.indexOf(skuListBean);
        selSpecifications(i);
    }

    /**
     * Keeps the price text, the prompt, the tag highlight and the skuListBean field in step. For
     * example, a position of 2 shows the third SKU's price and highlights only the third tag.
     */
    private void selSpecifications(int positions) {
        skuListBean = skuList.get(positions);

        GlideEngineLoging.createGlideEngine().loadImage(context, commodityImages, productMap);
        commodityPrice.setText(skuListBean.getPrice());
        textPrompt.setText("已选择 ".concat(skuListBean.getCondition()));
        TagAdapter tagAdapter = adapter;
        tagAdapter.setSelectedList(new int[]{positions});
    }

    private void list() {
        adapter = new TagAdapter<DetailsResult.RowsBean.SkuListBean>(skuList) {
            @Override
            public View getView(FlowLayout parent, int i, DetailsResult.RowsBean.SkuListBean detailsResult) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, parent, false);
                tv.setText(detailsResult.getCondition());
                return tv;
            }
        };
        list.setAdapter(adapter);
        // Tag clicks go through selSpecifications, which replaces the selected list with just the
        // clicked position, so only one tag is ever highlighted.
        list.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selSpecifications(position);
                return true;
            }
        });
    }

    private void findById() {
        productMap = findViewById(R.id.productMap);
        closePopup = findViewById(R.id.closePopup);
        commodityPrice = findViewById(R.id.commodityPrice);
        textPrompt = findViewById(R.id.textPrompt);
        rlCommodity = findViewById(R.id.rlCommodity);
        determine = findViewById(R.id.determine);
        list = findViewById(R.id.list);
        closePopup.setOnClickListener(this);
        determine.setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_virtual_specifications);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        Log.w(TAG, "onClick: " + v);
        if (i == R.id.closePopup) {
            dismiss();
        } else if (i == R.id.determine) {  //立即购买
            // Rapid repeat taps return early, so the callback fires once per accepted tap.
            // setDetermineCallBack must be called before the confirm button is used, because the
            // callback is invoked without a check.
            if (ButtonUtils.isFastDoubleClick(R.id.now_buy)) {
                return;
            }
            determineCallBack.onDetarmine(skuListBean);
            dismiss();
        } else {
            Log.w(TAG, "onClick: default");
        }
    }

    public void setDetermineCallBack(DetermineCallBack determineCallBack) {
        this.determineCallBack = determineCallBack;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }


    /**
     * Receives the SKU that is selected at the moment the confirm button is pressed.
     */
    public interface DetermineCallBack {
        void onDetarmine(DetailsResult.RowsBean.SkuListBean skuListBean);
    }
}
