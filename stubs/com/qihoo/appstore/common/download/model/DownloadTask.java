package com.qihoo.appstore.common.download.model;

/**
 * Stand-in for the 360 app-store SDK's DownloadTask: one apk download (status 200 = finished,
 * type 1 = an apk to install, path = the downloaded file).
 */
public class DownloadTask {
    public int status;
    public String title;
    public String url;
    public String path;
    public boolean autoInstall;
    public int type;
}
