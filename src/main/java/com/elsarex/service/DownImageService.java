/*
 * Downloads one image per start command to a file under external storage on a background thread,
 * then stops the service for that start. onStartCommand checks the two extras and starts a thread
 * that runs downImage and then stopSelf(startId). downImage streams the HTTP body into a .tmp file
 * beside the target and renames it into place only when the body is complete and non-empty.
 */
package com.elsarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 清单头图下载到本地：action "downimage"，extra "url" 为图片地址，"name" 为保存的文件名。
 * 保存到 外部存储/DCIM/ShareNoteImage/name，NoteEditActivity 下次先从这里解码。
 */
public class DownImageService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        final String name = intent == null ? null : intent.getStringExtra("name");
        // A missing url or name ends this start at once. START_NOT_STICKY means the system will
        // not restart the service with a null intent after killing it.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                downImage(url, name);
                // stopSelf with this start's id stops the service only if no newer start has
                // arrived, so an image still downloading on another thread keeps the service
                // alive.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * 先写临时文件，完整下载后再改名，半截的文件不会被当成图片
     */
    private void downImage(String url, String name) {
        HttpURLConnection conn = null;
        File tmp = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "ShareNoteImage");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
            tmp = new File(dir, name + ".tmp");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(tmp);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
            os.close();
            is.close();
            // An empty body or a failed rename leaves tmp set, so the finally block deletes it. On
            // success tmp is nulled so the new file survives.
            if (tmp.length() > 0 && tmp.renameTo(file)) {
                tmp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
