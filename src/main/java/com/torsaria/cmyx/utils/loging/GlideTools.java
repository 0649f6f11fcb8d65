package com.torsaria.cmyx.utils.loging;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torsaria.cmyx.R;

/**
 * Glide loads of the last login's avatar and its QQ or WeChat badge.
 */
public class GlideTools {

    public static void loadPfeImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait)
                .circleCrop().into(imageView);
    }

    public static void loadImageViewWeiXinOrQQ(Activity activity, int resId, ImageView imageView) {
        Glide.with(activity).load(resId).circleCrop().into(imageView);
    }

    public static void loadPfeImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait)
                .circleCrop().into(imageView);
    }

    /** A picture with rounded corners and the app's placeholder. */
    public static void loadDefaultFilletImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    /** A head portrait cut to a circle. */
    public static void loadPFEACircularImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait)
                .circleCrop().into(imageView);
    }

    /** A goods picture with rounded corners, not kept in the disk cache. */
    public static void loadPfeFilletUnDiskImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(8)).into(imageView);
    }

    /** A reviewer's avatar, round. */
    public static void loadPFEACircularImageMosaic(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait)
                .circleCrop().into(imageView);
    }

    /** A goods picture with rounded corners. */
    public static void loadPfeFilletImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(8)).into(imageView);
    }
}
