package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: text header (下拉刷新 / 释放立即刷新 /
 * 正在刷新...) with a spinner while refreshing.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library header: no arrow, update time, finished or failed text.
     */
    @Override
    protected String text(int state) {
        if (state == STATE_RELEASE) {
            return "释放立即刷新";
        }
        return state == STATE_BUSY ? "正在刷新..." : "下拉刷新";
    }
}
