/*
 * Lets the user drag this layout around the screen with a finger and, on release, slides it
 * horizontally to sit 12 dp from the nearer left or right edge. Touch down records where the
 * finger is inside the view. Each move event turns the raw screen position into a new top-left
 * corner, clamps it to the screen, and moves the view only for steps over 5 pixels. Touch up
 * starts the snap animation. The previous field carries state between events, so a press without a
 * drag still reaches RelativeLayout and can fire a click, while a drag is consumed.
 */
package com.torsaria.cmyx.widght;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class MoveRelativeLayout extends RelativeLayout {

    private final String TAG = MoveRelativeLayout.class.getSimpleName();

    /**
     * Finger position inside the view at touch down, so the view keeps the same offset under the
     * finger while dragged.
     */
    private float touchX;
    private float touchY;

    /**
     * Subtracted from the raw Y on every move; it is 0 unless assigned from elsewhere in the
     * package.
     */
    int barHeight = 0;
    /**
     * View size cached in onDraw; until the first draw both are 0, so clamping then treats the
     * view as having no size.
     */
    private float width;
    private float height;
    private int screenWidth;
    private int screenHeight;

    public MoveRelativeLayout(Context context) {
        super(context);
        initMove();
    }

    public MoveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMove();
    }

    public MoveRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMove();
    }

    public MoveRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMove();
    }


    /**
     * Reads the screen size at construction; onDraw reads it again on every draw.
     */
    private void initMove() {

        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = this.getWidth();
        height = this.getHeight();
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "onTouchEvent: ACTION_DOWN");
                this.clearAnimation();
                touchX = event.getX();
                touchY = event.getY();
                moveCount = 0;
                //解决点击事件
                if (previous == -1) {
                    previous = 0;
                    return super.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                //当点击移动大于5像素算滑动 否之为点击 防误触
                moveCount++;
                // Raw position minus the finger's offset gives the view's new top-left corner;
                // e.g. rawX 300 with touchX 40 gives x 260.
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
                // Compared with the position from the previous move event, not the down point; a
                // step from 100 to 103 fails the test but still sets moveX to 103.
                boolean xPass = Math.abs(moveX - (int) x) > 5;
                boolean yPass = Math.abs(moveY - (int) y) > 5;
                boolean isMove = (xPass || yPass) ? true : false;
                // The first move after a down never drags; once a drag happens previous is 2, so
                // touch up will not pass the gesture on as a click.
                if (moveCount > 1 && isMove) {
                    this.setY(y);
                    this.setX(x);
                    this.invalidate();
                    previous = 2;
                    moveX = (int) x;
                    moveY = (int) y;
                    return true;
                } else {
                    moveX = (int) x;
                    moveY = (int) y;
                    super.onTouchEvent(event);
                    return true;
                }
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouchEvent: ACTION_UP");
                //松手后吸附到最近的左右边缘
                if (this.getX() + width / 2 > screenWidth / 2) {
                     ObjectAnimator.ofFloat(this,"translationX",getX(),screenWidth-width-SizeUtils.dp2px(12)).setDuration(500).start();
                } else {
                    ObjectAnimator.ofFloat(this,"translationX",getX(),SizeUtils.dp2px(12)).setDuration(500).start();
                }
                touchX = 0;
                touchY = 0;
                //解决点击事件
                if (previous == 0) {
                    previous = -1;
                    return super.onTouchEvent(event);
                } else {
                    previous = -1;
                    return true;
                }

            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * -1 between gestures, 0 after a down with no drag yet, 2 once the view has been dragged.
     */
    private int previous = -1;
    private int moveCount = 0;
    /**
     * Top-left position from the latest move event, used for the 5-pixel test.
     */
    private int moveX = 0;
    private int moveY = 0;


    /**
     * Animates translation from 0 to 281 dp right and 550 dp down over 300 ms, and makes the view
     * visible once that time has passed.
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
