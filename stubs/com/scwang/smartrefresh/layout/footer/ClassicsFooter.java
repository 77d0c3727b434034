package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: text footer (上拉加载更多 / 释放立即加载 /
 * 正在加载...) with a spinner while loading.
 */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library footer: no arrow, no finished, failed or nothing-more text.
     */
    @Override
    protected String text(int state) {
        if (state == STATE_RELEASE) {
            return "释放立即加载";
        }
        return state == STATE_BUSY ? "正在加载..." : "上拉加载更多";
    }
}
