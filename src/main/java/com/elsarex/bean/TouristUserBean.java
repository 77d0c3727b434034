/*
 * Holds a status code, a downTime string, a message and a list of nested ListBean records, each
 * carrying one user's account, contact, login and profile attributes. Values sit in public fields,
 * and every getter or setter only reads or writes its own field, so direct assignment and setter
 * calls are interchangeable and no call order is needed. Unlike PersonBean.ListBean, the nested
 * records box every number as Integer and keep all time and image values as String, so any field
 * there can be null.
 */
package com.elsarex.bean;

import java.io.Serializable;
import java.util.List;

public class TouristUserBean {

    /**
     * Primitive int, so it reads 0 until set; unlike the nested record's numbers it cannot be
     * null.
     */
    public int status;
    /**
     * Kept as a String; no method here parses it or compares it with the record times.
     */
    public String downTime;
    public String message;

    /**
     * Null until assigned; an empty list and a null list are distinct states a reader has to
     * handle separately.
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
     * Hands back the stored list itself, not a copy, so edits through the result change this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given reference unchanged; null is accepted and makes getList return null.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing TouristUserBean and is
     * created as tourist.new ListBean(). It implements Serializable without declaring
     * serialVersionUID, so the runtime computes that id from the class shape and any change to its
     * fields or methods changes the id, making older serialized forms fail with
     * InvalidClassException.
     */
    public class ListBean implements Serializable {
        /**
         * Boxed Integer, so null can stand for a missing id; unboxing it, as in int id =
         * record.uId, throws NullPointerException when it is null.
         */
        public Integer uId;
        public String uNickName;
        public String uClientAddr;
        public String uAccNo;
        public String uEmail;
        public String uMobile;
        public String uSpecialAccount;
        public String uWeixinOpenid;
        public String uWeixinSign;
        public String uPwd;
        public String uPortrait;
        public String uPersontag;
        /**
         * Boxed like every number in this record; compare two values with equals, since == on
         * Integer compares references and only small values are reliably cached.
         */
        public Integer uGgender;
        public String uCompany;
        public String uPositions;
        public String uToCode;
        public Integer uSourceType;
        public String uRegTime;
        public String uUpdateTime;
        /**
         * String here, while PersonBean.ListBean types the same name as Object; uActivationTime
         * and uBackgroundImage differ the same way.
         */
        public String uValiTime;
        public String uActivationTime;
        public Integer uIsActive;
        /**
         * Starts as null, not 0; incrementing it with record.uLoginCount++ on a null value throws
         * NullPointerException.
         */
        public Integer uLoginCount;
        /**
         * Like the other times, a free-form String; no method checks its format or relates it to
         * uFindPwdCount.
         */
        public String uFindPwdTime;
        public Integer uFindPwdCount;
        public String uFindPwdCode;
        public String uCurPlace;
        public String uCurPlacePoint;
        public String uBirthday;
        public String uOpAddr;
        public String uOpAddrBelong;
        public String uPinyin;
        public String uLanguageType;
        public Integer uOccupation;
        public String uSchedule;
        public String uBackgroundImage;
        /**
         * oldUid is a String while uId is an Integer, so matching the two needs an explicit
         * conversion.
         */
        public String oldUid;
        /**
         * userIdOne and userIdTwo are independent boxed ids; either can be null while the other is
         * set.
         */
        public Integer userIdOne;
        public Integer userIdTwo;

        /**
         * Accessors keep the lowercase u (getuId); under the JavaBeans naming rule this derives a
         * property named uId, matching the field, whereas PersonBean.ListBean's getUId derives
         * UId.
         */
        public Integer getuId() {
            return uId;
        }

        /**
         * Accepts null and stores it as is; no range or sign check is made.
         */
        public void setuId(Integer uId) {
            this.uId = uId;
        }

        public String getuNickName() {
            return uNickName;
        }

        public void setuNickName(String uNickName) {
            this.uNickName = uNickName;
        }

        public String getuClientAddr() {
            return uClientAddr;
        }

        public void setuClientAddr(String uClientAddr) {
            this.uClientAddr = uClientAddr;
        }

        public String getuAccNo() {
            return uAccNo;
        }

        public void setuAccNo(String uAccNo) {
            this.uAccNo = uAccNo;
        }

        public String getuEmail() {
            return uEmail;
        }

        public void setuEmail(String uEmail) {
            this.uEmail = uEmail;
        }

        public String getuMobile() {
            return uMobile;
        }

        public void setuMobile(String uMobile) {
            this.uMobile = uMobile;
        }

        public String getuSpecialAccount() {
            return uSpecialAccount;
        }

        public void setuSpecialAccount(String uSpecialAccount) {
            this.uSpecialAccount = uSpecialAccount;
        }

        public String getuWeixinOpenid() {
            return uWeixinOpenid;
        }

        public void setuWeixinOpenid(String uWeixinOpenid) {
            this.uWeixinOpenid = uWeixinOpenid;
        }

        public String getuWeixinSign() {
            return uWeixinSign;
        }

        public void setuWeixinSign(String uWeixinSign) {
            this.uWeixinSign = uWeixinSign;
        }

        public String getuPwd() {
            return uPwd;
        }

        public void setuPwd(String uPwd) {
            this.uPwd = uPwd;
        }

