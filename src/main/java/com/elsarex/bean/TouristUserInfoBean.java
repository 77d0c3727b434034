/*
 * Holds a response made of a status, a message and a list of user entries with a membership end
 * date.
 */
package com.elsarex.bean;

import java.util.List;

/**
 * user_findDetailMember.do 的返回：用户的会员到期日。
 */
public class TouristUserInfoBean {

    public int status;
    public String message;
    public List<ListBean> list;

    public static class ListBean {
        public int uid;
        /**
         * "yyyy-MM-dd"，没有会员时为 ""
         */
        public String memberDate;
    }
}
