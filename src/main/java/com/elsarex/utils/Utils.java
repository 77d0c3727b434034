/*
 * Collects unrelated static helpers: finding a local IPv4 address, checking phone and email
 * strings with anchored regexes, and building a share link with OnekeyShare. They share no state
 * beyond the two compiled patterns.
 */
package com.elsarex.utils;

import android.net.Uri;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.xutils.x;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 杂项工具：本机IP、手机号/邮箱检查、分享到微信
 */
public class Utils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 本机第一个非回环的IPv4地址，没有时返回""
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when the device has no network interfaces.
            if (interfaces == null) {
                return "";
            }
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 and loopback addresses are skipped, and the first match in enumeration
                    // order wins. Which address is returned therefore depends on the interface
                    // order the system reports.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 大陆手机号
     */
    public static boolean checkMobilePhone(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * 邮箱
     */
    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * 分享清单到微信（与 DiscoveryDetailActivity.shareWechat 相同的链接和图片）。
     * 没有 Context 参数，用应用的 Context 打开分享。
     */
    public static void shareWechat(int type, String uid, String titleId, String title, String content,
                                   String num, String nickName, String portrait) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(content);
        // Only title and nickName are percent-encoded with Uri.encode; uid, titleId, num and type
        // go into the query as given.
        String url = "http://www.sharelist.example/qingdan/qdlist-share1.html?uId=" + uid + "&titleId=" + titleId
                + "&title=" + Uri.encode(title) + "&name=" + Uri.encode(nickName) + "&number=" + num
                + "&from=singlemessage&isappinstalled=1&type=" + type;
        oks.setUrl(url);
        // portrait is placed into the image query unencoded.
        oks.setImageUrl("http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + portrait + "&imageType=2&imageSizeType=3");
        oks.show(x.app());
    }
}
