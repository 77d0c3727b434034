/*
 * Builds long-image rows from local list items, taking each row's check state from the local
 * database by titleId and item id rather than from the bean itself.
 */
package com.elsarex.activity;

import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.db.DBUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑页、预览页的保存长图：list 是本地子项，勾选状态取本地 d_user_detail_list_states（编辑页里 endstate 不一定是新的）
 */
public class NoteEditSaveLongImageActivity extends BaseSaveLongImageActivity {
    @Override
    protected void addRows(Serializable list) {
        for (NoteTitleDetailBean.Page1Bean.ItemsBean bean : (List<NoteTitleDetailBean.Page1Bean.ItemsBean>) list) {
            // titleId is already set here because initView reads the extras before it calls
            // addRows. This runs one database lookup per row.
            addRow(bean.contents, DBUtil.getDBcApplication(context).getOneNoteState(titleId, bean.id).states);
        }
    }
}
