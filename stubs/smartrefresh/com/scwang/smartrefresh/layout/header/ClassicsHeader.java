// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served by the registry): a line of
// text above the content saying what the pull will do and how the refresh went.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        onStateChanged(RefreshState.PullDownToRefresh, true);
    }

    public void onStateChanged(RefreshState state, boolean success) {
        switch (state) {
            case ReleaseToRefresh: setText("释放立即刷新"); break;
            case Refreshing: setText("正在刷新..."); break;
            case RefreshFinish: setText(success ? "刷新完成" : "刷新失败"); break;
            default: setText("下拉可以刷新");
        }
    }
}
