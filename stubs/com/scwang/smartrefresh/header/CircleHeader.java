package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x's CircleHeader: a header that shows only a spinning circle.
 */
public class CircleHeader extends InternalClassics implements RefreshHeader {

    public CircleHeader(Context context) {
        this(context, null);
    }

    public CircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String text(int state) {
        return null;
    }
}
