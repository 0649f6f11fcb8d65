package com.torsaria.cmyx.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Small helpers of the chat screen: a video's first frame, and a check for a plain non-negative
 * number.
 */
public class TreeUtils {
    private static final TreeUtils instance = new TreeUtils();

    public static TreeUtils getInstance() {
        return instance;
    }

    /** The frame at the start of the video file, or null when it can't be read. */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** True for digits only, e.g. "0" or "42"; false for null, "", "-1" or "1.5". */
    public boolean isNonnegativeInteger(String s) {
        return s != null && s.matches("\\d+");
    }
}
