/*
 * Holds one note-title detail response as plain data: a status code, a message and a download
 * time, plus three lists and one paging block. Every member is a public field with a matching
 * getter and setter and no logic, so data gets in and out only by assignment, and readers get back
 * the same references that were stored. Page1Bean nests the paged ItemsBean records, List1Bean and
 * List3Bean are the element types of list1 and list3, and list2 is left untyped. Nothing is
 * validated or defaulted beyond Java's own zero and null, so a reader has to handle null lists and
 * zero codes itself.
 */
package com.elsarex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable, while its nested ItemsBean does. Java
 * serialization of a whole response would therefore throw NotSerializableException, but single
 * page items can be serialized on their own.
 */
public class NoteTitleDetailBean {

    /**
     * Stays 0 when nothing sets it; the class gives no meaning to any particular value.
     */
    public int status;
    /**
     * Kept as raw text with no format check or parsing.
     */
    public String downTime;
    public String message;
    /**
     * The element type List3Bean has only public fields and no accessors, so its values can only
     * be reached by direct field access.
     */
    public List<List3Bean> list3;
    /**
     * Declared as Object, so it accepts any value, including a list, a map or null. A reader must
     * test the runtime type with instanceof before casting, or a wrong cast throws
     * ClassCastException. NoteTitleYLDetailBean gives the field of this name a typed List2Bean
     * list instead.
     */
    public Object list2;
    public List<List1Bean> list1;
    /**
     * Null unless set, so a chain such as getPage1().getItems() needs a null check at both steps.
     */
    public Page1Bean page1;

    /**
     * The accessors only read and assign the public fields, so code using the fields and code
     * using the methods see the same state.
     */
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


