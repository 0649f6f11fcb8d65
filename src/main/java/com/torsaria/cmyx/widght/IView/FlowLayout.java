/*
 * Places its children in rows that wrap once the next child would pass the inner width, and while
 * limit is on keeps only the first MAX_LINES rows. onMeasure runs the row pass: it tags each child
 * with its index, adds up row heights and records in lastGoneView the first visible child past the
 * row limit. onLayout repeats the same wrap rule and gives that child and every visible child
 * after it an empty frame. The tags and lastGoneView are therefore only current after a measure
 * pass.
 */
package com.torsaria.cmyx.widght.IView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right. While limited it shows at most MAX_LINES rows;
 * the children that do not fit are left out, and the first of them is getLastGoneView(). Each
 * child is tagged with its index; a tap on a child goes to the OnTagClickListener.
 */
public class FlowLayout extends ViewGroup {
    private static final int MAX_LINES = 2;
    private boolean limit = true;
    /**
     * Reset to null at the start of each onMeasure, so it stays null when everything fits or limit
     * is off.
     */
    private View lastGoneView;
    private OnTagClickListener onTagClickListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        void onTagClick(View view);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
        requestLayout();
    }

    public View getLastGoneView() {
        return lastGoneView;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Every ViewGroup addView overload ends in this one, so each child gets the click listener
        // below. It replaces any listener the child had, and it reads onTagClickListener only at
        // click time.
        super.addView(child, index, params);
        child.setOnClickListener(v -> {
            if (onTagClickListener != null) onTagClickListener.onTagClick(v);
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = Integer.MAX_VALUE;
        int x = 0, lines = 1, lineHeight = 0, height = 0;
        lastGoneView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags count GONE children too, so a tag is the child's index in this group, not its
            // place among visible children.
            child.setTag(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only if its row already holds something, so a child wider than the row
            // gets a row to itself. Example: with width 300 and children 120 wide, the third (240
            // + 120 = 360) starts row 2 and the fifth starts row 3.
            if (x > 0 && x + w > width) {
                lines++;
                height += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            // Once past the limit x stays 0 and nothing is added, so every later visible child
            // also lands here; only the first is kept.
            if (limit && lines > MAX_LINES) {
                if (lastGoneView == null) lastGoneView = child;
                continue;
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // When limit cuts rows, row 2's height was added as row 3 began and lineHeight stayed 0,
        // so the hidden rows add nothing.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lines = 1, lineHeight = 0;
        boolean hidden = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Zero-size frames keep the hidden children attached but showing nothing.
            if (hidden || child == lastGoneView) {
                hidden = true;
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > 0 && x + w > width) {
                lines++;
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Params failing this check are converted by ViewGroup through
     * generateLayoutParams(LayoutParams), which keeps the MarginLayoutParams casts in onMeasure
     * and onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
