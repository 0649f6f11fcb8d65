package com.torsaria.cmyx.utils.loging;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The size of Glide's disk cache, e.g. "12.50MB" ("B", "KB", "MB" or "GB"). */
    public static String getCacheSize(Context context) {
        double size = folderSize(Glide.getPhotoCacheDir(context));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.ROOT, "%.2f%s", size, units[unit]);
    }

    /** Empties Glide's memory cache now and its disk cache on a background thread. */
    public static void clearImageAllCache(Context context) {
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    private static long folderSize(java.io.File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) size += folderSize(child);
        }
        return size;
    }

    public static void loadACircularImageRes(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).circleCrop().into(imageView);
    }

    /** With the default placeholder and rounded corners. */
    public static void loadDefaultFilletImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .transform(new RoundedCorners(SizeUtils.dp2px(6))).into(imageView);
    }

    public static void loadImageRes(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** A picture with rounded corners and the app's placeholder. */
    public static void loadDefaultFilletImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    /** The frame of a video at the given time (microseconds), as its picture. */
    public static void loadVideoScreenshot(Context context, String path, ImageView imageView, long frameTimeMicros) {
        Glide.with(context).load(path).apply(RequestOptions.frameOf(frameTimeMicros).centerCrop())
                .into(imageView);
    }

    /** A round picture with the default placeholder (avatars). */
    public static void loadDefaultACircularPlaceholderImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.placeholder_map).error(R.mipmap.placeholder_map)
                .circleCrop().into(imageView);
    }
}
