/*
 * Shows a rounded thumbnail for each picked LocalMedia item and overlays a play icon when the item
 * is a video.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.loging.GlideTools;

import java.util.ArrayList;

public class MadiaDisplayListAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    private Context mContext;

    public MadiaDisplayListAdapter(int layoutId, @Nullable ArrayList<LocalMedia> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LocalMedia item) {
        // The context comes from the bound row's view on every bind and is kept in mContext for
        // the image load below.
        mContext = helper.itemView.getContext();
        ImageView imageView = helper.getView(R.id.iv_media);
        ImageView playImageView = helper.getView(R.id.iv_center);

        // getMimeType maps the item's mime type to a picture type, and only TYPE_VIDEO shows the
        // play icon. The else branch hides the icon again on a recycled row that last held a
        // video.
        if (PictureMimeType.getMimeType(item.getMimeType()) == PictureConfig.TYPE_VIDEO) {
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }
        GlideTools.loadDefaultFilletImage(mContext,item.getPath(), imageView);
    }
}
