package com.elsarex.bean;

import java.util.List;

/**
 * userDetail_upDetaileImg.do 的返回：list 第一项的 path 即服务器上的图片名，如 "20170901/161403.png"。
 */
public class UploadImageBean {

    public int status;
    public String message;
    public List<ListBean> list;

    public static class ListBean {
        public String path;
    }
}
