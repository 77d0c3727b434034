/*
 * Extends LinearLayoutManager with a switch that turns off vertical scrolling, and makes all rows
 * lay out when the view is measured with an UNSPECIFIED height.
 */
package com.elsarex.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * 可以关闭竖直滚动的 LinearLayoutManager。
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is vertical only when the switch is on and the base manager's own orientation
        // check also allows it.
        return isScrollEnabled && super.canScrollVertically();
    }

    /** 放在 ScrollView 里量高度时 (UNSPECIFIED) 给的尺寸只是提示：当作 0，才排出全部行而不是一屏 */
    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
