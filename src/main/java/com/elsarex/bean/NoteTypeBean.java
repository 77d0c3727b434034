/*
 * Holds the response listing list categories; each List1Bean maps to one row of
 * tb_user_detail_list_type. All fields are public, and setContent is the only setter.
 */
package com.elsarex.bean;

import java.util.List;

/**
 * 清单类别：shareDetail_downDetailListType.do 的返回，也是 tb_user_detail_list_type 的一行（List1Bean）。
 */
public class NoteTypeBean {

    public int status;
    public String downTime;
    public String message;
    public List<List1Bean> list1;

    public static class List1Bean {
        public int id;
        public int uid;
        public String content;
        public int orderId;
        public String changeTime;
        /**
         * 本地类别号，-1 为隐藏类别；表 tb_user_detail_list_type 的主键。
         */
        public int localId;
        public String remark;
        public String remark1;
        public int styleId;
        public int type;

        /**
         * Assigns the field directly and does no validation or trimming.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }
}
