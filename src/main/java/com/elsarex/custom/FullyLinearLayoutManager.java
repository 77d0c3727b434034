package com.elsarex.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的 RecyclerView 用：竖直排列并撑开全部行
 * (support 28 的 LinearLayoutManager 在 wrap_content 时已会测量全部行)。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
