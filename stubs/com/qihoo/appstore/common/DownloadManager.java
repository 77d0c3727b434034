package com.qihoo.appstore.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.qihoo.appstore.common.download.model.DownloadTask;

import java.io.File;

/**
 * Stand-in for the 360 app-store SDK's DownloadManager: install() hands a downloaded apk to the
 * system package installer.
 */
public class DownloadManager {

    private static final DownloadManager sInstance = new DownloadManager();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public void install(Context context, DownloadTask task) {
        if (context == null || task == null || task.path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(task.path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // 新系统不允许 file:// 地址或没有安装器
            Log.w("DownloadManager", "install " + task.path, e);
        }
    }
}
