package com.elsarex.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * 放在 ScrollView 里的 RecyclerView 用：竖直排列并撑开全部行。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /** ScrollView 量高度时 (UNSPECIFIED) 给的尺寸只是提示：当作 0，LinearLayoutManager 才排出全部行而不是一屏 */
    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }
}
