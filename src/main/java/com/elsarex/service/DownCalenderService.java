/*
 * A Service that does nothing when bound, because onBind returns null and no start handling is
 * overridden. Its real content is ReHod, a plain data holder with public status, message and
 * downTime fields and a list of titleId/changeTime entries.
 */
package com.elsarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 没有地方启动这个服务；NoteService 用它的 ReHod 解析
 * userDetail_findTbUserDetailLyCompareTimeManny.do 的返回（各清单别人最近的修改时间）。
 */
public class DownCalenderService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class ReHod {
        public int status;
        public String message;
        public String downTime;
        public List<ListBean> list;

        public static class ListBean {
            public String titleId;
            /**
             * "yyyy-MM-dd HH:mm:ss"，可能带 'T'
             */
            public String changeTime;
        }
    }
}
