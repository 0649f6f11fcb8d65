/*
 * Makes this Tencent cloud video view draggable with one finger and, on release, slides it
 * horizontally to 12 dp from the nearer screen side. Touch down records where the finger is inside
 * the view. Every move event then places the view at the raw screen position minus that offset and
 * minus the status bar height, clamped to the screen, with no movement threshold. Touch up starts
 * the snap animation. Down, move and up are all consumed here rather than passed to
 * TXCloudVideoView.
 */
package com.torsaria.cmyx.widght;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MoveTXCloudVideoView extends TXCloudVideoView {

    private final String TAG = MoveTXCloudVideoView.class.getSimpleName();

    private float touchX;
    private float touchY;

    /**
     * Status bar height, subtracted from raw Y so positions are measured below the bar.
     */
    int barHeight = 0;
    private float width;
    private float height;
    /**
     * Read once at construction and not refreshed afterwards.
     */
    private int screenWidth;
    private int screenHeight;
    public MoveTXCloudVideoView(Context context) {
        super(context);
        initMove();
    }

    public MoveTXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMove();
    }

    public MoveTXCloudVideoView(SurfaceView videoView) {
        super(videoView);
        initMove();
    }


    private void initMove() {

        barHeight = BarUtils.getStatusBarHeight();
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    /**
     * Caches the view size for clamping; before the first draw both are 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.clearAnimation();
                touchX = event.getX();
                touchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:

                // E.g. rawY 600, touchY 50 and a 60-pixel bar give y 490.
                float y = event.getRawY() - touchY-barHeight ;
                float x = event.getRawX() - touchX;

                //父布局的左上角为坐标原点
                if (x < (0)) {
                    x = (0);
                } else if (x + width > screenWidth) {
                    x = screenWidth - width;
                }
                if (y < (0)) {
                    y = (0);
                } else if (y + height > screenHeight) {
                    y = screenHeight - height;
                }
                    this.setY(y);
                    this.setX(x);
                    this.invalidate();
                    return true;
            case MotionEvent.ACTION_UP:
                //松手后吸附到最近的左右边缘
                if (this.getX() + width / 2 > screenWidth / 2) {
                    ObjectAnimator.ofFloat(this,"translationX",getX(),screenWidth-width-SizeUtils.dp2px(12)).setDuration(500).start();
                } else {
                    ObjectAnimator.ofFloat(this,"translationX",getX(),SizeUtils.dp2px(12)).setDuration(500).start();
                }
                touchX = 0;
                touchY = 0;
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }


    /**
     * Slides the view 281 dp right and 550 dp down over 300 ms, then shows it after the same
     * delay.
     */
    public void translationOffset(){
        ObjectAnimator.ofFloat(this,"translationX",0f,SizeUtils.dp2px(281)).setDuration(300).start();
        ObjectAnimator.ofFloat(this,"translationY",0f,SizeUtils.dp2px(550)).setDuration(300).start();
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        },300);
    }



}
