/*
 * Holds the response that lists check states for a list's items, with paging counters and an items
 * list. Each ItemsBean is also one row of d_user_detail_list_states. ItemsBean is Serializable so
 * that a list of them can travel in an intent extra and be read back in
 * NoteDetailSaveLongImageActivity.
 */
package com.elsarex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 清单子项勾选状态：shareDetail_downDUserDetailListStates.do 的返回，也是 d_user_detail_list_states 的一行。
 */
public class NoteStateBean {

    public int status;
    public String downTime;
    public String message;
    public Page1Bean page1;

    public static class Page1Bean {
        /**
         * These four paging fields describe the whole result set, while items holds only the
         * current page.
         */
        public int totalPage;
        public int currentPage;
        public int pageSize;
        public int totalCount;
        public List<ItemsBean> items;

        /**
         * Serializable：NoteDetailActivity 把列表放进 Bundle。
         */
        public static class ItemsBean implements Serializable {
            public int id;
            public int uid;
            public String titleId;
            /**
             * 勾选状态 0/1/2
             */
            public int states;
            public String changeTime;
            /**
             * 子项 id
             */
            public int ccId;
            public String localIds;
            public String pname;
            public String puid;
            public String remark;
            public String remark1;
            public String remark2;
            public String remark3;
            public String remark4;
            public String remark5;
        }
    }
}
