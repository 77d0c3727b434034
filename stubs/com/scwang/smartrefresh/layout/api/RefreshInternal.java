package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.x: what a header or footer shows for the layout's state.
 */
public interface RefreshInternal {
    int STATE_NONE = 0;
    /** 拉动中，还没到释放的距离 */
    int STATE_PULL = 1;
    /** 已到距离，松手即刷新/加载 */
    int STATE_RELEASE = 2;
    /** 正在刷新/加载 */
    int STATE_BUSY = 3;

    View getView();

    void onStateChanged(int state);
}
