/*
 * Holds a second variant of the note-title detail response, again as public fields with plain
 * getters and setters and no logic. Its shape mirrors NoteTitleDetailBean with the types moved
 * around. Here list1 holds records with the fields of that class's page1 items, list2 holds
 * records with the fields of that class's list1, and page1 and list3 are left as Object. Several
 * remark fields are Object too, so readers must check runtime types before casting, and nothing
 * sets defaults beyond Java's zero and null.
 */
package com.elsarex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable, while its nested List1Bean is, so only list1 elements can go through Java
 * serialization on their own.
 */
public class NoteTitleYLDetailBean {


    public int status;
    public String downTime;
    public String message;
    /**
     * Untyped here, although NoteTitleDetailBean types page1 as Page1Bean. A cast to that
     * Page1Bean succeeds only if that exact type was stored; any other value throws
     * ClassCastException on the cast.
     */
    public Object page1;
    /**
     * Also Object, so it can hold any value or null; test the type before casting it.
     */
    public Object list3;
    /**
     * Holds records with the fields of NoteTitleDetailBean.List1Bean; null unless set.
     */
    public List<List2Bean> list2;
    /**
     * Holds Serializable records matching NoteTitleDetailBean's page items, with remark5 and
     * remark6 untyped.
     */
    public List<List1Bean> list1;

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

    public Object getPage1() {
        return page1;
    }

    /**
     * Accepts any object with no type check, so the stored value decides what later casts can
     * succeed.
     */
    public void setPage1(Object page1) {
        this.page1 = page1;
    }

    public Object getList3() {
        return list3;
    }

    public void setList3(Object list3) {
        this.list3 = list3;
    }

    public List<List2Bean> getList2() {
        return list2;
    }

    public void setList2(List<List2Bean> list2) {
        this.list2 = list2;
    }

    public List<List1Bean> getList1() {
        return list1;
    }

    public void setList1(List<List1Bean> list1) {
        this.list1 = list1;
    }

    /**
     * Has the same fields and accessors as NoteTitleDetailBean.List1Bean, except that remark7 to
     * remark12 are Object. Fields sit among the accessors, which does not affect behavior.
     */
    public static class List2Bean {
        /**
         * An unset value stays 0, which the listed codes read as unread.
         */
        public int readState;//阅读状态  0 未阅读 1已阅读
        public int orderId;
        public int isShare;//1：我新建的云笔记
        public String sdesc;
        public int id;
        public int dataSource;
        public String remark;
        public String remark4;
        public String imgPath;//原文件路径
        /**
         * A plain int with no range check, and 0 when unset.
         */
        public int states;
        public String imgUrl   ;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int uid;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getIsShare() {
            return isShare;
        }

        public void setIsShare(int isShare) {
            this.isShare = isShare;
        }

