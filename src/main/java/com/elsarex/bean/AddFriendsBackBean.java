/*
 * Models a response that carries count, message and status along with a list of user entries. Each
 * AddFriendsBean entry holds profile text such as uname, titleImg and backImage, ids such as uid
 * and userIdOne, and the int fields isV, isFrends and attState. Fields are public and the
 * accessors read and write them directly with no checks, so both routes reach the same values.
 */
package com.elsarex.bean;

import java.io.Serializable;
import java.util.List;

public class AddFriendsBackBean {

    public int count;
    public String message;
    public int status;
    /**
     * Entries in the order they were filled; null until set.
     */
    public List<AddFriendsBean> list;
    /**
     * A non-static inner class, so each entry instance belongs to an enclosing AddFriendsBackBean
     * object.
     */
    public class AddFriendsBean implements Serializable{
        /**
         * Pins the serial version instead of letting Java compute it from the class shape.
         */
        private static final long serialVersionUID = 1L;
        public String backImage;
        public String titleImg;
        public String uname;
        public String weixingOpenId;
        public String uPersonTag;
        /**
         * attentionState is text while attState is an int; neither is derived from the other here.
         */
        public String attentionState;
        public int userIdOne;
        public int uid;
        public int id;
        public int attState;
        public int isV;
        public int isFrends;

        public int getIsV() {
            return isV;
        }

        public void setIsV(int isV) {
            this.isV = isV;
        }

        public int getIsFrends() {
            return isFrends;
        }

        public void setIsFrends(int isFrends) {
            this.isFrends = isFrends;
        }

        public int getAttState() {
            return attState;
        }

        public void setAttState(int attState) {
            this.attState = attState;
        }

        public String getWeixingOpenId() {
            return weixingOpenId;
        }

        public void setWeixingOpenId(String weixingOpenId) {
            this.weixingOpenId = weixingOpenId;
        }

        public int getUserIdOne() {
            return userIdOne;
        }

        public void setUserIdOne(int userIdOne) {
            this.userIdOne = userIdOne;
        }

        public String getAttentionState() {
            return attentionState;
        }

        public void setAttentionState(String attentionState) {
            this.attentionState = attentionState;
        }

        public String getuPersonTag() {
            return uPersonTag;
        }

        public void setuPersonTag(String uPersonTag) {
            this.uPersonTag = uPersonTag;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBackImage() {
            return backImage;
        }

        public void setBackImage(String backImage) {
            this.backImage = backImage;
        }


    }
}
