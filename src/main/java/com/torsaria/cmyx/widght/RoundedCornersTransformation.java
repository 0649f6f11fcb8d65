/*
 * Draws the source through a clamped BitmapShader into a pooled ARGB_8888 bitmap of the source's
 * own size, covering only a rounded rectangle inset by margin on every side. For a single corner
 * type the other three corners are painted again as squares, so only the chosen one keeps its
 * curve. equals, hashCode and the disk cache key all come from radius, margin and cornerType, so
 * Glide's caches keep different settings apart.
 */
package com.torsaria.cmyx.widght;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation rounding one corner (or all) of a picture by radius px, inset by margin px.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT}

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha so the area outside the rounded shape can be
        // transparent.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200×200 source with margin 10 and radius 20 gives a shape spanning 10 to 190
        // and squaring blocks 40 px wide, the top-left one running from 10 to 50.
        float right = width - margin, bottom = height - margin, d = radius * 2;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Square off the corners that stay sharp.
        if (cornerType != CornerType.ALL) {
            // Each test skips only the corner that cornerType names, so TOP_LEFT squares the other
            // three.
            if (cornerType != CornerType.TOP_LEFT) canvas.drawRect(margin, margin, margin + d, margin + d, paint);
            if (cornerType != CornerType.TOP_RIGHT) canvas.drawRect(right - d, margin, right, margin + d, paint);
            if (cornerType != CornerType.BOTTOM_LEFT) canvas.drawRect(margin, bottom - d, margin + d, bottom, paint);
            if (cornerType != CornerType.BOTTOM_RIGHT) canvas.drawRect(right - d, bottom - d, right, bottom, paint);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the cache key, so instances equal by their three fields
        // hash alike.
        return getKey().hashCode();
    }

    private String getKey() {
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKey().getBytes(Charset.forName("UTF-8")));
    }
}
