package com.torsaria.cmyx.utils.loging;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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

    /** A picture with rounded corners, the goods placeholder while it loads. */
    public static void loadPfeFilletImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(12)).into(imageView);
    }
}
