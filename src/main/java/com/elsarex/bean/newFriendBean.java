/*
 * Holds the contacts response, made of a status, downTime, message and a page of items. Each item
 * also maps to one row of NewFriendTable.
 */
package com.elsarex.bean;

import java.util.List;

/**
 * 通讯录：userDetail_downTbuserSays.do 的返回，也是 NewFriendTable 的一行（PageBean.ItemsBean）。
 */
public class newFriendBean {

    public int status;
    public String downTime;
    public String message;
    public PageBean page;

    public static class PageBean {
        public List<ItemsBean> items;

        /**
         * Field names must match the response keys exactly, because they are filled in by name.
         */
        public static class ItemsBean {
            public int id;
            public int uid;
            public int puid;
            public int type;
            public String pname;
            public String pimgs;
            public String changeTime;
            public String createTime;
            public String remark;
            public String remark1;
            public String localsTime;
            /**
             * 好友的 userIdOne，转发清单时用作接收人
             */
            public int userIdOne;
        }
    }
}
