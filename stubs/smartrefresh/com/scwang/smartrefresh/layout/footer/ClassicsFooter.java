// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served by the registry): a line of
// text below the content saying what the pull will do, how the load went, or that there is no
// more data.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends TextView {
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        onStateChanged(RefreshState.PullUpToLoad, true);
    }

    /** Returns whether the footer took the state (it always does). */
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        onStateChanged(RefreshState.None, true);
        return true;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void onStateChanged(RefreshState state, boolean success) {
        if (noMoreData) {
            setText("没有更多数据了");
            return;
        }
        switch (state) {
            case ReleaseToLoad: setText("释放立即加载"); break;
            case Loading: setText("正在加载..."); break;
            case LoadFinish: setText(success ? "加载完成" : "加载失败"); break;
            default: setText("上拉加载更多");
        }
    }
}
