// Stand-in for Umeng share's UMImage (not served by the registry): an image to share, by address
// or file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, File file) {
    }
}
