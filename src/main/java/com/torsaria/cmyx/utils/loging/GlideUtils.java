package com.torsaria.cmyx.utils.loging;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.code.SizeUtils;

/**
 * Glide load with the app's default placeholder.
 */
public class GlideUtils {

    public static void loadDefaultPlaceholderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .into(imageView);
    }

    /** With the default placeholder and rounded corners. */
    public static void loadDefaultFilletImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .transform(new RoundedCorners(SizeUtils.dp2px(6))).into(imageView);
    }
}
