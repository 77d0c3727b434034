/*
 * Holds two counters, an int flag, a status code, a message, an untyped slot and a list of nested
 * ListBean records, each carrying one user's account, contact, login and profile attributes. Every
 * value lives in a public field, and each getter or setter only reads or writes that one field
 * with no checks or conversion, so assigning the field and calling its setter have the same
 * effect. No method depends on another or on call order; unset int fields read as 0 and unset
 * references as null.
 */
package com.elsarex.bean;

import java.util.List;

public class PersonBean {

    /**
     * Primitive int, so it reads 0 until set and cannot express an absent value; the same holds
     * for every int field in this class and in ListBean.
     */
    public int attentionCount;
    public int frendCount;
    /**
     * Stored as an int, not a boolean, so any int value is accepted; no method here gives
     * particular values a meaning.
     */
    public int isV;
    /**
     * Typed as Object, so a value of any type can be stored; a reader has to check its runtime
     * type before casting, since no method here inspects it.
     */
    public Object list1;
    public String message;
    /**
     * Reads 0 until set; no method here interprets the code or links it to message.
     */
    public int status;

    /**
     * Null until assigned; the bean holds the caller's list reference rather than a copy.
     */
    public List<ListBean> list;

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getFrendCount() {
        return frendCount;
    }

    public void setFrendCount(int frendCount) {
        this.frendCount = frendCount;
    }

    public int getIsV() {
        return isV;
    }

    public void setIsV(int isV) {
        this.isV = isV;
    }

    public Object getList1() {
        return list1;
    }

