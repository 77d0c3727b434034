/*
 * Pairs a status and message with a list of UpdateNewFriendMessageBean records.
 */
package com.elsarex.bean;

import java.util.List;

public class UpdateNewFriendMessageBackBean {
    public int status;
    public String message;
    public List<UpdateNewFriendMessageBean> list;
}
