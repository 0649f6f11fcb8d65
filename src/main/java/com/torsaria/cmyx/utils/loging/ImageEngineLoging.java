package com.torsaria.cmyx.utils.loging;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image loads every engine offers; GlideEngineLoging is the app's one engine.
 */
public interface ImageEngineLoging {

  void loadImage(Context context, String url, ImageView imageView);

  void loadAsBitmapImage(Context context, String url, ImageView imageView, int errRes);

  void loadAsGifImage(Context context, String url, ImageView imageView);

  void loadAsBitmapGridImage(Context context, String url, ImageView imageView, int errRes);
}
