package com.torsaria.cmyx.utils.loging;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torsaria.cmyx.R;

/**
 * Glide load with the app's default placeholder.
 */
public class GlideUtils {

    public static void loadDefaultPlaceholderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .into(imageView);
    }

    public static void loadACircularImageRes(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).circleCrop().into(imageView);
    }
}
