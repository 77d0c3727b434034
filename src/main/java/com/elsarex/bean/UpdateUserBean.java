/*
 * Holds a status, a downTime string, a message, two untyped slots and a list of nested ListBean
 * records that carry only a user id, nickname and portrait. Getters and setters only read or write
 * their own public fields, so no call order matters.
 */
package com.elsarex.bean;

import java.util.List;

public class UpdateUserBean {

    public int status;
    public String downTime;
    public String message;
    /**
     * tDelList and delList are typed as Object, so a reader must check the runtime type before
     * casting.
     */
    public Object tDelList;
    public Object delList;

    public List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getTDelList() {
        return tDelList;
    }

    public void setTDelList(Object tDelList) {
        this.tDelList = tDelList;
    }

    public Object getDelList() {
        return delList;
    }

    public void setDelList(Object delList) {
        this.delList = delList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class created through an enclosing UpdateUserBean; its accessors use the
     * getUId form, like PersonBean.ListBean.
     */
    public class ListBean {
        public int uId;
        public String uNickName;
        public String uPortrait;

        public int getUId() {
            return uId;
        }

        public void setUId(int uId) {
            this.uId = uId;
        }

        public String getUPortrait() {
            return uPortrait;
        }

        public void setUPortrait(String uPortrait) {
            this.uPortrait = uPortrait;
        }

        public String getUNickName() {
            return uNickName;
        }

        public void setUNickName(String uNickName) {
            this.uNickName = uNickName;
        }

    }
}
