package com.torsaria.cmyx.utils.loging;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torsaria.cmyx.R;

/**
 * Glide loads with the app's placeholders: pictures of goods and banners, and head portraits.
 */
public class GlideImageLoding {

    public static GlideImageLoding create() {
        return new GlideImageLoding();
    }

    public void loadDefaultImage(Context context, String url, ImageView imageView) {
        loadImageAsResId(context, url, R.mipmap.placeholder_map, imageView);
    }

    public void loadImageAsResId(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public void loadHeadPortrait(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait)
                .circleCrop().into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The same as loadDefaultImage (the confirm screen's name for it). */
    public void defaultImage(Context context, String url, ImageView imageView) {
        loadDefaultImage(context, url, imageView);
    }

    /** A picture in a map of images (the complaint history's thumbnails): the same plain load. */
    public void loadDefaultMapImage(Context context, String url, ImageView imageView) {
        loadDefaultImage(context, url, imageView);
    }

    /** The signed-in user's head portrait. */
    public void loadUserHeadPortrait(Context context, ImageView imageView) {
        loadHeadPortrait(context, com.torsaria.cmyx.greendao.daobean.GreenDaoUtils.getInstance().unique().getAvatar(), imageView);
    }
}
