package com.qihoo.appstore.common.product;

/**
 * Stand-in for the 360 app-store SDK's ApkUpdateInfo: the version the store offers for a package.
 */
public class ApkUpdateInfo {
    public String packageName;
    public int versionCode;
    public String versionName;
}
