/*
 * Bottom popup listing a product's brand, material and size. bindView writes the three strings
 * into the text views that bindEvent looked up in the constructor, and the complete button
 * dismisses the popup.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 产品参数
 */
public class BottomProductParameterPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context mContext;

    public BottomProductParameterPopup(Context context) {
        super(context);
        this.mContext = context;
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
    }

    TextView brand;//品牌
    TextView material;//材质
    TextView size;//尺码
    Button complete;//完成

    private void bindEvent() {
        brand = findViewById(R.id.brand);
        material = findViewById(R.id.material);
        size = findViewById(R.id.size);
        complete = findViewById(R.id.complete);
        complete.setOnClickListener(this);
    }

    /**
     * @param brand    品牌
     * @param material 材质
     * @param size     尺码
     */
    public void bindView(String brand, String material, String size) {
        // The view fields are shadowed by the parameters, so this. is needed to reach the text
        // views; the constructor must have run bindEvent first.
        this.brand.setText(brand);
        this.material.setText(material);
        this.size.setText(size);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in vertically from 1 to 0 over 500 ms; the dismiss animation runs the same path
        // in reverse.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public void onClick(View v) {
        // Only the complete button is registered with this listener, so any click here closes the
        // popup without checking the view id.
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_bottom_product_parameter);
    }
}