        public String getuPortrait() {
            return uPortrait;
        }

        public void setuPortrait(String uPortrait) {
            this.uPortrait = uPortrait;
        }

        public String getuPersontag() {
            return uPersontag;
        }

        public void setuPersontag(String uPersontag) {
            this.uPersontag = uPersontag;
        }

        public Integer getuGgender() {
            return uGgender;
        }

        public void setuGgender(Integer uGgender) {
            this.uGgender = uGgender;
        }

        public String getuCompany() {
            return uCompany;
        }

        public void setuCompany(String uCompany) {
            this.uCompany = uCompany;
        }

        public String getuPositions() {
            return uPositions;
        }

        public void setuPositions(String uPositions) {
            this.uPositions = uPositions;
        }

        public String getuToCode() {
            return uToCode;
        }

        public void setuToCode(String uToCode) {
            this.uToCode = uToCode;
        }

        public Integer getuSourceType() {
            return uSourceType;
        }

        public void setuSourceType(Integer uSourceType) {
            this.uSourceType = uSourceType;
        }

        public String getuRegTime() {
            return uRegTime;
        }

        public void setuRegTime(String uRegTime) {
            this.uRegTime = uRegTime;
        }

        public String getuUpdateTime() {
            return uUpdateTime;
        }

        public void setuUpdateTime(String uUpdateTime) {
            this.uUpdateTime = uUpdateTime;
        }

        public String getuValiTime() {
            return uValiTime;
        }

        public void setuValiTime(String uValiTime) {
            this.uValiTime = uValiTime;
        }

        public String getuActivationTime() {
            return uActivationTime;
        }

        public void setuActivationTime(String uActivationTime) {
            this.uActivationTime = uActivationTime;
        }

        /**
         * May return null; callers testing activity with an int comparison need a null check
         * first.
         */
        public Integer getuIsActive() {
            return uIsActive;
        }

        public void setuIsActive(Integer uIsActive) {
            this.uIsActive = uIsActive;
        }

        public Integer getuLoginCount() {
            return uLoginCount;
        }

        public void setuLoginCount(Integer uLoginCount) {
            this.uLoginCount = uLoginCount;
        }

        public String getuFindPwdTime() {
            return uFindPwdTime;
        }

        public void setuFindPwdTime(String uFindPwdTime) {
            this.uFindPwdTime = uFindPwdTime;
        }

        /**
         * Returns the boxed count, which is null rather than 0 when the record never set it.
         */
        public Integer getuFindPwdCount() {
            return uFindPwdCount;
        }

        public void setuFindPwdCount(Integer uFindPwdCount) {
            this.uFindPwdCount = uFindPwdCount;
        }

        public String getuFindPwdCode() {
            return uFindPwdCode;
        }

        public void setuFindPwdCode(String uFindPwdCode) {
            this.uFindPwdCode = uFindPwdCode;
        }

        public String getuCurPlace() {
            return uCurPlace;
        }

        public void setuCurPlace(String uCurPlace) {
            this.uCurPlace = uCurPlace;
        }

        public String getuCurPlacePoint() {
            return uCurPlacePoint;
        }

        public void setuCurPlacePoint(String uCurPlacePoint) {
            this.uCurPlacePoint = uCurPlacePoint;
        }

        public String getuBirthday() {
            return uBirthday;
        }

        public void setuBirthday(String uBirthday) {
            this.uBirthday = uBirthday;
        }

        public String getuOpAddr() {
            return uOpAddr;
        }

        public void setuOpAddr(String uOpAddr) {
            this.uOpAddr = uOpAddr;
        }

        public String getuOpAddrBelong() {
            return uOpAddrBelong;
        }

        public void setuOpAddrBelong(String uOpAddrBelong) {
            this.uOpAddrBelong = uOpAddrBelong;
        }

        public String getuPinyin() {
            return uPinyin;
        }

        public void setuPinyin(String uPinyin) {
            this.uPinyin = uPinyin;
        }

        public String getuLanguageType() {
            return uLanguageType;
        }

        public void setuLanguageType(String uLanguageType) {
            this.uLanguageType = uLanguageType;
        }

        public Integer getuOccupation() {
            return uOccupation;
        }

        public void setuOccupation(Integer uOccupation) {
            this.uOccupation = uOccupation;
        }

        public String getuSchedule() {
            return uSchedule;
        }

        public void setuSchedule(String uSchedule) {
            this.uSchedule = uSchedule;
        }

        /**
         * Returns the String as stored; PersonBean.ListBean returns the same-named value as an
         * untyped Object.
         */
        public String getuBackgroundImage() {
            return uBackgroundImage;
        }

        public void setuBackgroundImage(String uBackgroundImage) {
            this.uBackgroundImage = uBackgroundImage;
        }

        public String getOldUid() {
            return oldUid;
        }

        public void setOldUid(String oldUid) {
            this.oldUid = oldUid;
        }

        public Integer getUserIdOne() {
            return userIdOne;
        }

        public void setUserIdOne(Integer userIdOne) {
            this.userIdOne = userIdOne;
        }

        public Integer getUserIdTwo() {
            return userIdTwo;
        }

        public void setUserIdTwo(Integer userIdTwo) {
            this.userIdTwo = userIdTwo;
        }
    }
}
