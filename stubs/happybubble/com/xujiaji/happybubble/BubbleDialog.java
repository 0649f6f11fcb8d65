// Stand-in for HappyBubble's BubbleDialog (not served by the registry): a dialog showing its
// BubbleLayout, on a clear window if asked, moved by the y offset; the position and status-bar
// settings only matter beside a clicked view, which no caller gives, so it shows centred.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    private BubbleLayout bubbleLayout;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bubbleLayout != null) {
            setContentView(bubbleLayout);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.y = offsetY;
        getWindow().setAttributes(params);
    }

    public BubbleDialog setPosition(Position... positions) {
        return this;
    }

    public BubbleDialog setTransParentBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public BubbleDialog calBar(boolean calBar) {
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /** Whether touches outside reach the screen beneath, and whether they close the dialog. */
    public BubbleDialog setThroughEvent(boolean throughEvent, boolean cancelable) {
        if (throughEvent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        return this;
    }

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }
}
