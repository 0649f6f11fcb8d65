// Stand-in for SmartRefreshLayout 1.x's RefreshState (not served by the registry): the states a
// header or footer shows.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
