package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's OnekeyShare. show() hands the title, text and url on to Android's own
 * share sheet (an ACTION_SEND text/plain chooser).
 */
public class OnekeyShare {

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    /** 真实 SDK 里是关闭客户端授权；分享面板用不到。 */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 系统分享面板只分享文字，图片地址只是记下。 */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Joins text and url with a newline into EXTRA_TEXT and opens Android's chooser, and imageUrl
     * is never sent, unlike ShareSDK's OnekeyShare, which shows its own platform panel.
     */
    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        if (text != null && !text.isEmpty()) {
            body.append(text);
        }
        if (url != null && !url.isEmpty()) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TITLE, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        // 用应用的 Context 打开时需要新任务
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
