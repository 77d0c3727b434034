/*
 * Builds long-image rows from server list items, taking each row's check state from the "itemlist"
 * extra. The state comes from the entry whose ccId equals the item's id, and defaults to 0 when no
 * entry matches or there is no itemlist.
 */
package com.elsarex.activity;

import com.elsarex.bean.NoteStateBean;
import com.elsarex.bean.NoteTitleYLDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * 清单详情的生成长图：list 是服务器的子项，勾选状态取 itemlist 里 ccId 等于子项 id 的那条，没有就是 0
 */
public class NoteDetailSaveLongImageActivity extends BaseSaveLongImageActivity {
    @Override
    protected void addRows(Serializable list) {
        List<NoteStateBean.Page1Bean.ItemsBean> itemlist = (List<NoteStateBean.Page1Bean.ItemsBean>) getIntent().getSerializableExtra("itemlist");
        for (NoteTitleYLDetailBean.List1Bean bean : (List<NoteTitleYLDetailBean.List1Bean>) list) {
            int state = 0;
            if (itemlist != null) {
                // The search is linear and stops at the first match, so with duplicate ccIds the
                // earliest entry wins. The cost is rows × itemlist size.
                for (NoteStateBean.Page1Bean.ItemsBean b : itemlist) {
                    if (b.ccId == bean.id) {
                        state = b.states;
                        break;
                    }
                }
            }
            addRow(bean.contents, state);
        }
    }
}
