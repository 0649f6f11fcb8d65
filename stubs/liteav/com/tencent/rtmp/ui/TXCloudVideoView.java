// Stand-in for Tencent LiteAV's TXCloudVideoView (not served by the registry): the frame a
// player or pusher renders into; here an empty FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Renders into the given surface, which it hosts. */
    public TXCloudVideoView(SurfaceView surfaceView) {
        super(surfaceView.getContext());
        addView(surfaceView);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
