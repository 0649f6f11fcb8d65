/*
 * Supplies the banner library with pages for slide-show entries: createView inflates one page and
 * keeps its ImageView, then onBind loads the entry's image into it and makes a tap open the
 * commodity details screen for the entry's goods id. createView must run before onBind on the same
 * holder, because onBind uses the stored image view.
 */
package com.torsaria.cmyx.adapter.banner;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.SlideShowResult;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class HomeBannerViewHolder implements MZViewHolder<SlideShowResult> {
    /**
     * Set by createView and reused by onBind; null until a page has been created.
     */
    private ImageView mImageView;
    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.pager_banner_item, null);
        mImageView = (ImageView) view.findViewById(R.id.feature_banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int i, SlideShowResult slideShowResult) {
        GlideEngineLoging glideLoging = GlideEngineLoging.createGlideEngine();
        glideLoging.loadAsBitmapImageview(CmyxApplication.getAppContext(), slideShowResult.getImage(), mImageView, R.mipmap.bananr_map);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodsId = slideShowResult.getGoodsId();
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                intent.putExtra("CommodityDetailsActivity_id", goodsId);
                // The context handed to onBind may not be an Activity, and starting an activity
                // from such a context needs the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows a short toast, ignoring null or empty text.
     */
    private void showMessage(String s) {
        if (s == null || s.isEmpty()){
            return;
        }
        ToastUtils.showShort(s);
    }
}