    public List<List3Bean> getList3() {
        return list3;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up through getList3, and the reverse.
     */
    public void setList3(List<List3Bean> list3) {
        this.list3 = list3;
    }

    public Object getList2() {
        return list2;
    }

    public void setList2(Object list2) {
        this.list2 = list2;
    }

    public List<List1Bean> getList1() {
        return list1;
    }

    public void setList1(List<List1Bean> list1) {
        this.list1 = list1;
    }

    public Page1Bean getPage1() {
        return page1;
    }

    public void setPage1(Page1Bean page1) {
        this.page1 = page1;
    }

    /**
     * The four counters are stored independently, and nothing here derives one from another or
     * checks that they agree. For example, totalCount 45 with pageSize 10 can arrive alongside any
     * totalPage value, and the bean keeps that value as given. A reader that needs the page count
     * must trust the stored value or work it out itself.
     */
    public static class Page1Bean {
        public int totalPage;
        public int currentPage;
        /**
         * Null when unset. Its elements are the only Serializable objects reachable from this
         * paging block.
         */
        public List<ItemsBean> items;
        public int pageSize;
        public int totalCount;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Can be serialized without Page1Bean because a static nested class holds no reference to
         * an enclosing instance. Every field is a String or an int, so default serialization
         * covers the whole object.
         */
        public static class ItemsBean implements Serializable{
            /**
             * Held as text. Using it as a number needs a parse, and Integer.parseInt throws
             * NumberFormatException for null, empty or non-numeric text.
             */
            public String nums;
            public String sdesc;
            public int id;
            public String remark;
            public String titleId;
            public String titles;
            /**
             * A plain string with no enforced format; createTime further down is stored the same
             * way.
             */
            public String changeTime;
            public String contents;
            public String curl;
            public String cpath;
            public String localIds;
            public String remark1;
            public String remark2;
            public String remark3;
            public String remark4;
            public String remark5;
            public String remark6;
            /**
             * The bean stores the value as given and sorts nothing by it.
             */
            public int orderId;//序列数字
            /**
             * Any int is accepted. An unset style stays 0, which matches the first code in the
             * comment, so a missing value cannot be told apart from a real value of 0.
             */
            public int style;//样式，0文本，1单图，2单视频，3视频和图片混合
            public int endstate;
            public String createTime;//创建时间
            public int uid;

            /**
             * An unset ltype stays 0, which is neither of the two listed codes, so code that
             * branches only on 1 and 2 matches neither branch.
             */
            public int ltype;//类型，1、笔记，2、多图

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }
            /**
             * This field is declared among the accessors; Java allows fields anywhere in a class
             * body, so where it sits has no effect on behavior.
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

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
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



            public String getRemark5() {
                return remark5;
            }

            public void setRemark5(String remark5) {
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

            public String getRemark6() {
                return remark6;
            }

            public void setRemark6(String remark6) {
                this.remark6 = remark6;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSdesc() {
                return sdesc;
            }

            public void setSdesc(String sdesc) {
                this.sdesc = sdesc;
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
        }
    }

    /**
     * Has only its seven public fields and no getters or setters, so code that finds properties
     * through accessor methods finds none here.
     */
    public static class List3Bean {
        public int id;
        public int uid;
        public int type;
        public int dataId;
        public String remark;
        public String remark1;
        /**
         * A time value stored as text like the other time fields; it is neither parsed nor
         * checked.
         */
        public String opTime;
    }

    /**
     * Fields and accessors are interleaved, and declaration order changes nothing. Unlike
     * ItemsBean it is not Serializable. It has the same fields as NoteTitleYLDetailBean.List2Bean,
     * except that remark7 to remark9 are String here, and that class adds remark10 to remark12 as
     * Object.
     */
    public static class List1Bean {
        /**
         * An unset value stays 0, which the listed codes read as unread.
         */
        public int readState;//阅读状态  0 未阅读 1已阅读
        public int orderId;
        public int isShare;//1：我新建的云笔记
        public String sdesc;//创建人
        public int id;
        /**
         * A plain int code with no range check.
         */
        public int dataSource;//来源
        public String remark;
        public String remark4;
        public String imgPath;//原文件路径
        public int states;//1 0 已删除
        public String imgUrl   ;//头像
        /**
         * Stays 0 when absent, and nothing here distinguishes that from a real 0.
         */
        public int pasteParagraph;//原文件段落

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


        public String getRemark9() {
            return remark9;
        }

        public void setRemark9(String remark9) {
            this.remark9 = remark9;
        }

        /**
         * An unset value reads as 0, the first of the two codes listed.
         */
        public int sends;//是否已赠送 0 否， 1 是

        public String remark9;
        public String titleId;
        public String titles;
        public String remark7;
        public String remark8;
        public String changeTime;
        public String remark6;
        public String remark5;
        /**
         * Only the string is stored; this class makes no check on it.
         */
        public String pname; //判断是否是歌曲
        public int readType;
        /**
         * Stored separately from puid, and the bean never combines the two values; any decision
         * that uses both must read both fields.
         */
        public int openState;//公开 与否 0 不公开 1 公开  与puid 两个作为判断条件
        public int puid;//判断起来自于公共

        public String getPname() {
            return pname;
        }
        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        /**
         * The coordinates arrive as text, so numeric use needs a parse such as Float.parseFloat,
         * which fails on null or non-numeric text.
         */
        public String remark3;//x坐标点
        public String remark2;//y坐标点
        /**
         * A String even though its comment lists numeric codes, so compare it with equals against
         * "4", "5" or "6", not against ints.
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

        public String getRemark8() {
            return remark8;
        }

        public void setRemark8(String remark8) {
            this.remark8 = remark8;
        }

        /**
         * Named styles here, while ItemsBean uses style; they are separate fields on separate
         * classes.
         */
        public int getStyles() {
            return styles;
        }

        public void setStyles(int styles) {
            this.styles = styles;
        }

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

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String shareUrl;


        public String getRemark7() {
            return remark7;
        }

        public void setRemark7(String remark7) {
            this.remark7 = remark7;
        }

        public String filed;
        public String createTime;
        /**
         * Text, not an int; arithmetic on it needs a parse first, with the same failure cases as
         * ItemsBean.nums.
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
         * Kept as raw text with no format enforced.
         */
        public String localTimes;//添加时间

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

        public String getRemark5() {
            return remark5;
        }

        public void setRemark5(String remark5) {
            this.remark5 = remark5;
        }

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        /**
         * A count held as a String. Integer.parseInt throws NumberFormatException on an empty
         * string, so the value cannot be parsed without a check.
         */
        public String copys;//复制数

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

        public String getTitles() {
            return titles;
        }

        public void setTitles(String titles) {
            this.titles = titles;
        }
    }


}