    public void setList1(Object list1) {
        this.list1 = list1;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean's contents.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the passed reference, so later changes the caller makes to that list show up here;
     * passing null clears it.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class: every instance holds a hidden reference to an enclosing PersonBean
     * and can only be created through one, as in person.new ListBean(). It has the same 39 field
     * names as TouristUserBean.ListBean, but its nine numeric fields are int instead of Integer
     * and three of its fields are Object instead of String.
     */
    public class ListBean {
        public String oldUid;
        public String uAccNo;
        /**
         * Object, like uBackgroundImage and uValiTime, so the stored value comes back uncast and a
         * caller must check its type before use.
         */
        public Object uActivationTime;
        public Object uBackgroundImage;
        public String uBirthday;
        public String uClientAddr;
        public String uCompany;
        public String uCurPlace;
        /**
         * Kept as a single String; no method splits, parses or validates it.
         */
        public String uCurPlacePoint;
        public String uEmail;
        public String uFindPwdCode;
        /**
         * A plain int counter starting at 0; nothing here increments it, so callers replace the
         * whole value through the setter.
         */
        public int uFindPwdCount;
        /**
         * Time values such as uFindPwdTime, uRegTime and uUpdateTime are plain Strings; no parsing
         * or format check happens here.
         */
        public String uFindPwdTime;
        public int uGgender;
        /**
         * Primitive int, so a user with no id set reads as 0, which cannot be told apart from a
         * real id of 0.
         */
        public int uId;
        public int uIsActive;
        public String uLanguageType;
        public int uLoginCount;
        public String uMobile;
        public String uNickName;
        public int uOccupation;
        public String uOpAddr;
        public String uOpAddrBelong;
        public String uPersontag;
        public String uPinyin;
        public String uPortrait;
        public String uPositions;
        public String uPwd;
        public String uRegTime;
        public String uSchedule;
        public int uSourceType;
        public String uSpecialAccount;
        public String uToCode;
        public String uUpdateTime;
        public Object uValiTime;
        public String uWeixinOpenid;
        public String uWeixinSign;
        /**
         * userIdOne and userIdTwo are independent ints; nothing in this class relates them to uId
         * or to each other.
         */
        public int userIdOne;
        public int userIdTwo;

        /**
         * oldUid is a String while uId is an int, so comparing the two needs an explicit
         * conversion.
         */
        public String getOldUid() {
            return oldUid;
        }

        public void setOldUid(String oldUid) {
            this.oldUid = oldUid;
        }

        /**
         * Accessors capitalize the leading u (getUAccNo); under the JavaBeans rule a derived name
         * whose first two letters are capitals stays as is, so introspection reports the property
         * UAccNo rather than the field name uAccNo.
         */
        public String getUAccNo() {
            return uAccNo;
        }

        public void setUAccNo(String uAccNo) {
            this.uAccNo = uAccNo;
        }

        public Object getUActivationTime() {
            return uActivationTime;
        }

        /**
         * Accepts any Object, null included, and stores it without conversion.
         */
        public void setUActivationTime(Object uActivationTime) {
            this.uActivationTime = uActivationTime;
        }

        public Object getUBackgroundImage() {
            return uBackgroundImage;
        }

        public void setUBackgroundImage(Object uBackgroundImage) {
            this.uBackgroundImage = uBackgroundImage;
        }

        public String getUBirthday() {
            return uBirthday;
        }

        public void setUBirthday(String uBirthday) {
            this.uBirthday = uBirthday;
        }

        public String getUClientAddr() {
            return uClientAddr;
        }

        public void setUClientAddr(String uClientAddr) {
            this.uClientAddr = uClientAddr;
        }

        public String getUCompany() {
            return uCompany;
        }

        public void setUCompany(String uCompany) {
            this.uCompany = uCompany;
        }

        public String getUCurPlace() {
            return uCurPlace;
        }

        public void setUCurPlace(String uCurPlace) {
            this.uCurPlace = uCurPlace;
        }

        public String getUCurPlacePoint() {
            return uCurPlacePoint;
        }

        public void setUCurPlacePoint(String uCurPlacePoint) {
            this.uCurPlacePoint = uCurPlacePoint;
        }

        public String getUEmail() {
            return uEmail;
        }

        public void setUEmail(String uEmail) {
            this.uEmail = uEmail;
        }

        public String getUFindPwdCode() {
            return uFindPwdCode;
        }

        public void setUFindPwdCode(String uFindPwdCode) {
            this.uFindPwdCode = uFindPwdCode;
        }

        public int getUFindPwdCount() {
            return uFindPwdCount;
        }

        public void setUFindPwdCount(int uFindPwdCount) {
            this.uFindPwdCount = uFindPwdCount;
        }

        public String getUFindPwdTime() {
            return uFindPwdTime;
        }

        public void setUFindPwdTime(String uFindPwdTime) {
            this.uFindPwdTime = uFindPwdTime;
        }

        public int getUGgender() {
            return uGgender;
        }

        public void setUGgender(int uGgender) {
            this.uGgender = uGgender;
        }

        public int getUId() {
            return uId;
        }

        public void setUId(int uId) {
            this.uId = uId;
        }

        public int getUIsActive() {
            return uIsActive;
        }

        public void setUIsActive(int uIsActive) {
            this.uIsActive = uIsActive;
        }

        public String getULanguageType() {
            return uLanguageType;
        }

        public void setULanguageType(String uLanguageType) {
            this.uLanguageType = uLanguageType;
        }

        public int getULoginCount() {
            return uLoginCount;
        }

        public void setULoginCount(int uLoginCount) {
            this.uLoginCount = uLoginCount;
        }

        public String getUMobile() {
            return uMobile;
        }

        public void setUMobile(String uMobile) {
            this.uMobile = uMobile;
        }

        public String getUNickName() {
            return uNickName;
        }

        public void setUNickName(String uNickName) {
            this.uNickName = uNickName;
        }

        public int getUOccupation() {
            return uOccupation;
        }

        public void setUOccupation(int uOccupation) {
            this.uOccupation = uOccupation;
        }

        public String getUOpAddr() {
            return uOpAddr;
        }

        public void setUOpAddr(String uOpAddr) {
            this.uOpAddr = uOpAddr;
        }

        public String getUOpAddrBelong() {
            return uOpAddrBelong;
        }

        public void setUOpAddrBelong(String uOpAddrBelong) {
            this.uOpAddrBelong = uOpAddrBelong;
        }

        public String getUPersontag() {
            return uPersontag;
        }

        public void setUPersontag(String uPersontag) {
            this.uPersontag = uPersontag;
        }

        public String getUPinyin() {
            return uPinyin;
        }

        public void setUPinyin(String uPinyin) {
            this.uPinyin = uPinyin;
        }

        public String getUPortrait() {
            return uPortrait;
        }

        public void setUPortrait(String uPortrait) {
            this.uPortrait = uPortrait;
        }

        public String getUPositions() {
            return uPositions;
        }

        public void setUPositions(String uPositions) {
            this.uPositions = uPositions;
        }

        public String getUPwd() {
            return uPwd;
        }

        public void setUPwd(String uPwd) {
            this.uPwd = uPwd;
        }

        public String getURegTime() {
            return uRegTime;
        }

        public void setURegTime(String uRegTime) {
            this.uRegTime = uRegTime;
        }

        public String getUSchedule() {
            return uSchedule;
        }

        public void setUSchedule(String uSchedule) {
            this.uSchedule = uSchedule;
        }

        public int getUSourceType() {
            return uSourceType;
        }

        public void setUSourceType(int uSourceType) {
            this.uSourceType = uSourceType;
        }

        public String getUSpecialAccount() {
            return uSpecialAccount;
        }

        public void setUSpecialAccount(String uSpecialAccount) {
            this.uSpecialAccount = uSpecialAccount;
        }

        public String getUToCode() {
            return uToCode;
        }

        public void setUToCode(String uToCode) {
            this.uToCode = uToCode;
        }

        public String getUUpdateTime() {
            return uUpdateTime;
        }

        public void setUUpdateTime(String uUpdateTime) {
            this.uUpdateTime = uUpdateTime;
        }

        public Object getUValiTime() {
            return uValiTime;
        }

        public void setUValiTime(Object uValiTime) {
            this.uValiTime = uValiTime;
        }

        public String getUWeixinOpenid() {
            return uWeixinOpenid;
        }

        public void setUWeixinOpenid(String uWeixinOpenid) {
            this.uWeixinOpenid = uWeixinOpenid;
        }

        public String getUWeixinSign() {
            return uWeixinSign;
        }

        public void setUWeixinSign(String uWeixinSign) {
            this.uWeixinSign = uWeixinSign;
        }

        public int getUserIdOne() {
            return userIdOne;
        }

        public void setUserIdOne(int userIdOne) {
            this.userIdOne = userIdOne;
        }

        public int getUserIdTwo() {
            return userIdTwo;
        }

        public void setUserIdTwo(int userIdTwo) {
            this.userIdTwo = userIdTwo;
        }
    }
}
