package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x: the refresh layout as the listeners see it.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    RefreshLayout setEnableLoadmore(boolean enable);

    /** 显示头部并开始刷新（调用刷新监听）；已在刷新或加载时返回 false */
    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();
}
