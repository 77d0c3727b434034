/*
 * Holds a server response made of a status, downTime, message and a page of items, where each item
 * carries the fields of one row of tb_user_detail_ly. Gson-style mapping by field name is implied
 * by the public fields, so renaming a field breaks that mapping.
 */
package com.elsarex.bean;

import java.util.List;

/**
 * 清单留言：userDetail_findTbUserDetailLy.do 的返回，也是 tb_user_detail_ly 的一行（PageBean.ItemsBean）。
 */
public class NoteLYBean {

    public int status;
    public String downTime;
    public String message;
    public PageBean page;

    public static class PageBean {
        public List<ItemsBean> items;

        /**
         * Field names such as reamrk must match the JSON keys exactly as they are spelled.
         */
        public static class ItemsBean {
            public int id;
            public int lyUid;
            public String lyName;
            public String lyTitleImg;
            /**
             * 子项 id，0 为整个清单
             */
            public int cId;
            public String mess;
            public int uid;
            public String titleId;
            public String localTimes;
            /**
             * 可能带 'T'，调用方会替换
             */
            public String changeTime;
            /**
             * The type value is carried through as received; nothing here interprets it.
             */
            public int type;
            public String reamrk;
            public String reamrk1;
            public String reamrk2;
        }
    }
}
