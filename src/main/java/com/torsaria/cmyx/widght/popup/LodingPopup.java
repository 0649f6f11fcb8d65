/*
 * Shows a centred loading popup. After the layout is inflated, Glide loads one drawable into the
 * image as a bitmap and shows a second drawable as a placeholder until that load finishes. The
 * two-argument constructor also applies a background before the view is looked up.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 类描述:页面加载Loding
 */
public class LodingPopup extends BasePopupWindow {
    private final Context context;
    public LodingPopup(Context context) {
        super(context);
        this.context=context;
        setPopupGravity(Gravity.CENTER);
        findbyid();
    }
    public LodingPopup(Context context, int background) {
        super(context);
        this.context=context;
        setBackground(background);
        setPopupGravity(Gravity.CENTER);
        findbyid();
    }
    private ImageView lodingImg;

    private void findbyid() {
        lodingImg = (ImageView) findViewById(R.id.lodingImg);
        // Glide ties this request to the lifecycle of the context passed to the constructor.
        Glide.with(context)
                .asBitmap()
                .load(R.drawable.load_chrysanthemum)//加载loding
                .placeholder(R.drawable.chrysanthemum)// 设置占位图
                .into(lodingImg);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_glide_img_loding);
    }
}
