/*
 * Loads images into ImageView widgets through Glide, using one shared instance that
 * createGlideEngine returns. Each method builds a Glide request from the given context and a url
 * or resource id, sets sizing, disk caching and placeholder images, and sends the result into the
 * view. The rounded variants decode to a Bitmap and replace the target's default view update with
 * a RoundedBitmapDrawable that has a corner radius. The only state kept between calls is that
 * single instance.
 */
package com.torsaria.cmyx.utils.loging;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.code.ActivityUtils;

public class GlideEngineLoging implements ImageEngineLoging {
  /**
   * Holds the single instance, created lazily on the first createGlideEngine call.
   */
  private static GlideEngineLoging instance;

  @Override
  public void loadImage(final Context context, String url, final ImageView imageView) {
    // Plain bitmap load with Glide's defaults: no placeholder, and the view's measured size
    // decides the decode size.
    Glide.with(context).asBitmap().load(url).into(imageView);
  }

  @Override
  public void loadAsBitmapImage(final Context context, String url, final ImageView imageView, int errRes) {
    // override fixes the target at 180x180 and sizeMultiplier halves it, so Glide decodes at about
    // 90x90 (Math.round(180 * 0.5)). Only errRes as placeholder is set, and Glide shows the
    // placeholder on failure or a null url when no error or fallback image is set.
    Glide.with(context)
        .asBitmap()
        .override(180, 180)
        .centerCrop()
        .sizeMultiplier(0.5f)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(errRes)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            // Replaces the plain bitmap that BitmapImageViewTarget would set, so the cropped
            // bitmap is shown with rounded corners; the radius 8 is in pixels, not dp.
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(8);
            imageView.setImageDrawable(play1);
          }
        });
  }

  @Override
  public void loadAsGifImage(Context context, String url, ImageView imageView) {
    // DiskCacheStrategy.NONE stores nothing on disk, so a repeat load of the same url goes back to
    // the source unless it is still in memory; HIGH priority lets this request run ahead of
    // lower-priority ones.
    Glide.with(context)
        .asGif()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .priority(Priority.HIGH)
        .load(url)
        .into(imageView);
  }

  @Override
  public void loadAsBitmapGridImage(Context context, String url, ImageView imageView, int errRes) {
    // Every cell gets the same fixed 200x200 center-cropped decode, with no corner rounding.
    Glide.with(context).asBitmap().override(200, 200).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(errRes).load(url).into(imageView);
  }

  /**
   * Private, so instances come only from createGlideEngine.
   */
  private GlideEngineLoging() {
  }

  public static GlideEngineLoging createGlideEngine() {
    // The outer check skips locking once the instance exists; the inner check stops two threads
    // that both passed the first check from creating two instances.
    if (instance == null) {
      synchronized (GlideEngineLoging.class) {
        if (instance == null) {
          instance = new GlideEngineLoging();
        }
      }
    }
    return instance;
  }

  /**
   * Overload taking a resource id instead of a url, with the same no-disk-cache, high-priority GIF
   * settings.
   */
  public void loadAsGifImage(Context context, int resource, ImageView imageView) {
    Glide.with(context)
        .asGif()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .priority(Priority.HIGH)
        .load(resource)
        .into(imageView);
  }

  public void loadAsBitmapImage(Context context, String url, final ImageView imageView) {
    // One image, placeholder_map, covers all three states: while loading, when url is null
    // (fallback) and when the load fails (error).
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.mipmap.placeholder_map)
        .fallback(R.mipmap.placeholder_map)
        .error(R.mipmap.placeholder_map)
        .load(url)
        .into(imageView);
  }

  public void loadAsBitmapPFEImage(Context context, String url, final ImageView imageView, int errRes) {
    // Same as the three-argument bitmap load, but the caller picks the image for the loading, null
    // and failure states.
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(errRes)
        .fallback(errRes)
        .error(errRes)
        .load(url).into(imageView);
  }

  public void loadAsBitmapImageRadius(final Context context, String url, final ImageView imageView) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.mipmap.placeholder_map)
        .fallback(R.mipmap.placeholder_map)
        .error(R.mipmap.placeholder_map)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            // The 8 px rounding is applied after centerCrop, so it follows the edges of the
            // cropped bitmap.
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(8);
            imageView.setImageDrawable(play1);
          }
        });
  }

  public void loadAsBitmapPFEImageRadius(final Context context, String url, final ImageView imageView, int errRes) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(errRes)
        .fallback(errRes)
        .error(errRes)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(8);
            imageView.setImageDrawable(play1);
          }
        });
  }

  /**
   * The caller gives the radius, in pixels; 0 leaves square corners.
   */
  public void loadAsBitmapRadiusImage(final Context context, String url, final ImageView imageView, final int rad) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.mipmap.placeholder_map)
        .fallback(R.mipmap.placeholder_map)
        .error(R.mipmap.placeholder_map)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(rad);
            imageView.setImageDrawable(play1);
          }
        });
  }

  /**
   * Combines a caller-chosen state image with a caller-chosen corner radius.
   */
  public void loadAsBitmapPFERadiusImage(final Context context, String url, final ImageView imageView, int errRes, final int rad) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(errRes)
        .fallback(errRes)
        .error(errRes)
        .load(url).into(new BitmapImageViewTarget(imageView) {
      @Override
      protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
        play1.setCornerRadius(rad);
        imageView.setImageDrawable(play1);
      }
    });
  }

  public void loadAsBitmapImageview(final Context context, String url, final ImageView imageView) {
    // sizeMultiplier 0.8 decodes smaller than the view: a 200x100 view yields a 160x80 bitmap
    // (each side times 0.8, rounded). This saves memory at some cost in sharpness.
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .sizeMultiplier(0.8f)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.mipmap.placeholder_map)
        .fallback(R.mipmap.placeholder_map)
        .error(R.mipmap.placeholder_map)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(8);
            imageView.setImageDrawable(play1);
          }
        });
  }

  /**
   * Like the three-argument overload, but the caller supplies the loading, null and failure image.
   */
  public void loadAsBitmapImageview(final Context context, String url, final ImageView imageView, int errRes) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .sizeMultiplier(0.8f)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(errRes)
        .fallback(errRes)
        .error(errRes)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(8);
            imageView.setImageDrawable(play1);
          }
        });
  }

  /**
   * Adds a caller radius to the errRes overload; decoding still uses the 0.8 multiplier.
   */
  public void loadAsBitmapImageview(final Context context, String url, final ImageView imageView, int errRes, final int radius) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .sizeMultiplier(0.8f)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(errRes)
        .fallback(errRes)
        .error(errRes)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(radius);
            imageView.setImageDrawable(play1);
          }
        });
  }

  /**
   * Most general overload: multiplier, state image and radius all come from the caller. Glide
   * accepts a sizeMultiplier from 0 to 1 and throws IllegalArgumentException outside that range; 1
   * decodes at full view size.
   */
  public void loadAsBitmapImageview(final Context context, String url, final ImageView imageView, float sizeMultiplier, int errRes, final int radius) {
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .sizeMultiplier(sizeMultiplier)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(errRes)
        .fallback(errRes)
        .error(errRes)
        .load(url)
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable play1 = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            play1.setCornerRadius(radius);
            imageView.setImageDrawable(play1);
          }
        });
  }

  public void loadAsBitmapResImage(Context context, Integer url, ImageView imageView) {
    // Loads only when ActivityUtils.isActivityAlive returns true; otherwise the call does nothing
    // and the view keeps its current image.
    if (ActivityUtils.isActivityAlive(context)) {
      Glide.with(context)
          .asBitmap()
          .centerCrop()
          .sizeMultiplier(0.7f)
          .placeholder(R.mipmap.placeholder_map)
          .fallback(R.mipmap.placeholder_map)
          .error(R.mipmap.placeholder_map)
          .load(url)
          .into(imageView);
    }
  }

  public void loadResImage(Context context, Integer url, ImageView imageView) {
    // Same resource load as above but without the liveness check or size multiplier, so the view's
    // size decides the decode size.
    Glide.with(context)
        .asBitmap()
        .centerCrop()
        .placeholder(R.mipmap.placeholder_map)
        .fallback(R.mipmap.placeholder_map)
        .error(R.mipmap.placeholder_map)
        .load(url)
        .into(imageView);
  }

  public void loadingImage(Context context, Integer url, ImageView imageView) {
    // Loads a resource as an animated GIF with three different state drawables: chrysanthemum
    // while loading, load_chrysanthemum when url is null and failed_load on error. A resource that
    // is not a GIF fails to decode and shows failed_load.
    Glide.with(context)
        .asGif()
        .centerCrop()
        .placeholder(R.drawable.chrysanthemum)
        .fallback(R.drawable.load_chrysanthemum)
        .error(R.drawable.failed_load)
        .load(url)
        .into(imageView);
  }
}
