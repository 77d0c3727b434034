/*
 * Reports the current connection as WIFI, MOBILE or NONE from the active network that
 * ConnectivityManager reports.
 */
package com.elsarex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public enum NetWorkState {
        WIFI, //wifi
        MOBILE, //移动信号
        NONE; // 没有网络.
    }

    /**
     * 获取网络连接状态
     *
     * @return NetWorkState
     */
    public static NetWorkState getConnectState(Context context) {

        ConnectivityManager connectivity = null;
        if(context!=null){
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

        }
        if (connectivity == null) {
            return NetWorkState.NONE;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // The network must be both available and connected; otherwise control falls through to
            // NONE.
            if (info != null && info.isAvailable() && info.isConnected()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return NetWorkState.WIFI;
                } else {
                    return NetWorkState.MOBILE;
                }
            }
        }
        return NetWorkState.NONE;
    }
}
