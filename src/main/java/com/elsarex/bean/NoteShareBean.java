/*
 * Models a note-sharing response: status, message and downTime at the top, two deletion fields
 * typed as Object, and a list of ListBean notes. Each ListBean carries a note's text, image
 * locations, ids, times as raw strings, int fields such as states, style and ltype, and remark to
 * remark6. Every field is public and each accessor just reads or writes its field with no checks,
 * so code may use either form.
 */
package com.elsarex.bean;

import java.util.List;

public class NoteShareBean {

    public int status;
    /**
     * Kept as text; nothing here parses it as a time.
     */
    public String downTime;
    public String message;
    /**
     * Typed Object, so any stored value comes back as is, and callers must check or cast it before
     * use.
     */
    public Object tDelList;
    public Object delList;
    /**
     * Null until set. getList returns this same list, not a copy.
     */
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
    /**
     * The accessor names use a capital T, so getTDelList and setTDelList pair with the field
     * tDelList.
     */
    public Object getTDelList() {
        return tDelList;
    }
    public void setTDelList(Object TDelList) {
        this.tDelList = TDelList;
    }
    public Object getDelList() {
        return delList;
    }
    public void setDelList(Object DelList) {
        this.delList = DelList;
    }
    public List<ListBean> getList() {
        return list;
    }
    public void setList(List<ListBean> list) {
        this.list = list;
    }
    /**
     * Static nested, so ListBean instances can be created without an enclosing NoteShareBean.
     */
    public static class ListBean {

        /**
         * changeTime and createTime are raw strings, and no format is enforced here.
         */
        public String changeTime;
        public String contents;
        public String createTime;
        /**
         * Typed Object like the deletion fields, so callers must cast whatever it holds.
         */
        public Object curl;
        /**
         * id and uid are ints, while puid, titleId and nums are strings, so those three are not
         * parsed as numbers here.
         */
        public int id;
        public String imgPath;
        public String imgUrl;
        public String localIds;
        public int ltype;
        public String nums;
        public int orderId;
        public int states;
        public int endstate;
        public int style;
        public String titleId;
        public String titles;
        public String remark;
        public String remark1;
        public String remark2;
        public String remark3;
        public String remark4;
        /**
         * remark5 and remark6 have no accessors and are reached only through the public fields.
         */
        public String remark5;
        public String remark6;
        public String sdesc;
        public int uid;
        public String puid;
        public String cpath;
        public String pname;
        public String pimg;
        public String shareUrl;

        /**
         * The accessors below come in get and set pairs, not in field order; none of them
         * validates or converts.
         */
        public String getLocalIds() {
            return localIds;
        }

        public void setLocalIds(String localIds) {
            this.localIds = localIds;
        }

        public String getSdesc() {
            return sdesc;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStates() {
            return states;
        }

        public void setStates(int states) {
            this.states = states;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getCpath() {
            return cpath;
        }

        public void setCpath(String cpath) {
            this.cpath = cpath;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getPimg() {
            return pimg;
        }

        public void setPimg(String pimg) {
            this.pimg = pimg;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRemark4() {
            return remark4;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public int getEndstate() {
            return endstate;
        }

        public void setEndstate(int endstate) {
            this.endstate = endstate;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public String getTitles() {
            return titles;
        }

        public void setTitles(String titles) {
            this.titles = titles;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns whatever curl holds, typed Object.
         */
        public Object getCurl() {
            return curl;
        }

        public void setCurl(Object curl) {
            this.curl = curl;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        /**
         * ltype, like states, endstate and style, is an int whose range is not checked here.
         */
        public int getLtype() {
            return ltype;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        /**
         * orderId is stored as given; this class does not sort the list by it.
         */
        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }
    }
}