        public String getSdesc() {
            return sdesc;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDataSource() {
            return dataSource;
        }

        public void setDataSource(int dataSource) {
            this.dataSource = dataSource;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark4() {
            return remark4;
        }

        public void setRemark4(String remark4) {
            this.remark4 = remark4;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getStates() {
            return states;
        }

        public void setStates(int states) {
            this.states = states;
        }


        /**
         * Returns Object. A caller that stored a String must cast it back, and a cast to String
         * throws ClassCastException if another type was stored.
         */
        public Object getRemark9() {
            return remark9;
        }

        public void setRemark9(Object remark9) {
            this.remark9 = remark9;
        }

        /**
         * An unset value reads as 0, the first listed code.
         */
        public int sends;//是否已赠送 0 否， 1 是

        /**
         * Four untyped slots, each able to hold any value or null, and no String accessors are
         * offered for them.
         */
        public Object remark9;
        public Object remark10;
        public Object remark11;
        public Object remark12;
        public String titleId;
        public String titles;
        /**
         * Object here, while NoteTitleDetailBean declares remark7 and remark8 as String, so code
         * shared between the two classes cannot read them the same way.
         */
        public Object remark7;
        public Object remark8;
        public String changeTime;
        public String remark6;
        public String remark5;
        /**
         * Only the string is stored; no check on it is made in this class.
         */
        public String pname; //判断是否是歌曲
        public int readType;
        /**
         * openState and puid are stored independently and never combined here.
         */
        public int openState;
        public int puid;

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public Object getRemark10() {
            return remark10;
        }

        public void setRemark10(Object remark10) {
            this.remark10 = remark10;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        /**
         * The coordinates are text, and numeric use needs a parse that fails on null or
         * non-numeric input.
         */
        public String remark3;//x坐标点
        public String remark2;//y坐标点
        /**
         * A String holding what its comment lists as numeric codes; compare it as text.
         */
        public String remark1;//保存样式 4 5 6


        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int sourceType;
        public int getLtype() {
            return ltype;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public int ltype;

        public int getReadType() {
            return readType;
        }

        public void setReadType(int readType) {
            this.readType = readType;
        }

        public Object getRemark8() {
            return remark8;
        }

        public void setRemark8(Object remark8) {
            this.remark8 = remark8;
        }

        public int getStyles() {
            return styles;
        }

        public void setStyles(int styles) {
            this.styles = styles;
        }

        /**
         * Uses the name styles, unlike style in List1Bean below.
         */
        public int styles;


        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public int getOpenState() {
            return openState;
        }

        public void setOpenState(int openState) {
            this.openState = openState;
        }

        public int getPuid() {
            return puid;
        }

        public void setPuid(int puid) {
            this.puid = puid;
        }

        public Object getRemark12() {
            return remark12;
        }

        public void setRemark12(Object remark12) {
            this.remark12 = remark12;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String shareUrl;


        public Object getRemark7() {
            return remark7;
        }

        public void setRemark7(Object remark7) {
            this.remark7 = remark7;
        }

        public String filed;
        public String createTime;
        /**
         * Held as text, so parse it before any arithmetic.
         */
        public String nums;//播放次数


        public String getFiled() {
            return filed;
        }

        public void setFiled(String filed) {
            this.filed = filed;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(String changeTime) {
            this.changeTime = changeTime;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark6() {
            return remark6;
        }

        public void setRemark6(String remark6) {
            this.remark6 = remark6;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLocalTimes() {
            return localTimes;
        }

        public void setLocalTimes(String localTimes) {
            this.localTimes = localTimes;
        }

        /**
         * Kept as raw text with no format check.
         */
        public String localTimes;

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }

        public int getSends() {
            return sends;
        }

        public void setSends(int sends) {
            this.sends = sends;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Object getRemark11() {
            return remark11;
        }

        public void setRemark11(Object remark11) {
            this.remark11 = remark11;
        }

        public String getRemark5() {
            return remark5;
        }

        public void setRemark5(String remark5) {
            this.remark5 = remark5;
        }

        public String getCopys() {
            return copys;
        }

        public void setCopys(String copys) {
            this.copys = copys;
        }

        public int getPasteParagraph() {
            return pasteParagraph;
        }

        public void setPasteParagraph(int pasteParagraph) {
            this.pasteParagraph = pasteParagraph;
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

        /**
         * copys is a text count like nums. pasteParagraph stays 0 when unset, and nothing here
         * tells that apart from a real 0.
         */
        public String copys;
        public int pasteParagraph;

    }

    /**
     * Serializable like ItemsBean, but remark5 and remark6 are Object. Serializing an instance
     * therefore throws NotSerializableException if either field holds a value whose class does not
     * implement Serializable.
     */
    public static class List1Bean implements Serializable{
        public String nums;
        public String sdesc;
        public int id;
        public String remark;
        public String titleId;
        public String titles;
        public String changeTime;
        public String contents;
        public String curl;
        public String cpath;
        public String localIds;
        public String remark1;
        public String remark2;
        public String remark3;
        public String remark4;
        /**
         * Untyped, unlike the matching String fields in ItemsBean; any value or null is accepted.
         */
        public Object remark5;
        public Object remark6;
        public int orderId;
        /**
         * Any int is accepted, and an unset value stays 0.
         */
        public int style;
        public int endstate;
        public String createTime;
        public int uid;
        /**
         * An unset value stays 0, with no range check.
         */
        public int ltype;
        /**
         * The getter and setter that follow only read and assign this field.
         */
        public String imgPath;//原文件路径
        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
        public String imgUrl   ;
        public String shareUrl   ;
        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored object unchanged, so the caller must cast it to whatever type was
         * stored.
         */
        public Object getRemark6() {
            return remark6;
        }

        public void setRemark6(Object remark6) {
            this.remark6 = remark6;
        }

        public String getSdesc() {
            return sdesc;
        }

        public void setSdesc(String sdesc) {
            this.sdesc = sdesc;
        }


        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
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

        public String getLocalIds() {
            return localIds;
        }

        public void setLocalIds(String localIds) {
            this.localIds = localIds;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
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


        public Object getRemark5() {
            return remark5;
        }

        /**
         * Accepts any object. Storing one that is not Serializable makes later serialization of
         * this record fail.
         */
        public void setRemark5(Object remark5) {
            this.remark5 = remark5;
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

        public String getCurl() {
            return curl;
        }

        public void setCurl(String curl) {
            this.curl = curl;
        }

        public int getLtype() {
            return ltype;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }


    }
}
