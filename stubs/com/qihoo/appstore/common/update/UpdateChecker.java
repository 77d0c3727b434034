package com.qihoo.appstore.common.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.utils.AppUtils;

/**
 * Stand-in for the 360 app-store SDK's UpdateChecker: check() is true when the offered version
 * code is higher than that of the installed package.
 */
public class UpdateChecker {

    public boolean check(ApkUpdateInfo info) {
        if (info == null || info.packageName == null) {
            return false;
        }
        int installed = installedVersionCode(info.packageName);
        // 没装的应用不算更新
        return installed >= 0 && info.versionCode > installed;
    }

    /** 已安装的 versionCode，没装为 -1 */
    @SuppressWarnings("deprecation")
    static int installedVersionCode(String packageName) {
        PackageInfo pi = packageInfo(packageName);
        return pi == null ? -1 : pi.versionCode;
    }

    static String installedVersionName(String packageName) {
        PackageInfo pi = packageInfo(packageName);
        return pi == null ? null : pi.versionName;
    }

    private static PackageInfo packageInfo(String packageName) {
        Context context = AppUtils.getContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
