/*
 * Holds a response made of a status, a message and a list.
 */
package com.elsarex.bean;

import java.util.List;

/**
 * user_findTbUserMacDetail.do 的返回。
 */
public class TouristMacBean {

    public int status;
    public String message;
    public List<ListBean> list;

    /**
     * ListBean has no fields, so each list entry is parsed but carries no data.
     */
    public static class ListBean {
    }
}
