package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.download.model.DownloadTask;

/**
 * Stand-in for the 360 app-store SDK's DownloadListener.
 */
public interface DownloadListener {
    void onDownloadStart(DownloadTask task);

    void onDownloadChange(DownloadTask task, boolean forceLocal);
}
