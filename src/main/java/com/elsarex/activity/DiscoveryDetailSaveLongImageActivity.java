/*
 * Feeds the long-image base class from a list of public-list items, using each item's contents as
 * the text and its endstate as the check state.
 */
package com.elsarex.activity;

import com.elsarex.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 发现详情的保存长图：list 是公开清单的子项，勾选状态就是子项的 endstate
 */
public class DiscoveryDetailSaveLongImageActivity extends BaseSaveLongImageActivity {
    @Override
    protected void addRows(Serializable list) {
        // The cast assumes the "list" extra holds QDBean1.ListBean items; any other element type
        // fails with ClassCastException.
        for (BaseActivity.QDBean1.ListBean bean : (List<BaseActivity.QDBean1.ListBean>) list) {
            addRow(bean.contents, bean.endstate);
        }
    }
}
