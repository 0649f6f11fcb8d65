// Stand-in for SmartRefreshLayout 1.x (not served by the registry): hosts its content child with a
// ClassicsHeader above and a ClassicsFooter below (from the layout or set in code). Pulling the
// content down past its top starts a refresh, pulling it up past its end (or scrolling to the end)
// starts a load-more; each calls its listener and shows its header or footer until finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean pureScrollMode;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        getViewTreeObserver().addOnScrollChangedListener(this::onContentScrolled);
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    /** A header or footer written in the layout replaces the default one. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        for (View child : children) {
            if (child instanceof ClassicsHeader && child != header) {
                setRefreshHeader((ClassicsHeader) child);
            } else if (child instanceof ClassicsFooter && child != footer) {
                setRefreshFooter((ClassicsFooter) child);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
            content = child;
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null && this.header != header) {
            removeView(this.header);
        }
        this.header = header;
        place(header, Gravity.TOP, state == RefreshState.Refreshing);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null && this.footer != footer) {
            removeView(this.footer);
        }
        this.footer = footer;
        place(footer, Gravity.BOTTOM, state == RefreshState.Loading);
        return this;
    }

    private void place(View view, int gravity, boolean visible) {
        if (view.getParent() != this) {
            addView(view);
        }
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        view.setVisibility(visible ? VISIBLE : GONE);
        view.bringToFront();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore chose otherwise. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** The content can still be dragged, but neither refreshes nor loads. */
    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    /** Dragging past the edges is always allowed here; it has no bounce to switch. */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    /**
     * Ignored in this stub, unlike the library, which keeps the flag and uses it to turn bouncing
     * past the edges after a fling on or off.
     */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /** Nested scrolling children are asked whether they can scroll, so there is nothing to switch. */
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true, false);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, false);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, false);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, boolean noMoreData) {
        later(delayed, () -> {
            if (state == RefreshState.Refreshing) {
                header.onStateChanged(RefreshState.RefreshFinish, success);
                // The header is hidden at once here, so its finished text is never seen; the
                // library keeps the finished header showing for a moment before closing it.
                header.setVisibility(GONE);
                state = RefreshState.None;
            }
            setNoMoreData(noMoreData);
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        later(delayed, () -> {
            if (state == RefreshState.Loading) {
                footer.onStateChanged(RefreshState.LoadFinish, success);
                footer.setVisibility(GONE);
                state = RefreshState.None;
            }
            setNoMoreData(noMoreData);
        });
        return this;
    }

    /**
     * Shows the refreshing header and calls the refresh listener once the header's animation has
     * run (the library's rebound duration, 300 ms), as the library does.
     */
    @Override
    public boolean autoRefresh() {
        if (!startRefresh()) {
            return false;
        }
        if (refreshListener != null) {
            postDelayed(() -> refreshListener.onRefresh(this), 300);
        }
        return true;
    }

    /** Shows the refreshing header without calling the listener. */
    @Override
    public boolean autoRefreshAnimationOnly() {
        return startRefresh();
    }

    private boolean startRefresh() {
        if (state != RefreshState.None || header == null) {
            return false;
        }
        state = RefreshState.Refreshing;
        header.onStateChanged(RefreshState.Refreshing, true);
        header.setVisibility(VISIBLE);
        return true;
    }

    private boolean startLoadMore() {
        if (state != RefreshState.None || footer == null || !canLoadMore()) {
            return false;
        }
        state = RefreshState.Loading;
        footer.onStateChanged(RefreshState.Loading, true);
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    private boolean canRefresh() {
        return enableRefresh && !pureScrollMode && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        if (!enableLoadMore || pureScrollMode || footer.isNoMoreData()) {
            return false;
        }
        if (content == null) {
            return true;
        }
        boolean full = content.canScrollVertically(-1) || content.canScrollVertically(1);
        return !content.canScrollVertically(1) && (full || loadMoreWhenContentNotFull);
    }

    /** Scrolling the content to its end loads more, as the library's auto load-more does. */
    private void onContentScrolled() {
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void later(int delayed, Runnable action) {
        if (delayed > 0) {
            postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None && Math.abs(dy) > touchSlop) {
                    return dy > 0 ? canRefresh() : canLoadMore();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(dy / 2);
                }
                if (dy > 0 && canRefresh()) {
                    header.setVisibility(VISIBLE);
                    header.onStateChanged(dy / 2 >= triggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh, true);
                } else if (dy < 0 && canLoadMore()) {
                    footer.setVisibility(VISIBLE);
                    footer.onStateChanged(-dy / 2 >= triggerDistance ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= triggerDistance;
                if (!(released && dy > 0 && autoRefresh()) && !(released && dy < 0 && startLoadMore())) {
                    if (state != RefreshState.Refreshing) {
                        header.setVisibility(GONE);
                    }
                    if (state != RefreshState.Loading) {
                        footer.setVisibility(GONE);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
